/*
 * Shows the locally saved room-check submissions that are waiting for upload, starts the upload
 * service, and tracks each row's progress through broadcasts. The list is read on a worker thread
 * and passed to a main-thread Handler. The Handler toggles the load, empty and list views, builds
 * the adapter and starts the service. A receiver forwards each record's state to the adapter by
 * key, and sets the result to OK once any record finishes.
 */
package com.dornemex.re.housekeeper.ui;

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
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckRoomUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 查房待上传数据：列出本地保存的查房提交记录，并启动后台上传服务；右上角进入上传记录
 */
public class CheckRoomUploadActivity extends Activity {
    /**
     * Registered in onCreate after rendering has started, and unregistered in onDestroy.
     */
    private UploadUpdateReceiver mUpdateReceiver;
    /**
     * Stays null until the first load finishes; the receiver ignores updates until then.
     */
    private CheckRoomUploadLstAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_upload);
        initTitleButtonBar();
        // The receiver is registered only after this call, so it sees only updates broadcast from
        // then on.
        renderWindowUseDbData();
        initUploadUpdateReceiver();
    }

    private void initTitleButtonBar() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.db_upload_title));
        // 上传记录
        Button historyBtn = (Button) findViewById(R.id.btn_right);
        historyBtn.setVisibility(View.VISIBLE);
        historyBtn.setText(getString(R.string.db_upload_history_title));
        historyBtn.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        historyBtn.setTextColor(getResources().getColor(R.color.k_green));
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CheckRoomUploadActivity.this, CheckRoomHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initUploadUpdateReceiver() {
        mUpdateReceiver = new UploadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is registered. The receiver reads the key, state and message extras
        // from its intents.
        filter.addAction("cn.dns.intent.action.bookshelf.upload.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }

    private void renderWindowUseDbData() {
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        final LinearLayout emptyLyt = (LinearLayout) findViewById(R.id.lyt_default_empty);
        final TextView emptyTv = (TextView) findViewById(R.id.tv_default_empty);

        // Created from onCreate, so handleMessage runs on the main thread and may touch the views.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                ArrayList<DealRoomSubmitEntity> list = (ArrayList<DealRoomSubmitEntity>) msg.obj;
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLv.setVisibility(View.VISIBLE);
                // A non-empty list hides the whole load/empty area. An empty list shows the empty
                // hint inside that area, while the list view also stays visible.
                if (list.size() > 0) {
                    loadAndReloadV.setVisibility(View.GONE);
                    emptyLyt.setVisibility(View.GONE);
                } else {
                    emptyTv.setText(getString(R.string.db_upload_empty_hint));
                    emptyLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.VISIBLE);
                }
                // Every load builds a new adapter, replacing any earlier one.
                mAdapter = new CheckRoomUploadLstAdapter(dataLv, CheckRoomUploadActivity.this, list);
                // 每次加载后启动上传服务，服务从数据库读取待上传记录
                new ServiceManager(CheckRoomUploadActivity.this).startDealRoomSubmitService();
            }
        };
        // Until the worker thread answers, only the loading part of the panel is shown.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        emptyLyt.setVisibility(View.GONE);

        new Thread() {
            public void run() {
                Message message = new Message();
                ArrayList<DealRoomSubmitEntity> list = new DealRoomSubmitDao()
                        .findAllByUserId(LoginStoreUtil.getCustomerId(CheckRoomUploadActivity.this));
                // A null result becomes an empty list, so the handler can call size without a
                // check and shows the empty hint.
                message.obj = list == null ? new ArrayList<DealRoomSubmitEntity>() : list;
                handler.sendMessage(message);
            }
        }.start();
    }

    public class UploadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The record key arrives under "download_url" and the state under its own key. A
            // missing message is passed on as an empty string.
            String idAddSubmitType = intent.getStringExtra("download_url");
            String state = intent.getStringExtra("upload.book.zip.state.key");
            String msg = intent.getStringExtra("upload.book.zip.state.error.msg");
            // Updates that arrive before the first load, or that carry no key, are dropped.
            if (mAdapter == null || idAddSubmitType == null) {
                return;
            }
            mAdapter.updateBooksLayout(idAddSubmitType, state, msg == null ? "" : msg);
            if ("book.zip.state.download.done".equals(state)) {
                // 有记录上传完成，返回时调用方刷新
                CheckRoomUploadActivity.this.setResult(RESULT_OK);
            }
        }
    }
}
