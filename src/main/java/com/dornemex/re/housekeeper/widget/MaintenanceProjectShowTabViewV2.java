/*
 * Displays one maintenance project record as a read-only page inside a ViewFlow. The detail layout
 * is inflated once, and renderData then copies the entity's fields into text views and shows or
 * hides rows according to coded string values such as isMai, maiClass, maiNo and maiType. Some
 * rows are set by more than one of these checks and the later check wins, so the order of the
 * blocks decides what the user sees. When the record has no maiNo, an edit button opens the entry
 * screen for the same entity.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

public class MaintenanceProjectShowTabViewV2 extends LinearLayout {

    private LinearLayout mLayout;
    private AppCompatActivity mActivity;
    private ViewFlow mViewFlow;
    /**
     * Nothing here ever hides it; it is shown only for isMai "2", so otherwise it keeps the
     * visibility the layout gives it.
     */
    private View mLLHandlerView; // 执行者部分view

    /**
     * Zero-based page position; the AttributeSet constructor never sets it, so it stays 0 there.
     */
    private int mPosition;

    /**
     * mPosition is stored before init because renderData reads it for the page counter.
     */
    public MaintenanceProjectShowTabViewV2(AppCompatActivity context, ViewFlow viewFlow, MaintenanceProjectEntity entity,int mPosition) {
        super(context);
        this.mActivity = context;
        this.mViewFlow = viewFlow;
        this.mPosition = mPosition;
        this.init(entity);
    }

    public MaintenanceProjectShowTabViewV2(AppCompatActivity context, AttributeSet attrs, ViewFlow mViewFlow, MaintenanceProjectEntity entity) {
        super(context, attrs);
        this.mActivity = context;
        this.mViewFlow = mViewFlow;
        this.init(entity);
    }

    private void init(MaintenanceProjectEntity entity) {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_maintenance_project_show_v2, null);
        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);
        initWindow(entity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mLayout, layoutParams);
    }

    private void initWindow(MaintenanceProjectEntity entity) {
        renderData(entity);
    }

    /**
     * status, isMai and maiClass call equals on the field itself, so they must be non-null. maiNo
     * and maiType are compared with the literal first, so a null value there takes the fallback
     * branch instead.
     */
    private void renderData(final MaintenanceProjectEntity maintenanceProjectEntity) {
        final TextView tvSize = (TextView) mLayout.findViewById(R.id.tv_size);
        final TextView tvIndex = (TextView) mLayout.findViewById(R.id.tv_index);
        // The counter is filled only when the host is MaintenanceProjectTabActivity. The index is
        // one-based, so mPosition 0 shows "1" next to the activity's total.
        if (mActivity instanceof MaintenanceProjectTabActivity) {
            tvSize.setText(String.valueOf(((MaintenanceProjectTabActivity)mActivity).getmSize()));
            tvIndex.setText(String.valueOf(mPosition+1));
        }

        View ivStu6 = mLayout.findViewById(R.id.iv_stu6);
        // 已处理状态
        if (maintenanceProjectEntity.status.equals("5")) {
            ivStu6.setVisibility(VISIBLE);
        } else {
            ivStu6.setVisibility(GONE);
        }
        final TextView tvEquPartName = (TextView) mLayout.findViewById(R.id.tv_equ_part_name);
        final TextView tvPartParam = (TextView) mLayout.findViewById(R.id.tv_part_param);
        final TextView tvDescription = (TextView) mLayout.findViewById(R.id.tv_description);
        final TextView tvManHaur = (TextView) mLayout.findViewById(R.id.tv_man_haur);
        final TextView tvMoney = (TextView) mLayout.findViewById(R.id.tv_money);
        final TextView tvIsMai = (TextView) mLayout.findViewById(R.id.tv_is_mai);
        final View lytIsMai = mLayout.findViewById(R.id.lyt_is_mai);
        final View lytEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        final TextView tvEquHitchType = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        final TextView tvMaiNo = (TextView) mLayout.findViewById(R.id.tv_mai_no);
        final View lytMaiNo = mLayout.findViewById(R.id.lyt_mai_no);
        final View lytMaiClass = mLayout.findViewById(R.id.lyt_mai_class);
        final TextView tvIsRepair = (TextView) mLayout.findViewById(R.id.tv_is_repair);
        final View lytDescAfter = mLayout.findViewById(R.id.lyt_desc_after);
        final TextView tvMaiType = (TextView) mLayout.findViewById(R.id.tv_mai_type);
        final View lytMaiType = mLayout.findViewById(R.id.lyt_mai_type);
        // 赋值
        tvEquPartName.setText(maintenanceProjectEntity.equPartName);
        tvPartParam.setText(maintenanceProjectEntity.partParam);
        tvDescription.setText(maintenanceProjectEntity.description);
        tvManHaur.setText(TextUtil.Decimal(maintenanceProjectEntity.manHaur));
        tvMoney.setText(TextUtil.Percentile(maintenanceProjectEntity.money));
        // Each known isMai value sets its own group of rows; any other value leaves them as the
        // layout had them. For "0" the label text is still set even though its row is hidden.
        if (maintenanceProjectEntity.isMai.equals("0")) {
            lytIsMai.setVisibility(GONE);
            lytEquHitchType.setVisibility(GONE);
            lytDescAfter.setVisibility(GONE);
            tvIsMai.setText(mActivity.getString(R.string.maintenance_registration_empty_additional));
        } else if (maintenanceProjectEntity.isMai.equals("1")) {
            lytIsMai.setVisibility(VISIBLE);
            lytEquHitchType.setVisibility(GONE);
            lytDescAfter.setVisibility(GONE);
            tvIsMai.setText(mActivity.getString(R.string.maintenance_registration_no_additional));
        } else if (maintenanceProjectEntity.isMai.equals("2")) {
            lytIsMai.setVisibility(VISIBLE);
            lytEquHitchType.setVisibility(VISIBLE);
            lytDescAfter.setVisibility(VISIBLE);
            tvIsMai.setText(mActivity.getString(R.string.maintenance_registration_additional));
            mLLHandlerView.setVisibility(VISIBLE);
        }
        // Prefers the name carried by the entity. Only when that is empty does it look up the
        // hitch type by ID, scoped by the stored login identifiers, and it falls back to a hint
        // when neither is present.
        if (!TextUtil.isNull(maintenanceProjectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(maintenanceProjectEntity.equipHitchTypeName);
        } else if(!TextUtil.isNull(maintenanceProjectEntity.equipHitchTypeID)){
            tvEquHitchType.setText(new EquHitchTypeDao().findEntityByID(maintenanceProjectEntity.equipHitchTypeID,
                    LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity),
                    LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity)).name);
        } else {
            tvEquHitchType.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
        }
        // The text is set for any value, but only "1" and "2" change the row's visibility; other
        // values keep the layout default.
        tvMaiNo.setText(maintenanceProjectEntity.maiNo);
        if ("1".equals(maintenanceProjectEntity.maiNo)) {
            lytMaiNo.setVisibility(VISIBLE);
        } else if("2".equals(maintenanceProjectEntity.maiNo)){
            lytMaiNo.setVisibility(GONE);
        }
        // These branches set lytDescAfter again, overriding the isMai choice. Any maiClass outside
        // "1" to "3" hides the class row.
        if (maintenanceProjectEntity.maiClass.equals("1")) {
            tvIsRepair.setText(mActivity.getString(R.string.maintenance_registration_general));
            lytDescAfter.setVisibility(VISIBLE);
        } else if (maintenanceProjectEntity.maiClass.equals("2")) {
            tvIsRepair.setText(mActivity.getString(R.string.maintenance_registration_major_repairs));
            lytDescAfter.setVisibility(VISIBLE);
        } else if (maintenanceProjectEntity.maiClass.equals("3")) {
            tvIsRepair.setText(mActivity.getString(R.string.maintenance_registration_required_repairs));
            lytDescAfter.setVisibility(GONE);
        } else {
            lytMaiClass.setVisibility(GONE);
            lytDescAfter.setVisibility(GONE);
        }
        // Unlike the maiClass check, any value other than "1" or "2" hides the row outright.
        if ("1".equals(maintenanceProjectEntity.maiType)) {
            tvMaiType.setText(mActivity.getString(R.string.maintenance_registration_replace));
            lytMaiType.setVisibility(View.VISIBLE);
        } else if ("2".equals(maintenanceProjectEntity.maiType)) {
            tvMaiType.setText(mActivity.getString(R.string.maintenance_registration_service));
            lytMaiType.setVisibility(View.VISIBLE);
        } else{
            lytMaiType.setVisibility(View.GONE);
        }

        // 编辑按钮
        if (TextUtil.isNull(maintenanceProjectEntity.maiNo)) {
            // Editing is offered only while maiNo is empty. The two branches are exact
            // complements, so the button either gets a click handler or is hidden.
            mLayout.findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MaintenanceProjectEntryActivity.class);
                    intent.putExtra("MaintenanceProjectEntity", maintenanceProjectEntity);
                    // Request code 24 marks this launch when the entry screen returns its result
                    // to the host activity.
                    mActivity.startActivityForResult(intent, 24);
                }
            });
        } else if (!TextUtil.isNull(maintenanceProjectEntity.maiNo)) {
            mLayout.findViewById(R.id.btn_edit).setVisibility(View.GONE);
        }


        // 作业前、作业后照片
        if (TextUtil.isNull(maintenanceProjectEntity.beforeImgPathList) && TextUtil.isNull(maintenanceProjectEntity.beforeImgUrl)) {
            // The before-photo section is hidden only when both the local path list and the URL
            // are empty.
            mLayout.findViewById(R.id.lyt_desc_before).setVisibility(View.GONE);
        } else {
            // The grid's items are built from the local paths and the URL together. The before and
            // after grids differ only in the fifth argument passed to the adapter.
            GridViewInScrollView gvDescBefore = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_before);
            new ProjectImgEntryAdapter(mActivity, gvDescBefore, SdcardBitmapUtil.getItemList(maintenanceProjectEntity.beforeImgPathList, maintenanceProjectEntity.beforeImgUrl), false, false, true);
            mLayout.findViewById(R.id.lyt_desc_before).setVisibility(View.VISIBLE);
        }

        if (TextUtil.isNull(maintenanceProjectEntity.afterImgPathList) && TextUtil.isNull(maintenanceProjectEntity.afterImgUrl)) {
            // This block runs after the isMai and maiClass checks and is the last write to
            // lyt_desc_after, so after-photos alone decide whether the section shows. For example,
            // maiClass "3" hides the section above, but a non-empty afterImgUrl makes it visible
            // again here.
            mLayout.findViewById(R.id.lyt_desc_after).setVisibility(View.GONE);
        } else {
            GridViewInScrollView gvDescAfter = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_after);
            new ProjectImgEntryAdapter(mActivity, gvDescAfter, SdcardBitmapUtil.getItemList(maintenanceProjectEntity.afterImgPathList, maintenanceProjectEntity.afterImgUrl), false, true, true);
            mLayout.findViewById(R.id.lyt_desc_after).setVisibility(View.VISIBLE);
        }

        // The name is written only when it is non-empty; otherwise the text the layout defines
        // stays.
        if (!TextUtils.isEmpty(maintenanceProjectEntity.handlerName)) {
            ((TextView)mLayout.findViewById(R.id.tv_handler_name)).setText(maintenanceProjectEntity.handlerName);
        }
    }
}
