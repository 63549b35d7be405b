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

/**
 * Tab page listing a room's check problems, rendered inside a ViewFlow. The adapter is created
 * lazily on the first render, so callers of getmAdapter() may get null until data has been shown.
 */
public class CheckRoomProblemListModeTabView extends LinearLayout {

    private ViewFlow mViewFlow;
    private AppCompatActivity mActivity;
    private LinearLayout mLayout;

    private CheckProblemListByRoomAdapter mAdapter;

    public CheckProblemListByRoomAdapter getmAdapter() {
        return mAdapter;
    }

    public CheckRoomProblemListModeTabView(AppCompatActivity paramActivity, AttributeSet paramAttributeSet, ViewFlow paramViewFlow, String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String paramCheckConfigureQuestionAttachId, String paramProblemState) {
        super(paramActivity, paramAttributeSet);
        this.mActivity = paramActivity;
        this.mViewFlow = paramViewFlow;
        init(paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramCheckConfigureQuestionAttachId, paramProblemState);
    }

    public CheckRoomProblemListModeTabView(AppCompatActivity paramActivity, ViewFlow paramViewFlow, String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String paramCheckConfigureQuestionAttachId, String paramProblemState) {
        super(paramActivity);
        this.mActivity = paramActivity;
        this.mViewFlow = paramViewFlow;
        init(paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramCheckConfigureQuestionAttachId, paramProblemState);
    }

