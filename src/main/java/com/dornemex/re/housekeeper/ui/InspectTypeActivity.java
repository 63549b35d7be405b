/*
 * Shows the inspection equipment type list, first from the local database and then refreshed from
 * the network. onCreate starts a background read in renderWindowUseDbData, filtered by the current
 * login values. Its handler renders the rows and then calls getInspectTypeList: as a full-page
 * load when nothing was cached, or with a small top tip bar over the cached list. The network
 * handler renders the result and replaces the cached type and hitch-type rows. All rendering goes
 * through renderWindow, which owns mAdapter. DownloadUpdateReceiver forwards download broadcasts
 * to that adapter.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectTypeLstAdapter;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 巡检任务页面
 */
public class InspectTypeActivity extends Activity
{
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private DownloadUpdateReceiver mUpdateReceiver;

    /**
     * Stays null until the first renderWindow call, which happens only after the background
     * database read returns. Until then the receiver drops every broadcast; after that, renders
     * reuse this adapter instead of building a new one.
     */
    private InspectTypeLstAdapter mAdapter;

    /**
     * 非下载状态时两次刷新之间的最小间隔
     */
    private final long mLDelayTime = 5000;

    /**
     * Time in milliseconds of the last non-download broadcast that was passed to the adapter.
     * Starting at 0 means the first such broadcast always passes the 5000 ms check.
     */
    private long mLExitTime = 0;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init methods below, because each of them looks up
        // views by id.
        this.setContentView(R.layout.activity_get_inspect_type);

        this.initTitleButtonBar();

        // Starts the database read on a worker thread and returns at once, so the list is still
        // empty when onCreate finishes.
        this.initWindowUseDb();

