/*
 * Shows one page of rooms inside a ViewFlow so meter readings can be entered and meter charges
 * generated for the checked rooms. A room list comes in one of two ways. getRoomList fetches it
 * from the server on a background thread, caches it in RoomDao, and falls back to that cache when
 * the fetch fails. getRoom takes a list the caller already holds and goes through the same handler
 * path. Both paths end in renderEditBar, which wires the select, cancel and submit controls. A
 * submit first uploads pending readings held in RoomSubmitDao one at a time in uploadData, then
 * asks the server to generate charges in sumbitData. Every network reply is posted back through a
 * Handler, so all view and adapter changes run on the thread that created the Handler.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.RoomDao;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomListEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.ui.adapter.MeterRegisterRoomLstAdapterV3;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SubmitFinishTimer;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class UnitTabViewV2 extends LinearLayout {
    private Activity mActivity;
    /**
     * Holds this view so it can be passed to SubmitFinishTimer from inside anonymous Handler
     * classes, where `this` would mean the handler.
     */
    private UnitTabViewV2 mSelf;
    private ViewFlow mViewFlow;
    /**
     * Null until a load handler runs renderWindow. Each later load replaces it with a new adapter,
     * and every edit-bar listener reads whichever adapter is current at click time.
     */
    private MeterRegisterRoomLstAdapterV3 mAdapter;
    private LinearLayout mLayout;
    /**
     * Stays 0 when one of the AttributeSet constructors is used. It filters the server request and
     * the cache query, is stored on every cached room, and a value of 2 hides the generate button
     * in getRoomList.
     */
    private int mMeterLocType;

    /**
     * Returns null if called before the first load handler has built the adapter.
     */
    public MeterRegisterRoomLstAdapterV3 getmAdapter() {
        return mAdapter;
    }

    /**
     * Leaves mMeterLocType at 0, then starts loading the unit's rooms from the server.
     */
    public UnitTabViewV2(Activity activity, AttributeSet attrs, ViewFlow viewFlow, UnitEntity unitEntity, String meterType, String appMeterChargeBut) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mSelf = this;
        this.mViewFlow = viewFlow;
        init(unitEntity, meterType, appMeterChargeBut);
    }

    /**
     * Sets mMeterLocType before init, because init starts the background request and that request
     * reads the field.
     */
    public UnitTabViewV2(Activity activity, ViewFlow viewFlow, UnitEntity unitEntity, String meterType, String appMeterChargeBut, int meterLocType) {
        super(activity);
        this.mActivity = activity;
        this.mSelf = this;
        this.mViewFlow = viewFlow;
        mMeterLocType = meterLocType;
        init(unitEntity, meterType, appMeterChargeBut);
    }

    /**
     * Uses a room list the caller supplies instead of a server fetch. mMeterLocType stays 0 here.
     */
    public UnitTabViewV2(Activity activity, AttributeSet attrs, ViewFlow viewFlow, ArrayList<RoomEntity> roomEntities, String meterType, String appMeterChargeBut) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mSelf = this;
        this.mViewFlow = viewFlow;
        init(roomEntities, meterType, appMeterChargeBut);
    }

    /**
     * Sets mMeterLocType before init, because the caching step stores it on each room.
     */
    public UnitTabViewV2(Activity activity, ViewFlow viewFlow, ArrayList<RoomEntity> roomEntities, String meterType, String appMeterChargeBut, int meterLocType) {
        super(activity);
        this.mActivity = activity;
        this.mMeterLocType = meterLocType;
        this.mSelf = this;
        this.mViewFlow = viewFlow;
        init(roomEntities, meterType, appMeterChargeBut);
    }

    /**
     * Inflates the tab layout, starts the asynchronous load, then adds the layout to this view.
     * The load's results reach it later through the Handler.
     */
    private void init(UnitEntity unitEntity, String meterType, String appMeterChargeBut) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The layout is inflated with no parent so that it takes the explicit MATCH_PARENT params
        // given when it is added below.
        mLayout = (LinearLayout) inflater.inflate(R.layout.layout_unit_tab, null);
        renderDataLst(unitEntity, meterType, appMeterChargeBut);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mLayout, params);
    }

    private void init(ArrayList<RoomEntity> roomEntities, String meterType, String appMeterChargeBut) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        mLayout = (LinearLayout) inflater.inflate(R.layout.layout_unit_tab, null);
        renderRoom(roomEntities, meterType, appMeterChargeBut);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mLayout, params);
    }

    /**
     * renderData
     */
    public void renderDataLst(UnitEntity unitEntity, String meterType, String appMeterChargeBut) {
        // Looks up lyt_parent in the inflated layout, so it needs init to have set mLayout first.
        getRoomList(mLayout.findViewById(R.id.lyt_parent), meterType, unitEntity, appMeterChargeBut);
    }

    public void renderRoom(ArrayList<RoomEntity> roomEntities, String meterType, String appMeterChargeBut) {
        View convertView = mLayout.findViewById(R.id.lyt_parent);
        UnitEntity unitEntity = new UnitEntity();
        // Only buildingId and unitId are filled in, since those are the only UnitEntity fields the
        // later steps read.
        unitEntity.buildingId = roomEntities.get(0).buildingId;
        unitEntity.unitId = roomEntities.get(0).unitId;
        getRoom(convertView, meterType, unitEntity, roomEntities, appMeterChargeBut);
    }

    public void reloadDataLst() {
    }

    /**
     * Shows the loading state, fetches the unit's rooms on a new thread and hands the result to a
     * Handler on the calling thread. That Handler renders the list, caches it and wires the edit
     * bar. The meterType, unitEntity and appMeterChargeBut values are captured by the closures and
     * reused later by the submit flow.
     */
    public void getRoomList(View convertView, final String meterType, final UnitEntity unitEntity, final String appMeterChargeBut) {
        final View loadAndReloadV = convertView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) convertView.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) convertView.findViewById(R.id.lyt_default_reload);
        final Button button = (Button) convertView.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLV = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        final View generateElectricityBtn = convertView.findViewById(R.id.btn_generate_electricity);

        // Created on the calling thread so handleMessage, and every view or adapter change it
        // makes, runs there rather than on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any reply ends the loading state and shows the list, including an empty one. The
                // reload layout is never shown here.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLV.setVisibility(View.VISIBLE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // A what of 0 covers a non-success status and any exception on the worker
                    // thread, because a fresh Message keeps 0 unless success is set. In both cases
                    // the cached rooms for this unit are shown instead.
                    case 0: //重载
                        renderWindowUseDbData(mActivity.getString(R.string.net_error_hint));
                        break;
                    case 2: //成功
                        netResult = (NetResult) msg.obj;
                        RoomListEntity roomListEntity = (RoomListEntity) netResult.data;
                        // The edit bar is wired only when the server returned rooms. For an empty
                        // result the server's message is shown and the list is rendered empty,
                        // nothing is cached, and the generate button stays hidden from the loading
                        // step.
                        if (roomListEntity.dataList.size() != 0) {
                            renderWindow(roomListEntity.dataList);
                            // Runs after renderWindow and stamps fields onto the same RoomEntity
                            // objects the adapter was built with, so the adapter's rows also carry
                            // the login context and composite key.
                            insertToDb(roomListEntity.dataList);
                            renderEditBar(convertView, roomListEntity.dataList, appMeterChargeBut);
                        } else {
                            // Shows the server's msg text from the result entity, not a local
                            // string.
                            Toast.makeText(mActivity, roomListEntity.resultEntity.msg, Toast.LENGTH_SHORT).show();
                            renderWindow(roomListEntity.dataList);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Makes the generate button visible and wires all edit-bar listeners. With no rooms it
            // returns and leaves everything hidden. The views are looked up in convertView, the
            // same layout the list lives in.
            private void renderEditBar(View convertView, final List<RoomEntity> allList, final String appMeterChargeBut) {
                if (null == allList || allList.size() == 0) {
                    return;
                }
                // A value of "0" turns the charge feature off. The button is hidden and none of
                // the listeners below are attached.
                if ("0".equals(appMeterChargeBut)) {
                    generateElectricityBtn.setVisibility(View.GONE);
                    return;
                } else {
                    // Meter location type 2 hides the generate button but, unlike the "0" case,
                    // still wires the listeners below.
                    if (mMeterLocType == 2) {
                        generateElectricityBtn.setVisibility(View.GONE);
                    } else {
                        generateElectricityBtn.setVisibility(View.VISIBLE);
                    }
                }
                final View editBarV = convertView.findViewById(R.id.lyt_edit_bar);
                final View submitV = convertView.findViewById(R.id.lyt_submit);
                final View submitBtn = convertView.findViewById(R.id.btn_submit);
                final ProgressBar submitPb = (ProgressBar) convertView.findViewById(R.id.pb_submit);
                final View cancelV = convertView.findViewById(R.id.tv_cancel);
                final View selectV = convertView.findViewById(R.id.tv_select);
                final View noChoiceV = convertView.findViewById(R.id.tv_no_choice);
                // Validates the selection, collects pending readings from the submit store, and
                // then either uploads them in sequence or goes straight to charge generation.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called on the adapter before the checks below read bChecked and
                        // thisReading from the rooms.
                        mAdapter.dealNextStep();
                        boolean bNoCheck = true;
                        for (RoomEntity roomEntity : allList) {
                            if (roomEntity.bChecked) {
                                bNoCheck = false;
                            }
                        }
                        // Stops with a hint when no room in the whole list is checked.
                        if (bNoCheck) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.please_checked_room_hint),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A checked room passes if it has a reading either in memory or in its
                        // stored submit record. For example, a checked room with empty thisReading
                        // in both places stops the submit with a hint.
                        for (RoomEntity roomEntity : allList) {
                            RoomSubmitDao roomSubmitDao;
                            roomSubmitDao = new RoomSubmitDao();
                            RoomEntity roomEntityCheck = roomSubmitDao.getSubmitEntityFromDb(roomEntity, mActivity);
                            if (TextUtil.isNull(roomEntity.thisReading) && TextUtil.isNull(roomEntityCheck.thisReading)
                                    && roomEntity.bChecked) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.checked_room_input_hint),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Keeps the checked rooms in list order. This list is what sumbitData
                        // later sends to the server.
                        final ArrayList<RoomEntity> checkedList = new ArrayList<RoomEntity>();
                        for (RoomEntity roomEntity : allList) {
                            if (roomEntity.bChecked) {
                                checkedList.add(roomEntity);
                            }
                        }

                        // Holds the stored submit records, not the list rows, for checked rooms
                        // whose record has a non-empty roomIdAddMeterType. These are the readings
                        // that must reach the server before charges are generated.
                        final ArrayList<RoomEntity> waitUploadList = new ArrayList<RoomEntity>();
                        RoomSubmitDao roomSubmitDao = new RoomSubmitDao();
                        for (RoomEntity roomEntity : checkedList) {
                            RoomEntity roomEntity2 = roomSubmitDao.getSubmitEntityFromDb(roomEntity, mActivity);
                            if (!TextUtil.isNull(roomEntity2.roomIdAddMeterType)) {
                                waitUploadList.add(roomEntity2);
                            }
                        }

                        // Resets the adapter's shown state and refreshes the list before any
                        // network work starts.
                        mAdapter.setAllShowedFalse();
                        mAdapter.notifyDataSetChanged();
                        // Starts uploading at index 0 when readings are pending. Otherwise it
                        // skips straight to charge generation.
                        if (waitUploadList.size() > 0) {
                            uploadData(submitBtn, submitPb, checkedList, waitUploadList, 0, selectV,
                                    noChoiceV, editBarV, submitV, unitEntity, meterType, appMeterChargeBut);
                        } else {
                            sumbitData(submitBtn, submitPb, checkedList, selectV, noChoiceV, editBarV,
                                    submitV, unitEntity, meterType, appMeterChargeBut);
                        }
                    }
                });
                // Enters selection mode. It shows the edit bar and submit area, hides both
                // select-all toggles, and turns on checkboxes in the adapter.
                generateElectricityBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editBarV.setVisibility(View.VISIBLE);
                        selectV.setVisibility(View.GONE);
                        noChoiceV.setVisibility(View.GONE);
                        submitV.setVisibility(View.VISIBLE);
                        mAdapter.setShowCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Leaves selection mode through dealCancel, which clears all checks and hides the
                // keyboard.
                cancelV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealCancel(selectV, noChoiceV, editBarV, submitV);
                    }
                });
                // The select-all and clear-all labels swap visibility, so only the one matching
                // the next action is shown.
                selectV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        noChoiceV.setVisibility(View.VISIBLE);
                        mAdapter.setAllCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Unchecks every room through the adapter and shows the select-all label again.
                noChoiceV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        selectV.setVisibility(View.VISIBLE);
                        mAdapter.setAllCheck(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Replaces mAdapter with a new adapter bound to dataLV, so later clicks act on the
            // newest list.
            private void renderWindow(ArrayList<RoomEntity> roomEntities) {
                mAdapter = new MeterRegisterRoomLstAdapterV3(dataLV, mActivity, roomEntities);
            }

            // Queries RoomDao with the stored login context, this unit, meterType and
            // mMeterLocType as text. These are the same values insertToDb stamps on rooms, so it
            // finds what an earlier successful load cached.
            private void renderWindowUseDbData(String errMsg) {
                String ecId = LoginStoreUtil.getEcId(mActivity);
                String userId = LoginStoreUtil.getCustomerId(mActivity);
                String userName = LoginStoreUtil.getUserName(mActivity);
                String projectId = LoginStoreUtil.getProjectId(mActivity);
                RoomDao roomDao = new RoomDao();
                ArrayList<RoomEntity> roomListFromDb = (ArrayList<RoomEntity>) roomDao.findAll(ecId,
                        unitEntity.buildingId, userId, userName, unitEntity.unitId, meterType, projectId,
                        String.valueOf(mMeterLocType));
                // A null result is treated as an empty list so the adapter is always built.
                if (roomListFromDb == null) {
                    roomListFromDb = new ArrayList<RoomEntity>();
                }
                // The error hint is shown only when there is no cache. With cached rooms the
                // fallback is silent. The edit bar is not wired on this path either way.
                if (roomListFromDb.size() == 0) {
                    Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
                }
                renderWindow(roomListFromDb);
            }

            // Stamps each server room with the login context, meter type and location type, then
            // upserts the whole batch into RoomDao.
            private void insertToDb(ArrayList<RoomEntity> roomList) {
                String ecId = LoginStoreUtil.getEcId(mActivity);
                String userId = LoginStoreUtil.getCustomerId(mActivity);
                String userName = LoginStoreUtil.getUserName(mActivity);
                String projectId = LoginStoreUtil.getProjectId(mActivity);
                ArrayList<RoomEntity> insertRoomList = new ArrayList<RoomEntity>();
                for (int j = 0; j < roomList.size(); j++) {
                    RoomEntity roomEntity = roomList.get(j);
                    roomEntity.ecId = ecId;
                    roomEntity.userId = userId;
                    roomEntity.userName = userName;
                    roomEntity.projectId = projectId;
                    roomEntity.meterType = meterType;
                    roomEntity.meterLocType = String.valueOf(mMeterLocType);
                    // Builds the cache key as roomId_headId_meterType. For example, roomId 101,
                    // headId 7 and meterType 1 give "101_7_1". Note that toUrlList joins the same
                    // ids in the other order.
                    roomEntity.roomIdAddMeterType = roomEntity.roomId + "_" + roomEntity.headId + "_" +
                            roomEntity.meterType;
                    insertRoomList.add(roomEntity);
                }
                // Skips the database call when the list is empty.
                if (insertRoomList.size() > 0) {
                    RoomDao unitDao = new RoomDao();
                    unitDao.insertOrUpdateList(insertRoomList);
                }
            }
        };
        //load
        loadAndReloadV.setVisibility(View.VISIBLE);
        // Loading state. The spinner is shown and the list and generate button are hidden until
        // the handler runs.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLV.setVisibility(View.GONE);
        generateElectricityBtn.setVisibility(View.GONE);
        // Does the network call off the calling thread. The Message is sent whether or not the
        // call throws, so the loading state always ends.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController netController = new NetController(mActivity);
                    NetResult netResult = netController.getRoomList(meterType, unitEntity.buildingId,
                            unitEntity.unitId, mMeterLocType);
                    // Only a success status is passed through as what along with the result. Any
                    // other status becomes 0, the handler's fallback case.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posts to the handler, which runs the result on the thread that created it.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Same display flow as getRoomList, but uses dataList as given. The worker thread only posts a
     * success message, so the loading state is shown briefly before the supplied rooms are
     * rendered, cached and wired.
     */
    public void getRoom(View convertView, final String meterType, final UnitEntity unitEntity, final ArrayList<RoomEntity> dataList, final String appMeterChargeBut) {
        final View loadAndReloadV = convertView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) convertView.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) convertView.findViewById(R.id.lyt_default_reload);
        final Button button = (Button) convertView.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLV = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        final View generateElectricityBtn = convertView.findViewById(R.id.btn_generate_electricity);

        // Acts only on what 2, which is the only value this method's thread sends.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLV.setVisibility(View.VISIBLE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // Renders, caches and wires the caller's list. insertToDb here also changes
                    // the caller's RoomEntity objects in place.
                    case 2: //成功
                        renderWindow(dataList);
                        insertToDb(dataList);
                        renderEditBar(convertView, dataList, appMeterChargeBut);
                        break;
                    default:
                        break;
                }
            }

            // Same wiring as the getRoomList version, except that mMeterLocType is not checked.
            // The generate button shows whenever rooms exist and the flag is not "0".
            private void renderEditBar(View convertView, final List<RoomEntity> allList, final String appMeterChargeBut) {
                if (null == allList || allList.size() == 0) {
                    return;
                }
                // A value of "0" hides the generate button and attaches no listeners.
                if ("0".equals(appMeterChargeBut)) {
                    generateElectricityBtn.setVisibility(View.GONE);
                    return;
                } else {
                    // Shown for every meter location type, including 2.
                    generateElectricityBtn.setVisibility(View.VISIBLE);
                }
                final View editBarV = convertView.findViewById(R.id.lyt_edit_bar);
                final View submitV = convertView.findViewById(R.id.lyt_submit);
                final View submitBtn = convertView.findViewById(R.id.btn_submit);
                final ProgressBar submitPb = (ProgressBar) convertView.findViewById(R.id.pb_submit);
                final View cancelV = convertView.findViewById(R.id.tv_cancel);
                final View selectV = convertView.findViewById(R.id.tv_select);
                final View noChoiceV = convertView.findViewById(R.id.tv_no_choice);
                // Same validation, pending-upload collection and branch as the submit listener in
                // getRoomList.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.dealNextStep();
                        boolean bNoCheck = true;
                        for (RoomEntity roomEntity : allList) {
                            if (roomEntity.bChecked) {
                                bNoCheck = false;
                            }
                        }
                        if (bNoCheck) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.please_checked_room_hint),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (RoomEntity roomEntity : allList) {
                            RoomSubmitDao roomSubmitDao;
                            roomSubmitDao = new RoomSubmitDao();
                            RoomEntity roomEntityCheck = roomSubmitDao.getSubmitEntityFromDb(roomEntity, mActivity);
                            if (TextUtil.isNull(roomEntity.thisReading) && TextUtil.isNull(roomEntityCheck.thisReading)
                                    && roomEntity.bChecked) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.checked_room_input_hint),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        final ArrayList<RoomEntity> checkedList = new ArrayList<RoomEntity>();
                        for (RoomEntity roomEntity : allList) {
                            if (roomEntity.bChecked) {
                                checkedList.add(roomEntity);
                            }
                        }

                        final ArrayList<RoomEntity> waitUploadList = new ArrayList<RoomEntity>();
                        RoomSubmitDao roomSubmitDao = new RoomSubmitDao();
                        for (RoomEntity roomEntity : checkedList) {
                            RoomEntity roomEntity2 = roomSubmitDao.getSubmitEntityFromDb(roomEntity, mActivity);
                            if (!TextUtil.isNull(roomEntity2.roomIdAddMeterType)) {
                                waitUploadList.add(roomEntity2);
                            }
                        }

                        mAdapter.setAllShowedFalse();
                        mAdapter.notifyDataSetChanged();
                        if (waitUploadList.size() > 0) {
                            uploadData(submitBtn, submitPb, checkedList, waitUploadList, 0, selectV,
                                    noChoiceV, editBarV, submitV, unitEntity, meterType, appMeterChargeBut);
                        } else {
                            sumbitData(submitBtn, submitPb, checkedList, selectV, noChoiceV, editBarV,
                                    submitV, unitEntity, meterType, appMeterChargeBut);
                        }
                    }
                });
                generateElectricityBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editBarV.setVisibility(View.VISIBLE);
                        selectV.setVisibility(View.GONE);
                        noChoiceV.setVisibility(View.GONE);
                        submitV.setVisibility(View.VISIBLE);
                        mAdapter.setShowCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                cancelV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealCancel(selectV, noChoiceV, editBarV, submitV);
                    }
                });
                selectV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        noChoiceV.setVisibility(View.VISIBLE);
                        mAdapter.setAllCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                noChoiceV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        selectV.setVisibility(View.VISIBLE);
                        mAdapter.setAllCheck(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }


            // Rebinds dataLV to a new adapter over the supplied list and replaces mAdapter.
            private void renderWindow(ArrayList<RoomEntity> roomEntities) {
                mAdapter = new MeterRegisterRoomLstAdapterV3(dataLV, mActivity, roomEntities);
            }


            // Stamps the supplied rooms with login context, meterType, mMeterLocType and the
            // roomId_headId_meterType key, then upserts them into RoomDao.
            private void insertToDb(ArrayList<RoomEntity> roomList) {
                String ecId = LoginStoreUtil.getEcId(mActivity);
                String userId = LoginStoreUtil.getCustomerId(mActivity);
                String userName = LoginStoreUtil.getUserName(mActivity);
                String projectId = LoginStoreUtil.getProjectId(mActivity);
                ArrayList<RoomEntity> insertRoomList = new ArrayList<RoomEntity>();
                for (int j = 0; j < roomList.size(); j++) {
                    RoomEntity roomEntity = roomList.get(j);
                    roomEntity.ecId = ecId;
                    roomEntity.userId = userId;
                    roomEntity.userName = userName;
                    roomEntity.projectId = projectId;
                    roomEntity.meterType = meterType;
                    roomEntity.meterLocType = String.valueOf(mMeterLocType);
                    roomEntity.roomIdAddMeterType = roomEntity.roomId + "_" + roomEntity.headId + "_" +
                            roomEntity.meterType;
                    insertRoomList.add(roomEntity);
                }
                if (insertRoomList.size() > 0) {
                    RoomDao unitDao = new RoomDao();
                    unitDao.insertOrUpdateList(insertRoomList);
                }
            }
        };
        //load
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLV.setVisibility(View.GONE);
        generateElectricityBtn.setVisibility(View.GONE);
        // The thread does no network work. It only hands a success message to the handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // Hard-coded to 2 so the handler always takes its render path.
                    msg.what = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Restores the non-selection state. The select-all label is shown again, the bars are hidden,
     * and checks, check mode and shown state are cleared in the adapter. It needs mAdapter to be
     * set, which a load handler does before any listener that calls this is wired.
     */
    public void dealCancel(View selectV, View noChoiceV, View editBarV, View submitV) {
        selectV.setVisibility(View.VISIBLE);
        noChoiceV.setVisibility(View.GONE);
        editBarV.setVisibility(View.GONE);
        submitV.setVisibility(View.GONE);
        mAdapter.setShowCheck(false);
        mAdapter.setAllCheck(false);
        mAdapter.setAllShowedFalse();
        mAdapter.notifyDataSetChanged();
        KeyboardUtil.hideSoftKeyboard(mActivity);
    }

    /**
     * Uploads waitUploadList one record at a time, starting at index current. Each success removes
     * that record from RoomSubmitDao and calls this method again with current + 1. When the index
     * passes the end, it calls sumbitData. For example, with three pending records it uploads
     * indices 0, 1 and 2, and the call with current 3 starts charge generation.
     */
    private void uploadData(final View submitBtn, final ProgressBar submitPb, final ArrayList<RoomEntity> checkedList,
                            final ArrayList<RoomEntity> waitUploadList, final int current, final View selectV,
                            final View noChoiceV, final View editBarV, final View submitV, final UnitEntity unitEntity,
                            final String meterType, final String appMeterChargeBut) {
        // Disables submit and shows progress for the whole chain. Only a failure, or the later
        // submit handling, turns them back.
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        // The end-of-chain check comes first, so sumbitData is reached from inside the recursion
        // once every record has been uploaded.
        if (current >= waitUploadList.size()) {
            sumbitData(submitBtn, submitPb, checkedList, selectV, noChoiceV, editBarV, submitV, unitEntity, meterType,
                    appMeterChargeBut);
            return;
        }
        // Captured as final so the handler can delete this exact record after the server accepts
        // it.
        final RoomEntity currentEntity = waitUploadList.get(current);
        // A new Handler is made for each record, and each one moves the chain on by at most one
        // step.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: //重载
                        uploadFailed();
                        break;
                    case 2: //成功
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        int newCurrent = current + 1;
                        // For an upload, success means the result code is the text "1". Any other
                        // code stops the chain like a network error.
                        if ("1".equals(resultEntity.code)) {
                            RoomSubmitDao roomSubmitDao = new RoomSubmitDao();
                            // Deletes the stored submit record only after the server confirms it,
                            // then moves to the next index.
                            roomSubmitDao.delete(roomSubmitDao.toSubmitEntity(currentEntity));
                            uploadSuccess(newCurrent);
                        } else {
                            uploadFailed();
                        }
                        break;
                    default:
                        break;
                }
            }

            private void uploadSuccess(final int newCurrent) {
                uploadData(submitBtn, submitPb, checkedList, waitUploadList, newCurrent, selectV, noChoiceV, editBarV,
                        submitV, unitEntity, meterType, appMeterChargeBut);
            }

            // Ends the chain at the current record. It re-enables submit, hides progress and shows
            // the network error hint. Later records are not tried.
            private void uploadFailed() {
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                Toast.makeText(mActivity, mActivity.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
            }

        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController netController = new NetController(mActivity);
                    // Sends the stored record's meter reading fields, including its building,
                    // unit, room and meter ids.
                    NetResult netResult = netController.updateMeterReading(currentEntity.buildingId,
                            currentEntity.buildingName, currentEntity.unitId,
                            currentEntity.unitName, currentEntity.roomId,
                            currentEntity.roomName, currentEntity.thisReading,
                            currentEntity.lastReading, currentEntity.isBack,
                            currentEntity.range, currentEntity.ratio, currentEntity.meterType,
                            currentEntity.meterLocType, currentEntity.meterName,
                            currentEntity.meterId, currentEntity.meterDetailId, currentEntity.headId);
                    // A success status is passed on with the result. Any other status, or a thrown
                    // exception, leaves what at 0, which the handler treats as a failed upload.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Joins each room as headId_roomId and separates them with commas, dropping the trailing
     * comma. For example, rooms (headId 3, roomId 11) and (headId 3, roomId 12) give "3_11,3_12".
     * A null or empty list gives an empty string.
     */
    @Deprecated
    private static String toUrlList(ArrayList<RoomEntity> uploadList) {
        if (null == uploadList) {
            return "";
        }
        // Built by string concatenation, adding a comma after every entry. The return line then
        // removes the last one.
        String idCombineStr = "";
        for (RoomEntity roomEntity : uploadList) {
            idCombineStr += roomEntity.headId + "_" + roomEntity.roomId + ",";
        }
        return idCombineStr.endsWith(",") ? idCombineStr.substring(0, idCombineStr.length() - 1) : idCombineStr;
    }

    /**
     * Asks the server to generate charges for the checked rooms, using the id string from
     * toUrlList. It runs after every pending reading has been uploaded, or directly when there
     * were none.
     */
    private void sumbitData(final View submitBtn, final ProgressBar submitPb, final ArrayList<RoomEntity> checkedList,
                            final View selectV, final View noChoiceV, final View editBarV, final View submitV,
                            final UnitEntity unitEntity, final String meterType, final String appMeterChargeBut) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        // Built once on the calling thread before the worker starts, so the request reflects the
        // checked list at submit time.
        final String reqParam = toUrlList(checkedList);
        final Handler sumbitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: //重载
                        submitBtn.setClickable(true);
                        submitPb.setVisibility(View.GONE);
                        Toast.makeText(mActivity, mActivity.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2: //成功
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        // For charge generation, success means the text "true" in the result's
                        // success field, unlike the code "1" check used for uploads.
                        if ("true".equals(resultEntity.success)) {
                            // Passes the views, this view through mSelf, and the original load
                            // arguments to SubmitFinishTimer, with 1000 given as both of its
                            // numeric arguments. Submit stays disabled and progress stays visible
                            // here; the timer is handed the button and progress bar.
                            new SubmitFinishTimer(1000, 1000, mActivity, mSelf, submitBtn, submitPb, checkedList,
                                    selectV, noChoiceV, editBarV, submitV, unitEntity, meterType, appMeterChargeBut)
                                    .start();
                        } else {
                            // On a server-side refusal, submit is re-enabled and the server's msg
                            // text is shown.
                            submitBtn.setClickable(true);
                            submitPb.setVisibility(View.GONE);
                            Toast.makeText(mActivity, resultEntity.msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }


            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController netController = new NetController(mActivity);
                    NetResult netResult = netController.generateMeterCharge(reqParam);
                    // A non-success status becomes what 0, as does an exception, so the handler
                    // re-enables submit with the network error hint.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sumbitHandler.sendMessage(msg);
            }

        }.start();
    }
}
