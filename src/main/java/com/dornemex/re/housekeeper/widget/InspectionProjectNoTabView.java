/*
 * Builds one full-size ViewFlow page that shows a pull-to-refresh list of inspection entries. Both
 * constructors store the activity and the ViewFlow before calling init. init inflates the tab
 * layout, wires the list through renderDataLst, and only then adds the inflated layout to this
 * view so that it fills it. The entries go to an InspectionProjectNoLstAdapter unfiltered,
 * together with the list and the activity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionProjectNoLstAdapter;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

public class InspectionProjectNoTabView extends LinearLayout {
	private LinearLayout mLayout;
	private Activity mActivity;
	private ViewFlow mViewFlow;

	public InspectionProjectNoTabView(Activity activity, AttributeSet attSet,
			ViewFlow mViewFlow, ArrayList<InspectionProjectEntity> entries) {
		super(activity, attSet);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(entries);
	}

	public InspectionProjectNoTabView(Activity activity,
			ViewFlow mViewFlow, ArrayList<InspectionProjectEntity> entries) {
		super(activity);
		mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(entries);
	}

	/**
	 * Must run after mActivity and mViewFlow are assigned, because it uses the activity's inflater
	 * and renderDataLst hands mViewFlow to the list.
	 */
	private void init(ArrayList<InspectionProjectEntity> entries) {
		// Inflated with a null parent, so the root's XML layout params are dropped; the
		// MATCH_PARENT params passed to addView below take their place.
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.layout_inspection_project_content_tab, null);
		renderDataLst(entries);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mLayout, params);
	}

	/**
	 * Needs mLayout to be inflated already, since both lookups go through it.
	 */
	public void renderDataLst(ArrayList<InspectionProjectEntity> entries) {
		View lytParent = mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow mList = (PullToRefreshListViewInViewFlow) lytParent
				.findViewById(R.id.lst_default_list);
		mList.setmViewFlow(mViewFlow);
		InspectionProjectNoLstAdapter adapter = new InspectionProjectNoLstAdapter(
				mList, mActivity, entries);
	}
}
