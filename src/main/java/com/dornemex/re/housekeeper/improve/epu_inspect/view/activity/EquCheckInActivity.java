/*
 * Records one equipment inspection and saves it through CheckInPresenter. The record holds a
 * status (normal, under maintenance or abnormal), whether a repair is requested, a fault type, a
 * handler, a result text and up to nine photos. show(Activity, equipment) opens PAGE_ADD, where
 * initBundleData builds a fresh InspectProjectEntity. show(Fragment, project) opens PAGE_UPDATE
 * with an existing record, whose equipment is reloaded from the database. Radio handlers, the
 * fault popup and onActivityResult write into mProjectEntity, mFaultEntity and handlerID, and
 * saveInspectData merges these just before submitting. The presenter answers through onCheckInSuc,
 * which stores the record locally, or onCheckInFailed, which stores it in the submit table; both
 * close with RESULT_OK.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.common.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.CheckInContract;
import com.dornemex.re.housekeeper.improve.epu_inspect.presenter.CheckInPresenter;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.FaultTypePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.arvin.selector.SelectorHelper;

public class EquCheckInActivity extends BaseActivity<CheckInPresenter> implements CheckInContract.View {

    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.rg_check_status)
    RadioGroup mRgCheckStatus;
    @BindView(R.id.tv_fault_type)
    TextView mTvFaultType;
    @BindView(R.id.rg_repair)
    RadioGroup mRgRepair;
    @BindView(R.id.tv_handler)
    TextView mTvHandler;
    @BindView(R.id.et_check_result)
    EditText mEtCheckResult;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.ll_repair)
    LinearLayout mLlRepair;
    @BindView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @BindView(R.id.ll_fault_type)
    LinearLayout mLlFaultType;
    @BindView(R.id.divider_handler)
    View mDividerHandler;
    @BindView(R.id.divider_fault_type)
    View mDividerFaultType;
    @BindView(R.id.divider_repair)
    View mDividerRepair;
    @BindView(R.id.rv_check_in)
    RecyclerView mRvCheckIn;

    @BindView(R.id.container)
    View container;

    /**
     * Request code used by both show methods, so callers can recognise this screen's result.
     */
    public static final int REQ_CHECK_IN = 1002;

    private InspectEquipmentEntity equEntity;

    /**
     * Created in initView and used when the add-picture cell is tapped.
     */
    private RxPermissions mRxPermissions;

    private PictureGridAdapter mAdapter;

    /**
     * Page modes travel as the "pageType" extra; a missing extra counts as PAGE_ADD.
     */
    private static final int PAGE_ADD = 2001;
    private static final int PAGE_UPDATE = 2002;

    private int mPageType;
    /**
     * The record being edited. Add mode builds it in initBundleData and update mode takes it from
     * the Intent. The radio handlers and saveInspectData then change it in place.
     */
    private InspectProjectEntity mProjectEntity;
    /**
     * Key the record had when opened for update. onCheckInSuc deletes the row under this key
     * before inserting the saved record. It is set only in PAGE_UPDATE.
     */
    private String mOpenedKey;

    /**
     * Fault type last chosen in the popup. It is kept even after "no repair" is chosen, but
     * saveInspectData applies it only while isMai is "1".
     */
    private InspectionEquipmentTypeListEntity.EquHitchTypeEntity mFaultEntity;
    private FaultTypePopup mFaultTypePopup;
    /**
     * Handler id returned by HandlerActivity, null until one is picked. While it is null or empty,
     * the entity's existing handlerID is left unchanged.
     */
    private String handlerID;

    public static void show(Activity activity, InspectEquipmentEntity equEntity) {
        Intent intent = new Intent(activity, EquCheckInActivity.class);
        intent.putExtra("equipmentEntity", equEntity);
        intent.putExtra("pageType", PAGE_ADD);
        activity.startActivityForResult(intent, REQ_CHECK_IN);
    }

    public static void show(Fragment fragment, InspectProjectEntity projectEntity) {
        Intent intent = new Intent(fragment.getActivity(), EquCheckInActivity.class);
        intent.putExtra("inspectProjectEntity", projectEntity);
        intent.putExtra("pageType", PAGE_UPDATE);
        fragment.startActivityForResult(intent, REQ_CHECK_IN);
    }

    @Override
    protected CheckInPresenter getPresenter() {
        return new CheckInPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_equ_check_in;
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mPageType = getIntent().getIntExtra("pageType", PAGE_ADD);
            if (mPageType == PAGE_ADD) { //新增记录
                // The lines below read equEntity directly, so add mode requires the
                // "equipmentEntity" extra.
                equEntity = (InspectEquipmentEntity) getIntent().getSerializableExtra("equipmentEntity");
                mProjectEntity = new InspectProjectEntity();
                mProjectEntity.equipmentId = equEntity.equID;
                mProjectEntity.equName = equEntity.equName;
                // For equipment id "E1" the key is "E1_" followed by a random UUID, so repeated
                // checks of the same equipment still get distinct keys.
                mProjectEntity.idAddPlanDate = equEntity.equID + "_" + UUID.randomUUID();  //本地生成的唯一ID
                // A new record starts as normal ("1"), with no repair and an empty fault type.
                // This matches the radio buttons that initAddData checks.
                mProjectEntity.status = "1";
                mProjectEntity.isMai = "0";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else {  //修改记录
                mProjectEntity = (InspectProjectEntity) getIntent().getSerializableExtra("inspectProjectEntity");
                if (mProjectEntity != null) {
                    // Update mode looks the equipment up by id in the local table. Here it is used
                    // only for the check-parameters link, which tolerates null.
                    equEntity = new InspectEquipmentDao().queryByID(mProjectEntity.equipmentId);
                    mOpenedKey = mProjectEntity.idAddPlanDate;
                }
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle("设备巡查");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);
        // Nine pictures at most; toAddPicture passes the same limit to the selector.
        mAdapter.setPicCount(9);
        mAdapter.setAddPictureListener(() -> mRxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    // The picker opens only when the emitted permission result reports granted;
                    // otherwise a message asks for camera and storage permission.
                    if (permission.granted) {
                        toAddPicture();
                    } else {
                        showMessage("请授予拍照权限,存储权限!");
                    }
                }));
        // Four thumbnails per row.
        mRvCheckIn.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvCheckIn.setAdapter(mAdapter);
        mAdapter.setItemClickListener((v, position) ->
                ImagePagerActivity.startImagePagerActivity(EquCheckInActivity.this, mAdapter.getData(), position, null));
    }

    @Override
    protected void initData() {
        if (mPageType == PAGE_ADD) {
            initAddData();
        } else {
            // A missing record shows the empty state and returns before any view is filled.
            if (mProjectEntity == null) {
                mLoadService.showCallback(EmptyCallback.class);
                return;
            }
            mLoadService.showSuccess();
            mTvDeviceName.setText(String.format("巡查设备:%s", mProjectEntity.equName));
            // Checking a radio button here can fire onCheckedChanged, which rewrites the result
            // text and fields of mProjectEntity. That is why the stored description is put back
            // into mEtCheckResult after this switch.
            switch (mProjectEntity.status) {
                case "1":  //正常
                    mRgCheckStatus.check(R.id.rb_check_normal);
                    break;
                case "3":  //异常
                    mRgCheckStatus.check(R.id.rb_check_abnormal);
                    mLlRepair.setVisibility(View.VISIBLE);
                    mDividerRepair.setVisibility(View.VISIBLE);
                    if ("1".equals(mProjectEntity.isMai)) { // 发起维修
                        mRgRepair.check(R.id.rb_repair);
                        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
                            mLlHandler.setVisibility(View.VISIBLE);
                            mDividerHandler.setVisibility(View.VISIBLE);
                            mTvHandler.setText(mProjectEntity.handlerName);
                        }
                        if (!TextUtils.isEmpty(mProjectEntity.equipHitchTypeName)) {
                            mLlFaultType.setVisibility(View.VISIBLE);
                            mDividerFaultType.setVisibility(View.VISIBLE);
                            mTvFaultType.setText(mProjectEntity.equipHitchTypeName);
                        }
                    } else if ("0".equals(mProjectEntity.isMai)) { // 不发起维修
                        mRgRepair.check(R.id.rb_not_repair);
                    }
                    break;
                case "2":  //维保中
                    mRgCheckStatus.check(R.id.rb_check_repairing);
                    break;
            }
            mEtCheckResult.setText(mProjectEntity.description);
            if (!TextUtils.isEmpty(mProjectEntity.urlList)) {
                ArrayList<String> imgPathList = SdcardBitmapUtil.getPathList(mProjectEntity.urlList);
                mAdapter.addNewData(imgPathList);
            }
        }
        // A record with a repair requested is locked: the status, repair choice, result text and
        // finish button are disabled. In add mode isMai is "0" at this point, so nothing is
        // locked.
        if ("1".equals(mProjectEntity.isMai)){
            mRgRepair.setEnabled(false);
            mRgCheckStatus.setEnabled(false);
            mEtCheckResult.setEnabled(false);
            mBtnFinish.setEnabled(false);
        }
    }

    /**
     * Add mode first hides every repair-related row and divider, so only the status choice shows.
     * Checking normal and no-repair then runs onCheckedChanged for any button not already checked,
     * which fills the default result text and status.
     */
    private void initAddData() {
        if (equEntity == null) {
            mLoadService.showCallback(EmptyCallback.class);
            return;
        }
        mTvDeviceName.setText(String.format("巡查设备:%s", mProjectEntity.equName));
        mLlRepair.setVisibility(View.GONE);
        mDividerRepair.setVisibility(View.GONE);
        mLlHandler.setVisibility(View.GONE);
        mDividerHandler.setVisibility(View.GONE);
        mLlFaultType.setVisibility(View.GONE);
        mDividerFaultType.setVisibility(View.GONE);
        mRgCheckStatus.check(R.id.rb_check_normal);
        mRgRepair.check(R.id.rb_not_repair);
        mLoadService.showSuccess();
    }

    /**
     * Keeps the visible rows and mProjectEntity in step with the radio buttons. Calls for a button
     * being unchecked return early, so each change is handled once, by the newly checked button.
     */
    @OnCheckedChanged({R.id.rb_check_normal, R.id.rb_check_repairing, R.id.rb_check_abnormal, R.id.rb_repair, R.id.rb_not_repair})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rb_check_normal:
                mLlRepair.setVisibility(View.GONE);
                mDividerRepair.setVisibility(View.GONE);
                mLlFaultType.setVisibility(View.GONE);
                mDividerFaultType.setVisibility(View.GONE);
                mLlHandler.setVisibility(View.GONE);
                mDividerHandler.setVisibility(View.GONE);
                // Picking a status replaces any typed result text with that status's default text.
                mEtCheckResult.setText("巡检正常");
                mProjectEntity.status = "1";
                // Normal forces no repair. Through this same handler, that sets isMai to "0" and
                // clears the fault type.
                mRgRepair.check(R.id.rb_not_repair);
                break;
            case R.id.rb_check_repairing:
                mLlRepair.setVisibility(View.GONE);
                mDividerRepair.setVisibility(View.GONE);
                mLlFaultType.setVisibility(View.GONE);
                mDividerFaultType.setVisibility(View.GONE);
                mLlHandler.setVisibility(View.GONE);
                mDividerHandler.setVisibility(View.GONE);
                mEtCheckResult.setText("维保中");
                mProjectEntity.status = "2";
                break;
            case R.id.rb_check_abnormal:
                mLlRepair.setVisibility(View.VISIBLE);
                mDividerRepair.setVisibility(View.VISIBLE);
                // The fault-type and handler rows come back only if repair is already chosen in
                // the other group.
                if (mRgRepair.getCheckedRadioButtonId() == R.id.rb_repair) {
                    mLlFaultType.setVisibility(View.VISIBLE);
                    mDividerFaultType.setVisibility(View.VISIBLE);
                    mLlHandler.setVisibility(View.VISIBLE);
                    mDividerHandler.setVisibility(View.VISIBLE);
                }
                mEtCheckResult.setText("巡检异常");
                mProjectEntity.status = "3";
                break;
            case R.id.rb_repair:
                mLlFaultType.setVisibility(View.VISIBLE);
                mDividerFaultType.setVisibility(View.VISIBLE);
                mLlHandler.setVisibility(View.VISIBLE);
                mDividerHandler.setVisibility(View.VISIBLE);
                mProjectEntity.isMai = "1";
                // Reapplies a fault type picked earlier; saveInspectData copies it again while
                // isMai is "1".
                if (mFaultEntity != null) {
                    mProjectEntity.equipHitchTypeID = mFaultEntity.id;
                    mProjectEntity.equipHitchTypeName = mFaultEntity.name;
                }
                break;
            case R.id.rb_not_repair:
                mLlFaultType.setVisibility(View.GONE);
                mDividerFaultType.setVisibility(View.GONE);
                mLlHandler.setVisibility(View.GONE);
                mDividerHandler.setVisibility(View.GONE);
                mProjectEntity.isMai = "0";
                // Choosing no repair clears the fault type; mFaultEntity is kept, but
                // saveInspectData applies it only when a repair is requested.
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
                break;
        }
    }

    @OnClick({R.id.tv_check_param, R.id.ll_handler, R.id.tv_fault_type, R.id.btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check_param:
                // Check parameters need the equipment's type id; without an equipment, nothing
                // opens.
                if (equEntity != null) {
                    CheckParamsActivity.show(this, equEntity.equTypeID);
                }
                break;
            case R.id.ll_handler:
                // The chosen handler comes back in onActivityResult under
                // HandlerActivity.REQ_HANDLER.
                HandlerActivity.show(this);
                break;
            case R.id.tv_fault_type:
                // The popup and its fault-type list are built once, on the first tap, from the
                // local table. Later taps reuse that list.
                if (mFaultTypePopup == null) {
                    mFaultTypePopup = new FaultTypePopup(this);
                    mFaultTypePopup.setOnFaultTypeSelectedListener(faultEntity -> {
                        mFaultEntity = faultEntity;
                        mTvFaultType.setText(faultEntity.name);
                    });
                    List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> list = new EquHitchTypeDao().queryAll();
                    mFaultTypePopup.setData(list);
                }
                mFaultTypePopup.showPopupWindow(view);
                break;
            case R.id.btn_finish:
                saveInspectData();
                break;
        }
    }

    /**
     * Checks that a record exists and the result text is not empty. It then fills the entity with
     * the photos, text, current user, project and current time, and submits it in the mode the
     * page was opened in.
     */
    private void saveInspectData() {
        if (mProjectEntity == null) {
            showMessage("没有对应的巡查任务!");
            return;
        }
        String checkResult = mEtCheckResult.getText().toString().trim();
        // The text was trimmed above, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(checkResult)) {
            showMessage("请录入巡检结果!");
            return;
        }
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList((List) mAdapter.getData());
        mProjectEntity.description = checkResult;
        mProjectEntity.userId = LoginStoreUtil.getCustomerId(this);
        mProjectEntity.inspectorName = LoginStoreUtil.getUserName(this);
        mProjectEntity.projectID = LoginStoreUtil.getProjectId(this);
        // The inspection date is overwritten on every save, including updates.
        mProjectEntity.inspectDate = CalendarTools.getCurrentHmsDate();
        // A selected fault type overrides what the radio button handlers stored, when a repair
        // is requested.
        if (mFaultEntity != null && "1".equals(mProjectEntity.isMai)) {
            mProjectEntity.equipHitchTypeName = mFaultEntity.name;
            mProjectEntity.equipHitchTypeID = mFaultEntity.id;
        }
        if (!TextUtils.isEmpty(handlerID)) {
            mProjectEntity.handlerID = handlerID;
        }

        showProgress();
        if (mPageType == PAGE_ADD) {
            mPresenter.addCheckInRecord(mProjectEntity);
        } else {
            mPresenter.updateCheckInRecord(mProjectEntity);
        }
    }

    private void toAddPicture() {
        // Request code 10001 links this picker to its branch in onActivityResult. The adapter's
        // current list is passed along with the limit of nine.
        SelectorHelper.selectPictures(EquCheckInActivity.this, 9, true,
                mAdapter.getData(), 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("key_back_pictures");
                    // Only a non-empty list is added; a cancelled or empty result leaves the grid
                    // unchanged.
                    if (pathList != null && pathList.size() > 0) {
                        mAdapter.addNewData(pathList);
                    }
                }
                break;
            case HandlerActivity.REQ_HANDLER: // handler selection result
                if (data != null) {
                    // The name is shown at once, and the id waits in handlerID until
                    // saveInspectData copies it into the entity.
                    String handlerName = data.getStringExtra("handlerName");
                    mTvHandler.setText(handlerName);
                    handlerID = data.getStringExtra("handlerID");
                }
                break;
        }
    }

    @Override
    public void onCheckInFailed(InspectProjectEntity project) {
        // When submitting fails, the record is converted and stored in the submit table. The
        // screen still closes with RESULT_OK.
        InspectProjectSubmitDao submitDao = new InspectProjectSubmitDao();
        submitDao.insertOrUpdate(submitDao.toSubmitEntity(project));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCheckInSuc(InspectProjectEntity project) {
        // In update mode, the row under the key the record was opened with is deleted before the
        // returned project is inserted, so the old key does not linger next to the new one.
        InspectProjectDao dao = new InspectProjectDao();
        if (mPageType == PAGE_UPDATE) {
            // 修改后的记录以新的巡查时间为键，删去修改前的那条
            dao.executeSql("delete from InspectProjectEntity where idAddPlanDate = ?", mOpenedKey);
        }
        dao.insertOrUpdate(project);
        setResult(RESULT_OK);
        showMessage("保存成功");
        finish();
    }
}
