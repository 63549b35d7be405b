/*
 * Runs the patrol screen: it loads the current date's route lines from the local database, sorts
 * them into two tabs, and records point sign-ins made by barcode scan or by Bluetooth beacon.
 * initData loads the lines on the io scheduler and then classifies them on the main thread. While
 * doing so it marks overdue points, adds a feedback summary row to lines with missed points, and
 * collects the beacon addresses of lines whose time window is open. signByPointID finds the
 * matching point in mData, and signIn then updateDbData write a submit record and the new point
 * status, then refresh both fragments. When no lines exist, a download service is started, and
 * DownloadUpdateReceiver reloads the screen when its broadcast reports completion.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.a1anwang.okble.client.scan.OKBLEScanManager;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RouteRvAdapter;
import com.dornemex.re.housekeeper.improve.patrol.view.fragment.RouteListFragment;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.LocationUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.PatrolRecordUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.PlayBeepAndVibrateUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.dialog.BatchPopup;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolRecordDialog;
import com.dornemex.re.housekeeper.widget.dialog.PatrolSignInDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Most fields are read and written on the main thread. The one exception is the map step in
 * getAllPatrolTaskLineByPlanDate, which assigns mData on the io scheduler before results are
 * handed to the main thread.
 */
public class PatrolActivity extends BaseActivity {

    /**
     * Minimum gap, in milliseconds, between two broadcasts that DownloadUpdateReceiver handles
     * without the switch-state flag. For example, one arriving 3000 ms after the last handled one
     * is ignored.
     */
    private static final long mLDelayTime = 5000;

    /**
     * Time of the last handled throttled broadcast. Because it starts at 0, the first such
     * broadcast always passes the 5000 ms check.
     */
    private long mLExitTime = 0;
    /**
     * Set once a download finishes. When initData then finds no lines, it shows the empty state
     * instead of starting the download service again, which would otherwise repeat endlessly.
     */
    private boolean isFetchServiceData;
    /**
     * Minimum gap between accepted sign-ins. For example, a sign-in 8 s after the last accepted
     * one is rejected, while one 11 s after it goes through.
     */
    private static final long SIGN_IN_INTERVAL = 10 * 1000;
    private DownloadUpdateReceiver mUpdateReceiver;
    /**
     * The index matches mFragments: the first title labels fragment 0 and the second labels
     * fragment 1.
     */
    private CharSequence[] titles = new String[]{"待巡更", "已巡更"};
    private OKBLEScanManager mokBLEManager;
    private OKBLEBeaconManager okBeaconManager;
    /**
     * Holds the subscriptions made by signByPointID so that onDestroy can dispose them.
     */
    private List<Disposable> mDisposables = new LinkedList<>();
    /**
     * Always two entries. Index 0 receives open lines and overdue lines with nothing signed; index
     * 1 receives overdue lines that have at least one signed point.
     */
    private List<RouteListFragment> mFragments;
    private PatrolRecordDialog mPatrolRecordDialog;
    /**
     * The sign-in record being built. signByPointID creates it with time, point and image, and
     * signIn and updateDbData fill in the rest before storing it.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    /**
     * The point a photo is being taken for. It is set by mTakePhotoListener and passed to
     * PatrolPhotoActivity when the photo result arrives.
     */
    private PatrolTaskEntity mTaskEntity;
    private PatrolSignInDialog mSignInDialog;
    /**
     * Camera output path. It is generated on first use and reused for later photos; the camera
     * result handler reads it back.
     */
    private String mPicturePath;
    /**
     * The last lines loaded for mCurDate. Sign-in, the dialogs and result handling all search it
     * and change its points in place.
     */
    private ArrayList<PatrolTaskLineEntity> mData;
    private BatchPopup mBatchPopup;
    /**
     * Latest address text from the location listener. It is used as the watermark text on sign-in
     * photos.
     */
    private String mAddress;
    /**
     * Time of the last sign-in accepted under SIGN_IN_INTERVAL.
     */
    private long mLExitLocTime;
    private RxPermissions mRxPermissions;
    private View mHintPbBLE;
    private TextView mHintTv;
    /**
     * Beacon addresses of points on lines whose time window was open when initData ran. contains()
     * matches scanned UUIDs against this list.
     */
    private ArrayList<String> mUUIDList = new ArrayList<>();
    /**
     * Date key for the database queries. It is set at the start of initData, before the loader
     * subscribes and reads it.
     */
    private String mCurDate;
    private View mHintContainer;
    /**
     * Beep and vibration feedback for beacon sign-ins. onResume decides whether sound plays.
     */
    PlayBeepAndVibrateUtil vibrateUtil = new PlayBeepAndVibrateUtil(this);

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mTlPatrol;

    @BindView(R.id.vp_patrol)
    ViewPager mVpPatrol;

    @BindView(R.id.lyt_bottom_btn)
    LinearLayout mBottomBtn;

    @BindView(R.id.tv_time)
    TextView mTvCurrentTime;

    @BindView(R.id.btn_scan)
    Button mBtnScan;

    @BindView(R.id.container)
    View container;

    /**
     * No extras are needed, because the screen loads everything from the database using the
     * current date.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, PatrolActivity.class));
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_patrol;
    }

    /**
     * Both fragments must exist here, because the pager adapter and initData read them by index 0
     * and 1. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void initBundleData() {
        mFragments = new ArrayList<>();
        mFragments.add(RouteListFragment.newInstance());
        mFragments.add(RouteListFragment.newInstance());
        initDownloadUpdateReceiver();

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        setTitle(getString(R.string.patrol_title));
        mRxPermissions = new RxPermissions(this);
        initBluetoothView();
    }

    /**
     * These hint views are shown by initBlueTooth and updated with the last sign-in by
     * updateDbData.
     */
    private void initBluetoothView() {
        mHintPbBLE = findViewById(R.id.pb_patrol_bluetooth);
        mHintTv = findViewById(R.id.tv_patrol_bluetooth_tips);
        mHintContainer = findViewById(R.id.lyt_patrol_bluetooth_start);
    }

