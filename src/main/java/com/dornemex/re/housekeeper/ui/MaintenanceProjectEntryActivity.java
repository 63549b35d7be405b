/*
 * Lets a user review and edit one maintenance project record passed in through the launching
 * Intent, then submit it. onCreate reads the entity, renderData fills the form and wires radio
 * groups that show or hide the fault sections, and the submit button runs updateSubmitEntity to
 * copy and validate the form back into the shared mProjectEntity. When validation passes,
 * startUpload chains a before-image step, an after-image step and sumbitData, each handled by its
 * own Handler. A failed step saves the entity to the submit table through inserOrUpateToSubmitDb
 * and closes the screen. onActivityResult feeds the chosen fault type and picked or captured
 * photos back into the view tag and the two image adapters.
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
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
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

public class MaintenanceProjectEntryActivity extends AppCompatActivity {

    /**
     * Stores which grid a camera capture belongs to; onActivityResult reads this for
     * PHOTO_PICKED_WITH_CAMERA to choose between the before and after adapters.
     */
    public void setmIsAfterCamera(boolean mIsAfterCamera) {
        this.mIsAfterCamera = mIsAfterCamera;
    }

    /**
     * Stores the raw camera file path that onActivityResult turns into an image path when the
     * camera result arrives.
     */
    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    /**
     * The record being edited. It is read from the "MaintenanceProjectEntity" extra, mutated in
     * place by updateSubmitEntity, and then read by every upload step and by
     * inserOrUpateToSubmitDb.
     */
    private MaintenanceProjectEntity mProjectEntity;

    /**
     * Adapters for the before-repair and after-repair grids, created in renderData.
     * updateSubmitEntity turns their items into path strings, and onActivityResult adds picked or
     * captured images to them.
     */
    private ProjectImgEntryAdapter mBeforeAdapter;
    private ProjectImgEntryAdapter mAfterAdapter;

    /**
     * Because the default is false, a camera result goes to the before grid unless a caller sets
     * this flag first.
     */
    private boolean mIsAfterCamera = false;
    private String mPicturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintenance_project_entry);
        // The title, renderData and the submit chain all dereference this entity, so the launching
        // Intent must supply it.
        mProjectEntity = (MaintenanceProjectEntity) this.getIntent().getSerializableExtra("MaintenanceProjectEntity");
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        View return_btn = findViewById(R.id.btn_back);
        return_btn.setVisibility(View.VISIBLE);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MaintenanceProjectEntryActivity.this.finish();
            }
        });
        TextView title_name_tv = (TextView) findViewById(R.id.tv_title);
        title_name_tv.setText(mProjectEntity.equName);
    }

    /**
     * renderData creates the two image adapters that updateSubmitEntity reads, so it runs before
     * the submit listener is attached.
     */
    private void initWindow() {
        // View 初始化
        renderData(mProjectEntity);

        // 提交按钮点击处理
        View submit_btn = findViewById(R.id.btn_submit);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a form that passes every check, and has been copied into mProjectEntity,
                // hides the keyboard and starts the upload. On a failed check a toast has already
                // named the missing field.
                if (updateSubmitEntity()) {
                    KeyboardUtil.hideSoftKeyboard(view);

                    // The same progress bar is passed down the whole upload chain so that each
                    // step can show or hide it.
                    ProgressBar submit_pb = (ProgressBar) MaintenanceProjectEntryActivity.this.findViewById(R.id.pb_submit);
                    startUpload(view, submit_pb, mProjectEntity);
                }
            }
        });
    }

    /**
     * Fills the form from projectEntity and sets the initial visibility of the fault sections.
     * Order matters: the is-mai listener is attached before the initial setChecked calls, so
     * checking a button here fires it whenever the selection changes. The mai-class listener is
     * attached before the final dealMaiClass call, which applies the stored class.
     */
    private void renderData(final MaintenanceProjectEntity projectEntity) {
        TextView equ_part_name_tv = (TextView) findViewById(R.id.tv_equ_part_name);
        final EditText description_et = (EditText) findViewById(R.id.et_description);
        final EditText man_haur_et = (EditText) findViewById(R.id.et_man_haur);
        final EditText money_et = (EditText) findViewById(R.id.et_money);

        // The watchers are added before setText, so the initial values below also pass through
        // them.
        man_haur_et.addTextChangedListener(new TextUtil(6, man_haur_et));
        money_et.addTextChangedListener(new TextUtil(11, money_et));

        // 赋值
        equ_part_name_tv.setText(projectEntity.equPartName);
        description_et.setText(projectEntity.description);
        man_haur_et.setText(TextUtil.Decimal(projectEntity.manHaur));
        money_et.setText(TextUtil.Percentile(projectEntity.money));

        // 是否报故障
        RadioGroup rg_is_mai = (RadioGroup) findViewById(R.id.rg_is_mai);
        final RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        final RadioButton rb_is_mai_2 = (RadioButton) findViewById(R.id.rb_is_mai_2);
        final View is_mai_lyt = findViewById(R.id.lyt_equ_hitch_type);
        final TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // The tag always holds an EquHitchTypeEntity, an empty one when no name is stored. The
        // click handler and updateSubmitEntity can therefore cast getTag directly.
        if (TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tv_equ_hitch_type.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            tv_equ_hitch_type.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            tv_equ_hitch_type.setText(projectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = projectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = projectEntity.equipHitchTypeName;
            tv_equ_hitch_type.setTag(equHitchTypeEntity);
        }
        tv_equ_hitch_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MaintenanceProjectEntryActivity.this, EquHitchTypeActivity.class);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity hitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                // The current tag goes to EquHitchTypeActivity. Its answer returns in
                // onActivityResult under the same request code, which replaces both the text and
                // the tag.
                intent.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tv_equ_hitch_type.getTag());
                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });

        final View mai_class_lyt = findViewById(R.id.lyt_mai_class);
        final View mai_type_lyt = findViewById(R.id.lyt_mai_type);
        final View desc_after_lyt = findViewById(R.id.lyt_desc_after);

        final RadioGroup rg_mai_class = (RadioGroup) findViewById(R.id.rg_mai_class);
        final RadioButton rb_mai_class_1 = (RadioButton) findViewById(R.id.rb_mai_class_1);
        final RadioButton rb_mai_class_2 = (RadioButton) findViewById(R.id.rb_mai_class_2);
        final RadioButton rb_mai_class_3 = (RadioButton) findViewById(R.id.rb_mai_class_3);

        rg_is_mai.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The first button hides the hitch-type, class, type and after-photo
                        // layouts. The second shows hitch type and class, and lets dealMaiClass
                        // set the type and after-photo layouts from the stored maiClass.
                        if (checkedId == R.id.rb_is_mai_1) {
                            is_mai_lyt.setVisibility(View.GONE);
                            mai_class_lyt.setVisibility(View.GONE);
                            mai_type_lyt.setVisibility(View.GONE);
                            desc_after_lyt.setVisibility(View.GONE);
                        } else if (checkedId == R.id.rb_is_mai_2) {
                            is_mai_lyt.setVisibility(View.VISIBLE);
                            mai_class_lyt.setVisibility(View.VISIBLE);
                            dealMaiClass(projectEntity, mai_type_lyt, desc_after_lyt, rb_mai_class_1, rb_mai_class_2, rb_mai_class_3);
                        }
                    }
                }
        );
        // A stored isMai of "1" selects the first button. Otherwise a status of "2" selects the
        // second button, and any other status selects the first and fills an empty description
        // with a default text. Example: isMai "0", status "5", description "" gives rb_is_mai_1
        // checked and the default text in the description field.
        if (projectEntity.isMai.equals("1")) {
            rb_is_mai_1.setChecked(true);
        } else {
            if (projectEntity.status.equals("2")) {
                rb_is_mai_2.setChecked(true);
                mai_class_lyt.setVisibility(View.VISIBLE);
            } else {
                rb_is_mai_1.setChecked(true);
                if (projectEntity.description.equals("")) {
                    projectEntity.description = getString(R.string.maintence_description_normal_hint);
                }
                description_et.setText(projectEntity.description);
            }
        }

        // 处理故障类型单选属性
        rg_mai_class.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Classes 1 and 2 both show the reason and after-photo layouts; class 3
                        // hides them.
                        if (checkedId == R.id.rb_mai_class_1) {
                            mai_type_lyt.setVisibility(View.VISIBLE);
                            desc_after_lyt.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.rb_mai_class_2) {
                            mai_type_lyt.setVisibility(View.VISIBLE);
                            desc_after_lyt.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.rb_mai_class_3) {
                            mai_type_lyt.setVisibility(View.GONE);
                            desc_after_lyt.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // Applies the stored maiClass now that the class listener is attached, setting both the
        // class radio and the two dependent layouts.
        dealMaiClass(projectEntity, mai_type_lyt, desc_after_lyt, rb_mai_class_1, rb_mai_class_2, rb_mai_class_3);

        RadioButton rb_mai_type_1 = (RadioButton) findViewById(R.id.rb_mai_type_1);
        RadioButton rb_mai_type_2 = (RadioButton) findViewById(R.id.rb_mai_type_2);
        // Any maiType other than "2" selects the first reason. This includes "0", which
        // updateSubmitEntity writes when the reason layout was hidden.
        if (projectEntity.maiType.equals("1")) {
            rb_mai_type_1.setChecked(true);
        } else if (projectEntity.maiType.equals("2")) {
            rb_mai_type_2.setChecked(true);
        } else {
            rb_mai_type_1.setChecked(true);
        }

        // 图片处理, 维修前和维修后
        GridViewInScrollView mBeforeGridView = (GridViewInScrollView) findViewById(R.id.gv_desc_before);
        GridViewInScrollView mAfterGridView = (GridViewInScrollView) findViewById(R.id.gv_desc_after);

        // Each grid starts from the entity's local path string combined with its server image
        // field. The two constructions differ only in the fifth flag.
        mBeforeAdapter = new ProjectImgEntryAdapter(this, mBeforeGridView, SdcardBitmapUtil.getItemList(projectEntity.beforeImgPathList, projectEntity.beforeImgUrl), true, false, true);
        mAfterAdapter = new ProjectImgEntryAdapter(this, mAfterGridView, SdcardBitmapUtil.getItemList(projectEntity.afterImgPathList, projectEntity.afterImgUrl), true, true, true);
    }

    /**
     * Maps maiClass to a checked class button and to the visibility of the reason and after-photo
     * layouts. Values outside "1" to "3", such as the "0" that updateSubmitEntity stores when the
     * class layout is hidden, behave like class 3.
     */
    private void dealMaiClass(final MaintenanceProjectEntity projectEntity, View mai_type_lyt, View desc_after_lyt, RadioButton rb_mai_class_1, RadioButton rb_mai_class_2, RadioButton rb_mai_class_3) {
        if (projectEntity.maiClass.equals("1")) {
            rb_mai_class_1.setChecked(true);
            mai_type_lyt.setVisibility(View.VISIBLE);
            desc_after_lyt.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("2")) {
            rb_mai_class_2.setChecked(true);
            mai_type_lyt.setVisibility(View.VISIBLE);
            desc_after_lyt.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("3")) {
            rb_mai_class_3.setChecked(true);
            mai_type_lyt.setVisibility(View.GONE);
            desc_after_lyt.setVisibility(View.GONE);
        } else {// 未知类型时默认选中第三项
            rb_mai_class_3.setChecked(true);
            mai_type_lyt.setVisibility(View.GONE);
            desc_after_lyt.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the button, shows progress, then picks the first step. If there are before images,
     * the before upload runs; otherwise, if there are after images, the after upload runs;
     * otherwise the chain goes straight to sumbitData. Null and "" both count as no images.
     * Example: before "" and after "a.jpg" leads to createFilesAfter.
     */
    public void startUpload(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        String mBeforePath = submitEntity.beforeImgPathList;
        if (mBeforePath == null || mBeforePath.equals("")) {
            String afterPath = submitEntity.afterImgPathList;
            if (afterPath == null || afterPath.equals("")) {
                sumbitData(submitBtn, submitPb, submitEntity);
            } else {
                createFilesAfter(submitBtn, submitPb, submitEntity, afterPath);
            }
        } else {
            createFilesBefore(submitBtn, submitPb, submitEntity, mBeforePath);
        }
    }

    /**
     * Splits the stored path string into a list with SdcardBitmapUtil.getPathList, which reverses
     * the list-to-string conversion in updateSubmitEntity.
     */
    private void createFilesBefore(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity, final String mBeforePath) {
        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(mBeforePath);
        imageUploadBefore(submitBtn, submitPb, submitEntity, pathList);
    }

    private void createFilesAfter(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity, final String mAfterPath) {
        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(mAfterPath);
        imageUploadAfter(submitBtn, submitPb, submitEntity, pathList);
    }

    /**
     * Handles the after-image result. A message with what 2 carries a NetResult whose data is a
     * SubmitImageResultEntity. Code "1" stores the returned ids in afterImgDataList and continues
     * to sumbitData. Any other code, or any other message, saves the entity locally and closes the
     * screen.
     */
    private void imageUploadAfter(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity, ArrayList<String> mAfterPath) {
        // A Handler built with no arguments binds to the calling thread's looper. Reached from the
        // click handler, that is the UI thread, so handleMessage may touch the views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        submitBtn.setClickable(true);
                        submitPb.setVisibility(View.GONE);
                        netResult = (NetResult) msg.obj;
                        SubmitImageResultEntity submitImageResultEntity = (SubmitImageResultEntity) netResult.data;
                        // 上传图片请求结果
                        String code = submitImageResultEntity.resultEntity.code;
                        if (code.equals("1")) {
                            // 提交数据
                            submitEntity.afterImgDataList = submitImageResultEntity.idList;
                            sumbitData(submitBtn, submitPb, submitEntity);
                        } else {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                    default:// 请求失败
                        inserOrUpateToSubmitDb();
                        finish();
                }
            }
        };
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Disables the button and shows progress again because an image step may have reset them
     * before calling here.
     */
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // A message with what 2 carries a NetResult whose data is a
                    // BaseEntity.ResultEntity; its code decides between a server success and a
                    // local save.
                    case 2:
                        submitBtn.setClickable(true);
                        submitPb.setVisibility(View.GONE);
                        // 提交结果处理
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        String code = resultEntity.code;
                        // On success the server's data becomes maiNo, the pending submit-table row
                        // is removed, the entity is written to the main table as a one-element
                        // list, and a success toast is shown.
                        if ("1".equals(code)) {
                            // 提交成功删除提交内容，更新主数据
                            submitEntity.maiNo = resultEntity.data;
                            // 删除提交子表中数据
                            MaintenanceProjectSubmitDao maintenanceProjectSubmitDao = new MaintenanceProjectSubmitDao();
                            // Uses the same toSubmitEntity conversion as inserOrUpateToSubmitDb,
                            // so the save and the delete both act on the submit-table form of the
                            // entity.
                            maintenanceProjectSubmitDao.delete(maintenanceProjectSubmitDao.toSubmitEntity(submitEntity));
                            // 更新主数据
                            ArrayList<MaintenanceProjectEntity> maintenanceProjectEntityList = new ArrayList<MaintenanceProjectEntity>();
                            maintenanceProjectEntityList.add(submitEntity);
                            MaintenanceProjectDao maintenanceProjectDao = new MaintenanceProjectDao();
                            maintenanceProjectDao.insertOrUpdateList(maintenanceProjectEntityList);
                            Toast.makeText(MaintenanceProjectEntryActivity.this, MaintenanceProjectEntryActivity.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the caller to refresh. The local-save path sets the
                            // same result.
                            setResult(RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb();
                        }
                        // The screen closes after both outcomes of a what-2 message, success or
                        // local save.
                        finish();
                        break;
                    // A what-0 message saves the entity locally and closes the screen; other
                    // values do nothing.
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Handles the before-image result. Unlike the after variant, it resets the button and progress
     * for every message before branching. Code "1" stores the ids in beforeImgDataList, then
     * continues with the after images if any exist, or with sumbitData otherwise. Example: before
     * uploaded and after "" leads straight to sumbitData.
     */
    private void imageUploadBefore(final View submitBtn, final ProgressBar submitPb, final MaintenanceProjectEntity submitEntity, final ArrayList<String> pathList) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                switch (msg.what) {
                    case 2:
                        // 处理返回结果
                        netResult = (NetResult) msg.obj;
                        SubmitImageResultEntity submitImageResultEntity = (SubmitImageResultEntity) netResult.data;
                        // 上传图片请求结果
                        String code = submitImageResultEntity.resultEntity.code;
                        if (code.equals("1")) {
                            // 提交数据
                            submitEntity.beforeImgDataList = submitImageResultEntity.idList;
                            String mAfterPath = submitEntity.afterImgPathList;
                            if (mAfterPath == null || mAfterPath.equals("")) {
                                sumbitData(submitBtn, submitPb, submitEntity);
                            } else {
                                createFilesAfter(submitBtn, submitPb, submitEntity, mAfterPath);
                            }
                        } else {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                    default:// 请求失败
                        inserOrUpateToSubmitDb();
                        finish();
                }
            }
        };
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    // 插入或更新到提交子表
    private void inserOrUpateToSubmitDb() {
        MaintenanceProjectSubmitDao maintenanceProjectSubmitDao = new MaintenanceProjectSubmitDao();
        maintenanceProjectSubmitDao.insertOrUpdate(maintenanceProjectSubmitDao.toSubmitEntity(mProjectEntity));
        setResult(RESULT_OK);
        Toast.makeText(this, this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    // 校验并更新提交数据
    private boolean updateSubmitEntity() {
        // 描述
        EditText description_et = (EditText) findViewById(R.id.et_description);
        mProjectEntity.description = description_et.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.maintenance_registration_conditions_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // 工时
        EditText man_haur_et = (EditText) findViewById(R.id.et_man_haur);
        mProjectEntity.manHaur = man_haur_et.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.manHaur)) {
            Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.maintenance_registration_work_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        // 费用
        EditText money_et = (EditText) findViewById(R.id.et_money);
        mProjectEntity.money = money_et.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.money)) {
            Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.maintenance_registration_cost_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        // 是否报故障
        View lyt_is_mai = findViewById(R.id.lyt_is_mai);
        RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
        RadioButton rb_is_mai_2 = (RadioButton) findViewById(R.id.rb_is_mai_2);
        TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // While lyt_is_mai is visible, isMai becomes "1" (hitch fields cleared) or "2" (hitch id
        // from the tag, name from the text). While it is hidden, isMai becomes "0" and the hitch
        // fields are cleared.
        if (lyt_is_mai.getVisibility() == View.VISIBLE) {
            if (rb_is_mai_1.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rb_is_mai_2.isChecked()) {
                mProjectEntity.isMai = "2";
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tv_equ_hitch_type.getTag()).id;
                mProjectEntity.equipHitchTypeName = tv_equ_hitch_type.getText().toString();
            }
        } else {
            mProjectEntity.isMai = "0";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }
        // 故障类型
        View lyt_mai_class = findViewById(R.id.lyt_mai_class);
        RadioButton rb_mai_class_1 = (RadioButton) findViewById(R.id.rb_mai_class_1);
        RadioButton rb_mai_class_2 = (RadioButton) findViewById(R.id.rb_mai_class_2);
        RadioButton rb_mai_class_3 = (RadioButton) findViewById(R.id.rb_mai_class_3);
        // A hidden class layout stores "0", which dealMaiClass later shows as class 3.
        if (lyt_mai_class.getVisibility() == View.VISIBLE) {
            if (rb_mai_class_1.isChecked()) {
                mProjectEntity.maiClass = "1";
            } else if (rb_mai_class_2.isChecked()) {
                mProjectEntity.maiClass = "2";
            } else if (rb_mai_class_3.isChecked()) {
                mProjectEntity.maiClass = "3";
            }
        } else {
            mProjectEntity.maiClass = "0";
        }
        // 故障原因
        View lyt_mai_type = findViewById(R.id.lyt_mai_type);
        RadioButton rb_mai_type_1 = (RadioButton) findViewById(R.id.rb_mai_type_1);
        RadioButton rb_mai_type_2 = (RadioButton) findViewById(R.id.rb_mai_type_2);
        if (lyt_mai_type.getVisibility() == View.VISIBLE) {
            if (rb_mai_type_1.isChecked()) {
                mProjectEntity.maiType = "1";
            } else if (rb_mai_type_2.isChecked()) {
                mProjectEntity.maiType = "2";
            }
        } else {
            mProjectEntity.maiType = "0";
        }

        // 图片
        mProjectEntity.beforeImgPathList = SdcardBitmapUtil.getPathList(mBeforeAdapter.getImageItems());
        mProjectEntity.afterImgPathList = SdcardBitmapUtil.getPathList(mAfterAdapter.getImageItems());
        String isPhoto = getIsPhotoByProject();
        if (isPhoto.equals("1")) {
            if (TextUtil.isNull(mProjectEntity.beforeImgPathList)) {
                Toast.makeText(this, this.getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // 状态
        mProjectEntity.status = "5";

        return true;
    }

    // 获取当前项目保养设备类型的拍照要求
    private String getIsPhotoByProject() {
        ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> maintenanceEquipmentTypeList;
        try {
            MaintenanceEquipmentTypeDao dao = new MaintenanceEquipmentTypeDao();
            maintenanceEquipmentTypeList = (ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>) dao.findAll(
                    LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this));
            if (maintenanceEquipmentTypeList == null) {
                maintenanceEquipmentTypeList = new ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (maintenanceEquipmentTypeList.size() == 0) return "";
        return maintenanceEquipmentTypeList.get(0).maiIsPhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed child activity changes nothing on this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:
                TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
                // Replaces both the text and the tag, so a later submit reads the chosen id and
                // name together.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity hitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) intent.getSerializableExtra("EquHitchTypeEntity");
                tv_equ_hitch_type.setText(hitchTypeEntity.name);
                tv_equ_hitch_type.setTag(hitchTypeEntity);
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // The picked list replaces the items of the grid named by the "mIsAfter" extra;
                // false or absent means the before grid.
                ArrayList<ImageItem> mImageItems = (ArrayList<ImageItem>) intent.getSerializableExtra("imageItemList");
                boolean mIsAfter = intent.getBooleanExtra("mIsAfter", false);
                if (!mIsAfter) {
                    mBeforeAdapter.update(mImageItems);
                } else {
                    if (mIsAfter = intent.getBooleanExtra("mIsAfter", false))
                        mAfterAdapter.update(mImageItems);
                }
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // The captured photo path is derived from mPicturePath and is added only while the
                // target grid holds fewer than 9 items; otherwise it is dropped. Example: a before
                // grid with 9 items ignores the new photo. notifyDataSetChanged is needed because
                // the adapter's list is changed directly.
                ImageItem image = new ImageItem();
                image.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                if (!mIsAfterCamera && mBeforeAdapter.getImageItems().size() < 9) {
                    mBeforeAdapter.getImageItems().add(image);
                    mBeforeAdapter.notifyDataSetChanged();
                } else if (mIsAfterCamera && mAfterAdapter.getImageItems().size() < 9) {
                    mAfterAdapter.getImageItems().add(image);
                    mAfterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
