/*
 * Runs the patrol sign-in screen. It loads patrol route lines for a plan date from the local
 * database on an IO thread, marks their dates on a calendar and lists the lines for that day. A
 * point is signed in either from a scanned code (the result handled under request code 23) or from
 * a BLE beacon whose UUID is in mUUIDList; both paths go through updateSubmitEntity, then signIn,
 * which throttles and attaches the last location fix, then inserOrUpateToSubmitDb, which stores a
 * submit record and the new point statuses. When the database holds no lines,
 * PatrolTaskInsertDbService is started and DownloadUpdateReceiver re-renders the list once the
 * download reports done or failed. Rx subscriptions are collected in mDisposables and disposed in
 * onDestroy.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.a1anwang.okble.client.scan.OKBLEScanManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.ui.adapter.PatrolThreeInOneLstAdapterV3;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.BlueToothUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.MarkTextUtil;
import com.dornemex.re.housekeeper.utils.PatrolRecordUtil;
import com.dornemex.re.housekeeper.utils.PlayBeepAndVibrateUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolSignInDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本的巡更
 */

public class PatrolThreeInOneActivityV5 extends Activity {
    /**
     * Compared in signIn against mLExitLocTime, so a second sign-in within 10,000 ms of the last
     * accepted one is rejected with a toast, whether it comes from a scan or from a beacon.
     */
    private static final long SIGN_IN_INTERVAL = 10 * 1000;//每个点位签到间隔为10秒
    private static final long LOADING_TIME = 3000;//延时加载
    /**
     * Starts as today and changes when a calendar day is clicked, or when the month changes, in
     * which case it becomes the first of that month in updateWindow. Each change is followed by
     * initWindowUseDb, which re-queries and re-renders for the new date.
     */
    private String mPlanDate = CalendarTools.getCurrentDate();//计划时间
    /**
     * Rebuilt on every renderWindow from the beacon addresses of lines that are for today, whose
     * time window contains now and whose hasBlueTooth is "1". contains() checks found beacons and
     * devices against it.
     */
    private ArrayList<String> mUUIDList;
    /**
     * Both coordinates stay at -1 until the first location fix. signIn concatenates them into
     * pointSvg, so a sign-in before any fix records "-1.0,-1.0".
     */
    private double mLongitude = -1;
    private double mLatitude = -1;
    private PatrolSignInDialog mSignInDialog;
    private LocationClient mLocClient;
    private DownloadUpdateReceiver mUpdateReceiver;
    private LocListener mLocListener;
    private PatrolThreeInOneLstAdapterV3 mAdapter;
    private Button mBtnBLESignIn;
    private View mPbBLE;
    /**
     * Created lazily and reused for every sign-in. updateSubmitEntity overwrites the image, time,
     * point and source fields, signIn adds the location, and inserOrUpateToSubmitDb fills the ids
     * and status before saving it.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    /**
     * Time of the last accepted sign-in. It starts at 0, so the first attempt always passes the
     * interval check.
     */
    private long mLExitLocTime = 0;
    PlayBeepAndVibrateUtil vibrateUtil = new PlayBeepAndVibrateUtil(this);
    /**
     * Every database subscription adds its Disposable here through doOnSubscribe;
     * RxUtils.disposeList releases them in onDestroy so results no longer reach the activity after
     * that.
     */
    private LinkedList<Disposable> mDisposables = new LinkedList<>();
    private TextView mHintTv;
    private View mHintContainer, mHintPbBLE;
    /**
     * Timestamp used by DownloadUpdateReceiver to handle broadcasts without the state flag at most
     * once every 5000 ms.
     */
    private long mLExitTime = 0;
    private final long mLDelayTime = 5000L;
    /**
     * 扫码选择控件
     */
    private View mSubmitBtn;
    /**
     * Progress bar shown beside the scan button while a scan sign-in is being written.
     * setScanEnable toggles it only for non-beacon sign-ins.
     */
    private ProgressBar mSubmitPb;

    /**
     * Convenience launcher; it passes no extras, so the screen always opens on today's date.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, PatrolThreeInOneActivityV5.class));
    }

    /**
     * The Bluetooth views are looked up before the first render, because renderWindow and
     * enabelBLEBtn use them. The service-running flag is read before startPatrolSubmitService
     * runs, so it records whether the submit service was already running before this screen
     * started it. The location client is only created and configured here; onStart starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_three_in_one_v2);
        initBluetoothView();
        // True when DealPatrolSubmitServiceV2 was not running. initWindow forwards it to
        // PatrolTaskInsertDbService as "bOnServiceTerminate".
        bDeal_patrol_submit_service_terminate = bDeal_patrol_submit_service_terminate();//判断服务是否启动
        initTitleButtonBar();//初始化标题
        // false lets an empty database result start the download service through initWindow. The
        // query result arrives later on the main looper.
        initWindowUseDb(false);//初始化窗口
        initDownloadUpdateReceiver();
        ServiceManager serviceManager = new ServiceManager(this);
        serviceManager.startPatrolSubmitService();
        mLocClient = new LocationClient(getApplicationContext());
        mLocListener = new LocListener();
        mLocClient.registerLocationListener(mLocListener);
        setLocationOption();
        // Looked up after the query is started; its result is posted to the main thread and
        // delivered only after onCreate returns, so setScanEnable finds these set.
        mSubmitBtn = findViewById(R.id.btn_scan);
        mSubmitPb = (ProgressBar) findViewById(R.id.pb_scan);
    }


    /**
     * Makes sure a scan manager exists and asks for Bluetooth to be enabled, then shows the
     * scanning hint. Any previous beacon scan is stopped and a fresh OKBLEBeaconManager is
     * created, so only one beacon callback is active. Each reported beacon whose UUID is in
     * mUUIDList starts a beacon sign-in through updateSubmitEntity.
     */
    private void initBlueTooth(boolean isAutomatic) {
        if (null == mokBLEManager) {
            mokBLEManager = new OKBLEScanManager(this);
        }
        if (!mokBLEManager.bluetoothIsEnable()) {
            mokBLEManager.enableBluetooth();
        }
        showBLEScanHint();
        // Checked again after the enable request; if Bluetooth is still off, the scanning hint is
        // replaced with a prompt to turn it on, and the button stays clickable so the user can
        // retry.
        if (!mokBLEManager.bluetoothIsEnable()) {
            mHintContainer.setVisibility(View.VISIBLE);
            mHintPbBLE.setVisibility(View.GONE);
            mBtnBLESignIn.setClickable(true);
            mHintTv.setText("请先打开蓝牙,再进行签到!");
        }
        enabelBLEBtn();
        // Stops the previous manager before the field is replaced; otherwise the old instance
        // would keep scanning with no reference left to stop it.
        stopScanBeacon();
        okBeaconManager = new OKBLEBeaconManager(this);
        okBeaconManager.setBeaconScanCallback(beacon -> {
            if (beacon != null) {
                // 检测到 beacon
                String uuid = beacon.getUuid();
                LogUtils.d(uuid);
                // The same beacon is reported repeatedly while in range. Repeats are absorbed by
                // the 10-second throttle in signIn and by the status check in updateSubmitEntity,
                // which silently rejects a point already in status 2 on the beacon path.
                if (contains(uuid)) {
                    mHintContainer.setVisibility(View.VISIBLE);
                    mHintTv.setText("已到达指定点位,请稍后!");
                    updateSubmitEntity(uuid, "", true);
                }
            }
        });
        if (!okBeaconManager.isScanning()) {
            okBeaconManager.startScanBeacon();
        }
    }