        // The receiver is registered after the read has started, but it ignores broadcasts until
        // the adapter exists.
        this.initDownloadUpdateReceiver();
    }

    /**
     * 监听更新事件
     */
    private void initDownloadUpdateReceiver()
    {
        mUpdateReceiver = new DownloadUpdateReceiver();

        IntentFilter updateIntentFilter = new IntentFilter();
        // Only this exact action string reaches the receiver; a sender must use the same literal.
        updateIntentFilter.addAction("cn.dns.intent.action.bookshelf.download.update");

        this.registerReceiver(mUpdateReceiver, updateIntentFilter);
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate so it no longer gets broadcasts after
        // the activity is destroyed.
        this.unregisterReceiver(mUpdateReceiver);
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
                InspectTypeActivity.this.finish();
            }

        });

        // Text title
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.inspection_type_title));
    }

    /**
     * 加载数据库
     */
    private void initWindowUseDb()
    {
        PullToRefreshListView lv = (PullToRefreshListView)this.findViewById(R.id.lst_default_list);
        // Passing an empty error message means the first load shows no toast when the cache is
        // empty; it goes straight to the full-page network load.
        this.renderWindowUseDbData(lv, "");
    }

    private void initWindow(boolean bShowTopTips)
    {
        // bShowTopTips is true when cached rows are already on screen, and false for a full-page
        // load.
        this.getInspectTypeList(bShowTopTips);
    }

    /**
     * getInspectTypeList
     * @param bShowTopTips 是否在顶部显示加载提示，否则显示整页加载界面
     */
    @SuppressLint("HandlerLeak")
    public void getInspectTypeList(final boolean bShowTopTips)
    {
        final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button)this.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView lv = (PullToRefreshListView)this
            .findViewById(R.id.lst_default_list);

        final View loadingTipsV = this.findViewById(R.id.lyt_loading_tips);
        final TextView loadingTipsTv = (TextView)this.findViewById(R.id.tv_loading_tips);
        final TextView loadingTipsSuccessTv = (TextView)this.findViewById(R.id.tv_loading_success);
        final TextView loadingTipsFailedTv = (TextView)this.findViewById(R.id.tv_loading_failed);
        final ProgressBar loadingTipsPb = (ProgressBar)this.findViewById(R.id.pb_loading_tips);

        // Each call builds its own handler around the views it has just looked up. The method is
        // reached from the UI thread (onCreate's handler or the reload button), so handleMessage
        // also runs there, and so does insertToDb.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                // In full-page mode the loading view is hidden on every outcome; a failed load
                // shows the reload layout so the user can retry.
                if (!bShowTopTips)
                {
                    // Only what == 2 counts as success here. The worker leaves what at its default
                    // 0 when the request throws or returns another status, so either case lands in
                    // the failed branch.
                    boolean failed = message.what != 2;
                    loadAndReloadV.setVisibility(failed ? View.VISIBLE : View.GONE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(failed ? View.VISIBLE : View.GONE);
                    lv.setVisibility(failed ? View.GONE : View.VISIBLE);
                    if (failed)
                    {
                        reloadBtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                getInspectTypeList(false);
                            }
                        });
                    }
                }

                NetResult netResult = new NetResult();
                switch (message.what)
                {
                    // Failure in top-tip mode keeps the cached list visible. The tip bar switches
                    // to the failed text, built by formatting the network-error hint into the
                    // load-failed template, and is then handed to LoadingTipsFinishTimer.
                    case 0:
                        if (bShowTopTips)
                        {
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.GONE);
                            loadingTipsFailedTv.setVisibility(View.VISIBLE);
                            loadingTipsPb.setVisibility(View.GONE);

                            String msg = String.format(
                                getResources().getString(R.string.loading_equipment_failed_hint),
                                getString(R.string.net_error_hint));
                            loadingTipsFailedTv.setText(msg);

                            LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(2000L, 1000L,
                                InspectTypeActivity.this);
                            timer.start();
                        }
                        break;
                    // On success obj holds the NetResult, so the data cast is only safe in this
                    // branch; case 0 carries no obj.
                    case 2:
                        if (bShowTopTips)
                        {
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.VISIBLE);
                            loadingTipsFailedTv.setVisibility(View.GONE);
                            loadingTipsPb.setVisibility(View.GONE);

                            LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(2000L, 1000L,
                                InspectTypeActivity.this);
                            timer.start();
                        }

                        netResult = (NetResult)message.obj;
                        InspectEquipmentTypeListEntity typeListEntity = (InspectEquipmentTypeListEntity)netResult.data;
                        // A non-empty list is shown and cached. An empty list shows the server
                        // message, clears the on-screen list and leaves the database unchanged, so
                        // the old cache survives an empty reply.
                        if (typeListEntity.dataList.size() != 0)
                        {
                            InspectTypeActivity.this.renderWindow(lv, typeListEntity.dataList);
                            insertToDb(typeListEntity);
                        }
                        else
                        {
                            Toast.makeText(InspectTypeActivity.this, typeListEntity.resultEntity.msg, Toast.LENGTH_SHORT)
                                .show();
                            InspectTypeActivity.this.renderWindow(lv, typeListEntity.dataList);
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * 将数据插入DB
             */
            private void insertToDb(InspectEquipmentTypeListEntity listEntity)
            {
                /**
                 * 保存所有巡检任务数据
                 */
                ArrayList<InspectEquipmentTypeEntity> inspectTypeList = new ArrayList<InspectEquipmentTypeEntity>();
                // Each row is stamped with the current login values: ecId, customer id, user name
                // and project id. renderWindowUseDbData filters by these same four values, so rows
                // saved without them would not be read back.
                for (InspectEquipmentTypeEntity inspectType : listEntity.dataList)
                {
                    inspectType.ecId = LoginStoreUtil.getEcId(InspectTypeActivity.this);
                    inspectType.userId = LoginStoreUtil.getCustomerId(InspectTypeActivity.this);
                    inspectType.userName = LoginStoreUtil.getUserName(InspectTypeActivity.this);
                    inspectType.projectID = LoginStoreUtil.getProjectId(InspectTypeActivity.this);

                    inspectTypeList.add(inspectType);
                }
                // insertToDb is only called when dataList is non-empty, so this check always
                // passes here. The old type rows are deleted before the new ones are written, and
                // the write replaces the cache instead of merging with it.
                if (inspectTypeList.size() > 0)
                {
                    InspectEquipmentTypeDao inspectTypeDao = new InspectEquipmentTypeDao();
                    inspectTypeDao.deleteAll();
                    inspectTypeDao.insertOrUpdateList(inspectTypeList);
                }

                /**
                 * 保存所有设备故障类型数据
                 */
                ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> EquHitchTypeList = new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
                for (InspectionEquipmentTypeListEntity.EquHitchTypeEntity inspectType : listEntity.equHitchTypeList)
                {
                    inspectType.ecId = LoginStoreUtil.getEcId(InspectTypeActivity.this);
                    inspectType.userId = LoginStoreUtil.getCustomerId(InspectTypeActivity.this);
                    inspectType.userName = LoginStoreUtil.getUserName(InspectTypeActivity.this);
                    inspectType.projectId = LoginStoreUtil.getProjectId(InspectTypeActivity.this);

                    EquHitchTypeList.add(inspectType);
                }
                // The hitch-type list can be empty even when the type list is not. In that case
                // the check fails and the previously saved hitch types stay in the database.
                if (EquHitchTypeList.size() > 0)
                {
                    EquHitchTypeDao inspectEquHitchTypeDao = new EquHitchTypeDao();
                    inspectEquHitchTypeDao.deleteAll();
                    inspectEquHitchTypeDao.insertOrUpdateList(EquHitchTypeList);
                }
            }
        };

        // Full-page mode hides the list behind the loading layout until the handler runs. Top-tip
        // mode keeps the list visible and shows the spinner and loading text in the tip bar.
        if (!bShowTopTips)
        {
            loadAndReloadV.setVisibility(View.VISIBLE);
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        }
        else
        {
            loadAndReloadV.setVisibility(View.GONE);
            loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            loadingTipsV.setVisibility(View.VISIBLE);
            loadingTipsTv.setVisibility(View.VISIBLE);
            loadingTipsSuccessTv.setVisibility(View.GONE);
            loadingTipsFailedTv.setVisibility(View.GONE);
            loadingTipsPb.setVisibility(View.VISIBLE);
        }

        // The request runs off the UI thread. The result always goes back through the handler,
        // even after an exception, so the loading views are never left showing.
        Thread newThread = new Thread()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                try
                {
                    NetResult netResult = new NetController(InspectTypeActivity.this).getInspectTypeList();
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS)
                    {
                        // On success the status code itself becomes what, and the handler's
                        // success branch is case 2.
                        message.what = netResult.status;
                        message.obj = netResult;
                    }
                    else
                    {
                        message.what = 0;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        newThread.start();
    }

    /**
     * renderWindow
     */
    private void renderWindow(PullToRefreshListView lv, ArrayList<InspectEquipmentTypeEntity> myFloderTaskList)
    {
        // The first call binds a new adapter to lv. Later calls swap in the new list and refresh,
        // so the adapter, and what the receiver talks to, stays the same object.
        if (mAdapter == null)
        {
            mAdapter = new InspectTypeLstAdapter(lv, this, myFloderTaskList);
        }
        else
        {
            mAdapter.setmEntities(myFloderTaskList);
            mAdapter.notifyDataSetChanged();
        }

        // 扫描二维码
        findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                BarcodeUtil barcodeUtil = new BarcodeUtil();
                barcodeUtil.startBarcodeScanner(InspectTypeActivity.this);

            }
        });
    }

    /**
     * 异步获取任务列表并且渲染到界面
     */
    @SuppressLint("HandlerLeak")
    private void renderWindowUseDbData(final PullToRefreshListView lv, final String errorMsg)
    {
        // Runs on the UI thread that called this method and decides the next load from how many
        // rows were cached.
        final Handler handler = new Handler()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message message)
            {
                // If the database read threw, obj is an empty list, so the page falls back to the
                // network load.
                ArrayList<InspectEquipmentTypeEntity> typeEntities = (ArrayList<InspectEquipmentTypeEntity>)message.obj;
                InspectTypeActivity.this.renderWindow(lv, typeEntities);

                // 请求网络
                // 判断是否为空
                if (typeEntities.size() == 0)
                {
                    if (!TextUtil.isNull(errorMsg))
                    {
                        Toast.makeText(InspectTypeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    InspectTypeActivity.this.initWindow(false);
                }
                else
                {
                    InspectTypeActivity.this.initWindow(true);
                }
            }
        };

        // 从DB获取任务
        Thread thread = new Thread()
        {
            @SuppressWarnings("unchecked")
            public void run()
            {
                Message message = new Message();

                try
                {
                    // The four login values must match those stamped by insertToDb, or a cached
                    // list comes back empty.
                    InspectEquipmentTypeDao typeDao = new InspectEquipmentTypeDao();
                    String ecId = LoginStoreUtil.getEcId(InspectTypeActivity.this);
                    String userId = LoginStoreUtil.getCustomerId(InspectTypeActivity.this);
                    String userName = LoginStoreUtil.getUserName(InspectTypeActivity.this);
                    String projectId = LoginStoreUtil.getProjectId(InspectTypeActivity.this);
                    ArrayList<InspectEquipmentTypeEntity> typeEntities = (ArrayList<InspectEquipmentTypeEntity>)typeDao.findAll(ecId, userId,
                        userName, projectId);

                    // A null result is turned into an empty list, so the handler's size check
                    // never sees null.
                    if (typeEntities == null)
                    {
                        typeEntities = new ArrayList<InspectEquipmentTypeEntity>();
                    }

                    message.obj = typeEntities;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    message.obj = new ArrayList<InspectEquipmentTypeEntity>();
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed child activity returns early, so neither case below runs.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            // Reads the "code" string extra and opens the equipment info screen with it, under
            // request 24.
            case 23:
                String code = data.getStringExtra("code");
                Intent intent = new Intent();
                intent.setClass(this, InspectEquipmentInfoActivityV2.class);
                intent.putExtra("code", code);
                startActivityForResult(intent, 24);
                break;
            // Reloads from the database when the info screen returns OK. If the cache is then
            // empty, the network-error hint is toasted before the full-page load.
            case 24:
                PullToRefreshListView lv = (PullToRefreshListView)this.findViewById(R.id.lst_default_list);
                this.renderWindowUseDbData(lv, this.getString(R.string.net_error_hint));
                break;
        }
    }

    /**
     * 监听下载更新
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            // Broadcasts that arrive before the first render are dropped, not queued.
            if (mAdapter == null)
            {
                return;
            }

            String downloadUrl = intent.getStringExtra("download_url");
            boolean isDownloadState = intent.getBooleanExtra(
                "switch.download.state", false);
            // Download-state broadcasts always reach the adapter. Others are throttled to one per
            // 5000 ms. For example, after one is accepted at 10,000 ms, one at 13,000 ms is
            // dropped (3,000 ≤ 5,000) and one at 15,500 ms is accepted (5,500 > 5,000).
            if (isDownloadState)
            {
                mAdapter.updateBooksLayout(downloadUrl);
            }
            else
            {
                if (isDownloadState == false
                    && System.currentTimeMillis() - mLExitTime > mLDelayTime)
                {
                    mLExitTime = System.currentTimeMillis();

                    mAdapter.updateBooksLayout(downloadUrl);
                }
            }
        }
    }
}
