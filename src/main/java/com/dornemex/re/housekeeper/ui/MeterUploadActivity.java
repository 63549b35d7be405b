/*
 * Lists the locally stored submit records for the logged-in customer and for the meter type given
 * in the intent. It loads them from RoomSubmitDao on a worker thread and shows either the list or
 * an empty hint. After each load it starts the room submit service through ServiceManager,
 * whatever the count. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * passes upload-state updates to the list adapter once that adapter exists.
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
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.MeterUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class MeterUploadActivity extends Activity{
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private UploadUpdateReceiver mUpdateReceiver;
    /**
     * Stays null until the first database load has been handled, so broadcasts that arrive earlier
     * are dropped.
     */
    private MeterUploadLstAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_upload);
        initTitleButtonBar();
        initWindowUseDb(getIntent().getStringExtra("meterType"));
        initDownloadUpdateReceiver();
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
    }

    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new UploadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action string reach the receiver.
        filter.addAction("cn.dns.intent.action.bookshelf.upload.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }

    private void initWindowUseDb(String meterType) {
        renderWindowUseDbData(meterType);
    }

    /**
     * Shows the loading layout, reads the records on a new thread and hands them to a main-thread
     * Handler. That handler always makes the list view visible and then chooses between the list
     * and the empty hint.
     */
    private void renderWindowUseDbData(final String meterType) {
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        final LinearLayout emptyLyt = (LinearLayout) findViewById(R.id.lyt_default_empty);
        final TextView emptyTv = (TextView) findViewById(R.id.tv_default_empty);

        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Cast without a null check: the worker always sets obj to a list, empty if
                // loading failed.
                ArrayList<RoomSubmitEntity> arrayList = (ArrayList<RoomSubmitEntity>) msg.obj;
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLv.setVisibility(View.VISIBLE);

                // With records, the outer load container and the empty hint are hidden; with none,
                // the hint text is set and both stay visible.
                if (arrayList.size() > 0) {
                    loadAndReloadV.setVisibility(View.GONE);
                    emptyLyt.setVisibility(View.GONE);
                } else {
                    emptyTv.setText(MeterUploadActivity.this.getString(R.string.db_upload_empty_hint));
                    emptyLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.VISIBLE);
                }
                renderWindow(dataLv, arrayList);
                // The submit service is started after every load, including an empty one.
                ServiceManager serviceManager = new ServiceManager(MeterUploadActivity.this);
                serviceManager.startRoomSubmitService();
            }

            private void renderWindow(final PullToRefreshListView dataLv, final ArrayList<RoomSubmitEntity> list) {
                // Replaces any earlier adapter, so the receiver always works with the one built
                // from the latest load.
                mAdapter = new MeterUploadLstAdapter(dataLv, MeterUploadActivity.this, list);
            }


        };
        //loading UI
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        emptyLyt.setVisibility(View.GONE);

        Thread thread = new Thread() {
            public void run() {
                Message mesaage = new Message();
                try {
                    RoomSubmitDao roomSubmitDao = new RoomSubmitDao();
                    // Filtered by the stored customer id and the meter type. A null result becomes
                    // an empty list, so the handler never receives null.
                    ArrayList<RoomSubmitEntity> list = (ArrayList<RoomSubmitEntity>) roomSubmitDao.findAllByUserId(
                            LoginStoreUtil.getCustomerId(MeterUploadActivity.this), meterType);
                    if (list==null){
                        list = new ArrayList<RoomSubmitEntity>();
                    }
                    mesaage.obj = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    mesaage.obj = new ArrayList<RoomSubmitEntity>();
                }
                // 发送消息，通知handler更新UI
                handler.sendMessage(mesaage);
            }

        };
        thread.start();

    }

    public class UploadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are passed on unchanged; getStringExtra returns null for a missing key,
            // and the adapter receives that null as it is.
            String bookId = intent.getStringExtra("download_url");
            String state = intent.getStringExtra("upload.book.zip.state.key");
            // Updates that arrive before the first load finishes are ignored, not queued.
            if (mAdapter==null){
                return;
            }
            mAdapter.updateBooksLayout(bookId, state);

        }
    }
}
