/*
 * Lists rooms found by a fuzzy search, each row showing building unit, room name and a status
 * label. The label's text depends on both the room's status and the adapter-wide type, and its
 * color depends on the status alone. Tapping a row's unit area opens CheckRoomActivityV2 and then
 * closes this activity. The values passed to that screen are the building taken from this
 * activity's own intent, the tapped room and its unit and status, and the batch id and type stored
 * at construction. Every row shares the same batch id and type.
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
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckRoomListForFuzzyQueryAdapterV2 extends BaseAdapter{
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private List<CheckRoomEntity> mEntities;
	private View mConvertView;
	/**
	 * Batch id and type are fixed in the constructor and shared by every row's click handler.
	 */
	private String mCheckBatchID;
	private String mType;

	/**
	 * Replaces the rows without notifying the list; the caller must call notifyDataSetChanged for
	 * the change to show.
	 */
	public void setmEntities(List<CheckRoomEntity> entities) {
		mEntities = entities;
	}

	public CheckRoomListForFuzzyQueryAdapterV2(PullToRefreshListView listView,
			Activity activity, ArrayList<CheckRoomEntity> entities,
			String checkBatchID, String type) {
		mListView = listView;
		mActivity = activity;
		mEntities = entities;
		mCheckBatchID = checkBatchID;
		mType = type;

		// Attaching here means the list is populated as soon as the adapter is built.
		mListView.setAdapter(this);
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
					R.layout.item_check_room_list_for_fuzzy_query, null);

			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// Final so the click listener below captures this row's room; the listener is replaced
		// each bind so recycled rows open the right room.
		final CheckRoomEntity entity = (CheckRoomEntity) getItem(position);

		cache.getBuildUnitTv().setText(entity.buildUnit);
		cache.getRoomNameTv().setText(entity.roomName);

		// Status "1" shows pending in light orange, "2" processing in blue, "3" done in green;
		// mType "1" or "2" picks which string set is used, e.g. status "2" with type "2" shows
		// room_choice_processing_type_2_hint in blue.
		if (entity.status.equals("1") && mType.equals("1")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_pending_type_1_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_orange));
		} else if (entity.status.equals("2") && mType.equals("1")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_processing_type_1_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_blue));
		} else if (entity.status.equals("3") && mType.equals("1")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_already_type_1_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_green));
		} else if (entity.status.equals("1") && mType.equals("2")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_pending_type_2_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_orange));
		} else if (entity.status.equals("2") && mType.equals("2")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_processing_type_2_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_blue));
		} else if (entity.status.equals("3") && mType.equals("2")) {
			cache.getStatusTv().setText(mActivity.getString(R.string.room_choice_already_type_2_hint));
			cache.getStatusTv().setTextColor(mActivity.getResources().getColor(R.color.k_green));
		}

		// The click handler sits on the build-unit layout found in the row.
		cache.getBuildUnitV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, CheckRoomActivityV2.class);
				// The building is read from the intent that started this activity on each click
				// and forwarded as-is.
				intent.putExtra("CheckBuildingEntity",
						(CheckBuildingEntity) mActivity.getIntent()
								.getSerializableExtra("CheckBuildingEntity"));
				intent.putExtra("buildUnit", entity.buildUnit);
				intent.putExtra("status", entity.status);
				intent.putExtra("checkBatchId", mCheckBatchID);
				// The whole room entity travels with the intent, alongside its unit and status as
				// separate extras.
				intent.putExtra("CheckRoomEntity", entity);
				intent.putExtra("type", mType);

				// Finishing right after starting removes this search screen from the task, so
				// going back from the room screen does not return here.
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});

		return convertView;
	}

	/**
	 * Caches each child view after its first findViewById; kept as the row's tag and reused when
	 * the row is recycled.
	 */
	class ViewCache {

		private View baseView;
		private View buildUnitV;
		private LinearLayout parentLyt;
		private View loadV;
		private TextView buildUnitTv;
		private TextView roomNameTv;
		private TextView statusTv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getParentLyt() {
			if (parentLyt == null) {
				parentLyt = (LinearLayout) baseView.findViewById(R.id.lyt_unit);
			}

			return parentLyt;
		}

		public TextView getBuildUnitTv() {
			if (buildUnitTv == null) {
				buildUnitTv = (TextView) baseView.findViewById(R.id.tv_build_unit);
			}

			return buildUnitTv;
		}

		public TextView getRoomNameTv() {
			if (roomNameTv == null) {
				roomNameTv = (TextView) baseView.findViewById(R.id.tv_room_name);
			}

			return roomNameTv;
		}

		public TextView getStatusTv() {
			if (statusTv == null) {
				statusTv = (TextView) baseView.findViewById(R.id.tv_status);
			}

			return statusTv;
		}

		public View getBuildUnitV() {
			if (buildUnitV == null) {
				buildUnitV = baseView.findViewById(R.id.lyt_build_unit);
			}

			return buildUnitV;
		}

		public View getLoadV() {
			if (loadV == null) {
				loadV = baseView.findViewById(R.id.pb_load);
			}

			return loadV;
		}
	}

}
