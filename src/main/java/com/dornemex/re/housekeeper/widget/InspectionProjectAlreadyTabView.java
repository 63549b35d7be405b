/*
 * Builds one tab page that shows inspection projects. It inflates a content layout, passes the
 * page's ViewFlow to the pull-to-refresh list inside it, and binds the given entities to that list
 * through an adapter. Both constructors store the activity and the flow before calling init,
 * because init and renderDataLst read them.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionProjectAlreadyLstAdapter;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

public class InspectionProjectAlreadyTabView extends LinearLayout {

	private Activity mActivity;
	private LinearLayout mLayout;
	private ViewFlow mViewFlow;

	public InspectionProjectAlreadyTabView(Activity activity,
			AttributeSet attrs, ViewFlow mViewFlow,
			ArrayList<InspectionProjectEntity> datas) {
		super(activity, attrs);
		this.mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(datas);
	}

	public InspectionProjectAlreadyTabView(Activity activity,
			ViewFlow mViewFlow, ArrayList<InspectionProjectEntity> datas) {
		super(activity);
		this.mActivity = activity;
		this.mViewFlow = mViewFlow;
		init(datas);

	}

	/**
	 * The layout is inflated with no parent, so the -1, -1 params (MATCH_PARENT for width and
	 * height) given to addView set its size. The list is filled before the layout is attached.
	 */
	private void init(ArrayList<InspectionProjectEntity> datas) {
		mLayout = (LinearLayout) this.mActivity.getLayoutInflater().inflate(
				R.layout.layout_inspection_project_content_tab, null);
		renderDataLst(datas);
		android.view.ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, -1);
		addView(mLayout, layoutParams);
	}

	/**
	 * Each call looks up the list inside lyt_parent again and builds a new adapter over the given
	 * data.
	 */
	@SuppressWarnings("unused")
	public void renderDataLst(ArrayList<InspectionProjectEntity> datas) {
		ViewGroup accessory = (ViewGroup) mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow mListView = (PullToRefreshListViewInViewFlow) accessory
				.findViewById(R.id.lst_default_list);
		mListView.setmViewFlow(mViewFlow);
		// the adapter attaches itself to the list view when constructed
		InspectionProjectAlreadyLstAdapter adapter = new InspectionProjectAlreadyLstAdapter(
				mListView, mActivity, datas);
	}

}
