/*
 * Shows the inspection equipment list for one equipment type, which the launching intent supplies.
 * On create it reads cached rows from the local database on a worker thread and renders them. It
 * then fetches the list from the network: with a full-page loader when the cache is empty, or with
 * a thin tips bar over the rows already shown. A successful fetch stamps each row with the login's
 * customer and project IDs and writes the rows to the database on another worker thread, then
 * renders the fetched rows on the main thread. The download-update broadcast and a RESULT_OK for
 * request code 24 both restart this database-then-network cycle.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectEquipmentLstAdapter;
import com.dornemex.re.housekeeper.ui.handler.InspectEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * (有图)巡检
 */
public class InspectEquipmentActivity extends Activity {
    /**
     * Read in onCreate from the "InspectEquipmentTypeEntity" extra before anything else; its
     * equTypeName titles the page and its equTypeID filters both the database query and the
     * network request.
     */
    private InspectEquipmentTypeEntity mTypeEntity;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private DownloadUpdateReceiver mUpdateReceiver;
    /**
     * Reloads the list from the database when a download update broadcast asks for it.
     */
    @Deprecated
    public class DownloadUpdateReceiver extends BroadcastReceiver {

        /**
         * The intent filter only matches the update action; the key extra then decides whether to
         * reload, and the error-message extra is toasted only if the database turns out to be
         * empty.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String keyStr = intent.getStringExtra("cn.dns.intent.action.inspection_equipment.download.update.key");
            if (keyStr.equals("cn.dns.intent.action.inspection_equipment.download.update.reload")) {
                String errorMsg = intent.getStringExtra("cn.dns.intent.action.inspection_equipment.download.update.error_msg");
                renderWindowUseDbData(errorMsg, false);
            }
        }
    }

    /**
     * Inits the update receiver.
     */
    private void initDownloadUpdateReceiver(){
        // A single action is registered; every other broadcast is ignored by the filter before
        // onReceive runs.
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dns.intent.action.inspection_equipment.download.update.action");
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; an activity that skips this leaks the
        // receiver.
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inspect_equipment);
        // Must come before initTitleButtonBar and initWindowUseDb, because both dereference
        // mTypeEntity.
        mTypeEntity = (InspectEquipmentTypeEntity) getIntent()
                .getSerializableExtra("InspectEquipmentTypeEntity");
        initTitleButtonBar();

        // Starts the database read; the network fetch is launched from that read's handler, so
        // cached rows appear before any network result.
        initWindowUseDb();
        //注册下载更新广播
        initDownloadUpdateReceiver();

    }