    /**
     * Returns false for a null or empty list; otherwise it is an exact, case-sensitive string
     * match against the collected addresses.
     */
    private boolean contains(String uuid) {
        if (ListUtils.isEmpty(mUUIDList)) return false;
        if (mUUIDList.contains(uuid)) return true;
        return false;

    }


    /**
     * 执行下载更新
     */
    public void downloadAll() {
        // The loading layout stays up until DownloadUpdateReceiver reports the download state and
        // switchButtons hides it.
        showLoadLayout();
        initWindow();
    }

    /**
     * Captured once in onCreate; later changes to the service state are not reflected here.
     */
    private boolean bDeal_patrol_submit_service_terminate;

    private OKBLEScanManager mokBLEManager;
    private void destroyBlueTooth() {
    }


    /**
     * Listens for download progress broadcasts on this action; onDestroy unregisters the receiver.
     */
    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, filter);
    }


    /**
     * Collects the classic discovery actions that BlueToothReceiver distinguishes: device found,
     * UUID, discovery started and discovery finished.
     */
    private void initBlueToothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    }

    /**
     * Shows the back button, which finishes the activity, and sets the screen title.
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
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.patrol_title));
    }

    /**
     * isInsertService is true when the call follows a finished download or a saved record. In that
     * case an empty result does not call initWindow again, so a download that yields no lines
     * cannot restart itself in a loop.
     */
    private void initWindowUseDb(boolean isInsertService) {
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        renderWindowUseDbData(listView, "", isInsertService, mPlanDate);//从数据库加载到列表
    }

    /**
     * The _id is built as customerId_projectId_name; updateBooksLayout compares the broadcast's
     * "download_url" with a key built the same way to tell whether a progress update belongs to
     * this screen.
     */
    private void initWindow() {

        ProjectTypeEntity projectType = new ProjectTypeEntity();
        projectType.projectId = LoginStoreUtil.getProjectId(this);
        projectType.name = getString(R.string.patrol_three_in_one_info_hint);
        projectType._id = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this) + "_" + projectType.name;

        Intent intent = new Intent(PatrolThreeInOneActivityV5.this, PatrolTaskInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", projectType);
        intent.putExtra("bOnServiceTerminate", bDeal_patrol_submit_service_terminate);
        intent.putExtra("planDate", mPlanDate);
        startService(intent);

    }

    /**
     * Shows the loading panel and hides both the reload panel and the list; the reload button is
     * looked up but not wired here.
     */
    private void showLoadLayout() {
        View load_reload_layout = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout load_layout = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reload_layout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reload_btn = (Button) findViewById(R.id.btn_default_reload);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        load_reload_layout.setVisibility(View.VISIBLE);
        load_layout.setVisibility(View.VISIBLE);
        reload_layout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Reverse of showLoadLayout: hides both panels and shows the list.
     */
    private void hideLoadLayout() {
        View load_reload_layout = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout load_layout = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reload_layout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reload_btn = (Button) findViewById(R.id.btn_default_reload);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        load_reload_layout.setVisibility(View.GONE);
        load_layout.setVisibility(View.GONE);
        reload_layout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    // 签到成功Dialog提示
    private void showSignSucDialog(String pointName, String signTime) {
        // One dialog instance is reused for every sign-in and dismissed in onPause. The point name
        // and time arguments are not passed to it.
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this);
        }
        mSignInDialog.show();
    }

    /**
     * 分离出当天的任务
     */
    private ArrayList<PatrolTaskLineEntity> separateData(List<PatrolTaskLineEntity> allPatrolTaskLineEntitiesList, String planDate) {
        // Keeps the lines whose planDate starts with the given date. The first 10 characters match
        // the yyyy-MM-dd form that the calendar and updateWindow produce, so a stored value with a
        // time after the day still matches. Null dates and dates shorter than 10 characters are
        // dropped.
        ArrayList<PatrolTaskLineEntity> separateData = new ArrayList<>();
        for (int i = 0; i < allPatrolTaskLineEntitiesList.size(); i++) {
            PatrolTaskLineEntity patrolTaskLineEntity = allPatrolTaskLineEntitiesList.get(i);
            if (!TextUtil.isNull(patrolTaskLineEntity.planDate) && patrolTaskLineEntity.planDate.length() >= 10 && patrolTaskLineEntity.planDate.substring(0, 10).equals(planDate)) {
                separateData.add(patrolTaskLineEntity);
            }
        }
        return separateData;
    }

    /**
     * 渲染listView
     */
    private void renderWindow(PullToRefreshListView listView, ArrayList<PatrolTaskLineEntity> allPatrolTaskLineEntitiesList, String planDate) {
        // The adapter receives only the lines for planDate. The record and scan buttons check
        // filterAllTime against the full list and are re-bound on every render, so they always see
        // the latest query. The beacon list is rebuilt at the end.
        mAdapter = new PatrolThreeInOneLstAdapterV3(listView, PatrolThreeInOneActivityV5.this, separateData(allPatrolTaskLineEntitiesList, planDate));
        findViewById(R.id.btn_record).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterAllTime(allPatrolTaskLineEntitiesList, planDate)) {
                    Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_delay_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (PatrolTaskLineEntity patrolTaskLineEntity : allPatrolTaskLineEntitiesList) {
                    // Opens the record screen for the first line whose time window contains now,
                    // under request code 24, whose OK result reloads with isInsertService true.
                    // Because filterAllTime passed, such a line exists when planDate is today.
                    if (CalendarTools.isBelong(patrolTaskLineEntity.time)) {
                        Intent intent = new Intent();
                        intent.setClass(PatrolThreeInOneActivityV5.this, AddPatrolTaskRecordActivity.class);
                        intent.putExtra("PatrolTaskLineEntity", patrolTaskLineEntity);
                        startActivityForResult(intent, 24);
                        break;
                    }
                }
            }
        });
        findViewById(R.id.lyt_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterAllTime(allPatrolTaskLineEntitiesList, planDate)) {
                    Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_delay_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                new BarcodeUtil();
                BarcodeUtil.startBarcodeScanner(PatrolThreeInOneActivityV5.this, true);
            }
        });
        findViewById(R.id.lyt_bluetooth).setVisibility(View.GONE);
        findViewById(R.id.iv_bluetooth_setting).setVisibility(View.GONE);
        // Recreated on every render. When planDate is not today, no line passes the date check,
        // the list stays empty and the Bluetooth panel stays hidden.
        mUUIDList = new ArrayList<>();
        for (PatrolTaskLineEntity patrolTaskLineEntity : allPatrolTaskLineEntitiesList) {
            if (CalendarTools.getCurrentDate().equals(planDate) && CalendarTools.isBelong(patrolTaskLineEntity.time) && ("1".equals(patrolTaskLineEntity.hasBlueTooth))) {//有蓝牙、时间段满足
                for (PatrolTaskEntity patrolTaskEntity : patrolTaskLineEntity.dataList) {
                    if (!TextUtil.isNull(patrolTaskEntity.blueToothAddress)) {
                        mUUIDList.add(patrolTaskEntity.blueToothAddress);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(mUUIDList)) {


            // Scanning starts by itself only when the stored auto-Bluetooth preference is on;
            // otherwise the user presses the Bluetooth button, which calls initBlueTooth.
            if (LoginStoreUtil.getPatrolAutoBluetooth(PatrolThreeInOneActivityV5.this)) {
                initBlueTooth(true);
                if (mokBLEManager.isScanning()) {
                    mBtnBLESignIn.setClickable(false);
                    mPbBLE.setVisibility(View.VISIBLE);
                } else {
                    mBtnBLESignIn.setClickable(true);
                    mPbBLE.setVisibility(View.GONE);
                }
            }
            findViewById(R.id.lyt_bluetooth).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_bluetooth_setting).setVisibility(View.VISIBLE);
            mBtnBLESignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击扫描
                    initBlueTooth(false);
                }
            });
            findViewById(R.id.iv_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(PatrolThreeInOneActivityV5.this, PatrolBluetoothSettingActivity.class);
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY);
                }
            });
        }
    }

    /**
     * 过滤获取到今天所有未过期的巡更任务，若没有或已过期，则返回true(这时应该不允许添加新记录)
     */
    private boolean filterAllTime(ArrayList<PatrolTaskLineEntity> allPatrolTaskLineEntitiesList, String planDate) {
        // Returns true, meaning no new record may be added, when the list is empty, when planDate
        // is not today, or when no line's time window contains now. For example, while another
        // date is shown on the calendar it always returns true.
        if (allPatrolTaskLineEntitiesList.size() == 0) {
            return true;
        }
        boolean isDelay = true;
        for (PatrolTaskLineEntity patrolTaskLineEntity : allPatrolTaskLineEntitiesList) {
            if (CalendarTools.getCurrentDate().equals(planDate) && CalendarTools.isBelong(patrolTaskLineEntity.time)) {
                isDelay = false;
                break;
            }
        }
        return isDelay;
    }

    /**
     * 渲染listView
     */
    private void renderWindowUseDbData(final PullToRefreshListView listView, final String noInsertServiceTip, final boolean isInsertService, final String planDate) {
        // Queries on the IO thread and renders on the main thread: calendar marks first, then the
        // list. An empty result shows the optional tip and, unless isInsertService is set, starts
        // the download service. Only a non-empty result hides the loading panel. Errors are only
        // logged.
        getAllPatrolTaskLineByPlanDate(planDate)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .subscribe(allPatrolTaskLineEntitiesList -> {
                    renderDateMarker(allPatrolTaskLineEntitiesList, planDate);//渲染日历标签
                    renderWindow(listView, allPatrolTaskLineEntitiesList, planDate);//渲染界面
                    if (allPatrolTaskLineEntitiesList.size() == 0) {
                        if (!TextUtil.isNull(noInsertServiceTip)) {
                            Toast.makeText(PatrolThreeInOneActivityV5.this, noInsertServiceTip, Toast.LENGTH_SHORT).show();
                        }
                        if (!isInsertService) {
                            initWindow();
                        }
                    } else {
                        hideLoadLayout();
                    }
                }, throwable -> LogUtils.e("巡更数据渲染", throwable));
    }

    /**
     * 从数据库中获得数据
     */

    private Observable<ArrayList<PatrolTaskLineEntity>> getAllPatrolTaskLineByPlanDate(String planDate) {
        // Runs the query again on every subscription, on Schedulers.io(). A null result from the
        // DAO becomes an empty list, so subscribers never receive null. Lines are filtered by
        // customer id, user name, project id and plan date.
        return Observable.create(new ObservableOnSubscribe<ArrayList<PatrolTaskLineEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<PatrolTaskLineEntity>> e) throws Exception {
                PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
                ArrayList<PatrolTaskLineEntity> all = patrolTaskLineDao.findStuAll(PatrolThreeInOneActivityV5.this, LoginStoreUtil.getCustomerId(PatrolThreeInOneActivityV5.this), LoginStoreUtil.getUserName(PatrolThreeInOneActivityV5.this),
                        LoginStoreUtil.getProjectId(PatrolThreeInOneActivityV5.this), planDate);
                if (all == null) {
                    all = new ArrayList<>();
                }
                e.onNext(all);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Any result other than RESULT_OK is ignored, so a cancelled scan or settings screen changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 23:
                //扫描
                String barcode = data.getStringExtra("code");
                String imagePath = data.getStringExtra("imgPath");
                // A code is accepted only if its raw text contains "module". Otherwise it is
                // rejected with a toast before JSON parsing is tried. The "id" field of the JSON
                // object is the patrol point id that is matched against the tasks.
                if (!barcode.contains("module")) {
                    Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_barcode_error_hint), Toast.LENGTH_SHORT).show();
                    LogUtils.d("巡更识别失败:" + barcode);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(barcode);
                    String pointId = obj.getString("id");
                    updateSubmitEntity(pointId, imagePath, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_barcode_error_hint), Toast.LENGTH_SHORT).show();
                    LogUtils.d("巡更解析失败", e);
                }
                break;
            // Results 38 and 1111 only redraw the current adapter; they do not re-query the
            // database.
            case 38://刷新列表
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // After a record is saved, the list is reloaded with isInsertService true, so an empty
            // result does not trigger a download.
            case 24:
                initWindowUseDb(true);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY:
                //蓝牙开闭状态
                boolean isAutomatic = data.getBooleanExtra("GESTURE_BLUETOOTH", false);
                LoginStoreUtil.savePatrolAutoBluetooth(PatrolThreeInOneActivityV5.this, isAutomatic);
                // Turning auto mode on only resumes an existing beacon manager. If initBlueTooth
                // has not yet created one, nothing starts until the Bluetooth button is pressed.
                // Turning it off stops any scan.
                if (isAutomatic) {
                    if (okBeaconManager != null) {
                        if (!okBeaconManager.isScanning()) {
                            okBeaconManager.startScanBeacon();
                        }
                    }
                } else {
                    stopScanBeacon();
                }
                break;
            case 51:
                break;
            case 1111:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private OKBLEBeaconManager okBeaconManager;

    /**
     * Does nothing when no beacon manager exists yet, so it is safe to call from onDestroy and
     * initBlueTooth at any point.
     */
    private void stopScanBeacon() {
        if (null != okBeaconManager) {
            okBeaconManager.stopScan();
        }
    }


    /**
     * The value is inverted: it returns true when DealPatrolSubmitServiceV2 is not found among
     * running services.
     */
    public boolean bDeal_patrol_submit_service_terminate() {
        return !ServiceWorkUtil.isServiceRunning(this, DealPatrolSubmitServiceV2.class.getName());
    }

    /**
     * Splits the date at its first and last '-' and parses each part with Integer.parseInt, which
     * drops leading zeros: a month part "03" and a day part "05" display as 3月5日. A date without
     * two dashes throws.
     */
    private TextView renderDateWord(String planDate) {
        TextView kplannerTvCalendarYear = (TextView) findViewById(R.id.tv_calendar_year);
        kplannerTvCalendarYear.setText(Integer.parseInt(planDate.substring(0, planDate.indexOf("-"))) + "年" + Integer.parseInt(planDate.substring(planDate.indexOf("-") + 1, planDate.lastIndexOf("-"))) + "月" + Integer.parseInt(planDate.substring(planDate.lastIndexOf("-") + 1, planDate.length())) + "日");
        return kplannerTvCalendarYear;
    }


    /***************************************日历**********************************************************/

    private void showMonPicker(KCalendarForTwoColorMarker kCalendar, TextView kplannerTvCalendarYear) {
        // The picker opens on today, and only the chosen year and month are used. Calendar.MONTH
        // is zero-based, so one is added before showing the calendar, setting the label and
        // calling updateWindow: picking the twelfth month yields 11, which becomes 12.
        final Calendar pickedDate = Calendar.getInstance();
        MonPickerDialog monthPickerDialog = new MonPickerDialog(PatrolThreeInOneActivityV5.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        pickedDate.set(Calendar.YEAR, year);
                        pickedDate.set(Calendar.MONTH, month);
                        int projectYear = pickedDate.get(Calendar.YEAR);
                        int projectMonth = pickedDate.get(Calendar.MONTH);
                        projectMonth += 1;
                        kCalendar.showCalendar(projectYear, projectMonth);//展示
                        kplannerTvCalendarYear.setText(projectYear + "年" + projectMonth + "月");
                        updateWindow(projectYear, projectMonth);
                    }
                },
                pickedDate.get(Calendar.YEAR),
                pickedDate.get(Calendar.MONTH),
                pickedDate.get(Calendar.DAY_OF_MONTH));
        monthPickerDialog.show();
    }

    /**
     * 渲染日历标签
     */
    private void renderDateMarker(ArrayList<PatrolTaskLineEntity> allPatrolTaskLineEntitiesList, String planDate) {
        // Clears old highlights, highlights planDate, then adds one mark per line using that
        // line's planDate. The click, month-change and label listeners are replaced on every
        // render and capture this calendar and label.
        final KCalendarForTwoColorMarker kCalendar = (KCalendarForTwoColorMarker) findViewById(R.id.kc_calendar_year);
        kCalendar.removeAllBgColor();
        kCalendar.setCalendarDayBgColor(planDate, R.drawable.sign);//设置本月日历的当天标示（实线型）
        final TextView kplannerTvCalendarYear = renderDateWord(planDate);
        for (PatrolTaskLineEntity patrolTaskLineEntity : allPatrolTaskLineEntitiesList) {
            ArrayList<String> mMarks = new ArrayList<>();
            mMarks.add(patrolTaskLineEntity.planDate);
            kCalendar.addMarks(mMarks, 0);
        }
        kCalendar.setOnCalendarClickListener(new KCalendarForTwoColorMarker.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                //点击完年月日后日历收起，更新对应的Window
                kCalendar.setVisibility(View.GONE);
                // The month is read between the first and last '-'. A click on a day that belongs
                // to the neighbouring month pages the calendar instead of selecting it. The -11
                // case handles the year boundary: the calendar on month 1 with a click on a day of
                // month 12 gives 1 - 12 = -11 and goes back, while the calendar on month 12 with a
                // click on month 1 gives 1 - 12 = -11 in the second check and goes forward.
                int month = Integer.valueOf(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                if (kCalendar.getCalendarMonth() - month == 1 || kCalendar.getCalendarMonth() - month == -11) {
                    kCalendar.lastMonth();
                    return;
                }
                if (month - kCalendar.getCalendarMonth() == 1 || month - kCalendar.getCalendarMonth() == -11) {
                    kCalendar.nextMonth();
                    return;
                }
                //给当前选中的日期添加背景色
                kCalendar.removeAllBgColor();
                kCalendar.setCalendarDayBgColor(dateFormat, R.drawable.sign);
                // Only a click inside the shown month changes mPlanDate and reloads the list; the
                // header then shows the calendar's year and month with the chosen day.
                mPlanDate = dateFormat;
                initWindowUseDb(false);
                int choseDay = Integer.parseInt(dateFormat.substring(dateFormat.lastIndexOf("-") + 1, dateFormat.length()));
                kplannerTvCalendarYear.setText(kCalendar.getCalendarYear() + "年" + kCalendar.getCalendarMonth() + "月" + choseDay + "日");
            }
        });
        kCalendar.setOnCalendarDateChangedListener(new KCalendarForTwoColorMarker.OnCalendarDateChangedListener() {
            //上面显示的年月日
            @Override
            public void onCalendarDateChanged(int year, int month) {
                updateWindow(year, month);
            }
        });
        kplannerTvCalendarYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kCalendar.getVisibility() == View.GONE) {
                    kCalendar.setVisibility(View.VISIBLE);
                } else {
                    showMonPicker(kCalendar, kplannerTvCalendarYear);
                }
            }
        });
    }

    private void updateWindow(int year, int month) {
        // Zero-pads the month so the date has the yyyy-MM-dd form that separateData compares by
        // its first 10 characters: month 7 gives "-07-01" and month 11 gives "-11-01". Both
        // branches reload the list for the first of the month.
        if (month < 10) {
            mPlanDate = year + "-" + "0" + month + "-" + "01";
            initWindowUseDb(false);
        } else {
            mPlanDate = year + "-" + month + "-" + "01";
            initWindowUseDb(false);
        }
    }

    /**
     * Disables the scan button before the database write; inserOrUpateToSubmitDb re-enables it
     * when it finishes.
     */
    public void startUpload(DealPatrolSubmitEntity submitEntity, ArrayList<PatrolTaskLineEntity> belongList, PatrolTaskEntity currentEntity, boolean isBlueTooth) {
        setScanEnable(isBlueTooth, false);
        inserOrUpateToSubmitDb(belongList, currentEntity, isBlueTooth);
    }

    /**
     * 设置是否可以扫描
     *
     * @param enable 是否可以扫描
     */
    private void setScanEnable(boolean isBlueTooth, boolean enable) {
        // Clickability always follows enable. The progress bar is toggled only for scan sign-ins;
        // beacon sign-ins show their progress in the Bluetooth hint area instead.
        mSubmitBtn.setClickable(enable);
        if (!isBlueTooth) {
            if (!enable) {
                mSubmitPb.setVisibility(View.VISIBLE);
            } else {
                mSubmitPb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always queries today's lines, whatever date the calendar shows, and returns true at once;
     * the outcome arrives asynchronously. The key is compared with both the point id and the
     * beacon address, so one method serves both sources. A matching line is added to belong, and
     * all of its points go to dataList, whose entries are the same objects that
     * inserOrUpateToSubmitDb later updates.
     */
    private boolean updateSubmitEntity(String key, String imagePath, boolean isBlueTooth) {
        getAllPatrolTaskLineByPlanDate(CalendarTools.getCurrentDate())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .subscribe(belongList -> {
                    // Nothing is scheduled for today; the toast is shown for beacon sign-ins too.
                    if (belongList.size() == 0) {
                        Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_empty_hint), Toast.LENGTH_SHORT).show();
                        LogUtils.d("查询不到巡更任务!");
                        return;
                    }
                    ArrayList<PatrolTaskLineEntity> belong = new ArrayList<>();
                    ArrayList<PatrolTaskEntity> dataList = new ArrayList<>();
                    for (PatrolTaskLineEntity entity : belongList) {
                        for (PatrolTaskEntity item : entity.dataList) {
                            // Scanning a line's points stops at the first point whose time window
                            // does not contain now; later points of that line are not examined.
                            if (!CalendarTools.isBelong(item.time)) {
                                break;
                            }
                            if (!item.patrolPointID.equals(key)&&!item.blueToothAddress.equals(key)) {
                                continue;
                            }
                            LogUtils.d("添加当前时间段点位,PointID:" + key);
                            belong.add(entity);
                            dataList.addAll(entity.dataList);
                        }
                    }
                    if (belong.size() == 0) {
                        LogUtils.d("查找不到巡更任务");
                        if (!isBlueTooth)Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_task_empty_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The candidate is chosen by beacon address for beacon sign-ins and by point
                    // id for scans; if several match, the last one in dataList wins. If none
                    // match, the empty entity's null id ends the sign-in below.
                    PatrolTaskEntity currentEntity = new PatrolTaskEntity();
                    for (PatrolTaskEntity item : dataList) {
                        if (isBlueTooth) {
                            if (item.blueToothAddress.equals(key)) {
                                currentEntity = item;
                            }
                        } else {
                            if (item.patrolPointID.equals(key)) {
                                currentEntity = item;
                            }
                        }
                    }
                    if (TextUtil.isNull(currentEntity.id)) {
                        if (!isBlueTooth)Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_barcode_not_belong_error_hint), Toast.LENGTH_SHORT).show();
                        LogUtils.d("任务ID为空");
                        return;
                    }
                    //不能够重复打卡
                    if (!"1".equals(currentEntity.status) && !"3".equals(currentEntity.status)) {
                        // Only status 1 or 3 may be signed in; any other status, such as the 2 set
                        // by a previous sign-in, is rejected. Beacon sign-ins fail silently here
                        // because the same beacon keeps reporting.
                        if (!isBlueTooth)Toast.makeText(PatrolThreeInOneActivityV5.this, getString(R.string.patrol_barcode_repeat_hint), Toast.LENGTH_SHORT).show();
                        LogUtils.d("巡更状态:" + currentEntity.status);
                        return;
                    }
                    if (mSubmitEntity == null) {
                        mSubmitEntity = new DealPatrolSubmitEntity();
                    }
                    //扫描时将电子标签图片一并上传
                    if (!TextUtil.isNull(imagePath)) {
                        // For a scan with a photo, the image is stamped with the point name
                        // through MarkTextUtil and the returned path is stored. Beacon sign-ins
                        // pass an empty path, which clears any path left from a previous sign-in.
                        String imgPathList = MarkTextUtil.addMarkText(PatrolThreeInOneActivityV5.this, imagePath, currentEntity.pointName);
                        mSubmitEntity.imgPathList = imgPathList;
                    } else {
                        mSubmitEntity.imgPathList = "";
                    }
                    mSubmitEntity.useTime = "";
                    mSubmitEntity.time = CalendarTools.getCurrentHmsDate();
                    mSubmitEntity.pointId = currentEntity.patrolPointID;
                    mSubmitEntity.isBlueTooth = String.valueOf(isBlueTooth);
                    //开始提交
                    signIn(belong, currentEntity, isBlueTooth);
                }, throwable -> LogUtils.e("签到:", throwable));
        // The result is fixed before the query runs, so callers learn nothing about success from
        // it.
        return true;
    }

    /**
     * Location updates run only while the activity is started; onStop stops them. Both methods
     * synchronize on the activity around the started check and the call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        synchronized (PatrolThreeInOneActivityV5.this) {
            if (null != mLocClient && !mLocClient.isStarted())
                mLocClient.start();
        }
    }

    /**
     * The beep is enabled only when the ringer mode is normal; vibration is always on. The BLE
     * button state is refreshed in case scanning changed while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vibrateUtil.setPlayBeep(true);
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            vibrateUtil.setPlayBeep(false);
        }
        vibrateUtil.initBeepSound();
        vibrateUtil.setVibrate(true);
        enabelBLEBtn();
    }

    /**
     * Dismisses the reused sign-in dialog so it does not stay attached when the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mSignInDialog) {
            mSignInDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (PatrolThreeInOneActivityV5.this) {
            if (null != mLocClient && mLocClient.isStarted())
                mLocClient.stop();
        }
    }

    /**
     * Disposes pending queries so their callbacks no longer touch views, stops beacon scanning,
     * and removes the location listener and the download receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.disposeList(mDisposables);
        stopScanBeacon();
        if (null != mLocClient && mLocListener != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
            if (null != mUpdateReceiver)
                unregisterReceiver(mUpdateReceiver);
        }
    }

    /**
     * Stamps mLExitLocTime when an attempt is accepted, before the upload runs. With acceptance at
     * time t, an attempt at t+4 s is rejected with a toast and one at t+11 s passes. The caller is
     * already on the main thread, so runOnUiThread runs the block immediately. Exceptions from the
     * upload are only logged.
     */
    private void signIn(ArrayList<PatrolTaskLineEntity> belongList, PatrolTaskEntity currentEntity, boolean isBlueTooth) {
        if (System.currentTimeMillis() - mLExitLocTime > SIGN_IN_INTERVAL) {
            mLExitLocTime = System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Records the most recent fix from LocListener; this is not a fresh fix
                        // taken at sign-in time.
                        mSubmitEntity.pointSvg = mLongitude + "," + mLatitude;
                        startUpload(mSubmitEntity, belongList, currentEntity, isBlueTooth);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("submit err", e);
                    }
                }
            });
        } else {
            LogUtils.d("签到间隔小于10s");
            Toast.makeText(PatrolThreeInOneActivityV5.this, "签到太频繁了,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将巡更数据插入上传数据库中
     *
     * @param mDataList 当前点位所属的巡更路线
     */
    private void inserOrUpateToSubmitDb(ArrayList<PatrolTaskLineEntity> mDataList, PatrolTaskEntity patrolTaskEntity, boolean isNeedPlaySound) {
        // Fills the shared submit entity and marks the point as signed (status 2). Scan sign-ins
        // from status 1 do not beep. Beacon sign-ins from status 1 beep only when the entity's
        // isBlueTooth is "true". Any sign-in from status 3 beeps if isNeedPlaySound is set.
        LogUtils.d("更新巡更点数据,之前状态:" + patrolTaskEntity.status);
        DealPatrolSubmitDao dealPatrolSubmitDao = new DealPatrolSubmitDao();
        mSubmitEntity.blueToothAddress = patrolTaskEntity.blueToothAddress;
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        // The millisecond suffix gives each submit record a distinct type, and idAddSubmitType
        // joins it to the point id, so repeated sign-ins of the same point create separate
        // records.
        mSubmitEntity.submitType = "PatrolTaskEntity" + "_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.pointId + mSubmitEntity.submitType;
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        PatrolTaskDao taskDao = new PatrolTaskDao();
        patrolTaskEntity.signInTime = CalendarTools.getCurrentHmsDate();
        if (patrolTaskEntity.status.equals("1")) {
            patrolTaskEntity.status = "2";
            mSubmitEntity.status = "2";
            if (patrolTaskEntity.isBlueTooth.equals("true") && isNeedPlaySound) {
                vibrateUtil.playBeepSoundAndVibrate();
            }
        } else if (patrolTaskEntity.status.equals("3")) {
            patrolTaskEntity.status = "2";
            mSubmitEntity.status = "2";
            if (isNeedPlaySound) {
                vibrateUtil.playBeepSoundAndVibrate();
            }

        }
        //更新PatrolTaskLine
        for (PatrolTaskLineEntity patrolTaskLineEntity : mDataList) {
            // Counts points of the line that are neither 2 nor 4. The current point was just set
            // to 2 and is the same object as its entry in dataList, so it already counts as
            // signed.
            int flag = 0;
            for (int i = 0; i < patrolTaskLineEntity.dataList.size(); i++) {
                PatrolTaskEntity patrolTaskEntity1 = patrolTaskLineEntity.dataList.get(i);
                if (!patrolTaskEntity1.status.equals("2") && !patrolTaskEntity1.status.equals("4")) {
                    flag++;
                }
            }
            //当前巡逻路线所有点位都签到即更新使用时间
            if (flag == 0) {
                // When every point is signed or in status 4, the points with a sign-in time are
                // sorted by PatrolTaskEntity's natural ordering. The time between the first and
                // last is stored as the route's use time; otherwise useTime keeps the empty value
                // set in updateSubmitEntity.
                ArrayList<PatrolTaskEntity> patrolTaskEntities = new ArrayList<>();
                for (int i = 0; i < patrolTaskLineEntity.dataList.size(); i++) {
                    PatrolTaskEntity patrolTaskEntity1 = patrolTaskLineEntity.dataList.get(i);
                    if (!TextUtil.isNull(patrolTaskEntity1.signInTime))
                        patrolTaskEntities.add(patrolTaskEntity1);
                }
                Collections.sort(patrolTaskEntities);
                String time = PatrolRecordUtil.getTimeDifference(patrolTaskEntities.get(0).signInTime, patrolTaskEntities.get(patrolTaskEntities.size() - 1).signInTime);
                mSubmitEntity.useTime = time;
            }
        }
        // The submit record is saved before the point statuses are written to PatrolTaskDao.
        dealPatrolSubmitDao.insertOrUpdate(mSubmitEntity);
        // Walks each line in order. Points before the signed one that are still in status 1 become
        // 3 (skipped) and are saved; at the signed point its time and status are copied and saved,
        // and the walk stops. For points A, B and C all in status 1, signing C makes A and B 3;
        // signing A later is still allowed because status 3 passes the check.
        for (PatrolTaskLineEntity patrolTaskLineEntity : mDataList) {
            for (PatrolTaskEntity patrolTaskEntity1 : patrolTaskLineEntity.dataList) {
                if (patrolTaskEntity1.patrolPointID.equals(patrolTaskEntity.patrolPointID)) {
                    patrolTaskEntity1.signInTime = patrolTaskEntity.signInTime;
                    patrolTaskEntity1.status = patrolTaskEntity.status;
                    LogUtils.d("更新签到信息:" + patrolTaskEntity1.patrolPointID + ",status:" + patrolTaskEntity1.status);
                    taskDao.insertOrUpdate(patrolTaskEntity1);
                    break;
                } else if ("1".equals(patrolTaskEntity1.status)) {//将没有签到的点设置为跳过的状态
                    patrolTaskEntity1.status = "3";
                    LogUtils.d("更新签到信息:" + patrolTaskEntity1.patrolPointID + ",status:" + patrolTaskEntity1.status);
                    taskDao.insertOrUpdate(patrolTaskEntity1);
                }
            }
        }
        // Redraws the list, marks the result OK for the caller, re-enables scanning and the BLE
        // button, and shows the dialog and a hint with the point name and time.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();//刷新adpter:
        }
        setResult(Activity.RESULT_OK);
        LogUtils.d("point,id:" + patrolTaskEntity.patrolPointID + ",signTime:" + patrolTaskEntity.signInTime + ",status:" + patrolTaskEntity.status);
        setScanEnable(isNeedPlaySound, true);
        enabelBLEBtn();
        showSignSucDialog(patrolTaskEntity.pointName, patrolTaskEntity.signInTime);
        mHintPbBLE.setVisibility(View.GONE);
        mHintTv.setText("上一次签到:" + patrolTaskEntity.pointName + ",时间" + patrolTaskEntity.signInTime);
    }


    /**
     * Reacts only when the broadcast key matches this screen's customerId_projectId_name key, the
     * same form initWindow builds. The download state and progress text are read from the stored
     * project type.
     */
    private void updateBooksLayout(String imgPath) {
        String item = LoginStoreUtil.getCustomerId(PatrolThreeInOneActivityV5.this) + "_" + LoginStoreUtil.getProjectId(PatrolThreeInOneActivityV5.this) + "_" + getString(R.string.patrol_three_in_one_info_hint);
        if (item.equals(imgPath)) {
            ProjectTypeDao dao = new ProjectTypeDao();
            ProjectTypeEntity projectType = dao.find(LoginStoreUtil.getEcId(PatrolThreeInOneActivityV5.this),
                    LoginStoreUtil.getCustomerId(PatrolThreeInOneActivityV5.this), LoginStoreUtil.getUserName(PatrolThreeInOneActivityV5.this), LoginStoreUtil.getProjectId(PatrolThreeInOneActivityV5.this),
                    getString(R.string.patrol_three_in_one_info_hint));

            switchButtons(findViewById(R.id.lyt_default_load), projectType.bookZipState, projectType.processInfo, true);
        }
    }


    /**
     * "done" and "fail" both end the wait: the list reloads with isInsertService true, so an empty
     * result does not restart the download, and the loading panel is hidden. Any other state keeps
     * the loading panel and shows the progress text if there is any.
     */
    private void switchButtons(View view, String bookZipState, String info,
                               boolean isShowInfo) {
        if (bookZipState.equals("book.zip.state.download.done")
                || bookZipState
                .equals("book.zip.state.download.fail")) {//下载完成或失败
            initWindowUseDb(true);
            hideLoadLayout();
        } else {//未下载时
            showLoadLayout();
            TextView tv = (TextView) view.findViewById(R.id.tv_default_load);
            if (isShowInfo && !TextUtil.isNull(info)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(info);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Broadcasts with "switch.download.state" set are always handled. Others are handled at most
     * once per 5000 ms through mLExitTime, so a flood of progress updates does not re-read the
     * database each time.
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String imgPath = intent.getStringExtra("download_url");
            boolean hasState = intent.getBooleanExtra("switch.download.state", false);
            if (hasState) {
                updateBooksLayout(imgPath);
            } else {
                // For example, broadcasts without the flag at 0 s, 3 s and 6 s are handled at 0 s
                // and 6 s only.
                if (!hasState && System.currentTimeMillis() - mLExitTime > 5000) {
                    mLExitTime = System.currentTimeMillis();
                    updateBooksLayout(imgPath);
                }
            }
        }

    }

    /**
     * Handles classic Bluetooth discovery. A found device's MAC address is checked against the
     * same mUUIDList as beacon UUIDs and, on a match, starts a beacon sign-in. Discovery start and
     * finish toggle the Bluetooth button, the progress indicators and the hint text.
     */
    public class BlueToothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 每找到一个设备，就会调用一次本方法，返回找到的设备
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String cur_uuid = device.getAddress();
                if (!contains(cur_uuid)) return;
                updateSubmitEntity(cur_uuid, "", true);
                return;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                findViewById(R.id.btn_bluetooth).setClickable(false);
                findViewById(R.id.pb_bluetooth).setVisibility(View.VISIBLE);
                findViewById(R.id.pb_patrol_bluetooth).setVisibility(View.VISIBLE);
                //显示提示蓝牙正在扫描
                ((TextView) findViewById(R.id.tv_patrol_bluetooth_tips)).setText(getString(R.string.patrol_bluetooth_start_hint));
                findViewById(R.id.lyt_patrol_bluetooth_start).setVisibility(View.VISIBLE);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                findViewById(R.id.btn_bluetooth).setClickable(true);
                findViewById(R.id.pb_bluetooth).setVisibility(View.GONE);
                findViewById(R.id.pb_patrol_bluetooth).setVisibility(View.GONE);
                //显示提示蓝牙配对完成
                ((TextView) findViewById(R.id.tv_patrol_bluetooth_tips)).setText(getString(R.string.patrol_bluetooth_finish_hint));

                if (LoginStoreUtil.getPatrolAutoBluetooth(PatrolThreeInOneActivityV5.this)) {
                    new BlueToothUtil();
                }
            }
        }
    }


    /**
     * 监听函数，局部刷新
     */
    public class LocListener implements BDLocationListener {
        private boolean isBlueTooth;

        private ArrayList<PatrolTaskLineEntity> belongList;
        private PatrolTaskEntity taskEntity;

        /**
         * Only stores the latest coordinates in the activity fields that signIn reads. A null
         * location keeps the previous values, so pointSvg may carry an older fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                LogUtils.d("没有定位信息");
                return;
            }
            try {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                LogUtils.d("定位成功,longitude:" + mLongitude + ",latitude:" + mLatitude);
            } catch (Exception e) {
                LogUtils.e("定位失败", e);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null || poiLocation.getAddrStr() == null) {
                return;
            }
        }

        public void onConnectHotSpotMessage(String arg0, int arg1) {


        }
    }

    /**
     * With periodic fixes every 3000 ms, mLongitude and mLatitude stay close to current for
     * signIn. Coordinates are requested in gcj02.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02");// 设置坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");// 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
        option.setScanSpan(3000);
        //设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setPriority(1);
        option.setIsNeedAddress(true);// 设置是否需要地址信息，默认不需要
        mLocClient.setLocOption(option);
    }


    /**
     * 显示蓝牙正在扫描
     */
    private void showBLEScanHint() {
        // Shows the hint container with its spinner and the scan-start text; initBlueTooth
        // replaces the text if Bluetooth is still off.
        mHintContainer.setVisibility(View.VISIBLE);
        mHintPbBLE.setVisibility(View.VISIBLE);
        mHintTv.setText(getString(R.string.patrol_bluetooth_start_hint));
    }


    /**
     * 允许蓝牙开启等待按钮
     */


    private void enabelBLEBtn() {
        // The button is disabled and its spinner shown only while a beacon manager exists and
        // reports scanning; in every other case the button stays clickable.
        if (okBeaconManager == null || !okBeaconManager.isScanning()) {
            mPbBLE.setVisibility(View.GONE);
            mBtnBLESignIn.setClickable(true);
        } else {
            mPbBLE.setVisibility(View.VISIBLE);
            mBtnBLESignIn.setClickable(false);
        }

    }

    /**
     * Must run before any Bluetooth hint or button method, since they dereference these fields
     * without null checks.
     */
    private void initBluetoothView() {
        mBtnBLESignIn = (Button) findViewById(R.id.btn_bluetooth);
        mPbBLE = findViewById(R.id.pb_bluetooth);
        mHintPbBLE = findViewById(R.id.pb_patrol_bluetooth);
        mHintTv = (TextView) findViewById(R.id.tv_patrol_bluetooth_tips);
        mHintContainer = findViewById(R.id.lyt_patrol_bluetooth_start);

    }
}
