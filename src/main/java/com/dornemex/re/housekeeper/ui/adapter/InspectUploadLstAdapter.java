/*
 * Lists inspection project submissions with an upload status line and the upload state of each
 * row. Rows are recycled through convertView, with a ViewCache kept as the row's tag, and their
 * text comes straight from the in-memory list. updateBooksLayout records each reported state in
 * mUploadStates, keyed by idAddPlanDate, and restyles the matching visible row through
 * UploadSubmitBarUtil.switchButtons. initButtons replays that map on every redraw, so rows that
 * scroll back into view show the last reported state.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectUploadLstAdapter extends BaseAdapter {
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private List<InspectProjectSubmitEntity> mEntities;
	/**
	 * Last upload state reported per idAddPlanDate; no code here removes entries, so they last as
	 * long as the adapter.
	 */
	private Map<String, String> mUploadStates = new HashMap<String, String>();
	public InspectUploadLstAdapter(PullToRefreshListView listView,Activity activity,ArrayList<InspectProjectSubmitEntity> entities) {
		this.mListView = listView;
		this.mActivity = activity;
		this.mEntities = entities;
		// The adapter attaches itself to the list, so the caller does not call setAdapter.
		this.mListView.setAdapter(this);
		this.mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}
	
	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		View rowView = convertView;
		// A new row is inflated only when there is none to recycle; otherwise the ViewCache stored
		// in the row's tag is reused.
		if(convertView == null) {
			rowView = View.inflate(mActivity, R.layout.item_inspect_upload_lst, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache)rowView.getTag();
		}
		InspectProjectSubmitEntity entity = (InspectProjectSubmitEntity)getItem(position);
		// This tag is separate from the row's ViewCache tag; updateBooksLayout reads it from
		// lyt_book to match rows by idAddPlanDate.
		viewCache.getBookLyt().setTag(entity);
		viewCache.getInspectDateTv().setText(String.format(mActivity.getString(R.string.inspect_project_inspector_date_hint), entity.inspectDate));
		viewCache.getInspectorNameTv().setText(String.format(mActivity.getString(R.string.inspect_project_inspector_name_hint), entity.inspectorName));
		viewCache.getDescriptionTv().setText(String.format(mActivity.getString(R.string.inspect_project_description_hint), entity.description));
		// Status "1", "2" or "3" picks the matching label; any other value sets no status text in
		// this call.
		if(entity.status.equals("1"))
			viewCache.getStatusTv().setText(String.format(mActivity.getString(R.string.inspect_project_status_hint), 
					mActivity.getString(R.string.inspect_project_status_type_1_hint)));
		else if(entity.status.equals("2"))
			viewCache.getStatusTv().setText(String.format(mActivity.getString(R.string.inspect_project_status_hint), 
					mActivity.getString(R.string.inspect_project_status_type_2_hint)));
		else if(entity.status.equals("3"))
			viewCache.getStatusTv().setText(String.format(mActivity.getString(R.string.inspect_project_status_hint), 
					mActivity.getString(R.string.inspect_project_status_type_3_hint)));
		
		initButtons(viewCache,entity);
				
		return rowView;
	}
	
	/**
	 * Every redraw resets the row to "waiting", then reapplies the last state that
	 * updateBooksLayout recorded for the entity.
	 */
	private void initButtons(ViewCache viewCahce,final InspectProjectSubmitEntity entity){
		// The reset is needed because a recycled row may still show another entity's upload state.
		viewCahce.getLoadingTipsTv().setVisibility(View.GONE);
		viewCahce.getLoadingWaitingTv().setVisibility(View.VISIBLE);
		viewCahce.getLoadingSuccessTv().setVisibility(View.GONE);
		viewCahce.getLoadingFailedTv().setVisibility(View.GONE);
		viewCahce.getLoadingTipsPb().setVisibility(View.GONE);
		// A null lookup means no state was reported for this entity, so the row stays in the
		// waiting look set above.
		String state = mUploadStates.get(entity.idAddPlanDate);
		if(state != null) {
			UploadSubmitBarUtil.switchButtons(mActivity,(LinearLayout)viewCahce.getBookLyt(),state);
		}
	}
	
	/**
	 * 更新列表项布局
	 * @param inspectProjectId
	 * @param state
	 */
	public void updateBooksLayout(String inspectProjectId, String state) {
		// The state is stored before any view work, so rows now off screen get it through
		// initButtons when they are next drawn.
		mUploadStates.put(inspectProjectId, state);
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		// Example: firstPos 0 and lastPos 5 give count 5, so the loop checks children 0 to 5,
		// which is six views.
		int count = lastPos - firstPos;// 可见单元格数
		for (int i = 0; i <= count; i++) {
			View view = mListView.getChildAt(i);
			if(view != null) {
				LinearLayout bookLyt = (LinearLayout) view.findViewById(R.id.lyt_book);
				if (null != bookLyt) {
					InspectProjectSubmitEntity itemEntity = (InspectProjectSubmitEntity)bookLyt.getTag();
					// Every visible row whose tagged entity has this idAddPlanDate is restyled,
					// since the loop does not stop at the first match.
					if(null != itemEntity && itemEntity.idAddPlanDate.equals(inspectProjectId)) {
						UploadSubmitBarUtil.switchButtons(mActivity,bookLyt,state);//按照有缓存来切换按钮的状态
					}
				}
			}
		}
	}
	
	/**
	 * Held as the row's tag, so the cached lookups survive when the row is recycled for another
	 * position.
	 */
	class ViewCache {
		private View baseView;
		private LinearLayout bookLyt;
		private TextView inspectDateTv;//检查日期
		private TextView inspectorNameTv;//检查人
		private TextView descriptionTv;//描述
		private TextView statusTv;//状态
		private TextView loadingTipsTv;//提示文案
		//"等待" 的提示文案
		private TextView loadingWaitingTv;
		//"成功" 的提示文案
		private TextView loadingSuccessTv;
		//"失败" 的提示文案
		private TextView loadingFailedTv;
		private ProgressBar loadingTipsPb;//上传动态进度条
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public View getBookLyt() {
			if(null == bookLyt) {
				bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
			}
			return bookLyt;
		}
		
		public TextView getInspectDateTv() {
			if(null == inspectDateTv) {
				inspectDateTv = (TextView) baseView.findViewById(R.id.tv_inspector_date);
			}
			return inspectDateTv;
		}
		
		public TextView getInspectorNameTv() {
			if(null == inspectorNameTv) {
				inspectorNameTv = (TextView) baseView.findViewById(R.id.tv_inspector_name);
			}
			return inspectorNameTv;
		}
		
		public TextView getDescriptionTv() {
			if(null == descriptionTv) {
				descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
			}
			return descriptionTv;
		}
		
		public TextView getStatusTv() {
			if(null == statusTv) {
				statusTv = (TextView) baseView.findViewById(R.id.tv_status);
			}
			return statusTv;
		}
		
		public TextView getLoadingTipsTv() {
			if(null == loadingTipsTv) {
				loadingTipsTv = (TextView) baseView.findViewById(R.id.tv_loading_tips);
			}
			return loadingTipsTv;
		}
		
		public TextView getLoadingWaitingTv() {
			if(null == loadingWaitingTv) {
				loadingWaitingTv = (TextView) baseView.findViewById(R.id.tv_loading_waiting);
			}
			return loadingWaitingTv;
		}
		
		public TextView getLoadingSuccessTv() {
			if(null == loadingSuccessTv) {
				loadingSuccessTv = (TextView) baseView.findViewById(R.id.tv_loading_success);
			}
			return loadingSuccessTv;
		}
		
		public TextView getLoadingFailedTv() {
			if(null == loadingFailedTv) {
				loadingFailedTv = (TextView) baseView.findViewById(R.id.tv_loading_failed);
			}
			return loadingFailedTv;
		}
		
		public ProgressBar getLoadingTipsPb() {
			if(null == loadingTipsPb) {
				loadingTipsPb = (ProgressBar) baseView.findViewById(R.id.pb_loading_tips);
			}
			return loadingTipsPb;
		}
	}
}
