/*
 * Builds a ViewFlow page that lists the maintenance equipment items planned for one day and in
 * status "3". Both constructors store the activity and the ViewFlow, then call init. init inflates
 * the pending-tab layout, wires the list through renderDataLst, and adds the layout so that it
 * fills this view. The filtered entries and the filter string go to a
 * MaintenanceEquipmentPageNoListHandler. That handler, the list, and the loading and reloading
 * layouts are then passed to a MaintenanceEquipmentPendingLstAdapterV2.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceEquipmentPendingLstAdapterV2;
import com.dornemex.re.housekeeper.ui.handler.MaintenanceEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceEquipmentPendingTabViewV2 extends LinearLayout {
	private LinearLayout mLayout;
	private Activity mActivity;
	private ViewFlow mViewFlow;

	public MaintenanceEquipmentPendingTabViewV2(Activity activity,
                                                AttributeSet attSet, ViewFlow mViewFlow,
                                                ArrayList<MaintenanceEquipmentEntity> entries, String listType, String filter) {
		super(activity, attSet);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(entries, listType, filter);
	}

	public MaintenanceEquipmentPendingTabViewV2(Activity activity,
                                                ViewFlow mViewFlow, ArrayList<MaintenanceEquipmentEntity> entries,
                                                String listType, String filter) {
		super(activity);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(entries, listType, filter);
	}

	private void init(ArrayList<MaintenanceEquipmentEntity> entries,
                      String listType, String filter) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.layout_maintenance_equipment_pending_tab, null);
		renderDataLst(entries, listType, filter);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mLayout, params);
	}

	/**
	 * Needs mLayout to be inflated already. listType names the day to keep, and filter goes to the
	 * handler unchanged.
	 */
	public void renderDataLst(ArrayList<MaintenanceEquipmentEntity> entries,
			String listType, String filter) {
		View lytParent = mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow mList = (PullToRefreshListViewInViewFlow) lytParent
				.findViewById(R.id.lst_default_list);
		mList.setmViewFlow(mViewFlow);
		// Entries are filtered once here, so the handler only ever holds the day's status "3"
		// entries.
		MaintenanceEquipmentPageNoListHandler handler = new MaintenanceEquipmentPageNoListHandler(
				mActivity, lytParent, filter, separateData(entries, listType));
		MaintenanceEquipmentPendingLstAdapterV2 adapter = new MaintenanceEquipmentPendingLstAdapterV2(
				mList, mActivity, lytParent, R.layout.layout_loading,
				R.layout.layout_reloading, handler);
	}

	/**
	 * Builds a new list and leaves the input alone. Matches keep their input order, and empty
	 * input gives an empty list.
	 */
	private ArrayList<MaintenanceEquipmentEntity> separateData(
			List<MaintenanceEquipmentEntity> data, String listType) {
		ArrayList<MaintenanceEquipmentEntity> ss = new ArrayList<MaintenanceEquipmentEntity>();

		for (int i = 0; i < data.size(); i++) {
			// The null/empty check from TextUtil.isNull and the length test both run before
			// substring, so a short planDate, for example nine characters, is skipped rather than
			// throwing. A longer one must match listType in its first ten characters.
			MaintenanceEquipmentEntity entity = data.get(i);
			// keep entries planned on the given day with status "3"
			if (!TextUtil.isNull(entity.planDate)
					&& entity.planDate.length() >= 10
					&& entity.planDate.substring(0, 10).equals(listType)
					&& "3".equals(entity.status)
			) {
				ss.add(entity);
			}
		}
		return ss;
	}
}
