/*
 * Lists inspection projects that already have a result. Each row shows the check name, method,
 * requirement and planned time, with a marker for a normal or abnormal result. The adapter serves
 * a list the caller supplies and attaches itself to the given pull-to-refresh list in the
 * constructor, where it also sets a 6 dp divider. Tapping either marker opens
 * InspectionProjectShowActivity for that row's project, and the result comes back to the hosting
 * activity with request code 24.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectShowActivity;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.List;

/**
 * 点检记录 - 点检项目列表 显示点检项目列表（已完成） <br/>
 */
public class InspectionProjectAlreadyLstAdapter extends BaseAdapter {

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * Kept by reference, not copied: getCount and getItem read it directly, so it must not be
	 * null, and the caller's later changes show after notifyDataSetChanged.
	 */
	private List<InspectionProjectEntity> mEntities;

	public InspectionProjectAlreadyLstAdapter(PullToRefreshListView listView,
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
		// The position is the item ID, so IDs do not stay with a project when the list changes
		// order.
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
		cache.getResultsEntryV().setVisibility(View.GONE);
		// Both listeners are set again on every bind so that they capture this row's entity; a
		// recycled view would otherwise open the project it showed before.
		cache.getResultsEntryAbnormalV().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								InspectionProjectShowActivity.class);
						// The entity goes into the intent under the key "InspectionProjectEntity",
						// which the opened activity has to read with the same key.
						intent.putExtra("InspectionProjectEntity", entity);
						mActivity.startActivityForResult(intent, 24);
					}
				});

		cache.getResultsEntryNormalV().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								InspectionProjectShowActivity.class);
						intent.putExtra("InspectionProjectEntity", entity);
						mActivity.startActivityForResult(intent, 24);
					}
				});

		// status "1" shows only the normal marker and "0" only the abnormal one. Any other value,
		// null included, hides both, so such a row has nothing to tap.
		if ("1".equals(entity.status)) {
			// 正常
			cache.getResultsEntryNormalV().setVisibility(View.VISIBLE);
			cache.getResultsEntryAbnormalV().setVisibility(View.GONE);
		} else if ("0".equals(entity.status)) {
			cache.getResultsEntryAbnormalV().setVisibility(View.VISIBLE);
			cache.getResultsEntryNormalV().setVisibility(View.GONE);
		} else {
			cache.getResultsEntryAbnormalV().setVisibility(View.GONE);
			cache.getResultsEntryNormalV().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views, finding each with findViewById the first time its getter runs
	 * and returning the stored view after that.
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
