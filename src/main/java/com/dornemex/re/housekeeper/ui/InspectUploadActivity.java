/*
 * Lists this user's saved inspection submissions from the database and starts the upload service.
 * renderWindowUseDbData shows a loading layout, reads the records for the current customer id on a
 * worker thread, and hands them to a UI-thread handler. The handler shows either the list or an
 * empty hint, builds a fresh adapter through renderWindow, and then starts the submit service
 * through ServiceManager. UploadUpdateReceiver passes each upload broadcast's URL and state
 * strings to that adapter once it exists.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 上传失败列表
 */
public class InspectUploadActivity extends Activity
{
    /**
     * Replaced with a new adapter on every render. It is null until the first database read
     * finishes, so the receiver drops broadcasts before then.
     */
    private InspectUploadLstAdapter mAdapter;

    /**
     * Registered in onCreate and unregistered in onDestroy; both must stay paired.
     */
    private UploadUpdateReceiver mUpdateReceiver;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init methods below, which look up views by id.
        this.setContentView(R.layout.activity_db_upload);

        this.initTitleButtonBar();

        this.initWindowUseDb();

        this.initDownloadUpdateReceiver();
    }

    /**
     * initTitleButtonBar
     */
    private void initTitleButtonBar()
    {
        // Button left
        View btnLeft = findViewById(R.id.btn_back);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InspectUploadActivity.this.finish();
            }

        });

        // Text title
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.db_upload_title));
    }

    /**
     * 监听更新事件
     */
    private void initDownloadUpdateReceiver()
    {
        mUpdateReceiver = new UploadUpdateReceiver();

        IntentFilter updateIntentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach the receiver.
        updateIntentFilter.addAction("cn.dns.intent.action.bookshelf.upload.update");

        this.registerReceiver(mUpdateReceiver, updateIntentFilter);
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        this.unregisterReceiver(mUpdateReceiver);
    }

    /**
     * 加载数据库
     */
    private void initWindowUseDb()
    {
        this.renderWindowUseDbData();
    }

    /**
     * 异步获取任务列表并且渲染到界面
     */
    @SuppressLint("HandlerLeak")
    private void renderWindowUseDbData()
    {
        final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button)this.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView lv = (PullToRefreshListView)this
            .findViewById(R.id.lst_default_list);
        final LinearLayout emptyLyt = (LinearLayout)this.findViewById(R.id.lyt_default_empty);
        final TextView emptyTv = (TextView)this.findViewById(R.id.tv_default_empty);

        // Created in a method called from onCreate, so handleMessage runs on the UI thread. That
        // makes it safe to change visibility and build the adapter here.
        final Handler handler = new Handler()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message message)
            {
                ArrayList<InspectProjectSubmitEntity> submitEntities = (ArrayList<InspectProjectSubmitEntity>)message.obj;
                // The loading and reload layouts are hidden whatever comes back. The outer
                // container stays visible only in the empty case, together with the empty hint.
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);

                if (submitEntities.size() > 0)
                {
                    loadAndReloadV.setVisibility(View.GONE);
                    emptyLyt.setVisibility(View.GONE);
                }
                else
                {
                    emptyTv.setText(getString(R.string.db_upload_empty_hint));
                    emptyLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.VISIBLE);
                }

                // The list is rendered even when empty, so mAdapter is set before the service
                // starts.
                InspectUploadActivity.this.renderWindow(lv, submitEntities);

                // The submit service is started after every database load, including when there is
                // nothing to upload.
                ServiceManager caseServiceManager = new ServiceManager(InspectUploadActivity.this);
                caseServiceManager.startInspectProjectSubmitService();
            }
        };

        // Starting state while the worker reads: loading layout shown, list and empty hint hidden.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        emptyLyt.setVisibility(View.GONE);

        Thread thread = new Thread()
        {
            @SuppressWarnings("unchecked")
            public void run()
            {
                Message message = new Message();

                try
                {
                    InspectProjectSubmitDao submitDao = new InspectProjectSubmitDao();
                    // Only the customer id filters this read, unlike the type cache, which is
                    // filtered by four login values.
                    ArrayList<InspectProjectSubmitEntity> submitEntities = (ArrayList<InspectProjectSubmitEntity>)submitDao.findAllByUserId(LoginStoreUtil
                        .getCustomerId(InspectUploadActivity.this));
                    // A null result becomes an empty list so the handler shows the empty hint; if
                    // the read throws, the handler also gets an empty list.
                    if (submitEntities == null)
                    {
                        submitEntities = new ArrayList<InspectProjectSubmitEntity>();
                    }

                    message.obj = submitEntities;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    message.obj = new ArrayList<InspectProjectSubmitEntity>();
                }

                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * renderWindow
     */
    private void renderWindow(PullToRefreshListView lv, ArrayList<InspectProjectSubmitEntity> myFloderTaskList)
    {
        // A new adapter is built on each call instead of updating the old one, so the receiver
        // uses whichever adapter was built last.
        mAdapter = new InspectUploadLstAdapter(lv, InspectUploadActivity.this, myFloderTaskList);
    }

    /**
     * 监听上传更新
     */
    public class UploadUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            // The URL is read from the "download_url" extra even though this is the upload
            // receiver; senders must use that key.
            String uploadUrl = intent.getStringExtra("download_url");
            String updateBookZIPState = intent.getStringExtra("upload.book.zip.state.key");

            // Broadcasts that arrive before the first render are dropped.
            if (mAdapter == null)
            {
                return;
            }
            mAdapter.updateBooksLayout(uploadUrl, updateBookZIPState);
        }
    }
}
