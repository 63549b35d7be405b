/*
 * Shows the check units of one building as a pull-to-refresh page inside a ViewFlow, filtered by
 * status, batch, building and type. Loading follows the same thread-to-Handler pattern as the
 * batch tab, but the background thread makes no fetch and posts what 0, so the rows come from
 * CheckUnitDao. The Handler hides the loading panel and renders. On what 2 it instead clears the
 * units for the status, batch and building, stores the given units under composite keys, and
 * renders them. The adapter is created on the first render and reused afterwards.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckUnitDao;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;
import com.dornemex.re.housekeeper.ui.adapter.PageCheckUnitListByBuildingAdapterV2;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

public class CheckRoomChoiceTabViewV2 extends LinearLayout {
    private Activity mActivity;
    private ViewFlow mViewFlow;
    /**
     * Null until the first render.
     */
    private PageCheckUnitListByBuildingAdapterV2 mAdapter;
    private LinearLayout mLayout;

    public CheckRoomChoiceTabViewV2(Activity activity, AttributeSet attrs, ViewFlow viewFlow, final String status, String checkBatchId, String checkBuildingId, String buildingId, String type) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(status, checkBatchId, checkBuildingId, buildingId, type);
    }

    public CheckRoomChoiceTabViewV2(Activity activity, ViewFlow viewFlow, final String status, String checkBatchId, String checkBuildingId, String buildingId, String type) {
        super(activity);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(status, checkBatchId, checkBuildingId, buildingId, type);
    }

    /**
     * Inflates the shared list layout, starts loading it, then adds it so it fills this view.
     */
    private void init(final String status, String checkBatchId, String checkBuildingId, String buildingId, String type) {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
        pageCheckUnitListByBuilding(mLayout, status, checkBatchId, checkBuildingId, buildingId, type);
        LayoutParams lpMain = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mLayout, lpMain);
    }

    /**
     * Shows the loading panel again and reloads. An existing adapter receives only the new rows,
     * since the status and ids given at its creation stay with it.
     */
    public void renderDataLst(final String status, String checkBatchId, String checkBuildingId, String buildingId, String type) {
        pageCheckUnitListByBuilding(mLayout, status, checkBatchId, checkBuildingId, buildingId, type);
    }

    private void renderWindow(LinearLayout rootLayout, String status, String checkBatchId, String checkBuildingId, String buildingId, String type, ArrayList<CheckUnitEntity> checkUnitEntities) {
        PullToRefreshListViewInViewFlow listView = (PullToRefreshListViewInViewFlow) rootLayout.findViewById(R.id.lyt_parent).findViewById(R.id.lst_default_list);
        listView.setmViewFlow(mViewFlow);

        // The first render builds the adapter with all filters; later renders swap the rows and
        // notify it.
        if (mAdapter == null) {
            mAdapter = new PageCheckUnitListByBuildingAdapterV2(listView, mActivity, status,
                    checkBatchId, checkBuildingId, buildingId, type, checkUnitEntities);
        } else {
            mAdapter.setmEntities(checkUnitEntities);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载楼栋下的检查单元列表
     */
    private void pageCheckUnitListByBuilding(final LinearLayout rootLayout, final String status, final String checkBatchId, final String checkBuildingId, final String buildingId, final String type) {
        View parentLayout = rootLayout.findViewById(R.id.lyt_parent);
        final View loadAndReloadV = parentLayout.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) parentLayout.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) parentLayout.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) parentLayout.findViewById(R.id.btn_default_reload);
        final View dataV = parentLayout.findViewById(R.id.lst_default_list);

        // Bound to the looper of the thread calling this method, so rendering and DAO calls happen
        // there and not on the posting thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // Every message this method's thread posts arrives here, and the list is
                    // rendered from local data.
                    case 0 : renderWindowUseDbData(rootLayout, status, checkBatchId, checkBuildingId, buildingId, type, mActivity.getString(R.string.net_error_hint)); break; // 0 : failure
                    case 2 : netResult = (NetResult) msg.obj;
                        ArrayList<CheckUnitEntity> checkUnitEntities = (ArrayList<CheckUnitEntity>) netResult.data;
                        //插入数据库
                        deleteAllByStatus(status, checkBatchId, checkBuildingId, buildingId, type);
                        // Units for the status, batch and building are cleared first, then the new
                        // list is written with its scope fields filled in.
                        insertToDb(status, checkBatchId, checkBuildingId, checkUnitEntities);
                        //重新渲染界面
                        renderWindow(rootLayout, status, checkBatchId, checkBuildingId, buildingId, type, checkUnitEntities);
                        break;
                    default :
                        break;
                }
            }

            // checkBuildingId is accepted, but the delete is scoped by status, batch, buildingId,
            // customer, project and type.
            private void deleteAllByStatus(final String status, String checkBatchId, String checkBuildingId, String buildingId, String type){
                CheckUnitDao checkUnitDao = new CheckUnitDao();
                checkUnitDao.deleteAllByStatus(status, checkBatchId, buildingId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type);
            }

            private void insertToDb(final String status, String checkBatchId, String checkBuildingId, ArrayList<CheckUnitEntity> checkUnitEntities) {
                ArrayList<CheckUnitEntity> checkUnitEntityList = new ArrayList<CheckUnitEntity>();
                for (CheckUnitEntity checkUnitEntity : checkUnitEntities) {
                    checkUnitEntity.ecId = LoginStoreUtil.getEcId(mActivity);
                    checkUnitEntity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    checkUnitEntity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    checkUnitEntity.checkBatchID = checkBatchId;
                    checkUnitEntity.checkBuildingId = checkBuildingId;
                    checkUnitEntity.buildingId = buildingId;
                    checkUnitEntity.status = status;
                    checkUnitEntity.type = type;
                    // Key form is status_batch_building_unit_type; for example status S, batch B1,
                    // building 7, unit 3 and type T give S_B1_7_3_T, so a unit can be stored once
                    // per status and type.
                    checkUnitEntity._id = status + "_" + checkBatchId + "_" + buildingId + "_" + checkUnitEntity.buildUnitID + "_" + type;

                    checkUnitEntityList.add(checkUnitEntity);
                }

                CheckUnitDao checkUnitDao = new CheckUnitDao();
                checkUnitDao.insertOrUpdateList(checkUnitEntityList);
            }
        };
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);

        // The thread posts what 0 in every case, including after an exception, since no network
        // call is made.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();

                try {
                    //直接使用本地数据库数据渲染
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg); // 向Handler发送消息
            }
        }.start();
    }

    /**
     * Reads the units for the filters and login values. A null result becomes an empty list, and
     * unlike the batch tab no toast is shown when it is empty.
     */
    private void renderWindowUseDbData(LinearLayout rootLayout, String status, String checkBatchId, String checkBuildingId, String buildingId, String type, String text) {
        String ecId = LoginStoreUtil.getEcId(mActivity);
        String userId = LoginStoreUtil.getCustomerId(mActivity);
        String userName = LoginStoreUtil.getUserName(mActivity);
        String projectId = LoginStoreUtil.getProjectId(mActivity);

        //更新UI
        CheckUnitDao checkUnitDao = new CheckUnitDao();
        ArrayList<CheckUnitEntity> checkUnitEntities = checkUnitDao.findAllByStatusAndIsPosNot2(status, checkBatchId, buildingId, ecId, userId, userName, projectId, type);
        if(checkUnitEntities == null){
            checkUnitEntities = new ArrayList<CheckUnitEntity>();
        }
        renderWindow(rootLayout, status, checkBatchId, checkBuildingId, buildingId, type, checkUnitEntities);
    }

}
