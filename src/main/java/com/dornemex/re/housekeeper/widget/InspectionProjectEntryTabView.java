/*
 * Shows and edits one inspection item as a page of a paged entry flow. It inflates a form, fills
 * it from an InspectionProjectEntity, and wires listeners so the chosen result (normal or
 * abnormal) controls which maintenance, fault-type, handler and photo-requirement parts appear. On
 * submit it checks the plan and end time window against now. Then updateSubmitEntity copies the
 * form back into the shared entity and validates it, and startUpload saves the entity and its
 * check-parameter scores through DAOs. Child screens are started on the host activity, so that
 * activity must forward its results to onActivityResult.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InsCheckValuesDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.EquHitchTypeActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.CheckParamsAdapter;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;
import com.dornemex.re.housekeeper.widget.utils.ListViewUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 所有巡检任务录入项
 */

public class InspectionProjectEntryTabView extends LinearLayout {
    /**
     * Host activity, used for inflating, strings, toasts, starting child screens and setResult;
     * when it is an InspectionProjectTabActivity it also supplies the page count and the camera
     * picture path.
     */
    private AppCompatActivity mActivity;
    private ViewFlow mViewFlow;
    private LinearLayout mLayout;
    /**
     * Set from outside through setImagePath and copied into scanSucImgPath only at the end of a
     * successful updateSubmitEntity; it stays null if never set.
     */
    private String imagePath;
    /**
     * Zero-based page index, shown as index + 1 and passed to the fault-type screen and the image
     * adapter; only the second constructor sets it, so the first leaves it at 0.
     */
    private int mPosition;
    /**
     * The item being edited; listeners, onActivityResult and updateSubmitEntity write straight
     * into it, so getProjectEntity returns this same changed object.
     */
    private InspectionProjectEntity mProjectEntity;

    /**
     * Keeps mPosition at 0, so the page index shown is 1 when the host is an
     * InspectionProjectTabActivity.
     */
    public InspectionProjectEntryTabView(AppCompatActivity context,
                                         AttributeSet attrs, ViewFlow viewFlow, InspectionProjectEntity entity) {
        super(context, attrs);
        mActivity = context;
        mViewFlow = viewFlow;
        init(entity);
    }

    public InspectionProjectEntryTabView(AppCompatActivity context, ViewFlow viewFlow, InspectionProjectEntity entity,
                                         int position) {
        super(context);
        mActivity = context;
        mViewFlow = viewFlow;
        mPosition = position;
        init(entity);
    }

    /**
     * Must be called before submit to have any effect, since the path is only read when
     * updateSubmitEntity succeeds.
     */
    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /**
     * mTvHandlerName, mProjectEntity and mLLHandlerView are assigned before initWindow because
     * renderData and the listeners it registers use them right away.
     */
    private void init(InspectionProjectEntity entity) {
        // Inflated with a null parent, so the root's own layout params are dropped; the explicit
        // match-parent params passed to addView below replace them.
        mLayout =
                (LinearLayout) mActivity.getLayoutInflater().inflate(
                        R.layout.activity_inspection_project_entry_v2, null);
        mTvHandlerName = (TextView) mLayout.findViewById(R.id.tv_handler_name);
        mProjectEntity = entity;

        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);
        initWindow();

