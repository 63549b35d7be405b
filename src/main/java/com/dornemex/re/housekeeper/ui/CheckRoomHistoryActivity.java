/*
 * Lists the current customer's upload history records from the local database and lets the user
 * clear them. renderWindowUseDbData shows a loading panel, reads the records on a worker thread
 * and posts them to a Handler on the UI thread. The handler then shows a reload panel, an empty
 * hint or the filled list. The clear button deletes the records for the customer id and then runs
 * the same load again.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealRoomSubmitHistoryDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitHistoryEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckRoomUploadHistoryLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 上传记录页面
 */
public class CheckRoomHistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_upload);
        //初始化标题栏
        initTitleButtonBar();
        //初始化窗口（使用数据库）
        initWindowUseDb();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar() {
        //设置返回事件
        View v = findViewById(R.id.btn_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.db_upload_history_title));
        //配置右侧按钮
        Button btn = (Button) findViewById(R.id.btn_right);
        btn.setVisibility(View.VISIBLE);
        btn.setText(getString(R.string.db_upload_clear_title));
        btn.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btn.setTextColor(getResources().getColor(R.color.k_green));
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The delete call runs on the UI thread and returns before the reload below starts
                // its read.
                DealRoomSubmitHistoryDao dealRoomSubmitHistoryDao = new DealRoomSubmitHistoryDao();
                String customerId = LoginStoreUtil.getCustomerId(CheckRoomHistoryActivity.this);
                dealRoomSubmitHistoryDao.deleteAllByUserId(customerId);
                //重新加载数据
                initWindowUseDb();
            }
        });
    }


    /**
     * 渲染上传记录列表界面（使用数据库）
     */
    private void initWindowUseDb() {
        // Single entry point for loading; onCreate, the clear button and the reload button all
        // call it.
        renderWindowUseDbData();
    }

    /**
     * 渲染上传记录列表数据（使用数据库）
     */
    private void renderWindowUseDbData() {
        // 实例化组件
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        final LinearLayout emptyLyt = (LinearLayout) findViewById(R.id.lyt_default_empty);
        final TextView emptyTv = (TextView) findViewById(R.id.tv_default_empty);
        //定义异步线程
        final Handler handler = new Handler() {
            // The Handler is created on the UI thread, so this runs there. A null list means the
            // worker hit an exception before setting msg.obj.
            public void handleMessage(Message msg) {
                ArrayList<DealRoomSubmitHistoryEntity> receivedHistoryEntityLst =
                        (ArrayList<DealRoomSubmitHistoryEntity>) msg.obj;
                // The worker turns a null DAO result into an empty list, so null here only comes
                // from an exception; the reload button then repeats the whole load.
                if (receivedHistoryEntityLst == null) {
                    loadAndReloadV.setVisibility(View.VISIBLE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.VISIBLE);
                    dataLv.setVisibility(View.GONE);
                    emptyLyt.setVisibility(View.GONE);
                    reloadBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            initWindowUseDb();
                        }
                    });
                    return;
                }
                //界面渲染
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLv.setVisibility(View.VISIBLE);
                //判断是否有数据
                if (receivedHistoryEntityLst.size() > 0) {
                    //隐藏加载与空数据区域
                    loadAndReloadV.setVisibility(View.GONE);
                    emptyLyt.setVisibility(View.GONE);
                } else {
                    String emptyHint = getString(R.string.db_upload_history_empty_hint);
                    emptyTv.setText(emptyHint);
                    emptyLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.VISIBLE);
                }
                //渲染窗口
                renderWindow(dataLv, receivedHistoryEntityLst);
            }

            //加载Adapter
            private void renderWindow(PullToRefreshListView dataLv,
                                      ArrayList<DealRoomSubmitHistoryEntity> receivedHistoryEntityLst) {
                // The adapter gets the list view and the records through its constructor; no
                // reference to it is kept here.
                new CheckRoomUploadHistoryLstAdapter(dataLv, CheckRoomHistoryActivity.this, receivedHistoryEntityLst);
            }
        };
        //设置默认加载
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        emptyLyt.setVisibility(View.GONE);
        //调用后台加载方法
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    DealRoomSubmitHistoryDao dealRoomSubmitHistoryDao = new DealRoomSubmitHistoryDao();
                    String customerId = LoginStoreUtil.getCustomerId(CheckRoomHistoryActivity.this);
                    ArrayList<DealRoomSubmitHistoryEntity> morningSubmitEntityLst =
                            dealRoomSubmitHistoryDao.findAllByUserId(customerId);
                    // A null result becomes an empty list, so the handler shows the empty hint
                    // instead of the reload panel.
                    if (morningSubmitEntityLst == null) {
                        morningSubmitEntityLst = new ArrayList<DealRoomSubmitHistoryEntity>();
                    }
                    msg.obj = morningSubmitEntityLst;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after an exception, with obj left null, so the handler
                // still leaves the loading state.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
