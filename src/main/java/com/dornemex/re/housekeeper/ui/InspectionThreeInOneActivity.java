/*
 * Shows today's inspection projects on two pages, those still to inspect and the rest, in a
 * ViewPager kept in step with a RadioGroup. On creation it queries local equipment and project
 * rows on an IO thread. If today's equipment list is empty and this is not a reload after an
 * insert, it starts InspectionThreeInOneInsertDbService to download and store data, while a
 * loading layout covers the lists. DownloadUpdateReceiver handles the service's progress
 * broadcasts, and a done or fail state re-runs the query. A barcode scan comes back as request 23
 * and opens InspectionProjectTabActivity with the latest location text; its return (24), or
 * request 38, reloads the lists.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.LocationUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.fragment.InspectionFragment;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InspectionThreeInOneActivity extends AppCompatActivity {

    /**
     * Intent extra key; when true, onCreate clicks the scan button straight away and sets
     * isFromTodo, so a scan that returns without RESULT_OK closes this screen.
     */
    public static final String KEY_TO_SCAN = "isToScan";

    private ViewPager mVpInspection;
    private RadioGroup mRgInspection;
    /**
     * Index 0 is the inspecting page and index 1 the inspected page; the adapter, the radio group
     * mapping, fetchDataFromDb and the search helpers all rely on this order.
     */
    private ArrayList<InspectionFragment> mFragments;
    /**
     * Read from the "KEY_SAFE_INSPECTION" extra; it picks the title, adds "_safe_inspection" to
     * the download id, and is passed to every DAO query, the popup, the service and the next
     * activity.
     */
    private boolean mIsSafeInspection;
    private RxPermissions mRxPermissions;
    private View mBottomToolbar;
    private DownloadUpdateReceiver mUpdateReceiver;
    /**
     * Time of the last progress broadcast that was let through; with mLDelayTime at 5000, a
     * progress broadcast 3000 ms after it is dropped and one 6000 ms after it is handled and
     * resets this value.
     */
    private long mLExitTime = 0;
    private final long mLDelayTime = 5000; //非状态切换的进度广播,至少间隔N毫秒才刷新一次
    /**
     * Set once in onCreate to whether the insert service was not running then, and sent to the
     * service as "bOnServiceTerminate" each time initWindow starts it.
     */
    private boolean bInspection_three_in_one_insert_db_service_terminate = false;
    private View mScanBtn;
    /**
     * True only when launched with KEY_TO_SCAN; onActivityResult then finishes the activity on a
     * cancelled or failed scan instead of staying on the list.
     */
    private boolean isFromTodo;
    /**
     * Latest address text from the location listener; it stays null until the first fix and is
     * sent as the "address" extra after a scan.
     */
    String mAddress;

    private Button mBtnSearch;
    private View mSearchBar;
    EditText mEtSearch;

    /**
     * Starts the screen with no extras, so mIsSafeInspection is false and no scan is launched.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, InspectionThreeInOneActivity.class));
    }


    /**
     * Starts the screen and has it open the barcode scanner immediately; results arrive in
     * onActivityResult.
     */
    public static void showScan(Context context) {
        Intent intent = new Intent(context, InspectionThreeInOneActivity.class);
        intent.putExtra(KEY_TO_SCAN, true);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_three_in_one);

        if(getIntent() != null) {
            // Must be read before initTitleButtonBar and any query, since both depend on it.
            mIsSafeInspection = getIntent().getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }

        mRxPermissions = new RxPermissions(this);
        mBottomToolbar = findViewById(R.id.bottom_toolbar);
        // Taken before fetchDataFromDb, which may call initWindow, and initWindow forwards this
        // value to the service.
        bInspection_three_in_one_insert_db_service_terminate = bInspection_three_in_one_insert_db_service_terminate();
        initTitleButtonBar();
        // initView must run before fetchDataFromDb and the scan click below, because it assigns
        // mVpInspection, mRgInspection, mScanBtn and mFragments.
        initView();
        fetchDataFromDb(false);
        initDownloadUpdateReceiver();
        initDownloadAllBtn();
        if (getIntent() != null && getIntent().getBooleanExtra(KEY_TO_SCAN, false)) {
            isFromTodo = true;
            // Triggers the same scanner launch as a user tap; the result comes back as request 23.
            mScanBtn.callOnClick();
        }
        final InspectionThreeInOneActivity activity = this;

        // The location client is started whether or not permission was granted; a denial only
        // shows a toast.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (!granted) {
                Toast.makeText(activity, "管家助手需要获取位置权限.", Toast.LENGTH_SHORT).show();
            }

            LocationUtils.getInstance().init(activity, new LocationUtils.LocListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    super.onReceiveLocation(location);
                    if (location != null) {
                        // Joins address and location description with no separator; for address
                        // "A" and an empty description mAddress is "A", otherwise it becomes "A"
                        // followed by the description.
                        String builder = location.getAddress().address;
                        String locationDescribe = location.getLocationDescribe();
                        mAddress = TextUtils.isEmpty(locationDescribe) ? builder : (builder + locationDescribe);
                    }
                }
            });
        });
    }

    private void initView() {
        initSearchBar();
        mRgInspection = findViewById(R.id.rg_inspection);
        mScanBtn = findViewById(R.id.btn_scan);
        mScanBtn.setOnClickListener(v -> BarcodeUtil.startBarcodeScanner(mRxPermissions, InspectionThreeInOneActivity.this, true));

        // The first check happens at the end of initView, after mVpInspection is assigned.
        // Choosing the inspected tab hides the search button, so search is only offered on page 0.
        mRgInspection.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_inspecting) {
                if (mBtnSearch != null) {
                    mBtnSearch.setVisibility(View.VISIBLE);
                }
                mVpInspection.setCurrentItem(0);
            } else if (checkedId == R.id.rb_inspected) {
                if (mBtnSearch != null) {
                    mBtnSearch.setVisibility(View.GONE);
                }
                mVpInspection.setCurrentItem(1);
            }
        });
        mVpInspection = findViewById(R.id.vp_inspection);
        mFragments = new ArrayList<>();
        mFragments.add(InspectionFragment.newInstance(InspectionFragment.PAGE_INSPECTING, null));
        mFragments.add(InspectionFragment.newInstance(InspectionFragment.PAGE_INSPECTED, null));
        // A fixed two-item adapter backed by mFragments, so getItem returns the same instances
        // that fetchDataFromDb fills.
        mVpInspection.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
        // Mirrors swipes back to the radio group; the two listeners do not loop because
        // RadioGroup.check does nothing when that id is already checked.
        mVpInspection.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRgInspection.check(R.id.rb_inspecting);
                } else if (position == 1) {
                    mRgInspection.check(R.id.rb_inspected);
                }
            }
        });

        // Selects page 0 and shows the search button as the starting state.
        mRgInspection.check(R.id.rb_inspecting);
    }

    /**
     * 搜索相关
     */
    private void initSearchBar() {
        mSearchBar = findViewById(R.id.search_bar);
        mEtSearch = findViewById(R.id.et_check_room_fuzzy);
        mEtSearch.setHint("请输入位置、设备名称、巡检周期搜索");
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change queues its own task 300 ms later; none are cancelled, so fast
                // typing of "ab" runs a search for "a" and then one for "ab". Empty text restores
                // the full list instead of searching.
                mEtSearch.postDelayed(() -> {
                    if (TextUtils.isEmpty(editable)) {
                        resetInspectingData();
                    } else {
                        searchInspectingList(editable.toString().trim());
                    }
                }, 300);
            }
        });

        // Clearing the text also fires the watcher, which queues another reset 300 ms later; the
        // direct call below refreshes the list at once.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mEtSearch.setText("");
            mSearchBar.setVisibility(View.GONE);
            resetInspectingData();
            Utils.hideSoftInput(mEtSearch);
        });

        mBtnSearch = findViewById(R.id.btn_search);
        // Switches to the inspecting page first, so the search below is applied to page 0's
        // fragment.
        mBtnSearch.setOnClickListener(v -> {
            mRgInspection.check(R.id.rb_inspecting);
            mSearchBar.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Acts on whichever page is current, not always page 0.
     */
    final void resetInspectingData() {
        InspectionFragment fragment = mFragments.get(mVpInspection.getCurrentItem());
        if (fragment != null) {
            fragment.resetData();
        }
    }

    final void searchInspectingList(String text) {
        InspectionFragment fragment = mFragments.get(mVpInspection.getCurrentItem());
        if (fragment != null) {
            fragment.search(text);
        }
    }

    //初始化标题栏右侧按钮,点击弹出选择框
    private void initDownloadAllBtn() {
        // The title bar's right button opens CheckRoomSelectionPopupView under itself, passing the
        // safe-inspection flag.
        Button btn_download_all = findViewById(R.id.btn_right);
        btn_download_all.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btn_download_all.setText(R.string.deal_all_hint);
        btn_download_all.setTextColor(getResources().getColor(R.color.k_green));
        btn_download_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRoomSelectionPopupView checkRoomSelectionPopupView = new CheckRoomSelectionPopupView(InspectionThreeInOneActivity.this, mIsSafeInspection);
                checkRoomSelectionPopupView.showAsDropDown(v);
            }
        });
        btn_download_all.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layout, then starts the insert service; the layout stays until a broadcast
     * with a done or fail state reaches switchButtons, or a running query's doFinally hides it.
     */
    public void downloadAll() {
        showLoadLayout();
        initWindow();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts only reach this screen
     * while it exists.
     */
    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }

    /**
     * 初始化标题栏按钮
     */
    private void initTitleButtonBar() {
        View mBackButton = findViewById(R.id.btn_back);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        if (mIsSafeInspection) {
            tv_title.setText("安全管理");
        } else {
            tv_title.setText(getString(R.string.inspection_equipment_title));
        }
    }

    /**
     * 根据下载广播更新加载布局
     *
     * @param book_id 广播携带的下载标识
     */
    private void updateBooksLayout(String book_id) {
        // Rebuilds the same id that initWindow gives the service, customerId_projectId_name with
        // "_safe_inspection" when safe; for customer "c1" and project "p9" that is "c1_p9_" plus
        // the name. Broadcasts carrying any other id are ignored.
        String bookId = new StringBuilder().append(LoginStoreUtil.getCustomerId(this)).append("_").append(LoginStoreUtil.getProjectId(this)).append("_").append(getString(R.string.inspection_three_in_one_info_hint))
                .append(mIsSafeInspection ? "_safe_inspection" : "").toString();
        if (bookId.equals(book_id)) {
            // The stored download state is read from ProjectTypeDao by ec id, customer, user name,
            // project and the unsuffixed name; its bookZipState and processInfo drive
            // switchButtons.
            ProjectTypeEntity entity = new ProjectTypeDao().find(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this), getString(R.string.inspection_three_in_one_info_hint));
            switchButtons(findViewById(R.id.lyt_default_load), entity.bookZipState, entity.processInfo, true);
        }
    }

    /**
     * 判定显示状态
     *
     * @param view 包含下载提示文字的布局
     * @param state 下载状态
     * @param content 下载提示文字
     * @param bNeedUpateDownloadText 是否需要更新下载提示文字
     */
    private void switchButtons(View view, String state, String content, boolean bNeedUpateDownloadText) {
        // Done and fail both end loading and reload with isServiceInsertDone true, so an empty
        // result after the service finished does not start another download. Any other state keeps
        // the loading layout up.
        if (state.equals("book.zip.state.download.done") || state.equals("book.zip.state.download.fail")) {
            hideLoadLayout();
            fetchDataFromDb(true);
        } else {
            showLoadLayout();
            TextView tv_download_load_newbook = view.findViewById(R.id.tv_default_load);
            if (bNeedUpateDownloadText && !TextUtil.isNull(content)) {//是否需要更新下载文字提示
                tv_download_load_newbook.setVisibility(View.VISIBLE);
                tv_download_load_newbook.setText(content);
            } else {
                tv_download_load_newbook.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动巡检数据下载入库服务
     */
    private void initWindow() {
        // The entity's _id must match the id built in updateBooksLayout; otherwise the receiver
        // never reacts to this service's broadcasts.
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(this);
        entity.name = getString(R.string.inspection_three_in_one_info_hint);
        entity._id = new StringBuilder().append(LoginStoreUtil.getCustomerId(this)).append("_").append(LoginStoreUtil.getProjectId(this)).append("_").append(entity.name)
                .append(mIsSafeInspection ? "_safe_inspection" : "").toString();
        Intent intent = new Intent(this, InspectionThreeInOneInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        intent.putExtra("bOnServiceTerminate", bInspection_three_in_one_insert_db_service_terminate);
        intent.putExtra("KEY_SAFE_INSPECTION", mIsSafeInspection);
        startService(intent);
    }

    /**
     * Hides the pager and radio group behind the loading layout; hideLoadLayout undoes exactly
     * these steps.
     */
    private void showLoadLayout() {
        View lyt_default_load_and_reload_booklist = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout lyt_default_load_booklist = findViewById(R.id.lyt_default_load);
        LinearLayout lyt_default_reload_booklist = findViewById(R.id.lyt_default_reload);
        Button btn_reload_booklist_default = findViewById(R.id.btn_default_reload);
        lyt_default_load_and_reload_booklist.setVisibility(View.VISIBLE);
        lyt_default_load_booklist.setVisibility(View.VISIBLE);
        lyt_default_reload_booklist.setVisibility(View.GONE);

        mVpInspection.setVisibility(View.GONE);
        mRgInspection.setVisibility(View.GONE);
    }

    private void hideLoadLayout() {
        // Also makes the bottom toolbar visible, which showLoadLayout never hides.
        renderWindow();
        View lyt_default_load_and_reload_booklist = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout lyt_default_load_booklist = findViewById(R.id.lyt_default_load);
        LinearLayout lyt_default_reload_booklist = findViewById(R.id.lyt_default_reload);
        Button btn_reload_booklist_default = findViewById(R.id.btn_default_reload);
        lyt_default_load_and_reload_booklist.setVisibility(View.GONE);
        lyt_default_load_booklist.setVisibility(View.GONE);
        lyt_default_reload_booklist.setVisibility(View.GONE);
        mVpInspection.setVisibility(View.VISIBLE);
        mRgInspection.setVisibility(View.VISIBLE);
    }

    private void renderWindow() {
        mRgInspection.setVisibility(View.VISIBLE);
        mBottomToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * isServiceInsertDone is false for the first load and true for reloads after the service or a
     * child screen finished; only when false can an empty result start the download service.
     */
    private void fetchDataFromDb(boolean isServiceInsertDone) {
        String customerId = LoginStoreUtil.getCustomerId(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        String currDay = CalendarTools.getCurrentDate();
        InspectionThreeInOneActivity activity = this;

        // doOnSubscribe shows the loading layout on the main thread; the DAO query and the project
        // assembly run on the IO scheduler, and results return to the main thread.
        Observable.just(new InspectionEquipmentDao())
                .doOnSubscribe(d -> showLoadLayout())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(dao -> dao.findCurrentDate_StuAll(customerId, projectId, currDay, mIsSafeInspection))
                .takeUntil(equipmentEntityList -> {
                    // The source emits one list, so either return value lets it through and the
                    // stream then completes. The predicate's effect is starting the service when
                    // today's equipment list is empty on a first load; that empty list still
                    // reaches onNext as an empty project list.
                    if (ListUtils.isEmpty(equipmentEntityList)) {
                        LogUtils.d("巡检,没有查到本地数据");
                        if (!isServiceInsertDone) {
                            LogUtils.d("巡检,开始下载");
                            initWindow();
                            return false;
                        }
                    }
                    return true;
                })
                .flatMap((Function<List<InspectionEquipmentListEntity.InspectionEquipmentEntity>, ObservableSource<List<InspectionProjectEntity>>>) equipmentEntityList -> {
                    List<InspectionProjectEntity> projectList = new ArrayList<>();
                    // Submit records are loaded once per run and matched against every project,
                    // instead of querying per project.
                    List<InspectionProjectSubmitEntity> projectSubmitList = (new InspectionProjectSubmitDao()).findAllByUserId(customerId, mIsSafeInspection);
                    for (InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity : equipmentEntityList) {
                        ArrayList<InspectionProjectEntity> projectEntityList = new InspectionProjectDao().findAll(equipmentEntity.id, customerId, projectId, currDay, mIsSafeInspection);

                        // Equipment with no projects for today adds nothing to projectList.
                        if (ListUtils.isEmpty(projectEntityList)) continue;

                        for (InspectionProjectEntity project : projectEntityList) {
                            project.equName = equipmentEntity.name;
                            project.installAddress = equipmentEntity.installAddress;
                            project.devicesCode = equipmentEntity.number;
                            project.equipmentEnity = equipmentEntity;
                            // Without submit records only the status matching is skipped; the
                            // project still gets its equipment fields and is added below.
                            if (ListUtils.isEmpty(projectSubmitList)) continue;
                            for (InspectionProjectSubmitEntity submit : projectSubmitList) {
                                // Projects are matched to submit records by idAddPlanDate; if
                                // several records match, the last one in the list sets
                                // save_status.
                                if (submit.idAddPlanDate.equals(project.idAddPlanDate)) {
                                    project.save_status = submit.status;
                                }
                            }
                        }
                        projectList.addAll(projectEntityList);
                    }

                    return Observable.just(projectList);
                })
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(activity::hideLoadLayout)
                .subscribe(new SimpleObserver<List<InspectionProjectEntity>>() {
                    @Override
                    public void onNext(List<InspectionProjectEntity> filterList) {
                        // An empty result returns early, so both fragments keep the data they
                        // already had.
                        if (ListUtils.isEmpty(filterList)) return;
                        ArrayList<InspectionProjectEntity> inspectedList = new ArrayList<>();
                        ArrayList<InspectionProjectEntity> inspectingList = new ArrayList<>();
                        for (InspectionProjectEntity entity : filterList) {
                            // Only status "2" counts as still to inspect; every other value, null
                            // included, goes to the inspected page.
                            if ("2".equals(entity.status)) {
                                inspectingList.add(entity);
                            } else {
                                inspectedList.add(entity);
                            }
                        }

                        // Fragment 0 holds projects still to inspect and fragment 1 holds the
                        // rest, matching the PAGE_INSPECTING and PAGE_INSPECTED instances made in
                        // initView.
                        mFragments.get(0).setData(inspectingList);
                        mFragments.get(1).setData(inspectedList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the lists keep their previous data.
                        LogUtils.e("巡检数据加载异常", e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from any request is ignored here, except that a screen opened for
        // scanning closes.
        if (resultCode != RESULT_OK) {
            if (isFromTodo) {
                finish();
            }
            return;
        }
        switch (requestCode) {
            // Scan result: the code is looked up twice. An empty id from the vague lookup means no
            // matching equipment at all; an empty id from the today lookup means the equipment has
            // no task today. The first failing check shows its message and stops.
            case 23:
                String strEquipmentRMId = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");
                BarcodeUtil mBarcodeUtil = new BarcodeUtil();
                TodayEquipmentEntity mTodayEquipmentEntity = new TodayEquipmentEntity();
                mTodayEquipmentEntity.inspectionVagueEntity = mBarcodeUtil.getVagueInspectionEquipmentEntity(this,
                        strEquipmentRMId, mIsSafeInspection);
                mTodayEquipmentEntity.inspectionTodayEntity = mBarcodeUtil.getTodayInspectionEquipmentEntity(this,
                        strEquipmentRMId, mIsSafeInspection);
                if (TextUtil.isNull(mTodayEquipmentEntity.inspectionVagueEntity.id)) {
                    Toast.makeText(this, mIsSafeInspection ? getString(R.string.today_barcode_safe_inspection_error_hint)
                            : getString(R.string.today_barcode_inspection_error_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtil.isNull(mTodayEquipmentEntity.inspectionTodayEntity.id)) {
                    Toast.makeText(this, getString(R.string.inspection_equipment_is_null_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the project screen with today's equipment, the scan image path, mAddress
                // (null before any fix) and the safe flag; its result arrives as request 24.
                Intent intent = new Intent(this, InspectionProjectTabActivity.class);
                intent.putExtra("InspectionEquipmentEntity", mTodayEquipmentEntity.inspectionTodayEntity);
                intent.putExtra("imgPath", imgPath);
                intent.putExtra("address", mAddress);
                intent.putExtra("KEY_SAFE_INSPECTION", mIsSafeInspection);
                startActivityForResult(intent, 24);
                break;
            case 24:
                // Reload after the project screen returns; true keeps an empty result from
                // restarting the download.
                fetchDataFromDb(true);
                break;
            case 38:
                // Request 38 reloads the same way as 24.
                fetchDataFromDb(true);
                break;
            default:
                break;
        }
    }

    public boolean bInspection_three_in_one_insert_db_service_terminate() {
        // Returns true when the insert service is not running at the moment of the call.
        return !ServiceWorkUtil.isServiceRunning(InspectionThreeInOneActivity.this, InspectionThreeInOneInsertDbService.class.getName());
    }

    /**
     * 下载-进度更新广播
     */
    public class DownloadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // download_url carries the id that updateBooksLayout compares with this screen's own
            // download id.
            String download_url = intent.getStringExtra("download_url");
            boolean bSwitchDownloadState = intent.getBooleanExtra("switch.download.state", false);

            // State-change broadcasts are always handled; plain progress broadcasts are throttled
            // by mLExitTime and mLDelayTime.
            if (bSwitchDownloadState) {
                updateBooksLayout(download_url);
            } else {
                if (System.currentTimeMillis() - mLExitTime > mLDelayTime) {
                    mLExitTime = System.currentTimeMillis();
                    updateBooksLayout(download_url);
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
