/*
 * Shows a list of check parts for the user to pick one. The part chosen earlier is marked with a
 * check icon and the list scrolls to it. Tapping a row hands that row's entity back to the calling
 * activity as RESULT_OK, along with the caller's "indexId", and then closes the activity. The
 * constructor has to mark rows first, then attach the adapter, then scroll.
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
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckPartLstAdapter extends BaseAdapter {

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * Backing rows for the list; setmEntities swaps them without calling notifyDataSetChanged, so
	 * the list redraws only when that is called.
	 */
	private List<CheckPartEntity> mEntities;

	public void setmEntities(List<CheckPartEntity> entities) {
		mEntities = entities;
	}

	/**
	 * entity is the part chosen earlier; when it is null no row is marked and the list is not
	 * scrolled.
	 */
	public CheckPartLstAdapter(PullToRefreshListView listView,
			Activity activity, ArrayList<CheckPartEntity> entities,
			CheckPartEntity entity) {
		mListView = listView;
		mActivity = activity;
		mEntities = entities;

		// Rows are marked before the adapter is attached, so the first getView already shows their
		// check icons.
		initmEntitiesSelected(entity);

		// Attached before initSelection because a ListView ignores setSelection while it has no
		// adapter.
		mListView.setAdapter(this);
		// 设置分割线
		mListView.setDivider(mActivity.getResources().getDrawable(
				R.drawable.ic_driver));
		// 设置选择项
		initSelection(entity);
	}

	/**
	 * A row is matched by id when TextUtil.isNull reports an id, else by checkPartID; e.g. rows
	 * [{id "A"}, {id null, checkPartID "P2"}] with entity {checkPartID "P2"}: row 0 fails on id,
	 * row 1 matches by checkPartID, so it is marked and the list scrolls to position 1.
	 */
	private void initSelection(CheckPartEntity entity) {
		if (entity == null)
			return;

		for (int i = 0; i < mEntities.size(); i++) {
			CheckPartEntity cpe = mEntities.get(i);
			if (!TextUtil.isNull(cpe.id)) {
				if (cpe.id.equals(entity.id)) {
					mListView.setSelection(i);
					cpe.bSelected = true;
					// An id match stops the scan at the first hit.
					break;
				}
			} else if (TextUtil.isNull(cpe.id)) {
				if (!TextUtil.isNull(cpe.checkPartID)) {
					if (cpe.checkPartID.equals(entity.checkPartID)) {
						mListView.setSelection(i);
						cpe.bSelected = true;
					}
				}
			}
		}
	}

	private void initmEntitiesSelected(CheckPartEntity entity) {
		if (entity == null)
			return;
		// Only an entity already flagged bSelected marks rows here; other marking is done by
		// initSelection.
		if (entity.bSelected) {
			for (CheckPartEntity ce : mEntities) {
				// Rows without an id are skipped here; initSelection matches those by
				// checkPartID.
				if (ce.id != null && ce.id.equals(entity.id)) {
					ce.bSelected = true;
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
		ViewCache cache = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_check_item_lst, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// Final so the click listener captures this row's entity; the listener is replaced on
		// every bind, so a recycled row never returns an old entity.
		final CheckPartEntity entity = (CheckPartEntity) getItem(position);

		cache.getNameTv().setText(entity.name);

		// isDefault "1" shows the name in green; "0" and any other value show it in black.
		if (entity.isDefault.equals("0")) {
			cache.getNameTv().setTextColor(
					mActivity.getResources().getColor(R.color.k_black));
		} else if (entity.isDefault.equals("1")) { // 绿色
			cache.getNameTv().setTextColor(
					mActivity.getResources().getColor(R.color.k_green));
		} else { // 默认黑色
			cache.getNameTv().setTextColor(
					mActivity.getResources().getColor(R.color.k_black));
		}

		// 设置点击事件
		cache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.putExtra("CheckPartEntity", entity);
				// Passes back, unchanged, the indexId this activity was started with.
				intent.putExtra("indexId",
						mActivity.getIntent().getStringExtra("indexId"));

				// The result is set before finish() so the caller's onActivityResult receives the
				// chosen entity.
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();

			}
		});

		// Visibility is set on both branches because a recycled row may still show the icon from
		// the entity it last displayed.
		if (entity.bSelected) {
			cache.getCheckedIv().setVisibility(View.VISIBLE);
		} else {
			cache.getCheckedIv().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Looks up each child view on first access and keeps it, so findViewById runs at most once per
	 * view; stored as the row's tag.
	 */
	class ViewCache {

		private View baseView;
		private View checkedIv;
		private LinearLayout selectorLyt;
		private TextView nameTv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getSelectorLyt() {
			if (selectorLyt == null) {
				selectorLyt = (LinearLayout) baseView
						.findViewById(R.id.lyt_selector);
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