    /**
     * Inits the title button bar.
     */
    private void initTitleButtonBar() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(mTypeEntity.equTypeName);
    }

    /**
     * loadingTips true means rows are already on screen, so progress shows only in the top tips
     * bar; false hides the list behind the full-page loader.
     */
    private void initWindow(boolean loadingTips) {
        getInspectEquipmentList(loadingTips);
    }
    private void initWindowUseDb() {
        // An empty error message means no toast appears on the first load, even when the database
        // holds no rows.
        renderWindowUseDbData("", false);
    }

    /**
     * 处理提示条下载成功相关操作
     * @param dataEntity 获取的巡检设备信息
     */
    public void dealLoadingTipsSuccess(boolean loadingTips, InspectEquipmentListEntity dataEntity) {
        // The worker thread writes the fetched rows to the database first and only then messages
        // the main-thread handler, so rendering waits for the write but uses the fetched rows, not
        // a re-read.
        final InspectEquipmentListEntity dataEntity2 = dataEntity;
        /**当前的主线程*/
        final Handler handlerOnMainThread = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Renders from the captured network rows whether or not the insert succeeded.
                renderWindow(dataEntity2.rows);


            }
        };
        Thread getDataFromDbThread = new Thread()
        {

            @Override
            public void run()
            {
                Message messages = new Message();
                try
                {
                    //insertToDb可能有异常，为防止出现该页无法出现的现象，全面try/catch
                    insertToDb(dataEntity2.rows);

                }
                catch (Exception e)
                {
                    // An insert failure is only logged; the message below is still sent, so the
                    // page still renders the fetched rows.
                    e.printStackTrace();
                }

                //向主线程发送消息
                handlerOnMainThread.sendMessage(messages);
            }

            // Replaces each row in place with the stored submitted entity when its equID matches,
            // keeping the list order and size unchanged.
            @Deprecated
            private void checkSubmitList(InspectEquipmentListEntity dataEntity) {
                for (int i = 0 ; i < dataEntity.rows.size(); i++) {
                    InspectEquipmentEntity model = dataEntity.rows.get(i);
                    InspectEquipmentEntity subEntity = new InspectEquipmentDao().getSubmitEntityFromDb(model, InspectEquipmentActivity.this);
                    if (subEntity.equID.equals(model.equID)) {
                        dataEntity.rows.remove(i);
                        dataEntity.rows.add(i, subEntity);
                    }
                }
            }

            // Mutates the fetched entities themselves, so the rows later passed to renderWindow
            // carry the stamped userId and projectID too.
            private void insertToDb(ArrayList<InspectEquipmentEntity> rows) {
                //修改部分实体信息
                ArrayList<InspectEquipmentEntity> list = new ArrayList<InspectEquipmentEntity>();
                for (InspectEquipmentEntity info: rows) {
                    info.userId = LoginStoreUtil.getCustomerId(InspectEquipmentActivity.this);
                    info.projectID = LoginStoreUtil.getProjectId(InspectEquipmentActivity.this);
                    list.add(info);
                }
                // The whole batch goes to the DAO in one call after every row is stamped.
                new InspectEquipmentDao().insertOrUpdateList(list);
            }
        };
        getDataFromDbThread.start();
    }

    /**
     * 获取巡检设备列表
     * @param loadingTips true：页面有数据，只处理业务
     *                     false: 页面无数据，处理业务及页面
     */
    public void getInspectEquipmentList(boolean loadingTips) {
        final View loadLstV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final View lstV = findViewById(R.id.lst_default_list);

        final View lytToDealInfo = findViewById(R.id.lyt_loading_tips);
        final TextView tv_loading_tips = (TextView) findViewById(R.id.tv_loading_tips);
        final TextView tv_loading_success = (TextView) findViewById(R.id.tv_loading_success);
        final TextView tv_loading_failed = (TextView) findViewById(R.id.tv_loading_failed);
        final ProgressBar pb_loading_tips = (ProgressBar) findViewById(R.id.pb_loading_tips);

        // The Handler binds to the calling thread's looper. Callers reach this method from
        // main-thread handlers or the retry button, so handleMessage updates views on the UI
        // thread.
        final boolean loadingTips2 = loadingTips;
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // In full-page mode the loader is hidden on any outcome; a failed first load shows
                // the reload layout so the user can retry.
                if (!loadingTips2) {
                    // Only what == 2 counts as success. Any other value, including the default 0
                    // left when the fetch throws, is treated as a failure.
                    boolean failed = msg.what != 2;
                    loadLstV.setVisibility(failed ? View.VISIBLE : View.GONE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(failed ? View.VISIBLE : View.GONE);
                    lstV.setVisibility(failed ? View.GONE : View.VISIBLE);
                    if (failed) {
                        // A retry always uses full-page mode, because the list is hidden behind
                        // the reload layout at this point.
                        reloadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInspectEquipmentList(false);
                            }
                        });
                    }
                }

                // Placeholder only; it is replaced by the message's NetResult in the success
                // branch.
                NetResult result = new NetResult();
                switch(msg.what)
                {
                    // On success in tips mode, the bar switches to the success text and a 2000 ms
                    // timer with 1000 ms ticks is started. In both modes the rows are saved and
                    // rendered, and RESULT_OK is set for this activity's caller.
                    case 2:{
                        if(loadingTips2){
                            lytToDealInfo.setVisibility(View.VISIBLE);
                            tv_loading_tips.setVisibility(View.GONE);
                            tv_loading_success.setVisibility(View.VISIBLE);
                            tv_loading_failed.setVisibility(View.GONE);
                            pb_loading_tips.setVisibility(View.GONE);
                            //2000毫秒计时的同时2000，1000意味：在2000到0的变换过程中，每隔1000毫秒执行onTick
                            new LoadingTipsFinishTimer(2000, 1000, InspectEquipmentActivity.this).start();
                        }
                        result = (NetResult)msg.obj;
                        InspectEquipmentListEntity dataEntity = (InspectEquipmentListEntity)result.data;
                        dealLoadingTipsSuccess(loadingTips2, dataEntity);
                        setResult(RESULT_OK);
                        break;
                    }
                    // On failure in tips mode, the already-rendered list stays as it is; the bar
                    // shows the network-error hint formatted into the equipment-failed template
                    // and is timed out after 2000 ms. In full-page mode, the reload layout set up
                    // above is all that shows.
                    case 0:{
                        if(loadingTips2){
                            lytToDealInfo.setVisibility(View.VISIBLE);
                            tv_loading_tips.setVisibility(View.GONE);
                            tv_loading_success.setVisibility(View.GONE);
                            tv_loading_failed.setVisibility(View.VISIBLE);
                            pb_loading_tips.setVisibility(View.GONE);
                            String failedInfo = String.format(InspectEquipmentActivity.this.getResources().getString(R.string.loading_equipment_failed_hint),InspectEquipmentActivity.this.getString(R.string.net_error_hint));
                            tv_loading_failed.setText(failedInfo);
                            //2000毫秒计时的同时2000，1000意味：在2000到0的变换过程中，每隔1000毫秒执行onTick
                            new LoadingTipsFinishTimer(2000, 1000, InspectEquipmentActivity.this).start();
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }

            }
        };

        // Initial state: full-page mode shows only the loader layout, while tips mode keeps the
        // list visible and shows the spinner and loading text in the tips bar.
        if(!loadingTips) {
            //将列表置为空，全部数据通过上面的loading图显示
            loadLstV.setVisibility(View.VISIBLE);
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            lstV.setVisibility(View.GONE);
        } else {
            //显示列表，在下面进行上方刷新条显示
            loadLstV.setVisibility(View.GONE);
            loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            lstV.setVisibility(View.VISIBLE);

            lytToDealInfo.setVisibility(View.VISIBLE);
            tv_loading_tips.setVisibility(View.VISIBLE);
            tv_loading_success.setVisibility(View.GONE);
            tv_loading_failed.setVisibility(View.GONE);
            pb_loading_tips.setVisibility(View.VISIBLE);
        }


        // The network call runs off the main thread, and its outcome returns to the handler as a
        // Message.
        Thread getDataThread = new Thread()
        {
            public void run()
            {
                Message messages = new Message();
                try
                {
                    NetController controller = new NetController( InspectEquipmentActivity.this);
                    NetResult result = controller.getInspectEquipmentList(mTypeEntity.equTypeID);

                    // Status 2 is passed through with the NetResult as obj; every other status is
                    // collapsed to 0.
                    switch(result.status)
                    {
                        case 2:
                            messages.what = result.status;
                            messages.obj = result;
                            break;
                        default:
                            // any other status is reported as a failure
                            messages.what = 0;
                            break;
                    }
                }
                catch (Exception e)
                {
                    // After an exception, messages.what keeps its default 0, so the handler shows
                    // the failure state.
                    e.printStackTrace();
                }
                // Sent on every path, including after an exception, so the handler always runs and
                // the loader is always replaced.
                handler.sendMessage(messages);
            }
        };
        getDataThread.start();
    }

    /**
     * Render window.
     */
    public void renderWindowUseDbData(final String errorMsg, final boolean hasData) {
        // The rows are read on a worker thread and rendered on the main thread. If the database
        // returns 0 rows, a non-empty errorMsg is toasted and a full-page fetch starts. Otherwise
        // a tips-bar fetch runs over the rows already shown. For example, a reload broadcast with
        // an error message and an empty cache gives a toast followed by the full-page loader.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the database read threw, obj holds an empty list, so a full-page network load
                // follows.
                ArrayList<InspectEquipmentEntity> list = (ArrayList<InspectEquipmentEntity>) msg.obj;
                renderWindow(list);
                if (list.size() == 0) {
                    if (!TextUtil.isNull(errorMsg)) {
                        Toast.makeText(InspectEquipmentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    initWindow(false);
                } else {
                    initWindow(true);
                }
            }
        };
        final Thread getThread = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                        // The query is filtered by the type ID together with the customer ID, user
                        // name and project ID taken from the login store.
                        ArrayList<InspectEquipmentEntity> returnList =  new InspectEquipmentDao().findAll(mTypeEntity.equTypeID,LoginStoreUtil.getCustomerId(InspectEquipmentActivity.this),
                                LoginStoreUtil.getUserName(InspectEquipmentActivity.this),LoginStoreUtil.getProjectId(InspectEquipmentActivity.this));
                        // A null result from the DAO becomes an empty list, so the handler can
                        // call size() unconditionally.
                        if(returnList == null){
                            returnList = new ArrayList<InspectEquipmentEntity>();
                        }
                    msg.obj = returnList;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = new ArrayList<InspectEquipmentEntity>();
                }
                handler.sendMessage(msg);
            }
        };
        getThread.start();
    }

    private void renderWindow(ArrayList<InspectEquipmentEntity> list) {
        renderDataLst(list, mTypeEntity.equTypeID);
    }

    /**
     * 利用InspectEquipmentEntity渲染页面列表
     * @param entityList
     * @param equTypeId
     */
    public void renderDataLst(ArrayList<InspectEquipmentEntity> entityList, String equTypeId) {
        // Every render builds a new page handler and adapter around the current rows; neither is
        // kept in a field.
        View lytParent = findViewById(R.id.lyt_parent);

        PullToRefreshListView lstView = (PullToRefreshListView) lytParent.findViewById(R.id.lst_default_list);

        InspectEquipmentPageNoListHandler handler = new InspectEquipmentPageNoListHandler(this,lytParent,equTypeId,entityList);
        InspectEquipmentLstAdapter adapter = new InspectEquipmentLstAdapter(lstView,
                InspectEquipmentActivity.this, lytParent, R.layout.layout_loading, R.layout.layout_reloading,
                handler);
    }

    /*
     *
     * (non Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only a RESULT_OK with request code 24 reloads from the database and passes RESULT_OK on
        // to this activity's own caller.
        switch (resultCode) {
            case RESULT_OK: {
                switch (reqCode) {
                    case 24: {
                        // The child activity can return an error message, which is toasted only if
                        // the database reload finds no rows.
                        String errorMsg = data.getStringExtra("cn.dns.intent.action.inspection_equipment.download.update.error_msg");
                        renderWindowUseDbData(errorMsg, false);
                        setResult(RESULT_OK);
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }
}
