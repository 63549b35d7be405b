/*
 * Shows one maintenance item as a single page of a ViewFlow, fills it from a
 * MaintenanceProjectEntity and writes the user's input back into that same entity object.
 * renderData wires the radio groups so that picking normal or abnormal, and then a maintenance
 * class, shows or hides the dependent sections and clears or shows the handler row. The submit
 * button runs updateSubmitEntity, which checks the input and copies it into the entity. If that
 * passes, startUpload stores the entity through MaintenanceProjectSubmitDao and marks the page as
 * saved. The host activity has to pass its onActivityResult calls on to this page, so that camera
 * photos, picked photos, the hitch type and the handler reach this page's adapters and entity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.EquHitchTypeActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

/**
 * 录入维保页面(ViewFlow中的一页)
 */
public class MaintenanceProjectEntryTabViewV2 extends LinearLayout {
    /**
     * 当前页的下标
     */
    private int mPosition = 0;
    private ViewFlow mViewFlow;
    /**
     * Set to true by renderStu6 when the status is "5" and by saveTaskData; nothing in this class
     * sets it back to false.
     */
    public boolean isSaved; // 是否已暂存
    /**
     * 扫描二维码
     */
    private String mSucImagPath;
    /**
     * Returns the entity field itself, which updateSubmitEntity and onActivityResult change in
     * place, so callers see those edits.
     */
    public MaintenanceProjectEntity getmProjectEntity() {
        return mProjectEntity;
    }


    /**
     * Both adapters are created in renderData. They are null until init runs. updateSubmitEntity
     * reads their image lists, and onActivityResult adds to or replaces those lists.
     */
    private ProjectImgEntryAdapter mBeforeAdapter;
    private ProjectImgEntryAdapter mAfterAdapter;

    /**
     * 维保项目实体数据
     */
    private MaintenanceProjectEntity mProjectEntity;

    /**
     * The inflated content; every findViewById in this class searches this layout rather than the
     * outer LinearLayout.
     */
    private LinearLayout mLayout;
    private AppCompatActivity mActivity;

    /**
     * Handler row. It is visible only while the item is abnormal and maintenance class 3 is
     * chosen; the other choices hide it and clear the handler in the entity.
     */
    private View mLLHandlerView ;
    private TextView mTvHandlerName ;


    /**
     * 获取存放组件布局的layout
     */
    public LinearLayout getmLayout() {
        return mLayout;
    }

    /**
     * 设置扫描二维码返回的path
     *
     * @param str
     */
    public void setSucImagPath(String str) {
        // The path only reaches the entity on the next updateSubmitEntity call, which copies it
        // into scanSucImgPath.
        this.mSucImagPath = str;
    }


    /**
     * 通过在代码里面new的方式来创建View的时候,会调用此constructor
     *
     * @param context
     */
    public MaintenanceProjectEntryTabViewV2(AppCompatActivity context, ViewFlow viewFlow, MaintenanceProjectEntity projectEntity, int position) {
        // The position becomes the 1-based index shown on the page. It is also passed to both
        // image adapters and to the hitch-type request, so results can be matched to this page.
        super(context);
        this.mActivity = context;
        mViewFlow = viewFlow;
        mPosition = position;
        init(projectEntity);
    }

    /**
     * 带属性集创建View时调用此constructor
     *
     * @param context
     * @param attrs
     */
    public MaintenanceProjectEntryTabViewV2(AppCompatActivity context, AttributeSet attrs, ViewFlow viewFlow, MaintenanceProjectEntity projectEntity) {
        // This constructor leaves mPosition at 0, so the page shows index 1 and its requests carry
        // position 0.
        super(context, attrs);
        this.mActivity = context;
        mViewFlow = viewFlow;
        init(projectEntity);
    }

