/*
 * Lists inspection projects still waiting for a result, using the same row layout as the completed
 * list. Each row shows the check name, method, requirement and planned time, shows the
 * result-entry box and hides both result markers. Tapping the box checks the planned time and then
 * any end date against the current time. Each check that fails shows a toast and stops. A project
 * that passes both checks opens InspectionProjectEntryActivity, and the result comes back to the
 * hosting activity with request code 24.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectEntryActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.Date;
import java.util.List;

/**
 * 点检记录 - 点检项目列表 显示点检项目列表（当前） <br/>
 */
public class InspectionProjectNoLstAdapter extends BaseAdapter {

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * The caller's list is held by reference, so it must not be null, and changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<InspectionProjectEntity> mEntities;

	public InspectionProjectNoLstAdapter(PullToRefreshListView listView,
			Activity activity, List<InspectionProjectEntity> entities) {
		super();
		mActivity = activity;
		mListView = listView;
		mEntities = entities;

		mListView.setAdapter(this);

		mListView.setDivider(mActivity.getResources().getDrawable(
				R.drawable.ic_driver));
		mListView.setDividerHeight(DipUtil.dipToPx(mActivity, 6));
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
		// Item IDs are positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_inspection_project_lst_v2, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		final InspectionProjectEntity entity = (InspectionProjectEntity) getItem(position);
		cache.getCheckNameTv().setText(entity.checkName);
		cache.getMethodsTv().setText(entity.methods);
		cache.getRequirementsTv().setText(entity.requirements);
		cache.getPlanDateTimeTv().setText(entity.planDateTime);

		// 录入结果框
		cache.getResultsEntryV().setVisibility(View.VISIBLE);
		cache.getResultsEntryAbnormalV().setVisibility(View.GONE);
		// Both markers are hidden on every bind, so a recycled view from another list state never
		// shows a result on a pending row.
		cache.getResultsEntryNormalV().setVisibility(View.GONE);

		// The listener is rebound on every bind so that its checks and the launched activity use
		// this row's entity and not the entity of an earlier row shown in a recycled view.
		cache.getResultsEntryV().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断时间
						Date curDate = AssistUtil.toChangeStringToDate(
								entity.planDateTime, "yyyy-MM-dd HH:mm:ss");
						Date date = new Date();
						// Both times are parsed with the same "yyyy-MM-dd HH:mm:ss" pattern. A
						// compareDate result of exactly 1 blocks entry with the plan-time hint;
						// every other result falls through to the end-date check.
						if (AssistUtil.compareDate(curDate, date) == 1) {
							Toast.makeText(
									mActivity,
									mActivity
											.getString(R.string.plan_date_time1_hint),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 结束时间
						if (!TextUtil.isNull(entity.endDate)) {
							Date endDate = AssistUtil.toChangeStringToDate(
									entity.endDate, "yyyy-MM-dd HH:mm:ss");
							// A result of exactly -1 blocks entry with the end-time hint. Any
							// other result lets the row open the entry screen.
							if (AssistUtil.compareDate(endDate, date) == -1) {
								Toast.makeText(
										mActivity,
										mActivity
												.getString(R.string.end_time_1_hint),
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						Intent intent = new Intent(mActivity,
								InspectionProjectEntryActivity.class);
						// The extra key "InspectionProjectEntity" is the same key the completed
						// list uses, so both opened activities read the project under that one
						// key.
						intent.putExtra("InspectionProjectEntity", entity);
						mActivity.startActivityForResult(intent, 24);

					}
				});

		return convertView;
	}

	/**
	 * Caches one row's child views, each found by findViewById when its getter is first called and
	 * reused afterwards.
	 */
	class ViewCache {

		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private View parentV;
		private TextView checkNameTv;
		private TextView planDateTimeTv;
		private TextView methodsTv;
		private TextView requirementsTv;
		private View resultsEntryV;
		private View resultsEntryAbnormalV;
		private View resultsEntryNormalV;

		public View getParentV() {
			if (parentV == null) {
				parentV = baseView.findViewById(R.id.lyt_parent);
			}
			return parentV;
		}

		public TextView getCheckNameTv() {
			if (checkNameTv == null) {
				checkNameTv = (TextView) baseView
						.findViewById(R.id.tv_check_name);
			}
			return checkNameTv;
		}

		public TextView getPlanDateTimeTv() {
			if (planDateTimeTv == null) {
				planDateTimeTv = (TextView) baseView
						.findViewById(R.id.tv_plan_date_time);
			}
			return planDateTimeTv;
		}

		public TextView getMethodsTv() {
			if (methodsTv == null) {
				methodsTv = (TextView) baseView.findViewById(R.id.tv_methods);
			}
			return methodsTv;
		}

		public TextView getRequirementsTv() {
			if (requirementsTv == null) {
				requirementsTv = (TextView) baseView
						.findViewById(R.id.tv_requirements);
			}
			return requirementsTv;
		}

		public View getResultsEntryV() {
			if (resultsEntryV == null) {
				resultsEntryV = baseView
						.findViewById(R.id.lyt_results_entry);
			}
			return resultsEntryV;
		}

		public View getResultsEntryAbnormalV() {
			if (resultsEntryAbnormalV == null) {
				resultsEntryAbnormalV = baseView
						.findViewById(R.id.lyt_results_entry_abnormal);
			}
			return resultsEntryAbnormalV;
		}

		public View getResultsEntryNormalV() {
			if (resultsEntryNormalV == null) {
				resultsEntryNormalV = baseView
						.findViewById(R.id.lyt_results_entry_normal);
			}
			return resultsEntryNormalV;
		}
	}
}