    @Override
    protected void initListener() {
        // Replaces the empty-state text with the patrol-delay hint whenever the EmptyCallback is
        // shown.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            if (tvEmpty != null) {
                tvEmpty.setText(R.string.patrol_task_delay_hint);
            }
        });
        // Each location fix stores its coordinates in UserManager, where signIn reads them as
        // pointSvg. It also stores the address text used for photo watermarks.
        LocationUtils.getInstance().init(this, new LocationUtils.LocListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                if (location != null) {
                    UserManager.mLongitude = location.getLongitude();
                    UserManager.mLatitude = location.getLatitude();
                    String address = location.getAddress().address;
                    String locationDescribe = location.getLocationDescribe();
                    // The location description is appended directly to the address with no
                    // separator. If the description is empty, the address is used alone.
                    mAddress = TextUtils.isEmpty(locationDescribe) ? address : address + locationDescribe;
                }
            }
        });
        // Serves the two fixed fragments, and the page position selects the matching tab title.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };


        // The bottom buttons (record and scan) show only on the first tab and are hidden on the
        // second.
        mVpPatrol.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBottomBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            }
        });
        mVpPatrol.setAdapter(pagerAdapter);
        mTlPatrol.setViewPager(mVpPatrol);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initData() {

        // The date must be set before getAllPatrolTaskLineByPlanDate subscribes, because its query
        // reads mCurDate.
        mCurDate = CalendarTools.getCurrentDate();
        String date = CalendarTools.weekDateFormat.format(new Date());
        mTvCurrentTime.setText(date);
        getAllPatrolTaskLineByPlanDate().observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    this.mData = data;
                    if (!ListUtils.isEmpty(data)) {
                        mLoadService.showSuccess();
                        ArrayList<MultiItemEntity> yesData = new ArrayList<>();
                        ArrayList<MultiItemEntity> lsNoData = new ArrayList<>();
                        // The current date in ISO yyyy-MM-dd form, compared with the line's
                        // planDate and endDate strings.
                        String curDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
                        // Seconds are zeroed so that window checks compare whole minutes.
                        LocalDateTime dateTime = LocalDateTime.now().withSecond(0);
                        for (PatrolTaskLineEntity patrolTaskLineEntity : data) {
                            // A line that does not span days is overdue when
                            // CalendarTools.isOver(time) says so. A day-spanning line is overdue
                            // only when its endDate is today and its end time has passed. For
                            // example, a window of "22:00-06:00" ending today counts as overdue
                            // from 06:01.
                            if ((!"1".equals(patrolTaskLineEntity.daySpan) && CalendarTools.isOver(patrolTaskLineEntity.time))
                                    || ("1".equals(patrolTaskLineEntity.daySpan) && patrolTaskLineEntity.endDate.equals(curDate) && isOverTime(patrolTaskLineEntity, 0))) {
                                if (!ListUtils.isEmpty(patrolTaskLineEntity.dataList)) {
                                    for (PatrolTaskEntity patrolTaskEntity : patrolTaskLineEntity.dataList) {
                                        // On an overdue line, points still at status "1" are
                                        // turned to "3".
                                        if ("1".equals(patrolTaskEntity.status)) {
                                            patrolTaskEntity.status = "3";//已过未签到
                                        }
                                    }
                                    // After that conversion, the line is marked as an error when
                                    // any point has status "3".
                                    boolean isError = false;
                                    for (PatrolTaskEntity patrolTaskEntity : patrolTaskLineEntity.dataList) {
                                        if ("3".equals(patrolTaskEntity.status)) {
                                            isError = true;
                                            break;
                                        }
                                    }
                                    patrolTaskLineEntity.isError = isError;
                                    if (isError) {
                                        // A synthetic TYPE_FEEDBACK row is appended to
                                        // summarise the line's result. Because dataList is changed
                                        // in place, a second initData on the same mData would
                                        // append another summary row. In practice initData reloads
                                        // from the database each time.
                                        PatrolTaskEntity errorData = new PatrolTaskEntity() {
                                            @Override
                                            public int getItemType() {
                                                return RouteRvAdapter.TYPE_FEEDBACK;//完成巡更或异常,
                                            }
                                        };
                                        // The summary counts points by status. For point statuses
                                        // 2, 3, 3 and 4, missingCount is 2 and additionCount is 1.
                                        FeedbackBean feedbackBean = new FeedbackBean();
                                        feedbackBean.patrolLineTableID = patrolTaskLineEntity.idAddPlanDate;
                                        feedbackBean.patrolLineID = patrolTaskLineEntity.id;
                                        feedbackBean.isPictureUpload = patrolTaskLineEntity.isPictureUpload;
                                        for (PatrolTaskEntity entity : patrolTaskLineEntity.dataList) {
                                            if ("3".equals(entity.status)) {
                                                feedbackBean.missingCount++;
                                            }
                                            if ("4".equals(entity.status)) {
                                                feedbackBean.additionCount++;
                                            }
                                        }
                                        errorData.feedbackBean = feedbackBean;

                                        // The number of extra hours allowed for feedback, taken
                                        // from limitTime. It is only used by the day-spanning
                                        // branch below.
                                        int orderHour = StringUtils.toInt(patrolTaskLineEntity.limitTime);
                                        // Feedback stays enabled while it has not been uploaded
                                        // and the line is still within its limit. With no
                                        // limitTime there is no deadline. For a normal line, the
                                        // limit is checked by CalendarTools.isOverHour. For a
                                        // day-spanning line ending at 06:00 with limitTime "2",
                                        // the deadline is 08:00.
                                        if (TextUtils.isEmpty(patrolTaskLineEntity.limitTime)) {
                                            errorData.feedbackEnabled = patrolTaskLineEntity.isUploadedFeedback == 0;
                                        } else if (!"1".equals(patrolTaskLineEntity.daySpan) && !CalendarTools.isOverHour(patrolTaskLineEntity.planDate, patrolTaskLineEntity.time, patrolTaskLineEntity.limitTime)) {
                                            //平常日
                                            errorData.feedbackEnabled = patrolTaskLineEntity.isUploadedFeedback == 0;
                                        } else if ("1".equals(patrolTaskLineEntity.daySpan) && !isOverTime(patrolTaskLineEntity, orderHour)) {
                                            //跨天提交反馈
                                            errorData.feedbackEnabled = patrolTaskLineEntity.isUploadedFeedback == 0;
                                        } else {
                                            errorData.feedbackEnabled = false;
                                        }
                                        // The summary row goes at the end of the line's dataList,
                                        // so the fragment lists it after the real points.
                                        patrolTaskLineEntity.dataList.add(errorData);
                                    }
                                }
                                // Overdue lines with any point at "2" or "4" go to the second tab.
                                // Those with none go to the first tab, marked as errors.
                                if (hasSignedPoint(patrolTaskLineEntity.dataList)) {
                                    lsNoData.add(patrolTaskLineEntity);
                                } else {
                                    patrolTaskLineEntity.isError = true;
                                    yesData.add(patrolTaskLineEntity);
                                }
                            } else {
                                yesData.add(patrolTaskLineEntity);
                                // Lines that do not span days use CalendarTools.isBelong on their
                                // time. Day-spanning lines use the full date-and-time window in
                                // inTimePeriod.
                                boolean isCurrentDate = !"1".equals(patrolTaskLineEntity.daySpan) && CalendarTools.isBelong(patrolTaskLineEntity.time);
                                boolean isDaySpan = "1".equals(patrolTaskLineEntity.daySpan) && inTimePeriod(curDate, dateTime, patrolTaskLineEntity);
                                if (isCurrentDate || isDaySpan) {
                                    patrolTaskLineEntity.isPatrolling = true;
                                    // Beacon addresses are collected only for lines with
                                    // hasBlueTooth "1", and points with a null address are
                                    // skipped.
                                    if ("1".equals(patrolTaskLineEntity.hasBlueTooth)) {
                                        for (PatrolTaskEntity patrolTaskPointEntity : patrolTaskLineEntity.dataList) {
                                            if (!TextUtil.isNull(patrolTaskPointEntity.blueToothAddress)) {
                                                mUUIDList.add(patrolTaskPointEntity.blueToothAddress);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Tab order is fixed: index 0 gets yesData and index 1 gets lsNoData.
                        RouteListFragment fragment = mFragments.get(0);
                        if (fragment != null) {
                            fragment.setData(yesData);
                        }
                        RouteListFragment noSignInFragment = mFragments.get(1);
                        if (noSignInFragment != null) {
                            noSignInFragment.setData(lsNoData);
                        }
                        // Called after mUUIDList is filled, because initBlueTooth returns early
                        // when the list is empty.
                        initBlueTooth();
                    } else {
                        // If the download already ran and still produced no lines, the empty view
                        // is shown. Otherwise the first download is started, and its broadcast
                        // leads back here.
                        if (isFetchServiceData) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            startDownLoadService();
                        }
                    }

                }, e -> {
                    // Errors from the query, including exceptions thrown inside the success
                    // handler above, end up in this handler.
                    mLoadService.showCallback(ErrorCallback.class);
                    LogUtils.e("加载巡更数据", e);
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The beep is turned off when the ringer is silent or set to vibrate; vibration stays on
        // either way.
        vibrateUtil.setPlayBeep(true);
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager != null && manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            vibrateUtil.setPlayBeep(false);
        }
        //播放短音
        vibrateUtil.initBeepSound();
        //震动
        vibrateUtil.setVibrate(true);
        // Beacon scanning is restarted and both lists are redrawn each time the screen returns to
        // the foreground. Before the first load, mUUIDList is empty, so initBlueTooth returns at
        // once.
        initBlueTooth();
        notifyAllData();
    }


    /**
     * Does nothing unless some open line has beacon addresses. Otherwise it asks for Bluetooth to
     * be enabled, shows the scanning hint, installs the beacon callback, and starts a scan unless
     * one is already running.
     */
    private void initBlueTooth() {
        if (ListUtils.isEmpty(mUUIDList)) {
            return;
        }
        if (mokBLEManager == null) {
            mokBLEManager = new OKBLEScanManager(this);
        }
        if (!mokBLEManager.bluetoothIsEnable()) {
            mokBLEManager.enableBluetooth();
        }
        showBLEScanHint();
        // If the adapter still reports Bluetooth as disabled right after the request, the scanning
        // hint is replaced with a prompt to turn Bluetooth on.
        if (!mokBLEManager.bluetoothIsEnable()) {
            mHintContainer.setVisibility(View.VISIBLE);
            mHintPbBLE.setVisibility(View.GONE);
            mHintTv.setText("请先打开蓝牙,再进行签到!");
        }
        // The beacon manager is created once and reused on each call (onResume and after a load).
        if (okBeaconManager == null) {
            okBeaconManager = new OKBLEBeaconManager(this);
        }
        // Each matching beacon UUID triggers a sign-in with no image and the Bluetooth flag set.
        // With that flag, most failures are logged rather than shown. Repeated sightings of the
        // same beacon are limited by SIGN_IN_INTERVAL and by the status check in signByPointID.
        okBeaconManager.setBeaconScanCallback(okbleBeacon -> {
            if (okbleBeacon != null) {
                String uuid = okbleBeacon.getUuid();
                LogUtils.d(uuid);
                if (contains(uuid)) {
                    mHintContainer.setVisibility(View.VISIBLE);
                    mHintTv.setText("已到达指定点位,请稍后!");
                    signByPointID(uuid, "", true);
                }

            }
        });
        // Checking isScanning keeps repeated calls from onResume and initData from restarting a
        // scan that is already running.
        if (!okBeaconManager.isScanning()) {
            okBeaconManager.startScanBeacon();
        }
    }


    /**
     * The null check is needed because the beacon manager is only created when some open line has
     * beacon addresses.
     */
    private void stopScanBeacon(){
        if (okBeaconManager != null) {
            okBeaconManager.stopScan();
        }
    }

    private void showBLEScanHint() {
        mHintContainer.setVisibility(View.VISIBLE);
        mHintPbBLE.setVisibility(View.VISIBLE);
        mHintTv.setText(getString(R.string.patrol_bluetooth_start_hint));
    }

    private boolean contains(String uuid) {
        // False for an empty list; otherwise an exact match against the collected beacon
        // addresses.
        return !ListUtils.isEmpty(mUUIDList) && mUUIDList.contains(uuid);
    }

    /**
     * True when any point is at status "2" or "4". An empty or null list gives false.
     */
    private boolean hasSignedPoint(List<PatrolTaskEntity> data) {
        if (ListUtils.isEmpty(data)) {
            return false;
        } else {
            for (PatrolTaskEntity bean : data) {
                if ("2".equals(bean.status) || "4".equals(bean.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Emits exactly one list and then completes. A null result from the DAO becomes an empty list,
     * so subscribers see "no lines" rather than an error. mCurDate is read when the observable is
     * subscribed, not when it is built.
     */
    private Observable<ArrayList<PatrolTaskLineEntity>> getAllPatrolTaskLineByPlanDate() {
        return Observable.create((ObservableOnSubscribe<ArrayList<PatrolTaskLineEntity>>) emitter -> {
            PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
            ArrayList<PatrolTaskLineEntity> lines = patrolTaskLineDao.queryAll(LoginStoreUtil.getCustomerId(
                    this), LoginStoreUtil.getProjectId(this), this.mCurDate);
            if (lines == null) {
                lines = new ArrayList<>();
            }
            emitter.onNext(lines);
            emitter.onComplete();
        }).compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .map(currentData -> {
                    // This map runs on the io scheduler, so mData is assigned there before
                    // observers on the main thread receive the same list.
                    mData = currentData;
                    return currentData;
                });
    }


    /**
     * Handles the batch menu, the record dialog, and the barcode scan button.
     */
    @OnClick({R.id.tv_batch_operation, R.id.btn_record, R.id.btn_scan})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_batch_operation) {
            // The popup and its listeners are created once. Download asks for confirmation when
            // records for mCurDate are still waiting to be uploaded.
            if (mBatchPopup == null) {
                mBatchPopup = new BatchPopup(this);
                mBatchPopup.setOnDownloadListener(() -> {
                    DealPatrolSubmitDao mDealPatrolSubmitDao = new DealPatrolSubmitDao();
                    List<DealPatrolSubmitEntity> submitList = mDealPatrolSubmitDao.queryByPlanDate(mCurDate);
                    if (!ListUtils.isEmpty(submitList)) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                                .setContent("当前还有未上传数据，重新下载会导致数据丢失，是否继续下载？")
                                .setConfirmListener(this::startDownLoadService);
                        builder.build(this).show();
                    } else {
                        startDownLoadService();
                    }
                });
                mBatchPopup.setOnUploadListener(() -> startActivity(new Intent(this, DealPatrolUploadActivity.class)));
            }
            mBatchPopup.showPopupWindow(view);
        } else if (id == R.id.btn_record) {
            // The dialog is created once. Its record action and repair action both read mData at
            // the moment they run.
            if (mPatrolRecordDialog == null) {
                mPatrolRecordDialog = new PatrolRecordDialog(this);
                mPatrolRecordDialog.setOnRecordAction(() -> {
                    // filterAllTime returns true when no line's window contains the current time,
                    // in which case the delay hint is shown instead.
                    if (filterAllTime(mData, this.mCurDate)) {
                        showMessage(R.string.patrol_task_delay_hint);
                        return;
                    }
                    // The record screen opens for the first line whose time window contains now.
                    // Its result (24) triggers a reload.
                    String currentDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalDateTime dateTime = LocalDateTime.now().withSecond(0);
                    for (PatrolTaskLineEntity patrolTaskLineEntity : mData) {
                        if (inTimePeriod(currentDate, dateTime, patrolTaskLineEntity)) {
                            Intent intent = new Intent();
                            intent.setClass(PatrolActivity.this, AddPatrolTaskRecordActivity.class);
                            intent.putExtra("PatrolTaskLineEntity", patrolTaskLineEntity);
                            startActivityForResult(intent, 24);
                            return;
                        }
                    }
                });
                // The repair target carries the first line's id when one exists. For example, id
                // "L1" gives "#/repairMenu?id=L1&source=patrol".
                mPatrolRecordDialog.setOnMaintenanceAction(() -> {
                    String target = "#/repairMenu";
                    if (!ListUtils.isEmpty(mData)) {
                        PatrolTaskLineEntity entity = mData.get(0);
                        if (!TextUtils.isEmpty(entity.id)) {
                            target = "#/repairMenu?id=" + entity.id + "&source=patrol";
                            LogUtils.d("巡更报修");
                        }
                    }
                    TargetDetailUtil.startInterval(PatrolActivity.this, target);
                });
            }
            mPatrolRecordDialog.show();
        } else if (id == R.id.btn_scan) {
            // Scanning is refused unless some line's window is open now, using the same check as
            // the record action.
            if (filterAllTime(mData, this.mCurDate)) {
                showMessage(R.string.patrol_task_delay_hint);
                return;
            }
            BarcodeUtil.startBarcodeScanner(mRxPermissions, this, true);
        }
    }

    /**
     * Returns true, meaning nothing can be done now, when the list is empty or null, or when no
     * line's window contains the current minute. Returns false at the first line that is inside
     * its window.
     */
    private boolean filterAllTime(List<PatrolTaskLineEntity> data, String curDate) {
        if (ListUtils.isEmpty(data)) {
            return true;
        } else {
            String currentDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
            LocalDateTime dateTime = LocalDateTime.now().withSecond(0);
            for (PatrolTaskLineEntity item : data) {
                boolean isDaySpan = inTimePeriod(currentDate, dateTime, item);
                if (isDaySpan) {
                    return false;

                }
            }
        }
        return true;
    }

    /**
     * For a day-spanning line, the window runs from planDate plus the start time to endDate plus
     * the end time, with both ends included. For a window of "22:00-06:00" starting the day
     * before, 05:30 today is inside. A parse failure is logged and treated as outside. Other lines
     * must be planned for today and pass CalendarTools.isBelong on their time.
     */
    private boolean inTimePeriod(String currentDate, LocalDateTime dateTime, PatrolTaskLineEntity item) {
        boolean isDaySpan = "1".equals(item.daySpan);
        boolean isCurrentDate = currentDate.equals(item.planDate);
        if (isDaySpan) {
            if (!TextUtils.isEmpty(item.time)) {
                try {
                    // The time is split on "-". For example, "08:00-10:00" gives start "08:00" and
                    // end "10:00".
                    String timePeriod[] = item.time.split("-");
                    LocalTime startTime = LocalTime.parse(timePeriod[0], DateTimeFormatter.ISO_LOCAL_TIME);
                    LocalDate startDate = LocalDate.parse(item.planDate, DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalTime endTime = LocalTime.parse(timePeriod[1], DateTimeFormatter.ISO_LOCAL_TIME);
                    LocalDate endDate = LocalDate.parse(item.endDate, DateTimeFormatter.ISO_LOCAL_DATE);
                    LocalDateTime startDateTime = LocalDateTime.of(startDate, startTime);
                    LocalDateTime endDateTime = LocalDateTime.of(endDate, endTime);
                    if (dateTime.compareTo(startDateTime) >= 0 && dateTime.compareTo(endDateTime) <= 0) {
                        return true;
                    }
                } catch (Exception e) {
                    LogUtils.e("时间:" + item.time);
                    LogUtils.e("巡更时间处理", e);
                }
            }
        } else {
            if (isCurrentDate && CalendarTools.isBelong(item.time)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows loading and starts the insert service with a ProjectTypeEntity. Its _id is
     * customerId_projectId_name, the same key that updateBooksLayout matches against broadcasts.
     * bOnServiceTerminate is true only while the submit service is not running.
     */
    private void startDownLoadService() {
        showLoading();
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(this);
        entity.name = getString(R.string.patrol_three_in_one_info_hint);
        entity._id = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this) + "_" + entity.name;

        Intent intent = new Intent(this, PatrolTaskInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        intent.putExtra("bOnServiceTerminate", !ServiceWorkUtil.isServiceRunning(this, DealPatrolSubmitServiceV2.class.getName()));
        intent.putExtra("planDate", mCurDate);
        startService(intent);
    }


    /**
     * Registered in initBundleData and unregistered in onDestroy, so it listens for the whole
     * lifetime of the activity.
     */
    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    /**
     * Acts only when download_url equals the key built in startDownLoadService. For example,
     * customer "C" and project "P" give "C_P_" followed by the hint text. It then loads the stored
     * entity and hands its zip state to switchButtons.
     */
    private void updateBooksLayout(String downloadUrl) {
        if ((LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this) + "_" + getString(R.string.patrol_three_in_one_info_hint)).equals(downloadUrl)) {
            ProjectTypeDao mProjectTypeDao = new ProjectTypeDao();
            ProjectTypeEntity value = mProjectTypeDao.find(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this),
                    getString(R.string.patrol_three_in_one_info_hint));
            switchButtons(value.bookZipState);
        }
    }

    /**
     * A finished download and a failed one are treated the same way. Both set isFetchServiceData
     * and reload, so an empty result after a failure shows the empty view instead of downloading
     * again. Any other state keeps the loading view showing.
     */
    private void switchButtons(String stateId) {
        if (stateId.equals("book.zip.state.download.done") || stateId.equals("book.zip.state.download.fail")) {
            Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
            isFetchServiceData = true;
            initData();
        } else {
            showLoading();
        }
    }

    @SuppressLint("CheckResult")
    private void signByPointID(final String pointID, String imgPath, final boolean isBluetooth) {
        Observable.defer(() -> mData == null ? getAllPatrolTaskLineByPlanDate() : Observable.just(mData)).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            mDisposables.add(disposable);
        }).subscribe(list -> {
            if (list.size() == 0) {
                PatrolActivity.this.showMessage(R.string.patrol_task_empty_hint);
                LogUtils.d("查询不到巡更任务!");
            } else {
                ArrayList<PatrolTaskLineEntity> lineEntityList = new ArrayList<>();
                ArrayList<PatrolTaskEntity> taskList = new ArrayList<>();
                String curDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
                LocalDateTime dateTime = LocalDateTime.now().withSecond(0);
                // Every point on an in-window line gets the line's name, which is later copied
                // into the submit record. A line is added once for each point that matches.
                for (PatrolTaskLineEntity patrolTaskLineEntity : list) {
                    if (!inTimePeriod(curDate, dateTime, patrolTaskLineEntity)) {
                        continue;
                    }

                    for (PatrolTaskEntity patrolTaskEntity : patrolTaskLineEntity.dataList) {
                        patrolTaskEntity.lineName = patrolTaskLineEntity.name;
                        // A point matches on either its ID or its beacon address, whichever source
                        // the sign-in came from.
                        if (!patrolTaskEntity.patrolPointID.equals(pointID) && !patrolTaskEntity.blueToothAddress.equals(pointID)) {
                            continue;
                        }
                        LogUtils.d("添加当前时间段点位,PointID:" + pointID);
                        lineEntityList.add(patrolTaskLineEntity);
                        taskList.addAll(patrolTaskLineEntity.dataList);

                    }

                }

                if (lineEntityList.size() == 0) {
                    LogUtils.d("查找不到巡更任务");
                    // Beacon sign-ins fail silently here; only scans show the no-task message.
                    if (!isBluetooth) {
                        showMessage(R.string.patrol_task_empty_hint);
                    }
                    return;

                }
                // Picks the last entry whose ID (for a scan) or beacon address (for a beacon)
                // matches. If none does, the empty placeholder remains and its id is empty.
                PatrolTaskEntity taskEntity = new PatrolTaskEntity();
                for (PatrolTaskEntity entity : taskList) {
                    if (isBluetooth && entity.blueToothAddress.equals(pointID)) {
                        taskEntity = entity;
                    } else if (!isBluetooth && entity.patrolPointID.equals(pointID)) {
                        taskEntity = entity;
                    }
                }
                // This catches a match made through the other field, such as a scanned ID that
                // only equals some point's beacon address.
                if (TextUtil.isNull(taskEntity.id)) {
                    if (!isBluetooth) {
                        PatrolActivity.this.showMessage(R.string.patrol_barcode_not_belong_error_hint);
                    }
                    LogUtils.d("任务ID为空");
                    return;
                }
                PatrolTaskLineEntity lineEntity = lineEntityList.get(0);
                boolean isNeedPhoto = "1".equals(ConfigSpUtils.getString("isNeedPatrolPhoto", ""));
                // The order and photo checks apply only to scans and only look at the first
                // matching line. For example, scanning the third point while the second is still
                // at "1" blocks the sign-in and names the second point. If photos are required and
                // the second point was signed by scan without any photo, the sign-in is also
                // blocked.
                if (lineEntity.signInOrder == 1 || isNeedPhoto) {
                    int position = -1;
                    if (!isBluetooth) {
                        for (int i = 0; i < lineEntity.dataList.size(); i++) {
                            PatrolTaskEntity mPatrolTaskPointEntity = lineEntity.dataList.get(i);
                            if (pointID.equals(mPatrolTaskPointEntity.patrolPointID)) {
                                position = i;
                                break;
                            }
                        }
                        if (position > 0) {
                            PatrolTaskEntity preEntity = lineEntity.dataList.get(position - 1);
                            if (!preEntity.status.equals("2")) {
                                final String preTaskName = preEntity.pointName;
                                runOnUiThread(() -> showNotSignInOrder(preTaskName));
                                return;
                            } else {
                                boolean isBlueToothPre = "false".equals(preEntity.isBlueTooth);
                                if (isNeedPhoto && isBlueToothPre && preEntity.photoCount < 1) {
                                    final String preTaskName = preEntity.pointName;
                                    runOnUiThread(() -> showNotTakePhoto(preTaskName));
                                    return;
                                }

                            }
                        }
                    }
                }

                // Only points at status "1" or "3" can be signed. Points at "2" or "4" count as
                // repeats.
                if (!"1".equals(taskEntity.status) && !"3".equals(taskEntity.status)) {
                    if (!isBluetooth) {
                        showMessage(R.string.patrol_barcode_repeat_hint);
                    }
                    LogUtils.d("巡更状态:" + taskEntity.status);
                    return;
                }
                // 保存修改巡更打卡记录
                mSubmitEntity = new DealPatrolSubmitEntity();
                if (!TextUtil.isNull(imgPath)) {
                    mSubmitEntity.imgPathList = WaterMarkUtils.addWatermark(imgPath, mAddress);
                }
                mSubmitEntity.time = CalendarTools.getCurrentHmsDate();
                mSubmitEntity.pointId = taskEntity.patrolPointID;
                mSubmitEntity.isBlueTooth = String.valueOf(isBluetooth);
                signIn(lineEntityList, taskEntity, isBluetooth);
            }

        }, e -> {
            LogUtils.e("签到:", e);

        });
    }

    /**
     * Accepts at most one sign-in every SIGN_IN_INTERVAL. The timestamp is updated before the
     * database work, so a beacon seen again within 10 s is dropped silently, while a scan shows a
     * message. The scan button is disabled while the update runs, and updateDbData enables it
     * again at its end.
     */
    private void signIn(ArrayList<PatrolTaskLineEntity> lineEntityList, PatrolTaskEntity taskEntity, boolean isBluetooth) {
        if (System.currentTimeMillis() - mLExitLocTime > SIGN_IN_INTERVAL) {
            mLExitLocTime = System.currentTimeMillis();
            runOnUiThread(() -> {
                try {
                    mSubmitEntity.pointSvg = UserManager.mLongitude + "," + UserManager.mLatitude;
                    mBtnScan.setEnabled(false);
                    updateDbData(lineEntityList, taskEntity, isBluetooth);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("submit err", e);
                }
            });

        } else {
            if (!isBluetooth) {
                LogUtils.d("签到间隔小于10s");
                PatrolActivity.this.showMessage("签到太频繁了,请稍后再试");
            }
        }
    }

    /**
     * Completes and stores the submit record, moves the point to status "2", and writes the point
     * to every line that contains it. It then redraws the fragments and updates the hint, and
     * shows the success or photo dialog.
     */
    private void updateDbData(ArrayList<PatrolTaskLineEntity> data, PatrolTaskEntity taskEntity, boolean isBlueTooth) {
        LogUtils.d("更新巡更点数据,之前状态:" + taskEntity.status);
        DealPatrolSubmitDao dealPatrolSubmitDao = new DealPatrolSubmitDao();
        mSubmitEntity.idAddPlanDate = taskEntity.idAddPlanDate;
        mSubmitEntity.planDate = mCurDate;
        mSubmitEntity.isNeedPatrolPhoto = ConfigSpUtils.getString("isNeedPatrolPhoto", "");
        mSubmitEntity.blueToothAddress = taskEntity.blueToothAddress;
        mSubmitEntity.pointName = taskEntity.pointName;
        mSubmitEntity.lineName = taskEntity.lineName;
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        // submitType carries the current millisecond, so each sign-in gets a distinct
        // idAddSubmitType key even for the same point.
        mSubmitEntity.submitType = "PatrolTaskEntity_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.pointId + mSubmitEntity.submitType;
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        taskEntity.signInTime = CalendarTools.getCurrentHmsDate();
        // From "1", the beep plays only for a beacon point signed by beacon. From "3", it plays
        // for any beacon sign-in.
        if (taskEntity.status.equals("1")) {
            taskEntity.status = "2";
            mSubmitEntity.status = "2";
            if (taskEntity.isBlueTooth.equals("true") && isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }
        } else if (taskEntity.status.equals("3")) {
            taskEntity.status = "2";
            mSubmitEntity.status = "2";
            if (isBlueTooth) {
                vibrateUtil.playBeepSoundAndVibrate();
            }

        }
        // When a line has no points left outside "2" or "4", useTime is computed from the signed
        // points across all passed lines, sorted using PatrolTaskEntity's natural order. With more
        // than one signed point it spans the first to the last; with exactly one it is "0".
        for (PatrolTaskLineEntity mPatrolTaskLineEntity : data) {
            int openPointCount = 0;
            for (PatrolTaskEntity mPatrolTaskPointEntity : mPatrolTaskLineEntity.dataList) {
                if (!mPatrolTaskPointEntity.status.equals("2") && !mPatrolTaskPointEntity.status.equals("4")) {
                    openPointCount += 1;
                }
            }
            if (openPointCount == 0) {
                ArrayList<PatrolTaskEntity> signInTimeList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    PatrolTaskLineEntity mTaskLineEntity = data.get(i);
                    if (!ListUtils.isEmpty(mTaskLineEntity.dataList)) {
                        for (PatrolTaskEntity mPatrolTaskPointEntity : mTaskLineEntity.dataList) {
                            if (!TextUtil.isNull(mPatrolTaskPointEntity.signInTime)) {
                                signInTimeList.add(mPatrolTaskPointEntity);
                            }
                        }
                    }
                }
                Collections.sort(signInTimeList);
                if (signInTimeList.size() > 1) {
                    mSubmitEntity.useTime = PatrolRecordUtil.getTimeDifference(signInTimeList.get(0).signInTime, signInTimeList.get(signInTimeList.size() - 1).signInTime);
                } else if (signInTimeList.size() == 1) {
                    mSubmitEntity.useTime = "0";
                }
            }
        }
        // The submit record is stored before the point rows, and both are written on the main
        // thread.
        dealPatrolSubmitDao.insertOrUpdate(mSubmitEntity);
        // In each line, the new status and time are copied to the first point with the same
        // patrolPointID, and that point is written to the database.
        for (PatrolTaskLineEntity mPatrolTaskLineEntity : data) {
            for (PatrolTaskEntity mPatrolTaskPointEntity : mPatrolTaskLineEntity.dataList) {
                if (mPatrolTaskPointEntity.patrolPointID.equals(taskEntity.patrolPointID)) {
                    mPatrolTaskPointEntity.signInTime = taskEntity.signInTime;
                    mPatrolTaskPointEntity.status = taskEntity.status;
                    LogUtils.d("更新签到信息:" + mPatrolTaskPointEntity.patrolPointID + ",status:" + mPatrolTaskPointEntity.status);
                    patrolTaskDao.insertOrUpdate(mPatrolTaskPointEntity);
                    break;
                }
            }
        }
        notifyAllData();
        // Reports RESULT_OK to any activity that started this one.
        setResult(RESULT_OK);
        LogUtils.d("point,id:" + taskEntity.patrolPointID + ",signTime:" + taskEntity.signInTime + ",status:" + taskEntity.status);
        mBtnScan.setEnabled(true);
        mHintPbBLE.setVisibility(View.GONE);
        mHintTv.setText(String.format("上一次签到:%s,时间%s", taskEntity.pointName, taskEntity.signInTime));
        showSignSucDialog(taskEntity, isBlueTooth);
    }

    /**
     * A scan with photos required opens the add-photo dialog. Otherwise the dialog names the point
     * that follows taskEntity in its line, or an empty name if it is the last point. If several
     * lines match, the last one found decides.
     */
    private void showSignSucDialog(PatrolTaskEntity taskEntity, boolean isBlueTooth) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        if (!isBlueTooth && ConfigSpUtils.getString("isNeedPatrolPhoto", "").equals("1")) {
            mSignInDialog.showAddPhoto(taskEntity);
        } else {
            String nextPointName = "";
            if (!ListUtils.isEmpty(mData)) {
                for (PatrolTaskLineEntity taskLineEntity : mData) {
                    if (!ListUtils.isEmpty(taskLineEntity.dataList)) {
                        int lastIndex = taskLineEntity.dataList.indexOf(taskEntity);
                        if (lastIndex != -1) {
                            if (taskLineEntity.dataList.size() - 1 > lastIndex) {
                                nextPointName = taskLineEntity.dataList.get(lastIndex + 1).pointName;
                            }
                        }
                    }
                }
            }
            mSignInDialog.showNextPoint(taskEntity.pointName, nextPointName);
        }
    }

    private boolean isFeedbackUploaded(PatrolTaskLineEntity item) {
        return item.isUploadedFeedback == 1 || new PatrolFeedbackDao().queryByID(item.id) != null;
    }


    /**
     * The photo path is generated only once and reused, and the camera result later reads the same
     * mPicturePath.
     */
    private void toAddPicture() {
        PictureUtil pictureUtil = new PictureUtil();
        if (TextUtils.isEmpty(mPicturePath)) {
            mPicturePath = pictureUtil.getPicturePath();
        }
        pictureUtil.takePicture(this, false, mPicturePath);
    }

    /**
     * Records which point the photo belongs to before the camera opens, so the photo results can
     * pass that point on.
     */
    public TakePhotoListener mTakePhotoListener = new TakePhotoListener() {
        @Override
        public void onTakePhoto(PatrolTaskEntity mPatrolTaskPointEntity) {
            mTaskEntity = mPatrolTaskPointEntity;
            toAddPicture();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a result with no data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 23: {
                // Only a "code" string containing "module" is parsed as JSON, and its "id" becomes
                // the point ID for a scan sign-in. For example, {"module":"x","id":"P7"} signs
                // point P7 with the returned image path.
                String result = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");
                if (result.contains("module")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String id = jsonObject.getString("id");
                        signByPointID(id, imgPath, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(R.string.patrol_barcode_error_hint);
                        LogUtils.d("巡更解析失败", e);
                    }
                } else {
                    showMessage(R.string.patrol_barcode_error_hint);
                    LogUtils.d("巡更识别失败:" + result);
                }
                break;
            }
            // Returns from the record screen (24) and from feedback both reload everything from
            // the database.
            case 24:
            case PatrolFeedBackActivity.REQ_TO_FEEDBACK: {
                initData();
                break;
            }
            // A photo result copies the image list and photo count into the mData point with the
            // same idAddPlanDate. It then shows the success dialog with the next point's name, or
            // an empty name if it was the last point.
            case Constants.REQ_CODE_COMMON: {
                if (data != null) {
                    PatrolTaskEntity entity = (PatrolTaskEntity) data.getSerializableExtra("taskEntity");
                    if (!ListUtils.isEmpty(mData) && entity != null) {
                        String nextPointName = "";
                        for (PatrolTaskLineEntity taskLineEntity : mData) {
                            if (!ListUtils.isEmpty(taskLineEntity.dataList)) {
                                for (int i = 0; i < taskLineEntity.dataList.size(); i++) {
                                    PatrolTaskEntity bean = taskLineEntity.dataList.get(i);
                                    if (bean.idAddPlanDate.equals(entity.idAddPlanDate)) {
                                        bean.imgList = entity.imgList;
                                        bean.photoCount = entity.photoCount;
                                        if (taskLineEntity.dataList.size() - 1 > i) {
                                            nextPointName = taskLineEntity.dataList.get(i + 1).pointName;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (mSignInDialog == null) {
                            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
                        }
                        mSignInDialog.showAddPhotoSuc(nextPointName);
                    }
                }
                notifyAllData();
                break;
            }
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // Picked images are turned into a list of paths and opened for the point chosen in
                // mTakePhotoListener.
                ArrayList<ImageItem> fileList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                ArrayList<String> pics = new ArrayList<>();
                if (!ListUtils.isEmpty(fileList)) {
                    for (ImageItem mImageItem : fileList) {
                        pics.add(mImageItem.imagePath);
                    }
                }
                PatrolPhotoActivity.show(this, mTaskEntity, pics);
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // The camera photo at mPicturePath is converted to a compressed copy, which is
                // then opened for the same point.
                String originPath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(originPath);
                PatrolPhotoActivity.show(this, mTaskEntity, paths);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created only if missing and shared with the other dialog methods. These two
     * methods run from signByPointID through runOnUiThread.
     */
    public void showNotSignInOrder(final String preTaskName) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        mSignInDialog.showNotSignInOrder(preTaskName);
    }

    public void showNotTakePhoto(final String preTaskName) {
        if (mSignInDialog == null) {
            mSignInDialog = new PatrolSignInDialog(this, mTakePhotoListener);
        }
        mSignInDialog.showNotTakePhoto(preTaskName);
    }

    /**
     * Redraws both tabs from the data they already hold, without reloading from the database.
     */
    private void notifyAllData() {
        if (!ListUtils.isEmpty(mFragments)) {
            for (RouteListFragment mRouteListFragment : mFragments) {
                mRouteListFragment.notifyAdapter();
            }
        }
    }

    /**
     * True when the current minute is after endDate plus the end time plus the given number of
     * hours. For a window of "22:00-06:00" and 2 hours, the cutoff is 08:00 on endDate. A
     * malformed time or endDate throws.
     */
    private boolean isOverTime(PatrolTaskLineEntity item, int orderHoursTime) {
        String timePeriod[] = item.time.split("-");
        LocalTime endTime = LocalTime.parse(timePeriod[1], DateTimeFormatter.ISO_LOCAL_TIME);
        LocalDate endDate = LocalDate.parse(item.endDate, DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDateTime endDateTime = LocalDateTime.of(endDate, endTime);
        endDateTime = endDateTime.plusHours(orderHoursTime);
        LocalDateTime currentDateTime = LocalDateTime.now().withSecond(0);
        return currentDateTime.compareTo(endDateTime) > 0;
    }

    /**
     * Stops beacon scanning, disposes the sign-in subscriptions, and unregisters the receiver
     * registered in initBundleData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScanBeacon();
        RxUtils.disposeList(mDisposables);
        unregisterReceiver(mUpdateReceiver);
    }

    /**
     * The screen has no presenter; it does all its loading and saving itself.
     */
    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Broadcasts that carry the switch-state flag are always handled. Others are handled at most
     * once every 5000 ms. For example, broadcasts at 0 ms, 2000 ms and 6000 ms lead to handling at
     * 0 ms and 6000 ms only.
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String downloadUrl = intent.getStringExtra("download_url");
            boolean isSwitchState = intent.getBooleanExtra("switch.download.state", false);
            if (isSwitchState) {
                updateBooksLayout(downloadUrl);
            } else if (System.currentTimeMillis() - mLExitTime > mLDelayTime) {
                mLExitTime = System.currentTimeMillis();
                updateBooksLayout(downloadUrl);
            }


        }
    }
}
