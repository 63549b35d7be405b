/*
 * Edits the result of one inspection item and submits it. The InspectionProjectEntity from the
 * launching Intent is held in mProjectEntity. renderData shows it, the radio listeners and
 * updateSubmitEntity change it in place, and it then passes as submitEntity along startUpload,
 * imageUpload (only when image paths exist), sumbitData, and getRepairSubmit (only when a level is
 * set). imageUpload, sumbitData and getRepairSubmit each finish on a main-thread Handler that
 * re-enables the button, hides the progress bar, and then either moves to the next step or ends
 * the activity. Photos and the chosen equ hitch type come back through onActivityResult into the
 * image adapter and into the hitch type TextView's tag.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

/***
 * 巡检录入结果
 */
public class InspectionProjectEntryActivity extends AppCompatActivity {

    /**
     * Image grid adapter built in renderData. updateSubmitEntity reads its items back into
     * imgPathList, and onActivityResult replaces or extends them, so renderData must run before
     * either.
     */
    private ProjectImgEntryAdapter adapter;
    /**
     * The item being edited. renderData, both listeners, updateSubmitEntity and
     * inserOrUpateToSubmitDb all read and write this one object, and the submit button passes it
     * to startUpload as submitEntity.
     */
    private InspectionProjectEntity mProjectEntity;
    /**
     * Path read when a camera result arrives. It starts empty and changes only through
     * setmPicturePath.
     */
    private String mPicturePath = "";

