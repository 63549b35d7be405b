/*
 * Shows a pick list of fault types. The type chosen earlier, passed to the constructor, gets a
 * check mark and is scrolled into view. Marking works through the bSelected flag of the entries in
 * the given list, matched by id. Tapping a row returns that type to the calling activity, together
 * with the position extra the activity was started with, and closes the activity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity.EquHitchTypeEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备故障类型列表的适配器
 * 
 */
public class EquHitchTypeLstAdapter extends BaseAdapter {

	private PullToRefreshListView mListView;
	private Activity mActivity;
	private List<EquHitchTypeEntity> mEntities;

	/**
	 * Swaps only the list reference; the list view shows the new data once notifyDataSetChanged is
	 * called.
	 */
	public void setmEntities(List<EquHitchTypeEntity> mEntities) {
		this.mEntities = mEntities;
	}

	public EquHitchTypeLstAdapter(PullToRefreshListView listView, Activity activity,
			ArrayList<EquHitchTypeEntity> entities, EquHitchTypeEntity typeEntity) {

		this.mListView = listView;
		this.mActivity = activity;
		this.mEntities = entities;

		// 初始化选择状态
		initmEntitiesSelected(typeEntity);

		this.mListView.setAdapter(this);
		this.mListView
				.setDivider(this.mActivity.getResources().getDrawable(R.drawable.ic_driver));

		// Runs after setAdapter because setSelection needs the adapter in place. It marks the
		// match selected whether or not the passed entity had bSelected set.
		initSelection(typeEntity);
	}

	private void initSelection(EquHitchTypeEntity typeEntity) {
		// With no prior choice nothing is marked or scrolled.
		if (typeEntity == null) {
			return;
		}

		// 选择
		for (int i = 0; i < mEntities.size(); i++) {
			EquHitchTypeEntity entity = mEntities.get(i);

			if (entity.id.equals(typeEntity.id)) {
				// If several ids match, each one is marked and the list ends up scrolled to the
				// last match.
				mListView.setSelection(i);
				entity.bSelected = true;
			}
		}
	}

	private void initmEntitiesSelected(EquHitchTypeEntity typeEntity) {
		if (typeEntity == null) {
			return;
		}

		// Copies the selection only when the passed entity is itself flagged as selected.
		if (typeEntity.bSelected) {
			for (EquHitchTypeEntity entity : mEntities) {
				if (entity.id.equals(typeEntity.id)) {
					entity.bSelected = true;
				}
			}
		}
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
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_check_item_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		final EquHitchTypeEntity entity = (EquHitchTypeEntity) getItem(position);

		// 故障类型名称
		viewCache.getNameTv().setText(entity.name);

		// 选中故障类型并返回
		viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("EquHitchTypeEntity", entity);
				// Echoes back the position extra from the launching intent, defaulting to 0 when
				// it is absent.
				intent.putExtra("position", mActivity.getIntent().getIntExtra("position", 0));
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		});

		// The check mark follows bSelected, so a recycled row is reset for an unselected type.
		if (entity.bSelected) {
			viewCache.getCheckedIv().setVisibility(View.VISIBLE);
		} else {
			viewCache.getCheckedIv().setVisibility(View.GONE);
		}
		return convertView;
	}

	// 视图缓存类
	class ViewCache {

		private View baseView;
		private LinearLayout selectorLyt;
		private TextView nameTv;
		private View checkedIv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getSelectorLyt() {
			if (selectorLyt == null) {
				selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
			}
			return selectorLyt;
		}

		public TextView getNameTv() {
			if (nameTv == null) {
				nameTv = (TextView) baseView.findViewById(R.id.tv_name);
			}
			return nameTv;
		}

		public View getCheckedIv() {
			if (checkedIv == null) {
				checkedIv = baseView.findViewById(R.id.iv_checked);
			}
			return checkedIv;
		}

	}

}
