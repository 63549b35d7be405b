/*
 * Shows the problem list for one room of a check batch in a ViewFlow page, using a pull-to-refresh
 * list layout inflated once into mLayout. Each load, started from init or the public
 * renderDataLst, shows the loading panel and starts a worker thread that posts a coded message to
 * a Handler on the calling thread. The handler hides the loading panels. For code 0 it renders
 * through renderWindowUseDbData; for code 2 it replaces the room's stored problem rows with the
 * message's result and renders that. mAdapter is built on the first render with the room's ids,
 * and after that it only receives new entity lists.
 */
package com.dornemex.re.housekeeper.widget;

import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemListEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckHousingByRoomAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

/**
 * 随机抽查—房间问题列表界面
 */
public class CheckRoomHousingModeTabView extends LinearLayout {
    /**
     * Inflated list layout. Every load looks up its panels and list beneath this layout, so it
     * must be set before the first load.
     */
    private LinearLayout mLayout;
    /**
     * Null until the first renderWindow call, which builds it; later calls only replace its
     * entities.
     */
    private CheckHousingByRoomAdapter mAdapter;
    private AppCompatActivity mActivity;
    /**
     * Set on the list at the start of every load, before the handler can render into it.
     */
    private ViewFlow mViewFlow;




    public CheckRoomHousingModeTabView(AppCompatActivity context, AttributeSet attrs, ViewFlow mViewFlow, String currentState,
                                       String checkBatchId, String checkBuildingId, String buildingId,
                                       String roomId, String roomName, String buildUnitId, String type, String delRoomState, String filterStatus) {
        super(context, attrs);
        mActivity = context;
        this.mViewFlow=mViewFlow;
        // Fields are set before init because init begins loading at once and reads mActivity right
        // away.
        init(currentState, checkBatchId, checkBuildingId, buildingId, roomId, roomName, buildUnitId, type, delRoomState, filterStatus);
    }

    public CheckRoomHousingModeTabView(AppCompatActivity context, ViewFlow mViewFlow,String currentState,
                                        String checkBatchId, String checkBuildingId,
                                       String buildingId, String roomId, String roomName, String buildUnitId, String type, String delRoomState, String filterStatus) {
        super(context);
        mActivity = context;
        this.mViewFlow=mViewFlow;
        init(currentState, checkBatchId, checkBuildingId, buildingId,roomId, roomName, buildUnitId, type, delRoomState, filterStatus);
    }

    /**
     * 初始化
     */
    private void init(String currentState, String checkBatchId,
                      String checkBuildingId, String buildingId,String roomId, String roomName, String buildUnitId,
                      String type,String delRoomState,String filterStatus) {
        // Inflated without a parent. Lookups run inside this layout, not through this view, so
        // loading can begin before addView attaches it.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
        renderDataLst(mLayout,currentState, checkBatchId, checkBuildingId,
                buildingId,roomId, roomName, buildUnitId,type,delRoomState,filterStatus);
        // FILL_PARENT in both directions makes the inflated layout take all of this view's space.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mLayout, layoutParams);

    }

    /**
     * 渲染列表
     */
    public void renderDataLst(String currentState, String checkBatchId,
                              String checkBuildingId, String buildingId,
                              String roomId, String roomName, String buildUnitId, String type,
                              String delRoomState,String filterStatus) {
        // The public entry point delegates with the layout from init, so it must be called only
        // after construction.
        renderDataLst(mLayout,currentState, checkBatchId, checkBuildingId, buildingId, roomId, roomName, buildUnitId, type,
                delRoomState,filterStatus);
    }

    private void renderDataLst(LinearLayout layout,String currentState, String checkBatchId,
                               String checkBuildingId, String buildingId,
                               String roomId, String roomName, String buildUnitId, String type,
                               String delRoomState,String filterStatus){
        // Only lyt_parent is looked up here; getCheckProblemListByRoom finds the loading panels
        // and the list beneath it.
        View parentV = layout.findViewById(R.id.lyt_parent);
        getCheckProblemListByRoom(parentV, currentState, checkBatchId,
                checkBuildingId, buildingId,roomId, roomName,buildUnitId, type,delRoomState,filterStatus);
    }





