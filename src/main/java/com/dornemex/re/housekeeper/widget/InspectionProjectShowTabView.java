/*
 * Shows one inspection result as a ViewFlow page. It inflates a detail layout, fills it from an
 * InspectionProjectEntity, then adds it so that it fills this view. Status "1" is shown as normal
 * and "0" as abnormal. Together with isMai and level, the status decides which of the repair,
 * maintenance-number, hitch-type and handler rows are visible. The edit button is wired only while
 * the entity has no maintenance number. The "index of size" counter is filled only when the host
 * is an InspectionProjectTabActivity.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.CheckParamsAdapter;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.utils.ListViewUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.List;

public class InspectionProjectShowTabView extends LinearLayout {
	/**
	 * Looked up in init before renderData runs, because one abnormal branch makes it visible;
	 * nothing here hides it, so in every other case it keeps the visibility set in the layout.
	 */
	private View mLLHandlerView;
	private LinearLayout mLayout;
	private AppCompatActivity mActivity;

	private ViewFlow mViewFlow;
	/**
	 * Zero-based page position, shown to the user as mPosition + 1.
	 */
	private int mPosition;

	public InspectionProjectShowTabView(AppCompatActivity activity,
										ViewFlow mViewFlow, InspectionProjectEntity entity, int position) {
		super(activity);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		this.mPosition = position;
		init(entity);
	}

	/**
	 * Leaves mPosition at 0, so under an InspectionProjectTabActivity host this page shows index
	 * 1.
	 */
	public InspectionProjectShowTabView(AppCompatActivity activity,
			AttributeSet attSet, ViewFlow mViewFlow, InspectionProjectEntity entity) {
		super(activity, attSet);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(entity);
	}

	private void init(InspectionProjectEntity entity) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.activity_inspection_project_show_v2, null);

		mLLHandlerView = mLayout.findViewById(R.id.ll_handler);

		initWindow(entity);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mLayout, params);
	}

	private void initWindow(InspectionProjectEntity entity) {
		renderData(entity);
	}

	private void renderData(final InspectionProjectEntity entity) {
		((TextView) mLayout.findViewById(R.id.tv_plan_date_time))
				.setText(entity.planDateTime);

		((TextView) mLayout.findViewById(R.id.tv_perform_date_time))
				.setText(entity.performDate);
		TextView tvSize = (TextView) mLayout.findViewById(R.id.tv_size);
		TextView tvIndex = (TextView) mLayout.findViewById(R.id.tv_index);
		// For example, position 2 in a host whose getmSize returns 5 shows index "3" and size "5";
		// with any other host, both views keep their layout text.
		if (mActivity instanceof InspectionProjectTabActivity) {
			tvSize.setText(String.valueOf(((InspectionProjectTabActivity) mActivity)
					.getmSize()));
			tvIndex.setText(String.valueOf(mPosition+1));
		}
		View ivStu6 = mLayout.findViewById(R.id.iv_stu6);
		// The status icon is shown for status "0" or "1" and removed for any other value.
		if (entity.status.equals("0") || entity.status.equals("1")) {
			ivStu6.setVisibility(View.VISIBLE);
		} else {
			ivStu6.setVisibility(View.GONE);
		}

		TextView tvCheckName = (TextView) mLayout
				.findViewById(R.id.tv_check_name);
		TextView tvStatus = (TextView) mLayout.findViewById(R.id.tv_status);
		TextView tvIsRepair = (TextView) mLayout
				.findViewById(R.id.tv_is_repair);
		TextView tvMaiNumber = (TextView) mLayout
				.findViewById(R.id.tv_mai_number);
		View lytMaiNumber = mLayout.findViewById(R.id.lyt_mai_number);
		View lytEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);
		TextView tvEquHitchType = (TextView) mLayout
				.findViewById(R.id.tv_equ_hitch_type);
		// The hitch-type row is visible only for status "1"; otherwise it is INVISIBLE, so it
		// still takes up its space.
		if ("1".equals(entity.status)) {
			lytEquHitchType.setVisibility(View.VISIBLE);
		} else {
			lytEquHitchType.setVisibility(View.INVISIBLE);
		}
		TextView tvDescription = (TextView) mLayout
				.findViewById(R.id.tv_description);

		tvCheckName.setText(entity.checkName);
		// For status "0" with isMai "0", the status reads abnormal and the repair label,
		// maintenance-number row and handler row are shown. For status "0" with isMai "1", the
		// number row is hidden. Any other status, such as "2", matches no branch and leaves these
		// views as the layout set them.
		if ("1".equals(entity.status)) {
			tvStatus.setText(mActivity.getString(R.string.results_entry_normal));
			tvIsRepair.setVisibility(View.INVISIBLE);
			lytMaiNumber.setVisibility(View.INVISIBLE);
		} else if ("0".equals(entity.status) && "0".equals(entity.isMai)) {
			tvStatus.setText(mActivity.getString(R.string.results_entry_abnormal));
			tvIsRepair.setVisibility(View.VISIBLE);
			lytMaiNumber.setVisibility(View.VISIBLE);
			mLLHandlerView.setVisibility(View.VISIBLE);
		} else if ("0".equals(entity.status) && "1".equals(entity.isMai)) {
			tvStatus.setText(mActivity.getString(R.string.results_entry_abnormal));
			tvIsRepair.setVisibility(View.VISIBLE);
			lytMaiNumber.setVisibility(View.INVISIBLE);
		}
		// A null isMai matches no branch; isMai "0" with a level other than "0" or "1" leaves the
		// repair text unchanged.
		if ("1".equals(entity.isMai))
			tvIsRepair.setText(mActivity
					.getString(R.string.equipment_inspection_no_repair));
		else if ("0".equals(entity.isMai) && "0".equals(entity.level))
			tvIsRepair.setText(mActivity
					.getString(R.string.equipment_inspection_general_repair)); // 一般维修
		else if ("0".equals(entity.isMai) && "1".equals(entity.level))
			tvIsRepair.setText(mActivity
					.getString(R.string.equipment_inspection_emergency_repair)); // 紧急维修

		// Set even when its row is hidden, so the text is already there if the row is shown.
		tvMaiNumber.setText(entity.maiNumber);

		// A stored name wins. Failing that, the name is looked up by ID in EquHitchTypeDao, scoped
		// by the ec, customer, user and project values from LoginStoreUtil. When both are null per
		// TextUtil.isNull, a hint string is shown.
		if (!TextUtil.isNull(entity.equipHitchTypeName)) {
			tvEquHitchType.setText(entity.equipHitchTypeName);
		} else if (!TextUtil.isNull(entity.equipHitchTypeID)) {
			tvEquHitchType.setText(new EquHitchTypeDao()
					.findEntityByID(entity.equipHitchTypeID,
							LoginStoreUtil.getEcId(mActivity),
							LoginStoreUtil.getCustomerId(mActivity),
							LoginStoreUtil.getUserName(mActivity),
							LoginStoreUtil.getProjectId(mActivity)).name);
		} else {
			tvEquHitchType.setText(mActivity
					.getString(R.string.equ_hitch_type_is_empty_hint));
		}

		tvDescription.setText(entity.description);

		// Only entities without a maintenance number can be edited. The final entity is captured
		// by the listener and sent as the "InspectionProjectEntity" extra. Request code 24 comes
		// back to the hosting activity's onActivityResult.
		if (TextUtil.isNull(entity.maiNumber))
			mLayout.findViewById(R.id.btn_edit).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									InspectionProjectEntryActivity.class);
							intent.putExtra("InspectionProjectEntity", entity);
							mActivity.startActivityForResult(intent, 24);
						}
					});
		else if (!TextUtil.isNull(entity.maiNumber))
			mLayout.findViewById(R.id.btn_edit).setVisibility(View.GONE);

		// The photo section is removed only when both the local path list and the URL list are
		// null per TextUtil.isNull. Otherwise the grid gets the combined items from
		// SdcardBitmapUtil.getItemList.
		if (TextUtil.isNull(entity.imgPathList) && TextUtil.isNull(entity.urlList)) {
			mLayout.findViewById(R.id.lyt_desc).setVisibility(View.GONE);
		} else {
			GridViewInScrollView mGridview = (GridViewInScrollView) mLayout
					.findViewById(R.id.gv_desc);
			ProjectImgEntryAdapter adapter = new ProjectImgEntryAdapter(
					mActivity, mGridview,
					SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList),
					false, false, true);
		}

		// Runs after the main fields are filled; its only input is the entity's checkParams.
		initCheckParamsAdapter(entity);

		// A null or empty handler name leaves the layout's own text in place.
		if (!TextUtils.isEmpty(entity.handlerName)){
			((TextView) mLayout.findViewById(R.id.tv_handler_name))
					.setText(entity.handlerName);
		}
	}

	/**
	 * The title, container and list are shown together or removed together, depending on whether
	 * checkParams is empty per ListUtils.isEmpty.
	 */
	private void initCheckParamsAdapter(InspectionProjectEntity inspectionProjectEntity) {
		View tvItemCheckParams = mLayout.findViewById(R.id.tv_item_check_params);
		View llItemCheckParams = mLayout.findViewById(R.id.ll_item_check_params);
		ListView lvItemCheckParams = (ListView) mLayout.findViewById(R.id.lv_item_check_params);
		List<InsCheckParamsEntity> entities = inspectionProjectEntity.checkParams;
		if (!ListUtils.isEmpty(entities)) {
			tvItemCheckParams.setVisibility(View.VISIBLE);
			llItemCheckParams.setVisibility(View.VISIBLE);
			lvItemCheckParams.setVisibility(View.VISIBLE);
			lvItemCheckParams.setAdapter(new CheckParamsAdapter(mActivity, entities));
			// Sizes the list from its children, so it has to come after setAdapter; before that
			// there are no rows to measure.
			ListViewUtils.setListViewHeightBasedOnChildren(lvItemCheckParams);
		} else {
			tvItemCheckParams.setVisibility(View.GONE);
			llItemCheckParams.setVisibility(View.GONE);
			lvItemCheckParams.setVisibility(View.GONE);
		}
	}
}
