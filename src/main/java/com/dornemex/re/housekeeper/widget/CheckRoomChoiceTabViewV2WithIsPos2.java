/*
 * Shows the check units of one building in a ViewFlow page, using a pull-to-refresh list layout
 * that is inflated once into mLayout. Each load, started from init or renderDataLst, shows the
 * loading panel and starts a worker thread. That thread posts a coded message to a Handler on the
 * calling thread, and the handler hides the loading views and renders. Code 0 reads units from
 * CheckUnitDao, filtered by the given ids and the logged-in account; code 2 replaces the stored
 * rows with the message's result and renders it. Status "5" is handled everywhere as isPos "2"
 * rather than as a status value.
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

/**
 * 随机抽查（根据楼栋）
 */
public class CheckRoomChoiceTabViewV2WithIsPos2 extends LinearLayout {
    /**
     * Inflated list layout. Every lookup of the loading, reload and list views goes through it, so
     * it must be set before any load starts.
     */
    private LinearLayout mLayout;
    /**
     * Built by renderWindow on the first render and null until then; later renders reuse it.
     */
    private PageCheckUnitListByBuildingAdapterV2 mAdapter;
    private Activity mActivity;
    /**
     * Handed to the list view on each render; only read there, not changed by this class.
     */
    private ViewFlow mViewFlow;

    public CheckRoomChoiceTabViewV2WithIsPos2(Activity context, AttributeSet attrs, ViewFlow mViewFlow, String currentState,
                                          String checkBatchId, String checkBuildingId,String buildingId, String type) {
        super(context, attrs);
        mActivity = context;
        this.mViewFlow=mViewFlow;
        // Fields are assigned before init because init starts the first load at once and reads
        // mActivity immediately.
        init(currentState, checkBatchId, checkBuildingId, buildingId, type);
    }
    public CheckRoomChoiceTabViewV2WithIsPos2(Activity context, ViewFlow mViewFlow, String currentState,
                                          String checkBatchId, String checkBuildingId,String buildingId, String type) {
        super(context);
        mActivity = context;
        this.mViewFlow=mViewFlow;
        init(currentState, checkBatchId,checkBuildingId,buildingId, type);
    }

    /**
     * 初始化
     */
    private void init(String currentState, String checkBatchId,
                      String checkBuildingId, String buildingId,String type) {
        // Inflated without a parent. Views are then found inside this layout, not through this
        // view, which is why the load can start before addView attaches it.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
        pageCheckUnitListByBuilding(mLayout, currentState, checkBatchId, checkBuildingId,buildingId, type);
        // FILL_PARENT in both directions makes the inflated layout take all of this view's space.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mLayout, layoutParams);

    }

    /**
     * 渲染列表
     */
    public void renderDataLst(String currentState, String checkBatchId,String checkBuildingId,final String buildingId, final String type) {
        // Reuses the layout from init. New ids reach the database query, but an existing adapter
        // keeps the ids it was first built with and only gets the new entity list.
        pageCheckUnitListByBuilding(mLayout, currentState, checkBatchId,checkBuildingId,
                buildingId, type);
    }

    /**
     * 渲染界面
     */
    private void renderWindow(LinearLayout layout, String currentState,
                              String checkBatchId, String checkBuildingId,String buildingId, String type,
                              ArrayList<CheckUnitEntity> entities) {
        // The list is looked up under lyt_parent on every render instead of being cached in a
        // field.
        View parentV = layout.findViewById(R.id.lyt_parent);
        PullToRefreshListViewInViewFlow dataV = (PullToRefreshListViewInViewFlow) parentV.findViewById(R.id.lst_default_list);
        dataV.setmViewFlow(mViewFlow);
        // The first render builds the adapter with this call's ids and entities. Each later render
        // only swaps the entity list and notifies the adapter so the list redraws.
        if (this.mAdapter == null) {
                this.mAdapter=new PageCheckUnitListByBuildingAdapterV2(dataV, mActivity,
                        currentState, checkBatchId, checkBuildingId, buildingId, type, entities);
        } else {
            this.mAdapter.setmEntities(entities);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载检查单元
     */
    private void pageCheckUnitListByBuilding(final LinearLayout layout,
                                             final String currentState, final String checkBatchId,
                                             final String checkBuildingId,final String buildingId, final String type) {
        final View parentV = layout.findViewById(R.id.lyt_parent);
        final View loadAndReloadV = parentV.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) parentV
                .findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) parentV
                .findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) parentV.findViewById(R.id.btn_default_reload);
        final View dataV = parentV.findViewById(R.id.lst_default_list);