    /**
     * 初始化组件
     */
    private void init(MaintenanceProjectEntity projectEntity) {
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT params given to addView below set its size instead.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_maintenance_project_entry_v2, null);
        mLLHandlerView =  mLayout.findViewById(R.id.ll_handler);
        mTvHandlerName = (TextView) mLayout.findViewById(R.id.tv_handler_name);
        // Must be set before initWindow, because renderData and the listeners it creates read
        // mProjectEntity.
        mProjectEntity = projectEntity;
        // 初始化窗口
        initWindow();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLayout, lp);
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        // Fields are filled before the submit and handler listeners are attached.
        renderData(mProjectEntity);

        mLayout.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With showTip true, a failed check shows a toast naming the first empty field,
                // and nothing is stored.
                if (updateSubmitEntity(true)) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    startUpload(v, (ProgressBar)mLayout.findViewById(R.id.pb_submit), mProjectEntity, true);
                }

            }
        });

        mLayout.findViewById(R.id.ll_handler).setOnClickListener(view -> {
            // The chosen handler comes back through the HandlerActivity.REQ_HANDLER case of
            // onActivityResult, and only if the host passes that result on.
            HandlerActivity.show(mActivity);
        });
    }

    /**
     * 渲染数据
     *
     * @param projectEntity
     */
    private void renderData(final MaintenanceProjectEntity projectEntity) {
        final TextView sizeTv = (TextView) mLayout.findViewById(R.id.tv_size);
        TextView indexTv = (TextView) mLayout.findViewById(R.id.tv_index);
        TextView planMainTimeTv = (TextView) mLayout.findViewById(R.id.tv_plan_main_time);
        // The page count and index are filled only for this host; for example, position 0 of 5
        // pages shows index "1" and size "5".
        if (mActivity instanceof MaintenanceProjectTabActivity) {
            sizeTv.setText(String.valueOf(((MaintenanceProjectTabActivity) mActivity).getmSize()));
            indexTv.setText(String.valueOf(mPosition + 1));
        }
        renderStu6(projectEntity);

        ((TextView) mLayout.findViewById(R.id.tv_equ_part_name)).setText(projectEntity.equPartName);
        planMainTimeTv.setText(projectEntity.workTimeRange);

        // ***************************************************逾期维保**************************************************************************************
        TextView delayMaiDayTv = (TextView) mLayout.findViewById(R.id.tv_delay_date);
        String delayMaiDay = projectEntity.delayMaiDay;
        // 逾期维保信息只有在有值的情况下才显示
        if (!TextUtils.isEmpty(delayMaiDay)) {
            // 处理逾期维保信息
            try {
                // Only a positive day count shows the overdue hint. Zero, a negative result or a
                // parse exception leaves the view's visibility as it is, and the exception is only
                // logged.
                int delayDay = CalendarTools.isOverDay(projectEntity.planDateTime, delayMaiDay);
                if (delayDay > 0) {
                    String delayDateTime = mActivity.getString(R.string.delay_day_hint, delayDay);
                    delayMaiDayTv.setText(delayDateTime);
                    delayMaiDayTv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.e("逾期维保,解析失败", e);
            }
        }
        // 维保参数
        ((TextView) mLayout.findViewById(R.id.tv_part_param)).setText(projectEntity.partParam);
        final EditText descriptionEt = (EditText) mLayout.findViewById(R.id.et_description);
        final EditText manHaurEt = (EditText) mLayout.findViewById(R.id.et_man_haur);
        final EditText moneyEt = (EditText) mLayout.findViewById(R.id.et_money);
        // Each text watcher is attached before setText, so it also runs on the values restored
        // below.
        manHaurEt.addTextChangedListener(new TextUtil(6, manHaurEt));
        moneyEt.addTextChangedListener(new TextUtil(11, moneyEt));

        // The isMai branch below may overwrite this text with the default normal or abnormal
        // description.
        descriptionEt.setText(projectEntity.description);
        manHaurEt.setText(TextUtil.Decimal(projectEntity.manHaur));
        moneyEt.setText(TextUtil.Percentile(projectEntity.money));
        //  维保
        final RadioGroup rgIsMai = (RadioGroup) mLayout.findViewById(R.id.rg_is_mai);
        final RadioButton rbNormal = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        final RadioButton rbAbnormal = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        // 异常原因类别
        final View lytEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        // Both branches store an EquHitchTypeEntity as the tag, so the casts in the click listener
        // and in updateSubmitEntity always find that type here.
        if (TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
            tvEquHitchType.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            tvEquHitchType.setText(projectEntity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = projectEntity.equipHitchTypeID;
            equHitchTypeEntity.name = projectEntity.equipHitchTypeName;
            tvEquHitchType.setTag(equHitchTypeEntity);
        }
        // 异常原因类别  给那个textview设置监听
        tvEquHitchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // create intent
                Intent intent = new Intent();
                intent.setClass(mActivity, EquHitchTypeActivity.class);
                // 页面位置
                intent.putExtra("position", mPosition);
                // 选中id
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag();
                // Sends the current selection, which the tag holds, to the picker. The result is
                // handled under the same request code in onActivityResult, which replaces the text
                // and the tag.
                intent.putExtra("EquHitchTypeEntity", equHitchTypeEntity);
                // start
                mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            }
        });

        final View lytMaiClass = mLayout.findViewById(R.id.lyt_mai_class);
        final View lytMaiType = mLayout.findViewById(R.id.lyt_mai_type);
        // 维保后描述
        final View lytDescAfter = mLayout.findViewById(R.id.lyt_desc_after);

        final RadioGroup rgMaiClass = (RadioGroup) mLayout.findViewById(R.id.rg_mai_class);
        final RadioButton rbMaiClass_1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_1);
        final RadioButton rbMaiClass_2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_2);
        final RadioButton rbMaiClass_3 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_3);
        rgIsMai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Normal: hides the hitch type, class and type sections, and clears the handler in
                // both the entity and the view, so a handler chosen earlier is not kept.
                if (checkedId == R.id.rb_is_mai_1) {
                    lytEquHitchType.setVisibility(View.GONE);
                    lytMaiClass.setVisibility(View.GONE);
                    lytMaiType.setVisibility(View.GONE);

                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);

                    // 选正常时，默认备注设置为 维保正常
                    descriptionEt.setText("维保正常");
                } else if (checkedId == R.id.rb_is_mai_2) {
                    // 选异常时，默认备注设置为 维保异常
                    descriptionEt.setText("维保异常");

                    lytEquHitchType.setVisibility(View.VISIBLE);
                    lytMaiClass.setVisibility(View.VISIBLE);

                    // Abnormal: applies the stored maiClass to the class buttons again and sets
                    // the type section's visibility from it. The handler row appears only if class
                    // 3 ends up checked.
                    dealMaiClass(projectEntity,
                            lytMaiType,
                            lytDescAfter,
                            rbMaiClass_1,
                            rbMaiClass_2,
                            rbMaiClass_3);

                    if (rgMaiClass.getCheckedRadioButtonId() == R.id.rb_mai_class_3) {
                        mLLHandlerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The isMai listener is already attached, so checking a button here fires it and sets the
        // default description; a non-empty saved description is then put back. Values other than
        // "1" and "2" fall back to Normal.
        if (projectEntity.isMai.equals("1")) {
            rbNormal.setChecked(true);
            if (!TextUtil.isNull(projectEntity.description)) {
                descriptionEt.setText(projectEntity.description);
            }
        } else if (projectEntity.isMai.equals("2")) {
            rbAbnormal.setChecked(true);
            if (!TextUtil.isNull(projectEntity.description)) {
                descriptionEt.setText(projectEntity.description);
            }
            // Shows the class section even if the listener did not fire because the button was
            // already checked.
            lytMaiClass.setVisibility(View.VISIBLE);
        } else {// 未选时默认正常，备注为空则设置为维保正常的提示
            rbNormal.setChecked(true);
            if (projectEntity.description.equals("")) {
                // The hint is written into the entity itself as well as into the field.
                projectEntity.description = mActivity.getString(R.string.maintence_description_normal_hint);
            }
            descriptionEt.setText(projectEntity.description);
        }

        // Attached only after the isMai state is restored, so the initial isMai check does not run
        // this listener; later class changes do.
        rgMaiClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 更换
                if (checkedId == R.id.rb_mai_class_1) {
                    // Replace (1) and repair (2) both show the type section and clear the handler,
                    // so a handler is kept only with class 3.
                    lytMaiType.setVisibility(View.VISIBLE);
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                }
                // 维修
                else if (checkedId == R.id.rb_mai_class_2) {
                    lytMaiType.setVisibility(View.VISIBLE);
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerName = "";
                    mProjectEntity.handlerID = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                }
                // 建议更换
                else if (checkedId == R.id.rb_mai_class_3) {
                    lytMaiType.setVisibility(View.GONE);
                    mLLHandlerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs after the class listener is attached, so any change of the class selection made
        // here also updates the type section and handler row through that listener.
        dealMaiClass(projectEntity,
                lytMaiType,
                lytDescAfter,
                rbMaiClass_1,
                rbMaiClass_2,
                rbMaiClass_3);

        final RadioButton rbMaiType_1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_1);
        final RadioButton rbMaiType_2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_2);
        // A maiType other than "1" or "2" defaults to the first type button.
        if (projectEntity.maiType.equals("1")) {
            rbMaiType_1.setChecked(true);
        } else if (projectEntity.maiType.equals("2")) {
            rbMaiType_2.setChecked(true);
        } else {
            rbMaiType_1.setChecked(true);
        }

        final GridViewInScrollView gv_desc_before = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_before);
        final GridViewInScrollView gv_desc_after = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_after);
        String maiIsPhotographOnly = getMaiIsPhotographOnly();
        // getMaiIsPhotographOnly returns "1" both when the stored flag is "1" and when the first
        // record's flag is empty; no records or a query error give "", which means false here.
        boolean isPhotographOnly = maiIsPhotographOnly.equals("1");
        // Each list is built from the entity's local paths and image URL, and each adapter gets
        // the photograph-only flag and this page's position.
        mBeforeAdapter = new ProjectImgEntryAdapter(mActivity, gv_desc_before, SdcardBitmapUtil.getItemList(projectEntity.beforeImgPathList, projectEntity.beforeImgUrl), true, false, isPhotographOnly, mPosition);
        mAfterAdapter = new ProjectImgEntryAdapter(mActivity, gv_desc_after, SdcardBitmapUtil.getItemList(projectEntity.afterImgPathList, projectEntity.afterImgUrl), true, true, isPhotographOnly, mPosition);

        // Shows a handler restored from the entity; an empty name leaves the view's text as
        // inflated.
        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
            ((TextView) mLayout.findViewById(R.id.tv_handler_name)).setText(mProjectEntity.handlerName);
        }

    }

    /**
     * 渲染暂存状态
     *
     * @param projectEntity
     */
    private void renderStu6(MaintenanceProjectEntity projectEntity) {
        // Only status "5" shows the saved image and text and sets isSaved; any other status hides
        // both but leaves isSaved unchanged.
        final View img = mLayout.findViewById(R.id.iv_stu6);
        final View tv = mLayout.findViewById(R.id.tv_maintenance_saved);
        if ("5".equals(projectEntity.status)) {
            img.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            isSaved = true;
        } else {
            img.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理 维保类别
     */
    private void dealMaiClass(MaintenanceProjectEntity projectEntity, View lytMaiType, View lytDescAfter, RadioButton rbMaiClass_1, RadioButton rbMaiClass_2, RadioButton rbMaiClass_3) {
        // Maps "1" and "2" to their class buttons with the type section shown. "3", and any other
        // value, checks class 3 and hides the type section.
        if (projectEntity.maiClass.equals("1")) {
            rbMaiClass_1.setChecked(true);
            lytMaiType.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("2")) {
            rbMaiClass_2.setChecked(true);
            lytMaiType.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("3")) {
            rbMaiClass_3.setChecked(true);
            lytMaiType.setVisibility(View.GONE);
        } else {
            rbMaiClass_3.setChecked(true);
            lytMaiType.setVisibility(View.GONE);
        }
    }


    /**
     * 开始保存数据
     *
     * @param view
     */
    public void startUpload(View view, ProgressBar pb, MaintenanceProjectEntity projectEntity, boolean showMsg) {
        // Turns off clicks on the given view and shows the progress bar, then calls saveTaskData
        // directly.
        view.setClickable(false);
        pb.setVisibility(View.VISIBLE);

        saveTaskData(showMsg);
    }

    /**
     * 保存任务数据( 库暂存 )
     */
    private void saveTaskData(boolean showMsg) {
        MaintenanceProjectSubmitDao taskSubmitDao = new MaintenanceProjectSubmitDao();
        // Stores a submit entity built from mProjectEntity; the projectEntity parameter of
        // startUpload is not used for this.
        taskSubmitDao.insertOrUpdate(taskSubmitDao.toSubmitEntity(mProjectEntity));// 插入数据库表

        // 通知列表刷新图标
        mActivity.setResult(Activity.RESULT_OK);
        if (showMsg) {
            Toast.makeText(mActivity, mActivity.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
        }
        // Shows the saved marker only if the status is already "5", which updateSubmitEntity sets
        // when all checks pass.
        renderStu6(mProjectEntity);
        isSaved = true;
    }

    /**
     * 更新数据
     *
     * @param showTip
     */
    public boolean updateSubmitEntity(boolean showTip) {
        EditText descriptionEt = (EditText) mLayout.findViewById(R.id.et_description);
        // Fields are copied into the entity one by one. An early return on an empty field leaves
        // the fields copied before it already changed in the entity.
        mProjectEntity.description = descriptionEt.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            if (showTip) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.maintenance_registration_conditions_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        EditText manHaurEt = (EditText) mLayout.findViewById(R.id.et_man_haur);
        mProjectEntity.manHaur = manHaurEt.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.manHaur)) {
            if (showTip) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.maintenance_registration_work_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        EditText moneyEt = (EditText) mLayout.findViewById(R.id.et_money);
        mProjectEntity.money = moneyEt.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.money)) {
            if (showTip) {
                Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.maintenance_registration_cost_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        View lytIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        RadioButton rbNormal = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        RadioButton rbAbnormal = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);// 异常原因类别
        // A hidden isMai section gives "0" and clears the hitch type. If it is visible and neither
        // button is checked, isMai and the hitch fields keep their old values.
        if (lytIsMai.getVisibility() == View.VISIBLE) {
            if (rbNormal.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rbAbnormal.isChecked()) {
                mProjectEntity.isMai = "2";
                // The hitch type's id comes from the tag set in renderData or onActivityResult;
                // its name comes from the shown text.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)tvEquHitchType.getTag()).id;
                mProjectEntity.equipHitchTypeName = tvEquHitchType.getText().toString();
            }
        } else {
            mProjectEntity.isMai = "0";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }
        View lytMaiClass = mLayout.findViewById(R.id.lyt_mai_class);
        RadioButton rbMaiClass1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_1);
        RadioButton rbMaiClass2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_2);
        RadioButton rbMaiClass3 = (RadioButton) mLayout.findViewById(R.id.rb_mai_class_3);
        // A hidden section gives "0"; for example, a normal item (class section hidden) is saved
        // with maiClass "0" and maiType "0".
        if (lytMaiClass.getVisibility() == View.VISIBLE) {
            if (rbMaiClass1.isChecked()) {
                mProjectEntity.maiClass = "1";
            } else if (rbMaiClass2.isChecked()) {
                mProjectEntity.maiClass = "2";
            } else if (rbMaiClass3.isChecked()) {
                mProjectEntity.maiClass = "3";
            }
        } else {
            mProjectEntity.maiClass = "0";
        }
        View lytMaiType = mLayout.findViewById(R.id.lyt_mai_type);
        RadioButton rbMaiType1 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_1);
        RadioButton rbMaiType2 = (RadioButton) mLayout.findViewById(R.id.rb_mai_type_2);
        if (lytMaiType.getVisibility() == View.VISIBLE) {
            if (rbMaiType1.isChecked()) {
                mProjectEntity.maiType = "1";
            } else if (rbMaiType2.isChecked()) {
                mProjectEntity.maiType = "2";
            }
        } else {
            mProjectEntity.maiType = "0";
        }

        // 扫描二维码图片
        mProjectEntity.scanSucImgPath = mSucImagPath;

        ArrayList<String> beforeImgPathList = new ArrayList<>();
        ArrayList<String> afterImgPathList = new ArrayList<>();
        ArrayList<ImageItem> beforeItemList = mBeforeAdapter.getImageItems();
        
        if (!ListUtils.isEmpty(beforeItemList)) {

            for (ImageItem model : beforeItemList) {

                beforeImgPathList.add(model.imagePath);
            }

        }
        String address="";
        // The address for the watermark comes from the host activity's "address" extra; if that
        // extra is absent, getStringExtra returns null.
        Intent mIntent=mActivity.getIntent();
        if(null!=mIntent){
            address=mIntent.getStringExtra("address");

        }
        // 添加水印
        WaterMarkUtils.addWatermarkForListSyn(beforeImgPathList,address);

        // The entity's list is built from the adapter items through getPathList, not from the
        // local path list used for watermarking.
        mProjectEntity.beforeImgPathList = SdcardBitmapUtil.getPathList(beforeItemList);

        ArrayList<ImageItem> afterItemList = mAfterAdapter.getImageItems();
        if (!ListUtils.isEmpty(afterItemList)) {

            for (ImageItem model : afterItemList) {

                afterImgPathList.add(model.imagePath);
            }

        }
        // 添加水印
        WaterMarkUtils.addWatermarkForListSyn(afterImgPathList,address);


        mProjectEntity.afterImgPathList = SdcardBitmapUtil.getPathList(afterItemList);

        // When the project's maiIsPhoto is "1", an empty before-photo list fails the check. A null
        // or other flag value skips it, because "1".equals is null-safe.
        if ("1".equals(getIsPhotoByProject()) && TextUtil.isNull(mProjectEntity.beforeImgPathList)) {
            if (showTip) {
                Toast.makeText(mActivity, mActivity.getString(R.string.project_is_photo_1_hint), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        // Reached only when every check passes; the status "5" set here is what renderStu6 later
        // shows as saved.
        mProjectEntity.status = "5"; // 已暂存
        mProjectEntity.performDate = CalendarTools.getCurrentHmsDate(); // 保存执行时间
        return true;
    }

    /**
     * 获取维保是否限制拍照
     *
     * @return
     */
    private String getMaiIsPhotographOnly() {
        try {
            // Reads only the first record stored for the current login's ec id, customer, user
            // name and project.
            ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> list = (ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>) new MaintenanceEquipmentTypeDao().findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (list == null)
                list = new ArrayList<>();
            // No records or an exception give "", and an empty flag on the first record gives "1".
            if (list.size() == 0)
                return "";
            if (TextUtil.isNull(list.get(0).maiIsPhotographOnly))
                return "1";
            else
                return list.get(0).maiIsPhotographOnly;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 获取项目的维保拍照是否必填
     *
     * @return
     */
    private String getIsPhotoByProject() {
        try {
            ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> list = (ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>) new MaintenanceEquipmentTypeDao().findAll(LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (list == null)
                list = new ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>();
            if (list.size() == 0)
                return "";
            // Returns the first record's raw maiIsPhoto, which can be null; no records or an
            // exception give "".
            return list.get(0).maiIsPhoto;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 处理返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK is ignored for every request code, so a cancelled picker
        // leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // 相机
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA: {
                ImageItem imageItem = new ImageItem();
                String cameraPath = "";
                boolean isAfterCamera = false;
                // The photo path and the before or after choice come from the host only when it is
                // a MaintenanceProjectTabActivity. Otherwise "" is passed on and the photo is
                // added to the before list.
                if (mActivity instanceof MaintenanceProjectTabActivity) {
                    cameraPath = ((MaintenanceProjectTabActivity) mActivity).getmPicturePath();
                    isAfterCamera = ((MaintenanceProjectTabActivity) mActivity).ismIsAfterCamera();
                }
                cameraPath = SdcardBitmapUtil.getCompassPhotoPathNew(cameraPath);
                imageItem.imagePath = cameraPath;

                if (!isAfterCamera) {
                    // Each list is capped at 9 items: with 9 photos already present, the new photo
                    // is dropped without a message.
                    if (mBeforeAdapter.getImageItems().size() < 9) {
                        mBeforeAdapter.getImageItems().add(imageItem);
                        mBeforeAdapter.notifyDataSetChanged();
                    }
                } else if (isAfterCamera) {
                    if (mAfterAdapter.getImageItems().size() < 9) {
                        mAfterAdapter.getImageItems().add(imageItem);
                        mAfterAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            // 异常大类别
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY: {
                TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
                // Replaces both the shown name and the tag, so the next picker call and
                // updateSubmitEntity use the returned entity.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                tvEquHitchType.setText(entity.name);
                tvEquHitchType.setTag( entity);
                break;
            }

            // 添加照片
            case ConstantUtil.PHOTO_PICKED_WITH_DATA: {
                // The returned list replaces the before or after adapter's items, as chosen by the
                // "mIsAfter" extra, which defaults to before.
                ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");

                if (!data.getBooleanExtra("mIsAfter", false)) {
                    mBeforeAdapter.update(imageItemList);
                } else if (data.getBooleanExtra("mIsAfter", false)) {
                    mAfterAdapter.update(imageItemList);
                }
                break;
            }

            case HandlerActivity.REQ_HANDLER:
                // Handler name and id go straight into the entity; they are stored only on the
                // next save, and only if class 3 is still chosen then.
                if (data != null){
                    String userName = data.getStringExtra("handlerName");
                    mTvHandlerName.setText(userName);
                    mProjectEntity.handlerName = userName;
                    mProjectEntity.handlerID = data.getStringExtra("handlerID");
                }
                break;
        }

    }
}