        LayoutParams params =
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mLayout, params);
    }

    /**
     * Handler row, visible only for an abnormal result together with maintenance option
     * rb_is_mai_0 or rb_is_mai_2.
     */
    private View mLLHandlerView;

    private void initWindow() {
        renderData(mProjectEntity);
        mLayout.findViewById(R.id.btn_submit).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Submit is refused with the plan hint when compareDate returns 1 for the
                        // plan time against now, and with the end hint when it returns -1 for the
                        // end time against now; the end check runs only when endDate is non-empty.
                        Date planDateTime = AssistUtil.toChangeStringToDate(mProjectEntity.planDateTime, "yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();
                        if (AssistUtil.compareDate(planDateTime, currentDate) == 1) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.plan_date_time1_hint), Toast
                                    .LENGTH_SHORT).show();
                            return;
                        } else if (!TextUtil.isNull(mProjectEntity.endDate)) {
                            Date endDate = AssistUtil.toChangeStringToDate(mProjectEntity.endDate, "yyyy-MM-dd HH:mm:ss");
                            if (AssistUtil.compareDate(endDate, currentDate) == -1) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.end_time_1_hint), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // updateSubmitEntity both validates and writes the form into the entity;
                        // fields it sets before a failing check stay written even when it returns
                        // false.
                        if (updateSubmitEntity(true)) {
                            KeyboardUtil.hideSoftKeyboard(view);
                            ProgressBar pbSubmit = (ProgressBar) mLayout
                                    .findViewById(R.id.pb_submit);
                            startUpload(view, pbSubmit, mProjectEntity);
                        }
                    }
                });

        // The handler choice comes back through the host activity, which must pass it to
        // onActivityResult under HandlerActivity.REQ_HANDLER.
        mLayout.findViewById(R.id.ll_handler).setOnClickListener(v ->
                HandlerActivity.show(mActivity)
        );
    }

    /**
     * Image grid adapter, created in renderData during construction; updateSubmitEntity and
     * onActivityResult depend on it being set.
     */
    private ProjectImgEntryAdapter adapter;

    private void renderData(InspectionProjectEntity entity) {
        ((TextView) mLayout.findViewById(R.id.tv_methods)).setText(entity.methods);
        ((TextView) mLayout.findViewById(R.id.tv_requirements))
                .setText(entity.requirements);
        ((TextView) mLayout.findViewById(R.id.tv_plan_date_time)).setText(entity.planDateTime);
        TextView tv_size = (TextView) mLayout.findViewById(R.id.tv_size);
        TextView tv_index = (TextView) mLayout.findViewById(R.id.tv_index);
        // Page counters are filled only for that host type; for example mPosition 2 with a size of
        // 5 shows index 3 of 5.
        if (mActivity instanceof InspectionProjectTabActivity) {
            tv_size.setText(String.valueOf(((InspectionProjectTabActivity)mActivity).getmSize()));
            tv_index.setText(String.valueOf(mPosition+1));
        }
        renderStu6(entity);
        ((TextView) mLayout.findViewById(R.id.tv_check_name)).setText(entity.checkName);

        final EditText descriptionEt = (EditText) mLayout
                .findViewById(R.id.et_description);
        descriptionEt.setText(entity.description);
        RadioGroup rgStatus = (RadioGroup) mLayout.findViewById(R.id.rg_status);
        final RadioButton rbStatus0 = (RadioButton) mLayout.findViewById(R.id.rb_status_0);
        final RadioButton rbStatus1 = (RadioButton) mLayout.findViewById(R.id.rb_status_1);
        final View lytIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        final View lytEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);

        // The tag is always an EquHitchTypeEntity (empty when no name is stored), so the casts on
        // the tag in the click listener and in updateSubmitEntity get an object from here.
        if (TextUtil.isNull(entity.equipHitchTypeName)) {
            tvEquHitchType.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
            tvEquHitchType.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
        } else {
            tvEquHitchType.setText(entity.equipHitchTypeName);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            equHitchTypeEntity.id = entity.equipHitchTypeID;
            equHitchTypeEntity.name = entity.equipHitchTypeName;
            tvEquHitchType.setTag(equHitchTypeEntity);
        }
        // Opens the fault-type picker with this page's position and the current selection; the
        // chosen type returns through onActivityResult, which replaces the text and tag.
        tvEquHitchType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toAddEquOrderIt = new Intent();
                toAddEquOrderIt.setClass(mActivity,
                        EquHitchTypeActivity.class);
                toAddEquOrderIt.putExtra("position", mPosition);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity EquHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                toAddEquOrderIt.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag());
                mActivity.startActivityForResult(toAddEquOrderIt,
                        41);
            }
        });

        final RadioGroup rgIsMai = (RadioGroup) mLayout.findViewById(R.id.rg_is_mai);
        // Options rb_is_mai_0 and rb_is_mai_2 show fault type and handler; rb_is_mai_1 hides both
        // and clears the stored handler.
        rgIsMai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_is_mai_0:
                    case R.id.rb_is_mai_2:
                        lytEquHitchType.setVisibility(View.VISIBLE);
                        mLLHandlerView.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rb_is_mai_1:
                        lytEquHitchType.setVisibility(View.GONE);
                        mLLHandlerView.setVisibility(View.GONE);
                        // The chained assignment sets both handlerID and handlerName to the empty
                        // string before the label is cleared.
                        mProjectEntity.handlerID = mProjectEntity.handlerName = "";
                        mTvHandlerName.setText(mProjectEntity.handlerName);
                        break;
                    default:
                        break;
                }
            }
        });


        final TextView tv_devices_pic = (TextView) mLayout.findViewById(R.id.tv_devices_pic);
        // Switching the result recomputes isNeedPic from the abnormal (2) or normal (1) photo
        // flag, where only "1" means photos are required. The description is replaced with a hint
        // only while the stored status is "2". Once updateSubmitEntity has written "0" or "1",
        // switching no longer overwrites the user's text.
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_status_0) {
                    isNeedPic = "1".equals(getIsPhotoByProject(2));
                    lytIsMai.setVisibility(View.VISIBLE);

                    // Fault type follows the current maintenance choice: hidden for rb_is_mai_1,
                    // shown otherwise, including when no option is checked yet.
                    RadioButton rb1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
                    if (rb1.isChecked()) {
                        lytEquHitchType.setVisibility(View.GONE);
                    } else {
                        lytEquHitchType.setVisibility(View.VISIBLE);
                    }

                    if(entity.status.equals("2")) {
                        entity.description = mActivity
                                .getString(R.string.inspection_description_abnormal_hint);
                        descriptionEt.setText(entity.description);
                    }

                    // The handler row comes back only for the two maintenance options; with none
                    // checked it keeps its current visibility.
                    if (rgIsMai.getCheckedRadioButtonId() == R.id.rb_is_mai_0 || R.id
                            .rb_is_mai_2 == rgIsMai.getCheckedRadioButtonId()) {
                        mLLHandlerView.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.rb_status_1) {
                    isNeedPic = "1".equals(getIsPhotoByProject(1));
                    lytIsMai.setVisibility(View.GONE);
                    lytEquHitchType.setVisibility(View.GONE);

                    if(entity.status.equals("2")) {
                        entity.description = mActivity
                                .getString(R.string.inspection_description_normal_hint);
                        descriptionEt.setText(entity.description);
                    }

                    // A normal result has no handler, so the row is hidden and the handler fields
                    // are cleared.
                    mLLHandlerView.setVisibility(View.GONE);
                    mProjectEntity.handlerID = mProjectEntity.handlerName = "";
                    mTvHandlerName.setText(mProjectEntity.handlerName);
                }
                // The photo label marks photos as required or optional to match isNeedPic.
                tv_devices_pic.setText(isNeedPic ? R.string.results_entry_inspection_desc_required : R.string.results_entry_inspection_desc);
            }
        });

        // Both listeners are registered before these setChecked calls. Checking a button that was
        // not already checked fires the status listener, so its visibility and hint logic also
        // runs during setup. For status "2", the listener puts the normal hint in the description.
        // For any other unknown status, the empty check below fills that hint.
        if(entity.status.equals("0")) {
            rbStatus0.setChecked(true);
            lytIsMai.setVisibility(View.VISIBLE);

            isNeedPic = "1".equals(getIsPhotoByProject(2));
        } else if(entity.status.equals("1")) {
            rbStatus1.setChecked(true);
            lytIsMai.setVisibility(View.GONE);

            isNeedPic = "1".equals(getIsPhotoByProject(1));
        } else {
            rbStatus1.setChecked(true);
            isNeedPic = "1".equals(getIsPhotoByProject(1));
            lytIsMai.setVisibility(View.GONE);
            if(entity.description.equals("")){
                entity.description = mActivity
                        .getString(R.string.inspection_description_normal_hint);
            }
            descriptionEt.setText(entity.description);
        }
        RadioButton rbIsMai1 = (RadioButton)mLayout.findViewById(R.id.rb_is_mai_1);
        RadioButton rbIsMai0 = (RadioButton)mLayout.findViewById(R.id.rb_is_mai_0);
        RadioButton rbIsMai2 = (RadioButton)mLayout.findViewById(R.id.rb_is_mai_2);
        // Reverse of the mapping in updateSubmitEntity: "1" checks rb_is_mai_1, "0" with level "0"
        // checks rb_is_mai_0, and "0" with level "1" checks rb_is_mai_2. Any other pair leaves no
        // option checked.
        if("1".equals(entity.isMai)) {
            rbIsMai1.setChecked(true);
        } else if("0".equals(entity.isMai) && "0".equals(entity.level)) {
            rbIsMai0.setChecked(true);
        } else if("0".equals(entity.isMai) && "1".equals(entity.level)) {
            rbIsMai2.setChecked(true);
        }

        final GridViewInScrollView myGrid = (GridViewInScrollView) mLayout
                .findViewById(R.id.gv_desc);
        // "1" means photograph only; getInsIsPhotographOnly returns "" when no equipment-type
        // record exists, which gives false here.
        final boolean isPhotographOnly = getInsIsPhotographOnly().equals("1") ? true : false;
        // The grid starts from the entity's stored local paths and URLs combined by
        // SdcardBitmapUtil.getItemList.
        adapter = new ProjectImgEntryAdapter(mActivity,
                myGrid, SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList), true, false,
                isPhotographOnly, mPosition);

        initCheckParamsAdapter(entity);

        // Set again here because isNeedPic is only final after the status setup above.
        tv_devices_pic.setText(isNeedPic ? R.string.results_entry_inspection_desc_required : R.string.results_entry_inspection_desc);

        // The label is only overwritten when a handler name is stored, so an empty name keeps the
        // layout's default text.
        if (!TextUtils.isEmpty(mProjectEntity.handlerName)) {
            ((TextView) mLayout
                    .findViewById(R.id.tv_handler_name))
                    .setText(mProjectEntity.handlerName);
        }

    }

    /**
     * Shows the parameter section with a list when the entity has check parameters, and hides all
     * three views otherwise.
     */
    private void initCheckParamsAdapter(InspectionProjectEntity entity) {
        View itemCheckParams = mLayout.findViewById(R.id.tv_item_check_params);
        View llItemCheckParams = mLayout.findViewById(R.id.ll_item_check_params);
        ListView lvItemCheckParams = (ListView) mLayout.findViewById(R.id.lv_item_check_params);

        List<InsCheckParamsEntity> checkParams = entity.checkParams;
        if (!ListUtils.isEmpty(checkParams)) {
            itemCheckParams.setVisibility(View.VISIBLE);
            llItemCheckParams.setVisibility(View.VISIBLE);
            lvItemCheckParams.setVisibility(View.VISIBLE);

            CheckParamsAdapter adapter = new CheckParamsAdapter(mActivity, checkParams);
            lvItemCheckParams.setAdapter(adapter);
            // A ListView inside a scrolling form needs its height set from its rows so that all
            // parameters show.
            ListViewUtils.setListViewHeightBasedOnChildren(lvItemCheckParams);
        } else {
            itemCheckParams.setVisibility(View.GONE);
            llItemCheckParams.setVisibility(View.GONE);
            lvItemCheckParams.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the completed marker for status "0" or "1" and hides it for any other value; it is
     * called again after each save.
     */
    private void renderStu6(InspectionProjectEntity entity) {
        View v = mLayout.findViewById(R.id.iv_stu6);
        if ("0".equals(entity.status) || "1".equals(entity.status)) {// 已完成
            v.setVisibility(VISIBLE);
        } else {
            v.setVisibility(GONE);
        }
    }

    /**
     * Disables the button and shows progress, saves on the calling thread, then restores both.
     */
    public void startUpload(View v, ProgressBar pbSubmit,
                            InspectionProjectEntity entity) {
        v.setClickable(false);
        pbSubmit.setVisibility(View.VISIBLE);
        inserOrUpateToSubmitDb();
        v.setClickable(true);
        pbSubmit.setVisibility(View.GONE);
    }

    /**
     * 更新数据库中的巡检项信息
     */
    private void inserOrUpateToSubmitDb() {
        // Saves a submit copy of the entity, then one score row per check parameter. It then sets
        // RESULT_OK on the host, shows a toast, marks isSaved, and refreshes the completed marker,
        // which now shows because status is "0" or "1".
        InspectionProjectSubmitDao dao1 = new InspectionProjectSubmitDao();
        dao1.insertOrUpdate(dao1.toSubmitEntity(mProjectEntity));

        handleCheckValues();

        mActivity.setResult(Activity.RESULT_OK);
        Toast.makeText(mActivity, mActivity.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
        isSaved = true;
        //更新完成状态
        renderStu6(mProjectEntity);
    }

    /**
     * Each parameter becomes an InsCheckValuesEntity keyed as taskId_paramId; for example task
     * "T9" with parameter "P3" gives valueID "T9_P3". The method does nothing when the list is
     * empty or null.
     */
    private void handleCheckValues() {
        //保存打分
        List<InsCheckParamsEntity> checkParams = mProjectEntity.checkParams;
        if (!ListUtils.isEmpty(checkParams)) {
            InsCheckValuesDao dao = new InsCheckValuesDao();
            for (InsCheckParamsEntity params : checkParams) {
                InsCheckValuesEntity entity = new InsCheckValuesEntity();
                entity.paramID = params.paramsID;
                entity.taskID = mProjectEntity.id;
                entity.score = params.score;
                entity.status = params.status;
                entity.name = params.content;
                entity.inspectionStandard = params.checkStand;
                entity.valueID = mProjectEntity.id + "_" + entity.paramID;
                dao.add(entity);
            }
        }
    }

    /**
     * Set to true after a save and never reset in this class.
     */
    public boolean isSaved = false;

    /**
     * 向上传的数据InspectionProjectEntity填值
     *
     * @param showToast 未选择巡检结果时是否提示
     */
    public boolean updateSubmitEntity(boolean showToast) {
        // Status is taken from the two result buttons ("0" for rb_status_0, "1" for rb_status_1).
        // With neither checked it returns false, and showToast only controls the message for this
        // first check. Description and photo failures always show a toast.
        RadioButton rbStatus0 = (RadioButton) mLayout
                .findViewById(R.id.rb_status_0);
        RadioButton rbStatus1 = (RadioButton) mLayout
                .findViewById(R.id.rb_status_1);
        if (rbStatus0.isChecked()) {
            mProjectEntity.status = "0";
        } else if (rbStatus1.isChecked()) {
            mProjectEntity.status = "1";
        } else {
            if (showToast) {
                Toast.makeText(
                        mActivity,
                        mActivity.getString(R.string.can_not_null_header)
                                + mActivity.getString(R.string.results_entry_inspection_result_hint),
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        final View lytIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        final RadioButton rbIsMai1 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_1);
        final RadioButton rbIsMai0 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_0);
        final RadioButton rbIsMai2 = (RadioButton) mLayout.findViewById(R.id.rb_is_mai_2);
        final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);

        // With the maintenance section visible, the option sets isMai and level, and rb_is_mai_0
        // and rb_is_mai_2 also copy the fault type. If no option is checked, these fields keep
        // their old values. With the section hidden, the item is stored as isMai "1" with every
        // fault field empty.
        if (lytIsMai.getVisibility() == View.VISIBLE) {
            if (rbIsMai1.isChecked()) {
                mProjectEntity.isMai = "1";
                mProjectEntity.level = "";
                mProjectEntity.equipHitchTypeID = "";
                mProjectEntity.equipHitchTypeName = "";
            } else if (rbIsMai0.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "0";
                // The id comes from the tag set in renderData or onActivityResult, and may be null
                // when the tag is an empty entity.
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).id;
                mProjectEntity.equipHitchTypeName = tvEquHitchType.getText().toString();
            } else if (rbIsMai2.isChecked()) {
                mProjectEntity.isMai = "0";
                mProjectEntity.level = "1";
                mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tvEquHitchType.getTag()).id;
                mProjectEntity.equipHitchTypeName = tvEquHitchType.getText().toString();
            }
        } else {
            mProjectEntity.isMai = "1";
            mProjectEntity.level = "";
            mProjectEntity.equipHitchTypeID = "";
            mProjectEntity.equipHitchTypeName = "";
        }

        EditText etDescription = (EditText) mLayout.findViewById(R.id.et_description);
        // Trimmed first, so a description of only spaces is rejected as empty.
        mProjectEntity.description = etDescription.getText().toString().trim();
        if (TextUtil.isNull(mProjectEntity.description)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.can_not_null_header) + mActivity.getString(R.string.detailed_description_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Each image is watermarked in the same thread with the host intent's "address" extra,
        // using "" when there is no intent. This happens before the photo check, so images are
        // marked even when that check fails.
        ArrayList<ImageItem> imgPathList = adapter.getImageItems();
        ArrayList<String> imgForWaterMark = new ArrayList<>();
        if (!ListUtils.isEmpty(imgPathList)) {
            for (ImageItem item : imgPathList) {
                imgForWaterMark.add(item.imagePath);
            }
        }
        Intent intent = mActivity.getIntent();
        String address = intent != null ? intent.getStringExtra("address") : "";
        WaterMarkUtils.addWatermarkForListSyn(imgForWaterMark, address);
        // The adapter's items become the stored path list, and it must not be empty when isNeedPic
        // is true.
        mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(imgPathList);
        if (isNeedPic && TextUtil.isNull(mProjectEntity.imgPathList)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.project_is_photo_1_hint), Toast
                    .LENGTH_SHORT).show();
            return false;
        }

        // performDate and scanSucImgPath are set only after every check has passed.
        mProjectEntity.performDate = CalendarTools.getCurrentHmsDate();

        mProjectEntity.scanSucImgPath = imagePath;
        return true;
    }

    /**
     * True until renderData computes it from the equipment-type photo flags.
     */
    private boolean isNeedPic = true;
    private TextView mTvHandlerName;

    /**
     * Reads the equipment types for the logged-in ids and uses only the first record. It returns
     * "" for no records or any exception, and "1" when the first record's field is blank.
     */
    private String getInsIsPhotographOnly() {
        try {
            InspectionEquipmentTypeDao dao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> mEquTypeEntitys = (ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>) dao
                    .findAll(LoginStoreUtil.getEcId(mActivity),
                            LoginStoreUtil.getCustomerId(mActivity),
                            LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (mEquTypeEntitys == null) {
                mEquTypeEntitys = new ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>();
            }
            if (mEquTypeEntitys.size() == 0) {
                return "";
            } else {
                if (TextUtil.isNull(mEquTypeEntitys.get(0).insIsPhotographOnly)) {
                    return "1";
                } else {
                    return mEquTypeEntitys.get(0).insIsPhotographOnly;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An argument of 1 reads the normal-result photo flag and 2 the abnormal one; any other value,
     * no records or an exception gives "". Callers treat only "1" as required, so "" or null makes
     * photos optional.
     */
    private String getIsPhotoByProject(int i) {
        try {
            InspectionEquipmentTypeDao dao = new InspectionEquipmentTypeDao();
            ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> mEquTypeEntitys = (ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>) dao
                    .findAll(LoginStoreUtil.getEcId(mActivity),
                            LoginStoreUtil.getCustomerId(mActivity),
                            LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
            if (mEquTypeEntitys == null) {
                mEquTypeEntitys = new ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity>();
            }
            if (mEquTypeEntitys.size() == 0) {
                return "";
            } else { // 1-正常 2-异常
                return i == 1 ? mEquTypeEntitys.get(0).insNormalIsPhoto : i == 2 ? mEquTypeEntitys.get(0).insAbNormalIsPhoto : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only RESULT_OK results are handled, and unknown request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:// 拍照
                // At most 9 images are kept; a camera result beyond that is dropped with no
                // message.
                if (adapter.getImageItems().size() < 9) {
                    ImageItem item = new ImageItem();
                    // The stored path comes from SdcardBitmapUtil using the host's picture path,
                    // or "" when the host is not an InspectionProjectTabActivity.
                    item.imagePath = SdcardBitmapUtil
                            .getCompassPhotoPathNew(
                                    mActivity instanceof InspectionProjectTabActivity ?
                                            ((InspectionProjectTabActivity) mActivity).getmPicturePath() : "");
                    adapter.getImageItems().add(item);
                    adapter.notifyDataSetChanged();
                }
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:// 本地加载
                // A gallery result replaces the grid's list with the "imageItemList" extra through
                // adapter.update.
                ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data
                        .getSerializableExtra("imageItemList");
                adapter.update(imageItemList);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:
                final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
                // Replacing the tag matters because updateSubmitEntity reads the fault-type id
                // from the tag, not from the text.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) data.getSerializableExtra("EquHitchTypeEntity");
                tvEquHitchType.setText(equHitchTypeEntity.name);
                tvEquHitchType.setTag(equHitchTypeEntity);
                break;
            case HandlerActivity.REQ_HANDLER:
                // The handler is written into the entity at once, so it counts even before the
                // next submit.
                if (data != null) {
                    String handlerName = data.getStringExtra("handlerName");
                    mTvHandlerName.setText(handlerName);
                    mProjectEntity.handlerName = handlerName;
                    mProjectEntity.handlerID = data.getStringExtra("handlerID");
                }
                break;
        }
    }

    /**
     * Returns the inflated form, which is also this view's only child.
     */
    public View getLayout() {
        return mLayout;
    }

    /**
     * Returns the live entity, including any edits made by listeners or updateSubmitEntity that
     * were not saved.
     */
    public InspectionProjectEntity getProjectEntity() {
        return mProjectEntity;
    }
}