        // Handler() binds to the looper of the thread running this method, so the method must run
        // on a thread with a looper, normally the UI thread. The view changes in handleMessage
        // then run on that thread, not on the worker thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Whatever the message code, the loading and reload panels are hidden and the list
                // is shown before rendering.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);
                NetResult<ArrayList<CheckUnitEntity>> result = new NetResult<ArrayList<CheckUnitEntity>>();
                switch (msg.what) {
                    // Code 0 renders the units already stored locally for this status, batch,
                    // building and type.
                    case 0:
                        renderWindowUseDbData(layout, currentState, checkBatchId,
                                checkBuildingId, buildingId, type, mActivity.getString(R.string.net_error_hint));
                        break;
                    // Code 2 expects msg.obj to be a NetResult holding the unit list. Rows for
                    // this scope are deleted first so units missing from the new list do not
                    // remain, then the new list is stored and rendered.
                    case 2:
                        result = (NetResult<ArrayList<CheckUnitEntity>>) msg.obj;
                        ArrayList<CheckUnitEntity> entities = result.data;
                        deleteAllByStatus(currentState, checkBatchId, checkBuildingId,buildingId, type);
                        insertToDb(currentState, checkBatchId, checkBuildingId,entities);
                        renderWindow(layout, currentState, checkBatchId,
                                checkBuildingId, buildingId, type, entities);
                        break;
                    default:
                        break;
                }

            }

            /**
             * 删除数据库表
             */
            private void deleteAllByStatus(String status, String checkBatchId, String checkBuildingId, String buildingId, String type) {
                CheckUnitDao recordDao=new CheckUnitDao();
                // A null status throws here. Status "5" clears rows by isPos "2" instead of by
                // status; checkBuildingId is not part of either delete scope.
                if(!status.equals("5")){
                    recordDao.deleteAllByStatus(
                            status, checkBatchId, buildingId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type
                    );
                }else if(status.equals("5")){
                    recordDao.deleteAllByIsPos(
                            "2", checkBatchId, buildingId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type
                    );
                }
            }

            /**
             * 插入到数据库
             */
            private void insertToDb(String status,String checkBatchId,String checkBuildingId,
                                    ArrayList<CheckUnitEntity> entities){
                ArrayList<CheckUnitEntity> entitiesToInsert = new ArrayList<CheckUnitEntity>();
                for (CheckUnitEntity entity : entities) {
                    // Each entity is stamped with the current account, project and scope, the same
                    // fields that findAllByStatus and findAllByIsPos later filter on.
                    entity.ecId=LoginStoreUtil.getEcId(mActivity);
                    entity.userId=LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId=LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID=checkBatchId;
                    entity.checkBuildingId=checkBuildingId;
                    // buildingId is the enclosing method's captured parameter, since this method
                    // has none of that name.
                    entity.buildingId=buildingId;
                    // Mirrors deleteAllByStatus: status "5" sets isPos to "2" and leaves the
                    // entity's status as received.
                    if(!status.equals("5")){
                        entity.status=status;
                    }else if(status.equals("5")){
                        entity.isPos="2";
                    }
                    entity.type=type;
                    // The key joins batch, building, unit and type but not status. For example,
                    // batch "B1", building "K3", unit "U7" and type "1" give "_B1_K3_U7_1".
                    entity._id = "_" + checkBatchId + "_" + buildingId + "_" + entity.buildUnitID + "_" + type;
                    entitiesToInsert.add(entity);
                }
                CheckUnitDao rd = new CheckUnitDao();
                rd.insertOrUpdateList(entitiesToInsert);
            }
        };
        // The loading state is shown before the thread starts; handleMessage undoes exactly these
        // four visibility changes.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);
        // The worker thread only builds a message with code 0 and posts it, so rendering always
        // passes through the handler on the calling thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 使用数据库数据渲染
     */
    private void renderWindowUseDbData(LinearLayout layout,
                                       String currentState, String checkBatchId,
                                       String checkBuildingId,String buildingId,
                                       String type, String hint) {
        // Besides batch, building and type, the query filters by the logged-in ec, customer, user
        // name and project.
        final String currentEcId = LoginStoreUtil.getEcId(mActivity);
        final String currentCustomerId = LoginStoreUtil.getCustomerId(mActivity);
        final String currentUserName = LoginStoreUtil.getUserName(mActivity);
        final String currentProjectId = LoginStoreUtil.getProjectId(mActivity);
        final CheckUnitDao rd = new CheckUnitDao();
        ArrayList<CheckUnitEntity> entities=null;
        // Status "5" queries by isPos "2" instead of by status, matching how insertToDb stores
        // such rows.
        if(!currentState.equals("5")){
            entities = rd.findAllByStatus(
                    //楼栋巡检
                    currentState, checkBatchId, buildingId, currentEcId,
                    currentCustomerId, currentUserName, currentProjectId,type);
        }else if(currentState.equals("5")){
            entities = rd.findAllByIsPos(
                    //楼栋巡检
                    "2", checkBatchId, buildingId, currentEcId,
                    currentCustomerId, currentUserName, currentProjectId,type);
        }
        // A null result from the DAO becomes an empty list, so this path never hands null to
        // renderWindow.
        if (entities == null) {
            entities=new ArrayList<CheckUnitEntity>();
        }
        int entitiesCount = entities.size();
        renderWindow(layout, currentState, checkBatchId, checkBuildingId,buildingId, type, entities);
    }
}
