/*
 * Fills a grid with the room names of one building unit for one status. The adapter-wide status
 * chooses the cell layout, and update swaps in a new room list and redraws. Tapping a room name
 * opens CheckRoomActivityV2 for a result, passing the building, unit, batch id and type held by
 * the adapter together with the tapped room and its own status.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;

import java.util.ArrayList;

public class CheckRoomNameAdapter extends BaseAdapter {

	// 显示数据的GridView
	private GridView mGridView;

	// 上下文
	private Activity mActivity;

	/**
	 * Rooms shown in the grid; the constructor replaces a null list with an empty one so getCount
	 * returns 0 instead of failing.
	 */
	private ArrayList<CheckRoomEntity> imageItems;

	/**
	 * Building, unit, status, batch id and type are fixed at construction and shared by every
	 * cell.
	 */
	private CheckBuildingEntity mBuildingEntity;
	private String mBuildUnit;
	private String mStatus;
	private String mCheckBatchId;
	private String mType;

	public CheckRoomNameAdapter(Activity activity, GridView gridView,
			CheckBuildingEntity buildingEntity, String buildUnit,
			ArrayList<CheckRoomEntity> entities, String status,
			String checkBatchId, String type) {
		mActivity = activity;
		mGridView = gridView;

		if (entities == null) {
			entities = new ArrayList<CheckRoomEntity>();
		}

		this.mBuildingEntity = buildingEntity;
		this.mBuildUnit = buildUnit;
		this.mStatus = status;
		this.mCheckBatchId = checkBatchId;
		this.mType = type;
		this.imageItems = entities;

		// The adapter attaches itself, so building it is enough to fill the grid.
		this.mGridView.setAdapter(this);
	}

	public ArrayList<CheckRoomEntity> getImageItems() {
		return imageItems;
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the grid redraws at once.
	 */
	public void update(ArrayList<CheckRoomEntity> checkRoomEntity) {
		this.imageItems = checkRoomEntity;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;

		if (convertView == null) {
			// The layout follows the adapter's mStatus, not each room's, so all cells share one
			// layout and recycled views always fit; "1" uses the wait-check layout, "2" the
			// processing layout, and "3" and "5" both use the pass layout.
			if (mStatus.equals("1")) {
				convertView = View.inflate(mActivity,
						R.layout.item_check_room_wait_check_lst, null);
			} else if (mStatus.equals("2")) {
				convertView = View.inflate(mActivity,
						R.layout.item_check_room_process_lst, null);
			} else if (mStatus.equals("3")) {
				convertView = View.inflate(mActivity,
						R.layout.item_check_room_pass_lst, null);
			} else if (mStatus.equals("5")) {
				convertView = View.inflate(mActivity,
						R.layout.item_check_room_pass_lst, null);
			}

			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// Final so the listener opens the room bound at this position; it is re-set on every bind.
		final CheckRoomEntity entity = (CheckRoomEntity) getItem(position);

		cache.getRoomNameTv().setText(entity.roomName);

		// 跳转到房产详情界面
		cache.getRoomNameTv().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mActivity, CheckRoomActivityV2.class);
						intent.putExtra("CheckBuildingEntity", mBuildingEntity);
						intent.putExtra("buildUnit", mBuildUnit);
						// The extra "status" is the tapped room's own status, while mStatus only
						// chose the cell layout.
						intent.putExtra("status", entity.status);
						intent.putExtra("checkBatchId", mCheckBatchId);
						intent.putExtra("CheckRoomEntity", entity);
						intent.putExtra("type", mType);

						// Request code 24 is how the hosting activity picks out this screen's
						// result in onActivityResult.
						mActivity.startActivityForResult(intent, 24);
					}
				});

		return convertView;
	}

	class ViewCache {

		private View baseView;
		private TextView roomNameTv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getRoomNameTv() {
			if (roomNameTv == null) {
				roomNameTv = (TextView) baseView.findViewById(R.id.tv_room_name);
			}

			return roomNameTv;
		}
	}

}
