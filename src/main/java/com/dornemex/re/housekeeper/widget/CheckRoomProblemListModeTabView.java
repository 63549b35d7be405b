/*
 * Builds a tab page that lists a room's check problems. The constructors inflate a layout with add
 * and filter buttons and a pull-to-refresh list, then start a load for the given batch, room and
 * type. The load shows a loading panel and posts a message from a worker thread to a main-thread
 * handler. The handler either replaces the room's stored problems with server rows, or reads
 * stored problems and filters them by the host activity's status, part and item selections. Both
 * paths end in renderWindow, which creates the list adapter once and reuses it; until then the add
 * and filter buttons do nothing.
 */
package com.dornemex.re.housekeeper.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemListEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.ui.adapter.CheckProblemListByRoomAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckRoomProblemListModeTabView extends LinearLayout {

    /**
     * Must be assigned before init, because the load that init starts hands it to the list view.
     */
    private ViewFlow mViewFlow;
    /**
     * Inflates the layout and supplies login values through LoginStoreUtil; when it is a
     * CheckRoomActivityV2, it also supplies the filter selections.
     */
    private AppCompatActivity mActivity;
    /**
     * Inflated root, kept so later reloads and the filter button's visibility toggle can find
     * their views in it.
     */
    private LinearLayout mLayout;

    /**
     * Stays null until the first renderWindow call; after that only its entity list is replaced.
     */
    private CheckProblemListByRoomAdapter mAdapter;

    /**
     * Returns null if no list has been rendered yet, so callers must check.
     */
    public CheckProblemListByRoomAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Both constructors store the activity and flow before calling init, since init reads them at
     * once.
     */
    public CheckRoomProblemListModeTabView(AppCompatActivity activity, AttributeSet attrs, ViewFlow viewFlow, String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String checkConfigureQuestionAttachId, String problemState) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, checkConfigureQuestionAttachId, problemState);
    }

    public CheckRoomProblemListModeTabView(AppCompatActivity activity, ViewFlow viewFlow, String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String checkConfigureQuestionAttachId, String problemState) {
        super(activity);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, checkConfigureQuestionAttachId, problemState);
    }

    /**
     * Inflates the page, wires its two buttons, starts the first load and then adds the page so it
     * fills this view.
     */
    private void init(String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String checkConfigureQuestionAttachId, String problemState) {
        // Inflated without a parent, so the root's XML layout parameters are dropped; the
        // match-parent parameters passed to addView at the end replace them.
        this.mLayout = ((LinearLayout) this.mActivity.getLayoutInflater().inflate(R.layout.layout_room_problem_list_mode_view, null));

        // Passes fresh, empty image and part entities to the add screen; a tap before the first
        // render is ignored because the adapter is still null.
        this.mLayout.findViewById(R.id.tv_add_problem).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CheckRoomProblemListModeTabView.this.mAdapter != null) {
                    CheckRoomProblemListModeTabView.this.mAdapter.startAddCheckProblemActivity(new RoomModelImageEntity(), new CheckPartEntity());
                }
            }
        });

        // The visibility of this button is later set by renderWindowUseDbData: it is hidden when
        // no stored problems match the query.
        this.mLayout.findViewById(R.id.tv_filter).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CheckRoomProblemListModeTabView.this.mAdapter == null) {
                    return;
                }
                CheckRoomProblemListModeTabView.this.mAdapter.startCheckRoomProblemFilterActivity();
            }
        });

        renderDataLst(this.mLayout, fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, checkConfigureQuestionAttachId, problemState);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(this.mLayout, layoutParams);
    }

    /**
     * Public reload that queries again with new values on the same layout; an existing adapter
     * keeps the ids it was built with, and only its rows change.
     */
    public void renderDataLst(String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String checkConfigureQuestionAttachId, String problemState) {
        renderDataLst(this.mLayout, fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, checkConfigureQuestionAttachId, problemState);
    }

    /**
     * lyt_parent is the container that holds the loading panels and the list used by the load.
     */
    private void renderDataLst(LinearLayout layout, String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String checkConfigureQuestionAttachId, String problemState) {
        View parentView = layout.findViewById(R.id.lyt_parent);
        getCheckProblemListByRoom(parentView, fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, checkConfigureQuestionAttachId, problemState);
    }

    /**
     * Must be called on a thread with a Looper, normally the main thread, because the Handler
     * created inside binds to the calling thread's looper and makes its view changes there.
     */
    @SuppressLint({"HandlerLeak"})
    public void getCheckProblemListByRoom(View parentView, final String fromTag, final String checkBatchID, final String checkBuildingId, final String buildingId, final String roomId, final String roomName, final String buildingUnitId, final String type, String checkConfigureQuestionAttachId, final String problemState) {
        final View loadAndReloadView = parentView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLayout = (LinearLayout) parentView.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = (LinearLayout) parentView.findViewById(R.id.lyt_default_reload);
        Button reloadButton = (Button) parentView.findViewById(R.id.btn_default_reload);
        final PullToRefreshListViewInViewFlow listView = (PullToRefreshListViewInViewFlow) parentView.findViewById(R.id.lst_default_list);
        // Set on every load, since each reload runs this method again with the same list view.
        listView.setmViewFlow(this.mViewFlow);
        // The handler captures the final arguments, so each reply is handled for the room and type
        // that load was started with.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Every reply hides the loading and reload panels and shows the list.
                loadAndReloadView.setVisibility(View.GONE);
                loadLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                switch (msg.what) {
                    case 0:
                        // no server data: show the problems stored locally
                        CheckRoomProblemListModeTabView.this.renderWindowUseDbData(listView, fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, problemState, CheckRoomProblemListModeTabView.this.mActivity.getString(R.string.net_error_hint));
                        break;
                    case 2:
                        // server data: replace the local copy for this room, then show it
                        CheckProblemListEntity problemListEntity = (CheckProblemListEntity) ((NetResult) msg.obj).data;
                        // Deleting first drops stored problems that the server no longer returns;
                        // an insert-or-update alone would keep them.
                        deleteAllByRoomId(checkBatchID, roomId, type);
                        insertToDb(checkBatchID, checkBuildingId, roomId, type, problemListEntity.rows);
                        CheckRoomProblemListModeTabView.this.renderWindow(fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, listView, problemListEntity.rows);
                }
            }

            // The delete is scoped by batch, room and type, together with the logged-in customer
            // and project.
            private void deleteAllByRoomId(String checkBatchID, String roomId, String type) {
                new CheckProblemDetailDao().deleteAllByRoomId(checkBatchID, roomId, LoginStoreUtil.getCustomerId(CheckRoomProblemListModeTabView.this.mActivity), LoginStoreUtil.getProjectId(CheckRoomProblemListModeTabView.this.mActivity), type);
            }

            // Stamps each server row with login and location keys before the insert-or-update;
            // buildingId comes from the enclosing method's argument, not from a parameter of this
            // helper.
            private void insertToDb(String checkBatchID, String checkBuildingId, String roomId, String type, ArrayList<CheckProblemDetailEntity> rows) {
                ArrayList<CheckProblemDetailEntity> lst = new ArrayList<>();
                for (CheckProblemDetailEntity e1 : rows) {
                    e1.ecId = LoginStoreUtil.getEcId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.userId = LoginStoreUtil.getCustomerId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.projectId = LoginStoreUtil.getProjectId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.checkBatchID = checkBatchID;
                    e1.checkBuildingId = checkBuildingId;
                    e1.buildingId = buildingId;
                    e1.roomId = roomId;
                    e1.type = type;
                    // The key joins batch, building, room, server id and type. For example, batch
                    // B1, building 7, room 302, id 55 and type 1 give B1_7_302_55_1, so the same
                    // problem in another room or type gets a different key.
                    e1._id = e1.checkBatchID + "_" + e1.buildingId + "_" + e1.roomId + "_" + e1.id + "_" + e1.type;
                    lst.add(e1);
                }
                new CheckProblemDetailDao().insertOrUpdateList(lst);
            }
        };
        // The loading state is shown first; the handler reverses it when the reply arrives.
        loadAndReloadView.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        // The worker posts a message with what set to 0, which the handler serves from the local
        // database.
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
     * The first call builds the adapter with the list view and all ids; later calls only swap the
     * rows and notify, so any ids passed then are ignored.
     */
    private void renderWindow(String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, PullToRefreshListViewInViewFlow listView, ArrayList<CheckProblemDetailEntity> entities) {
        if (this.mAdapter == null) {
            this.mAdapter = new CheckProblemListByRoomAdapter(listView, this.mActivity, entities, fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type);
        } else {
            this.mAdapter.setmEntities(entities);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads stored problems for this batch, room, type and state, scoped to the logged-in user and
     * project, then applies the host activity's status, part and item filters. desc is not
     * read here.
     */
    private void renderWindowUseDbData(PullToRefreshListViewInViewFlow listView, String fromTag, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String buildingUnitId, String type, String problemState, String desc) {
        // These login values, together with batch, room, type and state, scope the stored-problem
        // query.
        String ecId = LoginStoreUtil.getEcId(this.mActivity);
        String customerId = LoginStoreUtil.getCustomerId(this.mActivity);
        String userName = LoginStoreUtil.getUserName(this.mActivity);
        String projectId = LoginStoreUtil.getProjectId(this.mActivity);
        ArrayList<CheckProblemDetailEntity> problems = new CheckProblemDetailDao().findAll(checkBatchID, roomId, ecId, customerId, userName, projectId, type, problemState);

        // Whether the filter button shows depends on the unfiltered query result, before any of
        // the activity's filters are applied.
        if (problems == null || problems.size() == 0) {
            mLayout.findViewById(R.id.tv_filter).setVisibility(View.GONE);
        } else {
            mLayout.findViewById(R.id.tv_filter).setVisibility(View.VISIBLE);
        }

        // Only a CheckRoomActivityV2 host gets its list rendered here; with any other activity the
        // list is left as it was.
        if (this.mActivity instanceof CheckRoomActivityV2) {
            ArrayList<String> statusLst = ((CheckRoomActivityV2) mActivity).status_list;
            CheckPartListEntity partListEntity = ((CheckRoomActivityV2) mActivity).partListEntity;
            CheckItemListEntity itemListEntity = ((CheckRoomActivityV2) mActivity).itemListEntity;
            // With no status, part or item selected, the stored list is shown unchanged, in the
            // order findAll returned it.
            if (statusLst.size() == 0 && partListEntity.rows.size() == 0 && itemListEntity.rows.size() == 0) {
                renderWindow(fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, listView, problems);
                return;
            }
            ArrayList<CheckProblemDetailEntity> lst = new ArrayList<>();
            // Keyed by _id, so rows that share an _id collapse into one entry.
            Map<String, CheckProblemDetailEntity> mapTmp = new HashMap<>();
            for (CheckProblemDetailEntity e1 : problems) {
                // An empty status list admits every row; otherwise a row enters when its status
                // equals any selected value, so selections 1 and 3 admit a row with status 3.
                if (statusLst.size() == 0) {
                    mapTmp.put(e1._id, e1);
                } else {
                    for (int i1= 0;i1<statusLst.size();i1++){
                        String statusValue = statusLst.get(i1);
                        if(!mapTmp.containsKey(e1._id) && e1.status.equals(statusValue)){
                            mapTmp.put(e1._id, e1);
                        }
                    }
                }
                // The part and item filters only remove rows: a row whose part name matches none
                // of the selected parts is dropped, whatever its status.
                if (partListEntity.rows.size() != 0) {
                    boolean isHas = false;
                    for (int i1 = 0; i1 < partListEntity.rows.size(); i1++) {
                        CheckPartEntity part = partListEntity.rows.get(i1);
                        // The room-specific part name wins, and checkPartName is used when
                        // TextUtil.isNull is true for it. For example, an empty room part name
                        // with checkPartName Kitchen matches a selected part named Kitchen.
                        String checkPartName = TextUtil.isNull(e1.checkRoomPartName)?e1.checkPartName:e1.checkRoomPartName;
                        if (checkPartName.equals(part.name)) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        mapTmp.remove(e1._id);
                    }
                }
                // The item filter works the same way on checkItemName: a row is dropped unless its
                // item name matches a selected item.
                if (itemListEntity.rows.size() != 0) {
                    boolean isHas = false;
                    for (int i1 = 0; i1 < itemListEntity.rows.size(); i1++) {
                        CheckItemEntity item = itemListEntity.rows.get(i1);
                        if (e1.checkItemName.equals(item.name)) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        mapTmp.remove(e1._id);
                    }
                }
            }
            // HashMap iteration order decides the final list order, so filtered rows need not keep
            // the database order.
            for (Map.Entry<String, CheckProblemDetailEntity> entry : mapTmp.entrySet()) {
                String key = entry.getKey();
                lst.add(entry.getValue());
            }
            renderWindow(fromTag, checkBatchID, checkBuildingId, buildingId, roomId, roomName, buildingUnitId, type, listView, lst);
        }
    }

}
