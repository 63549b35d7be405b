/*
 * Shows the details of one inspection item, passed in as a serialized entity through show().
 * initBundleData reads the entity from the intent. initListener builds the read-only picture grid,
 * and initData fills the text fields from the entity and loads the pictures into that grid.
 * initData uses mAdapter, so the base class must call initListener before initData. Tapping the
 * breakdown field opens EquHitchTypeActivity for a result, prefilled with the item's current hitch
 * type.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

public class InspectionDetailActivity extends BaseActivity {

    @BindView(R.id.tv_inspection_name)
    TextView mTvInspectionName;
    @BindView(R.id.tv_inspection_way)
    TextView mTvInspectionWay;
    @BindView(R.id.tv_inspection_requirement)
    TextView mTvInspectionRequirement;
    @BindView(R.id.tv_inspection_time)
    TextView mTvInspectionTime;
    @BindView(R.id.tv_inspection_actual_time)
    TextView mTvInspectionActualTime;
    @BindView(R.id.tv_inspection_result)
    TextView mTvInspectionResult;
    @BindView(R.id.tv_inspection_remark)
    TextView mTvInspectionRemark;
    @BindView(R.id.rv_feedback_pic)
    RecyclerView mRvFeedbackPic;
    @BindView(R.id.tv_inspection_breakdown)
    TextView mTvInspectionBreakdown;
    @BindView(R.id.label_piture)
    TextView mLabelPiture;

    /**
     * Set from the "inspection" extra. It stays null when the intent is missing, and then initData
     * leaves every field unset.
     */
    private InspectionProjectEntity mInspectionTaskEntity;

    private PictureGridAdapter mAdapter;

    /**
     * Stores the entity under "inspection", the key initBundleData reads back with
     * getSerializableExtra.
     */
    public static void show(Context context, InspectionProjectEntity inspectionProjectEntity){
        Intent intent = new Intent(context, InspectionDetailActivity.class);
        intent.putExtra("inspection", inspectionProjectEntity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_detail;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null){
            mInspectionTaskEntity = (InspectionProjectEntity)intent.getSerializableExtra("inspection");
        }
    }

    @Override
    protected void initView() {

        // Makes the status bar transparent, then colors it white.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

    }

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);
        mAdapter.setPicCount(-1);
        // Lays the feedback pictures out in four columns.
        mRvFeedbackPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvFeedbackPic.setAdapter(mAdapter);

        // Turns off delete on the pictures so the grid is view-only.
        mAdapter.isShowDelete = false;
        // Tapping picture i opens the pager over all the adapter's pictures, starting at i.
        mAdapter.setItemClickListener((view, i) -> ImagePagerActivity.startImagePagerActivity(this, mAdapter.getData(), i, null));

    }

    @Override
    protected void initData() {
        if (mInspectionTaskEntity != null){

            setTitle(mInspectionTaskEntity.equName);
            mTvInspectionName.setText(mInspectionTaskEntity.checkName);
            mTvInspectionWay.setText(mInspectionTaskEntity.methods);
            mTvInspectionRequirement.setText(mInspectionTaskEntity.requirements);
            mTvInspectionTime.setText(mInspectionTaskEntity.planDateTime);
            mTvInspectionActualTime.setText(mInspectionTaskEntity.performDate);
            // Only status "1" shows as normal; any other value shows as abnormal.
            mTvInspectionResult.setText(mInspectionTaskEntity.status.equals("1") ? "正常" : "异常");
            mTvInspectionRemark.setText(mInspectionTaskEntity.description);
            // If there is no hitch-type name, a placeholder hint is shown instead.
            mTvInspectionBreakdown.setText(TextUtils.isEmpty(mInspectionTaskEntity.equipHitchTypeName)
                    ? getString(R.string.equ_hitch_type_is_empty_hint)
                    : mInspectionTaskEntity.equipHitchTypeName);

            // The result comes back under the EQU_HITCH_TYPE request constant, with the current
            // hitch type's id preselected.
            mTvInspectionBreakdown.setOnClickListener(view -> {
                // 选择故障类型
                Intent intent = new Intent();
                intent.setClass(InspectionDetailActivity.this, EquHitchTypeActivity.class);

                InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                equHitchTypeEntity.id= mInspectionTaskEntity.equipHitchTypeID;
                // The type name is passed along with the ID to the next screen.
                equHitchTypeEntity.name = mInspectionTaskEntity.equipHitchTypeName;
                intent.putExtra("EquHitchTypeEntity", equHitchTypeEntity);
                InspectionDetailActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            });

            String urlList = mInspectionTaskEntity.urlList;
            // Remote URLs are used first; local image paths are used only when urlList is empty.
            ArrayList<String> list = SdcardBitmapUtil.getPathList(TextUtils.isEmpty(urlList) ? mInspectionTaskEntity.imgPathList : urlList);
            // When there are no pictures, both the label and the grid are hidden, so no empty
            // section shows.
            if (!ListUtils.isEmpty(list)){
                mLabelPiture.setVisibility(View.VISIBLE);
                mAdapter.addNewData(list);
            }else {
                mLabelPiture.setVisibility(View.GONE);
                mRvFeedbackPic.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected IPresenter getPresenter() {
        // Returns null, so no presenter is attached to this screen.
        return null;
    }
}
