/*
 * Builds the week tab that lists delayed inspection equipment not planned for today. The caller's
 * list is filtered by separateData before it reaches the InspectionEquipmentPageNoListHandler. The
 * handler, the list view and the loading and reloading layout ids then go to an
 * InspectionEquipmentWeekLstAdapterV2, after the pull-to-refresh list has been given the ViewFlow.
 * Construction inflates the week layout, renders once and adds the layout so it fills this view.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionEquipmentWeekLstAdapterV2;
import com.dornemex.re.housekeeper.ui.handler.InspectionEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class InspectionEquipmentWeekDelayTabView extends LinearLayout {

	private Activity mActivity;
	private ViewFlow mViewFlow;
	private LinearLayout mLayout;

	public InspectionEquipmentWeekDelayTabView(
			Activity activity, AttributeSet attrs, ViewFlow viewFlow,
			ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		super(activity, attrs);
		mActivity = activity;
		mViewFlow = viewFlow;

		init(list, taskId);
	}

	public InspectionEquipmentWeekDelayTabView(
			Activity activity, ViewFlow viewFlow,
			ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		super(activity);

		mActivity = activity;
		mViewFlow = viewFlow;

		init(list, taskId);
	}

	private void init(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list, String taskId) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.layout_inspection_equipment_week_tab, null);
		renderDataLst(list, taskId);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.addView(mLayout, layoutParams);
	}

	public void renderDataLst(final ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list,
			String taskId) {

		View parentV = mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow listView = (PullToRefreshListViewInViewFlow) parentV
				.findViewById(R.id.lst_default_list);
		listView.setmViewFlow(mViewFlow);

		// separateData walks the list with size(), so the list must not be null. An empty list, or
		// one with no matching entries, gives the handler an empty list.
		InspectionEquipmentPageNoListHandler handler = new InspectionEquipmentPageNoListHandler(
				mActivity, parentV, taskId, separateData(list));

		InspectionEquipmentWeekLstAdapterV2 adapter = new InspectionEquipmentWeekLstAdapterV2(
				listView, mActivity, parentV, R.layout.layout_loading,
				R.layout.layout_reloading, handler);
	}

	/**
	 * 分离出非今日的延期点检设备
	 */
	private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> separateData(
			List<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipments) {
		// Today's date is read once per call, so the split is fixed when the tab renders and
		// changes only on a later renderDataLst.
		String today = CalendarTools.getCurrentDate();
		ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipmentsNew = new ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>();
		for (int i = 0; i < inspectionEquipments.size(); i++) {
			InspectionEquipmentListEntity.InspectionEquipmentEntity entity = inspectionEquipments.get(i);
			// Keeps entries whose planDate has at least ten characters, whose stu is "7", whose
			// checkStatus is "1" and whose first ten characters differ from today. The no-delay
			// tab applies the same test with checkStatus not "1", so each such entry appears in
			// exactly one of the two week tabs.
			if (!TextUtil.isNull(entity.planDate)
					&& entity.planDate.length() >= 10
					&& "7".equals(entity.stu)
					&& "1".equals(entity.checkStatus)
					&& !entity.planDate.substring(0, 10).equals(today)) {
				inspectionEquipmentsNew.add(entity);
			}
		}

		return inspectionEquipmentsNew;
	}
}