    /**
     * Public setter for the path later given to SdcardBitmapUtil.getCompassPhotoPathNew when the
     * PHOTO_PICKED_WITH_CAMERA result returns.
     */
    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_project_entry);
        // The extra is cast without a null check, and initTitleButtonBar and renderData both
        // dereference it, so the activity must be started with an "InspectionProjectEntity" extra.
        mProjectEntity = (InspectionProjectEntity) getIntent()
                .getSerializableExtra("InspectionProjectEntity");
        // Both calls read mProjectEntity, so they must come after it is taken from the Intent.
        initTitleButtonBar();
        initWindow();
    }

    /**
     * The back button only calls finish(), so leaving this way saves nothing. The title shows the
     * item's equName.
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

        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(mProjectEntity.equName);
    }

    /**
     * Fills the form, then wires the submit button. Only when updateSubmitEntity has copied and
     * validated the form does it hide the keyboard and start the upload chain.
     */
    private void initWindow() {
        renderData(mProjectEntity);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateSubmitEntity()) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    final ProgressBar submitPb = findViewById(R.id.pb_submit);
                    // pb_submit is passed down the whole chain so that whichever handler ends the
                    // last step can hide it.
                    startUpload(v, submitPb, mProjectEntity);
                }
            }
        });
    }

    /**
     * 渲染数据
     *
     * @param projectEntity
     */
    private void renderData(final InspectionProjectEntity projectEntity) {
        TextView projectNameTv = findViewById(R.id.tv_check_name);
        projectNameTv.setText(projectEntity.checkName);

        final EditText descriptionEt = findViewById(R.id.et_description);
        descriptionEt.setText(projectEntity.description);

        RadioGroup statusRg = findViewById(R.id.rg_status);
        final RadioButton status0Rb = findViewById(R.id.rb_status_0);
        final RadioButton status1Rb = findViewById(R.id.rb_status_1);

        final View isMaiV = findViewById(R.id.lyt_is_mai);
        final View equHitchTypeV = findViewById(R.id.lyt_equ_hitch_type);
        final TextView equHitchTypeTv = findViewById(R.id.tv_equ_hitch_type);
        // The hitch type TextView's tag always holds an EquHitchTypeEntity: an empty one when no
        // name is stored, otherwise one rebuilt from equipHitchTypeID and equipHitchTypeName. The
        // click handler and updateSubmitEntity cast this tag without a null check.
        if (TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            equHitchTypeTv.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            equHitchTypeTv.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            equHitchTypeTv.setText(projectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = projectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = projectEntity.equipHitchTypeName;
            equHitchTypeTv.setTag(equHitchTypeEntity);
        }
        equHitchTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InspectionProjectEntryActivity.this, EquHitchTypeActivity.class);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag();
                // The current tag goes out as the "EquHitchTypeEntity" extra. The choice comes
                // back under the same request code and is applied in onActivityResult.
                intent.putExtra("EquHitchTypeEntity", equHitchTypeEntity);
                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });
        RadioGroup isMaiRg = findViewById(R.id.rg_is_mai);
        isMaiRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_is_mai_0 and rb_is_mai_2 become isMai "0" with level "0" or "1" in
                // updateSubmitEntity, and both show the hitch type row. rb_is_mai_1 (isMai "1")
                // hides it.
                if (checkedId == R.id.rb_is_mai_0 || checkedId == R.id.rb_is_mai_2) {
                    equHitchTypeV.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_is_mai_1) {
                    equHitchTypeV.setVisibility(View.GONE);
                }

            }
        });
        // rb_status_0 is saved as status "0", whose photo rule uses insAbNormalIsPhoto, and it
        // shows the is-mai row. rb_status_1 is saved as "1" and hides both that row and the hitch
        // type row.
        statusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_status_0) {
                    isMaiV.setVisibility(View.VISIBLE);
                    RadioButton rb_is_mai_1 = findViewById(R.id.rb_is_mai_1);
                    // 根据是否报修的选择显示或隐藏故障类型
                    if (rb_is_mai_1.isChecked()) {
                        equHitchTypeV.setVisibility(View.GONE);
                    } else {
                        equHitchTypeV.setVisibility(View.VISIBLE);
                    }
                    // While the stored status is still "2", a value updateSubmitEntity never
                    // writes, each switch puts the abnormal hint (here) or the normal hint (below)
                    // into the description field and discards typed text. Once status is "0" or
                    // "1", the text is kept.
                    if (projectEntity.status.equals("2")) {
                        projectEntity.description = getString(R.string.inspection_description_abnormal_hint);
                        descriptionEt.setText(projectEntity.description);
                    }
                } else if (checkedId == R.id.rb_status_1) {
                    isMaiV.setVisibility(View.GONE);
                    equHitchTypeV.setVisibility(View.GONE);
                    if (projectEntity.status.equals("2")) {
                        projectEntity.description = getString(R.string.inspection_description_normal_hint);
                        descriptionEt.setText(projectEntity.description);
                    }
                }
            }
        });

        // The listeners are attached before these setChecked calls, so each call fires them and
        // their visibility rules also run for the initial state.
        if (projectEntity.status.equals("0")) {
            status0Rb.setChecked(true);
            isMaiV.setVisibility(View.VISIBLE);
        } else if (projectEntity.status.equals("1")) {
            status1Rb.setChecked(true);
            isMaiV.setVisibility(View.GONE);
        } else {
            // Any other status starts as rb_status_1. For "2", the listener fired by setChecked
            // has already put the normal hint into description; for other values, only an empty
            // description gets that hint.
            status1Rb.setChecked(true);
            isMaiV.setVisibility(View.GONE);
            if (projectEntity.description.equals("")) {
                projectEntity.description = getString(R.string.inspection_description_normal_hint);
            }
            descriptionEt.setText(projectEntity.description);
        }

        RadioButton isMai1Rb = findViewById(R.id.rb_is_mai_1);
        RadioButton isMai0Rb = findViewById(R.id.rb_is_mai_0);
        RadioButton isMai2Rb = findViewById(R.id.rb_is_mai_2);
        // Restores the is-mai choice from the isMai and level pair. "1" with any level picks
        // rb_is_mai_1, "0" with "0" picks rb_is_mai_0, and "0" with "1" picks rb_is_mai_2. Any
        // other pair leaves the group unchecked.
        if ("1".equals(projectEntity.isMai)) {
            isMai1Rb.setChecked(true);
        } else if ("0".equals(projectEntity.isMai) && "0".equals(projectEntity.level)) {
            isMai0Rb.setChecked(true);
        } else if ("0".equals(projectEntity.isMai) && "1".equals(projectEntity.level)) {
            isMai2Rb.setChecked(true);
        }

        GridViewInScrollView gv_desc = findViewById(R.id.gv_desc);

        // Grid items combine the stored local image paths with the URL list through
        // SdcardBitmapUtil.getItemList.
        ArrayList<ImageItem> urls = SdcardBitmapUtil.getItemList(projectEntity.imgPathList, projectEntity.urlList);
        adapter = new ProjectImgEntryAdapter(this, gv_desc, urls, true, false, true);

    }

    /**
     * Locks the submit button and shows progress. It takes the image branch only when imgPathList
     * is non-null and non-empty. updateSubmitEntity has just rebuilt that list from the adapter,
     * so an item without pictures goes straight to sumbitData.
     */
    public void startUpload(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        String imgPathList = submitEntity.imgPathList;
        if (imgPathList != null && !imgPathList.equals("")) {
            createFiles(submitBtn, submitPb, submitEntity, imgPathList);
        } else {
            sumbitData(submitBtn, submitPb, submitEntity);
        }
    }

    private void createFiles(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity, String imgPathList) {
        // Splits the stored path string into separate paths before handing them to imageUpload.
        ArrayList<String> paths = SdcardBitmapUtil.getPathList(imgPathList);
        imageUpload(submitBtn, submitPb, submitEntity, paths);
    }


    private void imageUpload(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity, final ArrayList<String> paths) {
        // A no-argument Handler binds to the creating thread's looper, here the main thread, so
        // handleMessage may touch views. It restores the button and progress bar before looking at
        // the outcome.
        Handler serverUploadRepairHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                // Any what other than 2 keeps the item in the pending-submit table and closes the
                // screen. what 2 carries a NetResult whose data is a SubmitImageResultEntity.
                if (msg.what != 2) {
                    inserOrUpateToSubmitDb();
                    InspectionProjectEntryActivity.this.finish();
                } else {
                    netResult = (NetResult) msg.obj;
                    SubmitImageResultEntity submitImageResultEntity = (SubmitImageResultEntity) netResult.data;
                    // Result code "1" stores the returned id list in imgDataList and continues to
                    // sumbitData, which locks the button again. Any other code falls back to the
                    // local save.
                    if (submitImageResultEntity.resultEntity.code.equals("1")) {
                        submitEntity.imgDataList = submitImageResultEntity.idList;
                        sumbitData(submitBtn, submitPb, submitEntity);
                    } else {
                        inserOrUpateToSubmitDb();
                        InspectionProjectEntryActivity.this.finish();
                    }
                }
            }
        };

        // Sending rather than calling directly means handleMessage runs on a later turn of the
        // main looper, after this method returns.
        Message message = new Message();
        message.what = 0;
        serverUploadRepairHandler.sendMessage(message);

    }

    /**
     * Locks the button again, since imageUpload's handler has just unlocked it, and handles the
     * outcome by msg.what. 2 carries a NetResult holding a BaseEntity.ResultEntity, and 0 leads to
     * the local save.
     */
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final InspectionProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        Handler submitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        if ("1".equals(resultEntity.code)) {
                            // Result "1" with a level that TextUtil.isNull reports as empty places
                            // no repair order. updateSubmitEntity blanks level whenever isMai is
                            // "1", so the item is completed here.
                            if (TextUtil.isNull(submitEntity.level)) {
                                InspectionProjectSubmitDao projectSubmitDao = new InspectionProjectSubmitDao();
                                // toSubmitEntity converts the item to the pending table's type so
                                // its pending row can be deleted. The same item is then inserted
                                // or updated in the project table as a one-element list.
                                projectSubmitDao.delete(projectSubmitDao.toSubmitEntity(submitEntity));
                                ArrayList<InspectionProjectEntity> projectEntities = new ArrayList<>();
                                projectEntities.add(submitEntity);
                                InspectionProjectDao projectDao = new InspectionProjectDao();
                                projectDao.insertOrUpdateList(projectEntities);
                                Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.submit_success_hint),
                                        Toast.LENGTH_SHORT).show();
                                InspectionProjectEntryActivity.this.setResult(RESULT_OK);
                                InspectionProjectEntryActivity.this.finish();
                            } else {
                                // A non-empty level ("0" or "1" from the is-mai choice) continues
                                // to getRepairSubmit, which then decides how the activity
                                // finishes.
                                getRepairSubmit(submitBtn, submitPb, submitEntity);
                            }
                        } else if (resultEntity.code.equals("606008")) {
                            // 删除待提交数据表与设备表中的数据
                            InspectionProjectSubmitDao projectSubmitDao = new InspectionProjectSubmitDao();
                            // Code "606008" removes the item from both the pending-submit and
                            // project tables and shows the server's msg instead of the success
                            // hint.
                            projectSubmitDao.delete(projectSubmitDao.toSubmitEntity(submitEntity));
                            InspectionProjectDao projectDao = new InspectionProjectDao();
                            projectDao.delete(submitEntity);
                            Toast.makeText(InspectionProjectEntryActivity.this, resultEntity.msg,
                                    Toast.LENGTH_SHORT).show();
                            InspectionProjectEntryActivity.this.setResult(RESULT_OK);
                            InspectionProjectEntryActivity.this.finish();
                        } else {
                            // Any other code keeps the item pending. inserOrUpateToSubmitDb saves
                            // mProjectEntity, which is the same object as submitEntity on the path
                            // from the submit button.
                            inserOrUpateToSubmitDb();
                            InspectionProjectEntryActivity.this.finish();
                        }
                        break;
                    // what 0 takes the same local-save path. Other what values match no case and
                    // leave the screen open with the button re-enabled.
                    case 0:
                        inserOrUpateToSubmitDb();
                        InspectionProjectEntryActivity.this.finish();
                        break;
                }
            }
        };
        Message message = new Message();
        message.what = 0;
        submitHandler.sendMessage(message);
    }

    /**
     * 提单
     *
     * @param submitBtn
     * @param loadPb
     */
    private void getRepairSubmit(final View submitBtn, final ProgressBar loadPb, final InspectionProjectEntity submitEntity) {
        // Places a repair order with the item's equId, level and equipHitchTypeID. On code "1",
        // the returned data becomes maiNumber, and the item moves from the pending-submit table to
        // the project table.
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        if (resultEntity.code.equals("1")) {
                            submitEntity.maiNumber = resultEntity.data;
                            InspectionProjectSubmitDao projectSubmitDao = new InspectionProjectSubmitDao();
                            projectSubmitDao.delete(projectSubmitDao.toSubmitEntity(submitEntity));
                            ArrayList<InspectionProjectEntity> projectEntities = new ArrayList<>();
                            projectEntities.add(submitEntity);
                            InspectionProjectDao projectDao = new InspectionProjectDao();
                            projectDao.insertOrUpdateList(projectEntities);
                            Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.submit_success_hint),
                                    Toast.LENGTH_SHORT).show();
                            InspectionProjectEntryActivity.this.setResult(RESULT_OK);
                            InspectionProjectEntryActivity.this.finish();
                        } else {
                            inserOrUpateToSubmitDb();
                            InspectionProjectEntryActivity.this.finish();
                        }
                        break;
                    case 0:
                        inserOrUpateToSubmitDb();
                        InspectionProjectEntryActivity.this.finish();
                        break;
                }

            }
        };
        // The network call runs on a worker thread. The handler was built on the main thread, so
        // the result comes back there, and views and toasts are touched only on that thread.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                NetController netController;
                try {
                    netController = new NetController(InspectionProjectEntryActivity.this);
                    NetResult result = netController.insertRepairOrder(submitEntity.equId, submitEntity.level, submitEntity.equipHitchTypeID);
                    // Only a result whose status equals ConstantUtil.STATUS_SUCCESS is forwarded
                    // with its NetResult, and the handler reads results under case 2.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    // The message is still sent after an exception. A new Message has what 0, so
                    // the handler then takes the local-save path.
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }

        }.start();
    }


    /**
     * Always stores mProjectEntity, not a passed-in entity, in the pending-submit table. It also
     * sets RESULT_OK before the caller finishes. Every fallback branch in the three handlers calls
     * it just before finish().
     */
    private void inserOrUpateToSubmitDb() {

        // 保存数据库
        InspectionProjectSubmitDao inspectionProjectEntitysubmitDao = new InspectionProjectSubmitDao();
        inspectionProjectEntitysubmitDao.insertOrUpdate(inspectionProjectEntitysubmitDao
                .toSubmitEntity(mProjectEntity));

        setResult(RESULT_OK);

        Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.db_save_success_hint),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the form into mProjectEntity and validates it, returning false after a toast at the
     * first failed rule. Fields written before that point stay changed even when it returns false.
     */
    private boolean updateSubmitEntity() {

        RadioButton status0Rb = findViewById(R.id.rb_status_0);
        RadioButton status1Rb = findViewById(R.id.rb_status_1);
        // With neither result button checked, submitting is blocked.
        if (status0Rb.isChecked()) {
            mProjectEntity.status = "0";
        } else if (status1Rb.isChecked()) {
            mProjectEntity.status = "1";
        } else {
            Toast.makeText(
                    InspectionProjectEntryActivity.this,
                    getString(R.string.can_not_null_header)
                            + getString(R.string.results_entry_inspection_result_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        View isMaiV = findViewById(R.id.lyt_is_mai);
        RadioButton isMai1Rb = findViewById(R.id.rb_is_mai_1);
        RadioButton isMai0Rb = findViewById(R.id.rb_is_mai_0);
        RadioButton isMai2Rb = findViewById(R.id.rb_is_mai_2);
        TextView equHitchTypeTv = findViewById(R.id.tv_equ_hitch_type);
        // The is-mai row is visible only for status "0", so it decides whether the is-mai choice
        // counts. When the row is hidden, the item gets isMai "1" with no level or hitch type.
        if (isMaiV.getVisibility() == View.VISIBLE) {
            // isMai "1" blanks level and hitch type, which later makes sumbitData skip the repair
            // order. The other two choices take the hitch type id from the TextView tag and the
            // name from its shown text. With no choice checked, the earlier values are kept.
            if (isMai1Rb.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.level = "";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (isMai0Rb.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "0";
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag();
                mProjectEntity.equipHitchTypeID = equHitchTypeEntity.id;
                mProjectEntity.equipHitchTypeName = equHitchTypeTv.getText().toString();
            } else if (isMai2Rb.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "1";
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) equHitchTypeTv.getTag();
                mProjectEntity.equipHitchTypeID = equHitchTypeEntity.id;
                mProjectEntity.equipHitchTypeName = equHitchTypeTv.getText().toString();
            }
        } else {
            mProjectEntity.isMai = "1";
            mProjectEntity.level = "";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }

        EditText descriptionEt = findViewById(R.id.et_description);
        // The text is trimmed before the check, so a description made only of spaces counts as
        // empty.
        mProjectEntity.description = descriptionEt.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(
                    InspectionProjectEntryActivity.this,
                    getString(R.string.can_not_null_header)
                            + getString(R.string.detailed_description_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Rebuilt from the adapter's current items on every submit, so photos added or removed
        // since renderData are reflected.
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());

        // Status "0" checks insAbNormalIsPhoto (argument 2) and status "1" checks insNormalIsPhoto
        // (argument 1). Only the value "1" together with an empty path list blocks the submit.
        if ("0".equals(mProjectEntity.status)) {
            String isPhoto = getIsPhotoByProject(2);
            if (isPhoto.equals("1") && TextUtil.isNull(mProjectEntity.imgPathList)) {
                Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.project_is_photo_1_hint),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            String isPhoto = getIsPhotoByProject(1);
            if (isPhoto.equals("1") && TextUtil.isNull(mProjectEntity.imgPathList)) {
                Toast.makeText(InspectionProjectEntryActivity.this, getString(R.string.project_is_photo_1_hint),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Loads equipment type rows for the logged-in ec id, customer id, user name and project id,
     * and reads the flag from the first row only. Status 1 selects the normal flag and any other
     * value the abnormal one. No rows or any exception gives "", which never equals "1", so then
     * no photo is required.
     */
    private String getIsPhotoByProject(int status) {
        try {
            InspectionEquipmentTypeDao equipmentTypeDao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> inspectionTypeEntities = (ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>) equipmentTypeDao.findAll(
                    LoginStoreUtil.getEcId(this),
                    LoginStoreUtil.getCustomerId(this),
                    LoginStoreUtil.getUserName(this),
                    LoginStoreUtil.getProjectId(this));
            // A null result is treated like an empty list so that the size check below covers both
            // cases.
            if (inspectionTypeEntities == null) {
                inspectionTypeEntities = new ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>();
            }
            if (inspectionTypeEntities.size() == 0) return "";
            String isPhoto = "";
            if (status == 1) {
                isPhoto = inspectionTypeEntities.get(0).insNormalIsPhoto;
            } else {
                isPhoto = inspectionTypeEntities.get(0).insAbNormalIsPhoto;
            }
            return isPhoto;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Any other result code leaves the images and hitch
        // type unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // The picker returns a whole list, which replaces the adapter's items rather
                    // than adding to them.
                    case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                        ArrayList<ImageItem> itemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                        adapter.update(itemList);
                        break;
                    case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                        // Camera photos are appended only while fewer than 9 images exist; with 9
                        // already present, the new photo is dropped. The stored path is what
                        // SdcardBitmapUtil.getCompassPhotoPathNew returns for mPicturePath.
                        if (adapter.getImageItems().size() < 9) {
                            ImageItem item = new ImageItem();
                            item.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                            adapter.getImageItems().add(item);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:
                        TextView equHitchTypeTv = findViewById(R.id.tv_equ_hitch_type);
                        InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                        equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                        // The returned entity becomes both label and tag. The next click sends it
                        // back to EquHitchTypeActivity, and updateSubmitEntity reads its id on
                        // submit.
                        equHitchTypeTv.setText(equHitchTypeEntity.name);
                        equHitchTypeTv.setTag(equHitchTypeEntity);
                }
                break;
            default:

        }
    }

}
