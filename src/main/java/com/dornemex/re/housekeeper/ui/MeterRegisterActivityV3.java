/*
 * Shows meter-register tabs for a building or for a room list. It first fetches a charge-button
 * setting on a worker thread. From that answer it either builds one tab directly or fetches the
 * building's units and builds one swipeable tab per unit. Each network step shows the loading
 * layout, runs the call on a new thread and passes the result to a main-thread Handler, which
 * swaps in the data layout. Unit lists from the network are saved through UnitDao and read back
 * from it when the unit request fails.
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
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.UnitDao;
import com.dornemex.re.housekeeper.model.AppMeterChargeButEntity;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomListEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.model.UnitListEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.UnitTabViewV2;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class MeterRegisterActivityV3 extends Activity {

    /**
     * Index of the tab shown before the latest switch. It starts at 0, which is the first tab, and
     * is used to clear that tab's list state once another tab appears.
     */
    private int mLastIndex;
    /**
     * Index of the tab showing now; the next and previous arrows step one away from it.
     */
    private int mCurrentIndex;
    private ViewFlow mViewFlow; //switch category
    /**
     * Meter location type from the launch intent, 1 when absent. The value 2 makes a building open
     * as a single tab with an empty unit id instead of one tab per unit.
     */
    private int mMeterLocType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_register);
        //meter type
        String meterType = getIntent().getStringExtra("meterType");
        mMeterLocType = getIntent().getIntExtra("meterLocType", 1);
        BuildingEntity buildingEntity = (BuildingEntity) getIntent().getSerializableExtra("BuildingEntity");
        // Without a building the screen works from a room list, so the unit bar is hidden. The
        // RoomListEntity extra must be present with at least one entry, or the title lookup below
        // throws.
        if (buildingEntity == null) {
            RoomListEntity roomListEntity = (RoomListEntity) getIntent().getSerializableExtra("RoomListEntity");
            findViewById(R.id.lyt_unit_bar).setVisibility(View.GONE);
            findViewById(R.id.iv_unit_bar).setVisibility(View.GONE);
            // The title is the first room's building name, or an empty string when TextUtil.isNull
            // reports that name as missing.
            initTitleButtonBar(TextUtil.isNull(roomListEntity.dataList.get(0).buildingName)?"":roomListEntity.dataList.get(0).buildingName);
            // A null building is passed on so that the later handlers take the room-list path.
            initWindow(meterType, null);
            return;
        }
        initTitleButtonBar(buildingEntity.buildingName);
        initWindow(meterType, buildingEntity);
    }

    private void initTitleButtonBar(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Every screen load starts with the charge-button request; the unit list, if any, is requested
     * only from that request's handler.
     */
    private void initWindow(final String meterType, final BuildingEntity buildingEntity) {
        getChargeButStatus(meterType, buildingEntity);
    }

    /**
     * Fetches the units of a building and shows one tab per unit, passing appMeterChargeBut to
     * every tab. The building must be non-null, because both the worker thread and the offline
     * fallback read its buildingId. On success the list is drawn and then saved locally; on a
     * failed status or an exception it is drawn from the database instead.
     */
    public void getUnitList(final String meterType, final BuildingEntity entity, final String appMeterChargeBut) {
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);

        // Created on the main thread, so handleMessage runs there and may touch views. Whatever
        // the outcome, the loading layouts are hidden and the data layout is shown first.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // what is 0 both for a non-success status and when the worker threw. A new
                    // Message starts with what set to 0, and the catch block leaves it unchanged.
                    case 0: //CONFIG.ACTION_NET_FAILED
                        renderWindowUseDbData(MeterRegisterActivityV3.this.getString(R.string.net_error_hint));
                        break;

                    // On success the worker sets what to the returned status itself, so this
                    // branch matches when that status is 2. obj then holds the NetResult whose
                    // data is a UnitListEntity.
                    case 2: //CONFIG.ACTION_NET_SUCCESS
                        netResult = (NetResult) msg.obj;
                        UnitListEntity unitListEntity = (UnitListEntity) netResult.data;
                        renderWindow(unitListEntity.dataList);
                        // Rendering runs before saving, and insertToDb stamps fields onto the same
                        // entity objects the tabs were built from.
                        insertToDb(unitListEntity.dataList);
                        break;
                }
            }

            private void renderWindow(final ArrayList<UnitEntity> list) {
                final TextView nextUnitTv = (TextView) findViewById(R.id.tv_next_unit);
                final TextView frontUnitTv = (TextView) findViewById(R.id.tv_front_unit);
                // With no units both arrows are hidden and no tabs are built, so this call
                // attaches no adapter to the view flow.
                if (list.size() == 0) {
                    nextUnitTv.setVisibility(View.INVISIBLE);
                    frontUnitTv.setVisibility(View.INVISIBLE);
                    return;
                }
                // The first unit is shown first, so the arrows and unit name are set for index 0
                // before the tabs exist.
                updateSwitch(nextUnitTv, frontUnitTv, list, 0);
                /**
                 * init unitTabView
                 */
                initUnitTab(nextUnitTv, frontUnitTv, list, meterType);
            }

            // Sets arrow visibility for position i in a list of allList.size() units and shows
            // that unit's name. With 3 units: i = 2 hides next and shows previous, i = 0 hides
            // previous and shows next, and i = 1 shows both. With 1 unit, i = 0 hides both.
            // Invisible arrows take no clicks, so the arrow handlers stay within 0..size-1.
            private void updateSwitch(final TextView nextUnitTv, final TextView frontUnitTv, final ArrayList<UnitEntity> allList, int i) {
                if ((allList.size() - 1) == i && i != 0) { //最后一个
                    nextUnitTv.setVisibility(View.INVISIBLE);
                    if (allList.size()>1){
                        frontUnitTv.setVisibility(View.VISIBLE);
                    }
                } else if (i == 0 && (allList.size() - 1) != i) { //首页且不止一页A
                    frontUnitTv.setVisibility(View.INVISIBLE);
                    if (allList.size()>1){
                        nextUnitTv.setVisibility(View.VISIBLE);
                    }
                } else if (i == 0 && (allList.size() - 1) == i) { //首页且仅有一页C
                    nextUnitTv.setVisibility(View.INVISIBLE);
                    frontUnitTv.setVisibility(View.INVISIBLE);
                } else if (i > 0 && i < allList.size() - 1) { //中间页B
                    nextUnitTv.setVisibility(View.VISIBLE);
                    frontUnitTv.setVisibility(View.VISIBLE);
                }
                ((TextView) findViewById(R.id.tv_unit_name)).setText(allList.get(i).unitName);
            }

            // Builds one UnitTabViewV2 per unit in list order, so a tab's position in views equals
            // its unit's index in allList, which the switch listener relies on. The side buffer is
            // set to the unit count before the adapter is attached.
            private void initUnitTab(final TextView nextUnitTv, final TextView frontUnitTv, final ArrayList<UnitEntity> allList, String meterType) {
                //To show many tab view
                mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
                final List<View> views = new ArrayList<View>();
                for (UnitEntity unitEntity : allList) {
                    views.add(new UnitTabViewV2(MeterRegisterActivityV3.this, mViewFlow, unitEntity, meterType, appMeterChargeBut, mMeterLocType));
                }
                SwitchCategoryAdapter switchCategoryAdapter = new SwitchCategoryAdapter(MeterRegisterActivityV3.this, views);
                int sideBuffer = allList.size();
                mViewFlow.setmSideBuffer(sideBuffer);
                mViewFlow.setAdapter(switchCategoryAdapter);
                mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                    @Override
                    public void onSwitched(View view, int i) {
                        // Order matters here. The current index and the arrows are updated first,
                        // then the previously shown tab at mLastIndex has its adapter status
                        // cleared, and only then is mLastIndex moved to i.
                        mCurrentIndex = i;
                        updateSwitch(nextUnitTv, frontUnitTv, allList, i);
                        KeyboardUtil.hideSoftKeyboard(MeterRegisterActivityV3.this);
                        // The cast holds because every entry in views is a UnitTabViewV2; its
                        // adapter may be null, hence the check.
                        UnitTabViewV2 unitTabViewLast = (UnitTabViewV2) views.get(mLastIndex);
                        if (unitTabViewLast.getmAdapter()!=null){ //清除Part上一个listview的状态
                            unitTabViewLast.getmAdapter().clearStatus();
                        }
                        mLastIndex = i;
                    }
                });

                nextUnitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps one tab forward from the index the switch listener last recorded.
                        int index = mCurrentIndex + 1;
                        mViewFlow.setSelection(index);
                    }
                });

                frontUnitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps one tab back; the arrow is hidden on the first tab, so the index
                        // does not go below 0.
                        int index = mCurrentIndex - 1;
                        mViewFlow.setSelection(index);
                    }
                });
            }

            // Tags each unit with the meter type and the logged-in identity before saving. These
            // are the same values renderWindowUseDbData filters on when it reads back. The
            // entities are changed in place, not copied.
            private void insertToDb(ArrayList<UnitEntity> list) {
                String ecId = LoginStoreUtil.getEcId(MeterRegisterActivityV3.this);
                String customerId = LoginStoreUtil.getCustomerId(MeterRegisterActivityV3.this);
                String user = LoginStoreUtil.getUserName(MeterRegisterActivityV3.this);
                String projectId = LoginStoreUtil.getProjectId(MeterRegisterActivityV3.this);

                ArrayList<UnitEntity> unitEntities = new ArrayList<UnitEntity>();
                for (int i = 0; i < list.size(); i++) {
                    UnitEntity unitEntity = list.get(i);
                    unitEntity.meterType = meterType;
                    unitEntity.ecId = ecId;
                    unitEntity.userId = customerId;
                    unitEntity.userName = user;
                    unitEntity.projectId = projectId;
                    // Combined key of unit id and meter type, for example unitId U7 with meterType
                    // water gives U7_water.
                    unitEntity.unitIdAddMeterType = (unitEntity.unitId + "_" + unitEntity.meterType);
                    unitEntities.add(unitEntity);
                }
                // An empty list skips the database call entirely.
                if (unitEntities.size() > 0) {
                    new UnitDao().insertOrUpdateList(unitEntities);
                }
            }

            // Offline fallback: reads the units saved earlier for this building, meter type and
            // login, and turns a null result into an empty list. The error hint is shown only when
            // nothing was found, so cached units appear without a message.
            private void renderWindowUseDbData(String net_error_hint) {
                UnitDao dao = new UnitDao();
                ArrayList<UnitEntity> arrayList = (ArrayList<UnitEntity>) dao.findAll(LoginStoreUtil.getEcId(MeterRegisterActivityV3.this), entity.buildingId, LoginStoreUtil.getCustomerId(MeterRegisterActivityV3.this), LoginStoreUtil.getUserName(MeterRegisterActivityV3.this), LoginStoreUtil.getProjectId(MeterRegisterActivityV3.this), meterType);
                if (arrayList == null) {
                            arrayList = new ArrayList<UnitEntity>();
                        }
                if (arrayList.size() == 0) {
                    Toast.makeText(MeterRegisterActivityV3.this, net_error_hint, Toast.LENGTH_SHORT).show();
                }
                renderWindow(arrayList);
            }

        };
        //loading UI
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);

        // The network call runs off the main thread, and whether it returns or throws it ends in
        // exactly one sendMessage.
        Thread thread = new Thread() {
            public void run() {
                Message mesaage = new Message();
                try {
                    NetController netController = new NetController(MeterRegisterActivityV3.this);
                    NetResult netResult = netController.getUnitList(meterType, entity.buildingId);
                    // Only a success status attaches the result; any other status is sent as what
                    // = 0 with no payload.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        mesaage.what = netResult.status;
                        mesaage.obj = netResult;
                    } else {
                        mesaage.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 发送消息，通知handler更新UI
                handler.sendMessage(mesaage);
            }

        };
        thread.start();
    }

    /**
     * Requests the charge-button setting, then picks the screen layout from the answer. That
     * layout is a room-list tab when no building was given, a single building tab when
     * mMeterLocType is 2, or the per-unit tabs via getUnitList. It follows the same
     * Handler-and-thread pattern as getUnitList, and the loading layouts stay visible until the
     * handler runs.
     */
    public void getChargeButStatus(final String meterType, final BuildingEntity buildingEntity) {
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);

        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: //CONFIG.ACTION_NET_FAILED
                        // On failure a building still loads its units, with "0" as the
                        // charge-button value; without a building the handler returns here and
                        // builds no tab.
                        if(buildingEntity==null){
                            RoomEntity roomEntity = (RoomEntity) getIntent().getSerializableExtra("RoomEntity");
                            return;
                        }
                        getUnitList(meterType, buildingEntity, "0");
                        break;

                    case 2: //CONFIG.ACTION_NET_SUCCESS
                        netResult = (NetResult) msg.obj;
                        AppMeterChargeButEntity appMeterChargeButEntity = (AppMeterChargeButEntity) netResult.data;
                        // Room-list path: all rooms go into one UnitTabViewV2, and the side buffer
                        // of 1 matches that single view.
                        if (buildingEntity==null){
                            RoomListEntity roomListEntity = (RoomListEntity) getIntent().getSerializableExtra("RoomListEntity");
                            mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
                            final List<View> views = new ArrayList<View>();
                            views.add(new UnitTabViewV2(MeterRegisterActivityV3.this, mViewFlow, roomListEntity.dataList, meterType, appMeterChargeButEntity.appMeterChargeBut, mMeterLocType));
                            SwitchCategoryAdapter switchCategoryAdapter = new SwitchCategoryAdapter(MeterRegisterActivityV3.this, views);
                            mViewFlow.setmSideBuffer(1);
                            mViewFlow.setAdapter(switchCategoryAdapter);
                            return;
                        }
                        // Location type 2 builds one tab for the whole building from a UnitEntity
                        // carrying only the building id and an empty unit id, and skips the unit
                        // request.
                        if (mMeterLocType==2){
                            UnitEntity unitEntity = new UnitEntity();
                            unitEntity.buildingId = buildingEntity.buildingId;
                            unitEntity.unitId = "";
                            mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
                            final List<View> views = new ArrayList<View>();
                            views.add(new UnitTabViewV2(MeterRegisterActivityV3.this, mViewFlow, unitEntity, meterType, appMeterChargeButEntity.appMeterChargeBut, mMeterLocType));
                            SwitchCategoryAdapter switchCategoryAdapter = new SwitchCategoryAdapter(MeterRegisterActivityV3.this, views);
                            mViewFlow.setmSideBuffer(1);
                            mViewFlow.setAdapter(switchCategoryAdapter);
                            return;
                        }
                        if (mMeterLocType==2){
                            UnitEntity unitEntity = new UnitEntity();
                            unitEntity.buildingId = buildingEntity.buildingId;
                            unitEntity.unitId = "";
                            mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
                            final List<View> views = new ArrayList<View>();
                            views.add(new UnitTabViewV2(MeterRegisterActivityV3.this, mViewFlow, unitEntity, meterType, appMeterChargeButEntity.appMeterChargeBut, mMeterLocType));
                            SwitchCategoryAdapter switchCategoryAdapter = new SwitchCategoryAdapter(MeterRegisterActivityV3.this, views);
                            mViewFlow.setmSideBuffer(1);
                            mViewFlow.setAdapter(switchCategoryAdapter);
                            return;
                        }
                        // Otherwise the per-unit tabs come from a second request, which carries
                        // the charge-button value on to each tab.
                        getUnitList(meterType, buildingEntity, appMeterChargeButEntity.appMeterChargeBut);
                        break;
                }
            }
        };
        //loading UI
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);

        Thread thread = new Thread() {
            public void run() {
                Message mesaage = new Message();
                try {
                    NetController netController = new NetController(MeterRegisterActivityV3.this);
                    NetResult netResult = netController.getChargeButStatus();
                    // Same message contract as getUnitList: the status and result on success, and
                    // what = 0 for another status or after an exception.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        mesaage.what = netResult.status;
                        mesaage.obj = netResult;
                    } else {
                        mesaage.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 发送消息，通知handler更新UI
                handler.sendMessage(mesaage);
            }

        };
        thread.start();
    }

}
