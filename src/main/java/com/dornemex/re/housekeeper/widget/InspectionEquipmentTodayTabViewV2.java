/*
 * Builds the today tab of the inspection equipment screen from a list the caller hands in.
 * Construction inflates the tab layout and connects a pull-to-refresh list to the ViewFlow. It
 * wraps the list and task id in an InspectionEquipmentPageNoListHandler and hands that to an
 * InspectionEquipmentTodayLstAdapterV3. Finally it hooks the scan button to the barcode capture
 * screen with request code 23. The bJustShowAlreadyTab flag is false unless the five-argument
 * constructor passes it, and it goes straight to the adapter.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionEquipmentTodayLstAdapterV3;
import com.dornemex.re.housekeeper.ui.handler.InspectionEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class InspectionEquipmentTodayTabViewV2 extends LinearLayout {

	private Activity mActivity;
	private ViewFlow mViewFlow;
	private LinearLayout mLayout;

	/**
	 * Null until setImagePath is called, which can only happen after a constructor has already
	 * built the first adapter.
	 */
	private String mImagePath;

	public InspectionEquipmentTodayTabViewV2(
			Activity activity, AttributeSet attrs, ViewFlow viewFlow,
			ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		super(activity, attrs);
		mActivity = activity;
		mViewFlow = viewFlow;

		init(list, taskId);
	}

	public InspectionEquipmentTodayTabViewV2(
			Activity activity, ViewFlow viewFlow,
			ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		super(activity);

		mActivity = activity;
		mViewFlow = viewFlow;

		init(list, taskId);
	}

	public InspectionEquipmentTodayTabViewV2(
			Activity activity, ViewFlow viewFlow,
			ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId, boolean bJustShowAlreadyTab) {
		super(activity);

		mActivity = activity;
		mViewFlow = viewFlow;

		init(list, taskId, bJustShowAlreadyTab);
	}

	private void init(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId, boolean bJustShowAlreadyTab) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.layout_inspection_equipment_today_tab, null);
		renderDataLst(list, taskId, bJustShowAlreadyTab);
		initScanBtn();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.addView(mLayout, layoutParams);
	}

	private void init(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		init(list, taskId, false);
	}

	private void initScanBtn() {
		mLayout.findViewById(R.id.btn_scan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startBarcodeScanner();
					}
				});
	}

	private void startBarcodeScanner() {
		Intent intent = new Intent();
		intent.setClass(mActivity, CaptureActivity.class);
		// The scan result returns to the hosting activity's onActivityResult under request code
		// 23, not to this view.
		mActivity.startActivityForResult(intent,
				23);
	}

	public void renderDataLst(final ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list,
			String taskId) {
		renderDataLst(list, taskId, false);
	}

	public void renderDataLst(final ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list,
										 String taskId, boolean bJustShowAlreadyTab) {

		View parentV = mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow listView = (PullToRefreshListViewInViewFlow) parentV
				.findViewById(R.id.lst_default_list);
		listView.setmViewFlow(mViewFlow);

		// The list is passed through unfiltered here, unlike the week tabs, which filter it with
		// separateData first.
		InspectionEquipmentPageNoListHandler handler = new InspectionEquipmentPageNoListHandler(
				mActivity, parentV, taskId, list);

		// The adapter is held only in this local and receives mImagePath's current value. A path
		// set later through setImagePath therefore reaches only adapters built by a later
		// renderDataLst call.
		InspectionEquipmentTodayLstAdapterV3 adapter = new InspectionEquipmentTodayLstAdapterV3(
				listView, mActivity, parentV, R.layout.layout_loading,
				R.layout.layout_reloading, handler, bJustShowAlreadyTab, mImagePath);
		adapter.setImagePath(mImagePath);
	}

	/**
	 * 分离出今日的点检设备
	 */
	private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> separateData(
			List<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipments) {
		// Today's date string is read once, so every entry is compared against the same day.
		String today = CalendarTools.getCurrentDate();
		ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipmentsNew = new ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>();
		for (int i = 0; i < inspectionEquipments.size(); i++) {
			InspectionEquipmentListEntity.InspectionEquipmentEntity entity = inspectionEquipments.get(i);
			// An entry is kept when its planDate has at least ten characters, those first ten
			// characters equal CalendarTools' current date, stu is "7" and checkStatus is "0". A
			// short or empty planDate is skipped before substring is reached.
			if (!TextUtil.isNull(entity.planDate)
					&& entity.planDate.length() >= 10
					&& entity.planDate.substring(0, 10).equals(today)
					&& "7".equals(entity.stu)
					&& "0".equals(entity.checkStatus)) {
				inspectionEquipmentsNew.add(entity);
			}
		}

		return inspectionEquipmentsNew;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}
}
