/*
 * Lists maintenance projects in a PullToRefreshListView, showing each project's part name and
 * parameters with a registration control. The constructor binds the adapter to the list and styles
 * its divider, so no further setup call is needed. getView recycles rows through a ViewCache held
 * in the row's tag. On each bind it points the registration control at the current entity, which
 * opens MaintenanceProjectEntryActivity for a result with request code 24.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectEntryActivity;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.List;

/**
 * @description： 保养项目
 */

public class MaintenanceProjectNoLstAdapter extends BaseAdapter {
	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * Held by reference, so changes the caller makes to this list are what getCount and getItem
	 * read.
	 */
	private List<MaintenanceProjectEntity> mEntities; // 保养项目List

	public MaintenanceProjectNoLstAdapter(PullToRefreshListView listView,
			Activity activity, List<MaintenanceProjectEntity> list) {
		this.mActivity = activity;
		this.mListView = listView;
		this.mEntities = list;
		this.mListView.setAdapter(this);
		this.mListView.setDivider(mActivity.getResources().getDrawable(
				R.drawable.ic_driver));
		// The divider height is 6 dp, converted to pixels for this activity by DipUtil.dipToPx.
		this.mListView.setDividerHeight(DipUtil.dipToPx(mActivity, 6));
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
		// Ids are plain positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewCache cache;
		final View baseView;
		// Only a freshly inflated row gets a new ViewCache stored as its tag; a recycled row
		// reuses its tag, so each child view is looked up once per row.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_maintenance_project_lst, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}
		baseView = convertView;

		final MaintenanceProjectEntity entity = (MaintenanceProjectEntity) getItem(position);
		cache.getEquPartNameTv().setText(entity.equPartName);
		cache.getPartParamTv().setText(entity.partParam);
		// Both visibilities are set on every bind because a recycled row may still carry the state
		// of an earlier position.
		cache.getMaintenanceRegistrationV().setVisibility(View.VISIBLE);
		cache.getSeeMaintenanceRecordV().setVisibility(View.GONE);
		// A new listener is set on each bind so that a recycled row opens the entry screen for its
		// current entity, which the listener captures through the final local.
		cache.getMaintenanceRegistrationV().setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//保养登记
						Intent i = new Intent(mActivity,
								MaintenanceProjectEntryActivity.class);
						i.putExtra("MaintenanceProjectEntity", entity);
						// Request code 24 identifies this launch when the result comes back to the
						// activity's onActivityResult.
						mActivity.startActivityForResult(i, 24);
					}
				});
		return baseView;
	}

	/**
	 * Looks up each child view lazily on first access and keeps it, so repeated binds of the same
	 * row skip findViewById.
	 */
	class ViewCache {
		private View parentV; // 父元素
		private TextView equPartNameTv; // 部件名称
		private TextView partParamTv; // 部件参数
		private View maintenanceRegistrationV; // 保养登记
		private View seeMaintenanceRecordV; // 查看保养记录
		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getParentV() {
			if (parentV == null) {
				parentV = baseView.findViewById(R.id.lyt_parent);
			}
			return parentV;
		}

		public TextView getEquPartNameTv() {
			if (equPartNameTv == null) {
				equPartNameTv = (TextView) baseView
						.findViewById(R.id.tv_equ_part_name);
			}
			return equPartNameTv;
		}

		public TextView getPartParamTv() {
			if (partParamTv == null) {
				partParamTv = (TextView) baseView
						.findViewById(R.id.tv_part_param);
			}
			return partParamTv;
		}

		public View getMaintenanceRegistrationV() {
			if (maintenanceRegistrationV == null) {
				maintenanceRegistrationV = baseView
						.findViewById(R.id.lyt_maintenance_registration);
			}
			return maintenanceRegistrationV;
		}

		public View getSeeMaintenanceRecordV() {
			if (seeMaintenanceRecordV == null) {
				seeMaintenanceRecordV = baseView
						.findViewById(R.id.lyt_see_maintenance_record);
			}
			return seeMaintenanceRecordV;
		}

	}

}
