/*
 * Shows the "already handled" tab for maintenance projects. It inflates the shared project content
 * layout, links its pull-to-refresh list to the enclosing ViewFlow, and attaches
 * MaintenanceProjectAlreadyLstAdapter over the given project list. Both constructors store the
 * activity and the ViewFlow before init, because rendering reads them.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceProjectAlreadyLstAdapter;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;

/**
 * 维护保养项目--已处理：
 */
public class MaintenanceProjectAlreadyTabView extends LinearLayout {
	
	private LinearLayout mLayout;
	private Activity mActivity;
	private ViewFlow mViewFlow;
	
	public MaintenanceProjectAlreadyTabView(Activity context, AttributeSet attrs, ViewFlow viewFlow, ArrayList<MaintenanceProjectEntity> listData) {
		super(context, attrs);
		this.mActivity = context;
		this.mViewFlow = viewFlow;
		this.init(listData);
	}

	public MaintenanceProjectAlreadyTabView(Activity context, ViewFlow viewFlow, ArrayList<MaintenanceProjectEntity> listData) {
		super(context);
		this.mActivity = context;
		this.mViewFlow = viewFlow;
		this.init(listData);
	}

	private void init(ArrayList<MaintenanceProjectEntity> listData) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_maintenance_project_content_tab, null);
		this.renderDataLst(listData);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mLayout, layoutParams);
	}
	
	/**
	 * The adapter is built with the list view and is not kept in a field, so each call creates a
	 * fresh one for the data passed in.
	 */
	public void renderDataLst(ArrayList<MaintenanceProjectEntity> listData) {
		View lytParent = mLayout.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow lstListView = (PullToRefreshListViewInViewFlow) lytParent.findViewById(R.id.lst_default_list);
		lstListView.setmViewFlow(mViewFlow);
		new MaintenanceProjectAlreadyLstAdapter(lstListView, mActivity, listData);
	}
}