    private void init(String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String paramCheckConfigureQuestionAttachId, String paramProblemState) {
        // Inflated with a null parent, so the root's layout attributes are dropped; the view is
        // attached at the end of init with match_parent params instead.
        this.mLayout = ((LinearLayout) this.mActivity.getLayoutInflater().inflate(R.layout.layout_room_problem_list_mode_view, null));

        this.mLayout.findViewById(R.id.tv_add_problem).setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // The adapter does not exist until the first list render completes, so taps before
                // that are ignored.
                if (CheckRoomProblemListModeTabView.this.mAdapter != null) {
                    CheckRoomProblemListModeTabView.this.mAdapter.startAddCheckProblemActivity(new RoomModelImageEntity(), new CheckPartEntity());
                }
            }
        });

        this.mLayout.findViewById(R.id.tv_filter).setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (CheckRoomProblemListModeTabView.this.mAdapter == null) {
                    return;
                }
                CheckRoomProblemListModeTabView.this.mAdapter.startCheckRoomProblemFilterActivity();
            }
        });

        // Rendering starts before the inflated layout is attached to this view; it only looks up
        // children of mLayout, so attachment order does not matter.
        renderDataLst(this.mLayout, paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramCheckConfigureQuestionAttachId, paramProblemState);

        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        addView(this.mLayout, localLayoutParams);
    }

    /**
     * Re-renders with new arguments, for example after filtering; an existing adapter is reused
     * and only its data is replaced.
     */
    public void renderDataLst(String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String paramCheckConfigureQuestionAttachId, String paramProblemState) {
        renderDataLst(this.mLayout, paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramCheckConfigureQuestionAttachId, paramProblemState);
    }

    private void renderDataLst(LinearLayout paramLinearLayout, String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String paramCheckConfigureQuestionAttachId, String paramProblemState) {
        View localView = paramLinearLayout.findViewById(R.id.lyt_parent);
        getCheckProblemListByRoom(localView, paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramCheckConfigureQuestionAttachId, paramProblemState);
    }

    @SuppressLint({"HandlerLeak"})
    public void getCheckProblemListByRoom(View paramView, final String paramFromTag, final String paramCheckBatchID, final String paramCheckBuildingId, final String paramBuildingId, final String paramRoomId, final String paramRoomName, final String paramBuildingUnitId, final String paramType, String paramCheckConfigureQuestionAttachId, final String paramProblemState) {
        final View localView = paramView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout localLinearLayout1 = (LinearLayout) paramView.findViewById(R.id.lyt_default_load);
        final LinearLayout localLinearLayout2 = (LinearLayout) paramView.findViewById(R.id.lyt_default_reload);
        Button localButton = (Button) paramView.findViewById(R.id.btn_default_reload);
        // The list is given the ViewFlow so it can coordinate with the flow that pages between
        // tabs.
        final PullToRefreshListViewInViewFlow localPullToRefreshListViewInViewFlow = (PullToRefreshListViewInViewFlow) paramView.findViewById(R.id.lst_default_list);
        localPullToRefreshListViewInViewFlow.setmViewFlow(this.mViewFlow);
        // Created on the calling thread, so the UI work in handleMessage runs there; this must be
        // called from a thread with a Looper, normally the main thread.
        final Handler localHandler = new Handler() {
            public void handleMessage(Message paramAnonymousMessage) {
                // 8 is View.GONE and 0 is View.VISIBLE: every reply hides the loading and reload
                // panels and shows the list.
                localView.setVisibility(8);
                localLinearLayout1.setVisibility(8);
                localLinearLayout2.setVisibility(8);
                localPullToRefreshListViewInViewFlow.setVisibility(0);

                NetResult localNetResult = new NetResult();
                switch (paramAnonymousMessage.what) {
                    case 0:
                        // no server data: show the problems stored locally
                        CheckRoomProblemListModeTabView.this.renderWindowUseDbData(localPullToRefreshListViewInViewFlow, paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramProblemState, CheckRoomProblemListModeTabView.this.mActivity.getString(R.string.net_error_hint));
                        break;
                    case 2:
                        // server data: replace the local copy for this room, then show it
                        CheckProblemListEntity localCheckProblemListEntity = (CheckProblemListEntity) ((NetResult) paramAnonymousMessage.obj).data;
                        // Deleting before inserting keeps rows the server no longer returns from
                        // lingering in the local copy for this batch, room, customer, project and
                        // type.
                        deleteAllByRoomId(paramCheckBatchID, paramRoomId, paramType);
                        insertToDb(paramCheckBatchID, paramCheckBuildingId, paramRoomId, paramType, localCheckProblemListEntity.rows);
                        CheckRoomProblemListModeTabView.this.renderWindow(paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, localPullToRefreshListViewInViewFlow, localCheckProblemListEntity.rows);
                }
            }

            private void deleteAllByRoomId(String checkBatchID, String roomId, String type) {
                new CheckProblemDetailDao().deleteAllByRoomId(checkBatchID, roomId, LoginStoreUtil.getCustomerId(CheckRoomProblemListModeTabView.this.mActivity), LoginStoreUtil.getProjectId(CheckRoomProblemListModeTabView.this.mActivity), type);
            }

            private void insertToDb(String checkBatchID, String checkBuildingId, String roomId, String type, ArrayList<CheckProblemDetailEntity> paramArrayList) {
                ArrayList<CheckProblemDetailEntity> lst = new ArrayList<>();
                for (CheckProblemDetailEntity e1 : paramArrayList) {
                    e1.ecId = LoginStoreUtil.getEcId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.userId = LoginStoreUtil.getCustomerId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.projectId = LoginStoreUtil.getProjectId(CheckRoomProblemListModeTabView.this.mActivity);
                    e1.checkBatchID = checkBatchID;
                    e1.checkBuildingId = checkBuildingId;
                    // buildingId comes from the enclosing method's argument, not from a parameter
                    // of this helper.
                    e1.buildingId = paramBuildingId;
                    e1.roomId = roomId;
                    e1.type = type;
                    // The local key joins batch, building, room, server id and type, for example
                    // "B1_b2_r3_42_1", so the same server problem stored for another room or type
                    // gets a separate row.
                    e1._id = e1.checkBatchID + "_" + e1.buildingId + "_" + e1.roomId + "_" + e1.id + "_" + e1.type;
                    lst.add(e1);
                }
                new CheckProblemDetailDao().insertOrUpdateList(lst);
            }
        };
        // Loading state: the loading panel is shown and the reload panel and list are hidden until
        // the handler runs.
        localView.setVisibility(0);
        localLinearLayout1.setVisibility(0);
        localLinearLayout2.setVisibility(8);
        localPullToRefreshListViewInViewFlow.setVisibility(8);

        new Thread() {
            public void run() {
                Message localMessage = new Message();
                try {
                    localMessage.what = 0;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                localHandler.sendMessage(localMessage);
            }
        }.start();
    }

    /**
     * The first call builds the adapter, which is handed the list view; later calls only swap the
     * entities and refresh.
     */
    private void renderWindow(String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, PullToRefreshListViewInViewFlow paramPullToRefreshListViewInViewFlow, ArrayList<CheckProblemDetailEntity> paramArrayList) {
        if ((this.mAdapter == null)) {
            this.mAdapter = new CheckProblemListByRoomAdapter(paramPullToRefreshListViewInViewFlow, this.mActivity, paramArrayList, paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType);
        } else {
            this.mAdapter.setmEntities(paramArrayList);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads stored problems for this batch, room, type and state, scoped to the logged-in user and
     * project, then applies the host activity's status, part and item filters. paramDesc is not
     * read here.
     */
    private void renderWindowUseDbData(PullToRefreshListViewInViewFlow paramPullToRefreshListViewInViewFlow, String paramFromTag, String paramCheckBatchID, String paramCheckBuildingId, String paramBuildingId, String paramRoomId, String paramRoomName, String paramBuildingUnitId, String paramType, String problemState, String paramDesc) {
        String str1 = LoginStoreUtil.getEcId(this.mActivity);
        String str2 = LoginStoreUtil.getCustomerId(this.mActivity);
        String str3 = LoginStoreUtil.getUserName(this.mActivity);
        String str4 = LoginStoreUtil.getProjectId(this.mActivity);
        ArrayList<CheckProblemDetailEntity> localArrayList = new CheckProblemDetailDao().findAll(paramCheckBatchID, paramRoomId, str1, str2, str3, str4, paramType, problemState);

        // With no stored problems the filter entry is hidden, since there is nothing to filter.
        if (localArrayList == null || localArrayList.size() == 0) {
            mLayout.findViewById(R.id.tv_filter).setVisibility(View.GONE);
        } else {
            mLayout.findViewById(R.id.tv_filter).setVisibility(View.VISIBLE);
        }

        // Filters are held by CheckRoomActivityV2; under any other activity nothing is rendered
        // here.
        if (this.mActivity instanceof CheckRoomActivityV2) {
            ArrayList<String> statusLst = ((CheckRoomActivityV2) mActivity).status_list;
            CheckPartListEntity partListEntity = ((CheckRoomActivityV2) mActivity).partListEntity;
            CheckItemListEntity itemListEntity = ((CheckRoomActivityV2) mActivity).itemListEntity;
            // With all three filters empty the full list is shown unfiltered and in database
            // order.
            if (statusLst.size() == 0 && partListEntity.rows.size() == 0 && itemListEntity.rows.size() == 0) {
                renderWindow(paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramPullToRefreshListViewInViewFlow, localArrayList);
                return;
            }
            ArrayList<CheckProblemDetailEntity> lst = new ArrayList<>();
            Map<String, CheckProblemDetailEntity> mapTmp = new HashMap<>();
            for (CheckProblemDetailEntity e1 : localArrayList) {
                // The status filter decides which problems enter the map; the part and item
                // filters can only remove them afterwards.
                if (statusLst.size() == 0) {
                    mapTmp.put(e1._id, e1);
                } else {
                    for (int i1= 0;i1<statusLst.size();i1++){
                        String statusValue = statusLst.get(i1);
                        // The containsKey check keeps the first match when several statuses are
                        // listed; e1.status must not be null.
                        if(!mapTmp.containsKey(e1._id) && e1.status.equals(statusValue)){
                            mapTmp.put(e1._id, e1);
                        }
                    }
                }
                if (partListEntity.rows.size() != 0) {
                    boolean isHas = false;
                    for (int i1 = 0; i1 < partListEntity.rows.size(); i1++) {
                        CheckPartEntity part = partListEntity.rows.get(i1);
                        // The room-specific part name wins over the generic part name whenever it
                        // is set.
                        String checkPartName = TextUtil.isNull(e1.checkRoomPartName)?e1.checkPartName:e1.checkRoomPartName;
                        if (checkPartName.equals(part.name)) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        mapTmp.remove(e1._id);
                    }
                }
                if (itemListEntity.rows.size() != 0) {
                    boolean isHas = false;
                    for (int i1 = 0; i1 < itemListEntity.rows.size(); i1++) {
                        CheckItemEntity part = itemListEntity.rows.get(i1);
                        if (e1.checkItemName.equals(part.name)) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        mapTmp.remove(e1._id);
                    }
                }
            }
            // A HashMap does not keep insertion order, so the filtered list may come out in a
            // different order from the database result.
            for (Map.Entry<String, CheckProblemDetailEntity> entry : mapTmp.entrySet()) {
                String key = entry.getKey();
                lst.add(entry.getValue());
            }
            renderWindow(paramFromTag, paramCheckBatchID, paramCheckBuildingId, paramBuildingId, paramRoomId, paramRoomName, paramBuildingUnitId, paramType, paramPullToRefreshListViewInViewFlow, lst);
        }
    }

}