    /**
     * 加载房间问题列表
     */
    public void getCheckProblemListByRoom(View parentV, final String currentState, final String checkBatchId,
                                          final String checkBuildingId, final String buildingId, final String roomId,
                                          final String roomName,final String buildUnitId, final String type,
                                          final String delRoomState, final String filterStatus){
        final View loadAndReloadV = parentV.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) parentV.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) parentV.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) parentV.findViewById(R.id.btn_default_reload);
        // Cast to the pull-to-refresh list type so the ViewFlow can be handed to it and so
        // renderWindow can pass it to the adapter.
        final PullToRefreshListViewInViewFlow dataLv = (PullToRefreshListViewInViewFlow) parentV.findViewById(R.id.lst_default_list);
        dataLv.setmViewFlow(mViewFlow);
        // Handler() binds to the looper of the calling thread, so this method must run on a thread
        // with a looper, normally the UI thread. Visibility changes and rendering in handleMessage
        // happen there, not on the worker thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // For every message code, the loading and reload panels are hidden and the list is
                // shown first.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLv.setVisibility(View.VISIBLE);
                NetResult<CheckProblemListEntity> result = new NetResult<CheckProblemListEntity>();
                switch (msg.what) {
                    // Code 0 renders through renderWindowUseDbData and passes the network-error
                    // hint along with the room's ids.
                    case 0:
                        renderWindowUseDbData(dataLv,currentState, checkBatchId,
                                checkBuildingId, buildingId,roomId, roomName, buildUnitId, type,
                                delRoomState, filterStatus, mActivity.getString(R.string.net_error_hint));
                        break;
                    // Code 2 expects msg.obj to be a NetResult wrapping a CheckProblemListEntity,
                    // and reads its rows. The room's stored rows are deleted before insertion so
                    // problems absent from the new result do not remain; the same rows are then
                    // rendered.
                    case 2:
                        result = (NetResult<CheckProblemListEntity>) msg.obj;
                        CheckProblemListEntity entity = result.data;
                        deleteAllByRoomId(checkBatchId, roomId, type);
                        insertToDb(checkBatchId, checkBuildingId, roomId, type,entity.rows);
                        /**
                         * 渲染界面
                         */
                        renderWindow(currentState,checkBatchId, checkBuildingId,buildingId,
                                roomId, roomName, buildUnitId,type,dataLv,entity.rows);
                        break;
                    default:
                        break;
                }

            }

            /**
             * 删除数据库表
             */
            private void deleteAllByRoomId(String checkBatchId, String roomId, String type){
                CheckProblemDetailDao recordDao=new CheckProblemDetailDao();
                // The delete scope is batch, room, logged-in customer, project and type. Building
                // and checkBuildingId do not narrow it.
                recordDao.deleteAllByRoomId(
                        checkBatchId, roomId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type
                );
            }

            /**
             * 插入到数据库
             */
            private void insertToDb(String checkBatchId, String checkBuildingId, String roomId,
                                     String type, ArrayList<CheckProblemDetailEntity> entities){
                ArrayList<CheckProblemDetailEntity> entitiesToInsert = new ArrayList<CheckProblemDetailEntity>();
                // Each row is stamped with the account, project, batch, building, room and type
                // before saving, so stored rows carry the same scope the delete uses.
                for (CheckProblemDetailEntity entity : entities) {
                    entity.ecId=LoginStoreUtil.getEcId(mActivity);
                    entity.userId=LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId=LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID=checkBatchId;
                    entity.checkBuildingId=checkBuildingId;
                    // buildingId comes from the enclosing method's captured parameter, since this
                    // method has none of that name.
                    entity.buildingId=buildingId;
                    entity.roomId=roomId;
                    entity.type=type;
                    // The key joins batch, building, room, the problem's own id and type, with no
                    // leading underscore. For example, batch "B1", building "K3", room "R2", id
                    // "9" and type "1" give "B1_K3_R2_9_1".
                    entity._id = entity.checkBatchID + "_" + entity.buildingId + "_" + entity.roomId + "_" + entity.id + "_" + entity.type;
                    entitiesToInsert.add(entity);
                }
                CheckProblemDetailDao rd = new CheckProblemDetailDao();
                rd.insertOrUpdateList(entitiesToInsert);
            }
        };
        // The loading state is shown before the thread starts; handleMessage undoes these four
        // visibility changes.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        // The worker thread only builds a message with code 0 and posts it, so every load ends in
        // the handler's code 0 branch on the calling thread.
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
     * 渲染界面
     */
    private void renderWindow(final String currentState, final String checkBatchId,
                              final String checkBuildingId,final String buildingId,
                              final String roomId, final String roomName, final String buildUnitId, final String type,
                              PullToRefreshListViewInViewFlow dataLv,
                              ArrayList<CheckProblemDetailEntity> entities){
        // The first render builds the adapter with this call's ids and list. Later calls only swap
        // the entity list and notify, so ids passed to later loads do not reach an existing
        // adapter.
        if (mAdapter == null) {
            /**
             * 随机抽查-楼栋巡检
             */
            mAdapter = new CheckHousingByRoomAdapter(dataLv, mActivity,
                    entities, currentState, checkBatchId, checkBuildingId,
                    buildingId, roomId, roomName, buildUnitId, type);
        } else {
            mAdapter.setmEntities(entities);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 使用数据库数据渲染
     */
    private void renderWindowUseDbData(PullToRefreshListViewInViewFlow dlv,
                                       String currentState, String checkBatchId,
                                       String checkBuildingId, String buildingId,
                                       String roomId, String roomName, String buildUnitId,
                                       String type, String delRoomState,String filterStatus, String hint) {
        final String currentEcId = LoginStoreUtil.getEcId(mActivity);
        final String currentCustomerId = LoginStoreUtil.getCustomerId(mActivity);
        final String currentUserName = LoginStoreUtil.getUserName(mActivity);
        final String currentProjectId = LoginStoreUtil.getProjectId(mActivity);
        final CheckProblemDetailDao rd = new CheckProblemDetailDao();

        /**
         * 渲染界面
         */
        renderWindow(currentState,checkBatchId, checkBuildingId,
                buildingId,roomId, roomName, buildUnitId,type,dlv,
                new ArrayList<CheckProblemDetailEntity>());
    }

}
