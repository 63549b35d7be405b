/*
 * Lists buildings (or rooms when a building has no name) with a meter-reading status and opens the
 * matching meter screen when a row is tapped. The adapter attaches itself to the list view and
 * sets a 1dp divider when it is built. clear and setNewData replace the rows in place and refresh
 * the list. setPageType decides whether the status text is shown. The meter location type and
 * meter type are fixed at construction and passed on to the screen that is opened.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.view.activity.PublicMeterActivity;
import com.dornemex.re.housekeeper.improve.meter.view.activity.RoomMeterActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BuildingLstAdapter extends BaseAdapter {

	/**
	 * Stays 0 until setPageType is called. Only the value 1003 hides the status text.
	 */
	private int mPageType;
	private int mMeterLocType;		//表计位置类型,1:户表,其他:公表
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private String meterType;
	private List<BuildingEntity> mEntities;

	public BuildingLstAdapter(PullToRefreshListView listView,
							  Activity activity,
							  List<BuildingEntity> entities,
							  String meterType,
							  int locType) {
		this.mActivity = activity;
		this.mMeterLocType = locType;
		// A null list is replaced by an empty one, so clear, setNewData and getCount can use
		// mEntities without checks. A non-null list is kept as is, so clear and setNewData also
		// change the caller's list.
		if(entities == null){
			this.mEntities = new ArrayList<BuildingEntity>();
		}else{
			this.mEntities = entities;
		}
		this.mListView = listView;
		this.meterType = meterType;
		this.mListView.setAdapter(this);
		this.mListView.setDivider(this.mActivity.getResources().getDrawable(R.color.k_color_divider_light));
		// dip2Dimension turns 1dp into pixels for this activity's screen density.
		this.mListView.setDividerHeight((int)Utils.dip2Dimension(1,activity));
	}

	/**
	 * 清空列表
	 */
	public void clear(){
		mEntities.clear();
		this.notifyDataSetChanged();
	}

	public void setNewData(List<BuildingEntity> list){
		mEntities.clear();
		// A null or empty list leaves the adapter empty, but it still refreshes the list.
		if(!ListUtils.isEmpty(list)) {
			mEntities.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = View.inflate(mActivity,R.layout.item_building_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		final BuildingEntity entity = (BuildingEntity) this.getItem(position);
		/**
		 * 初始化当前item中的内容
		 */
		// 如果没有楼栋信息，就显示门牌号信息
		if(!TextUtils.isEmpty(entity.buildingName)){
			viewCache.getItemNameTv().setText(entity.buildingName);
		} else {
			viewCache.getItemNameTv().setText(entity.roomName);
		}
		final TextView statusTv = viewCache.getItemStatusTv();
		if(mPageType == 1003){
			statusTv.setVisibility(View.GONE);
		} else {
			statusTv.setVisibility(View.VISIBLE);
			// Only the exact string "0" counts as finished. Any other value is shown as the unread
			// count, for example "3" becomes "未抄 3" in the unfinished colour.
			if("0".equals(entity.noMeterReadNum)){
				statusTv.setText("已完成");
				statusTv.setTextColor(mActivity.getResources().getColor(R.color.k_green));
			} else {
				statusTv.setText("未抄 " + entity.noMeterReadNum);
				statusTv.setTextColor(mActivity.getResources().getColor(R.color.color_orange_unfinished));
			}
		}


		//设置点击事件
		LinearLayout selectorLyt = viewCache.getSelectorLyt();

		selectorLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the value 1 opens the room meter screen. Every other value, including 0,
				// opens the public meter screen. Both screens receive the same two extras.
				if(mMeterLocType == 1){	//户表
					intent.setClass(mActivity, RoomMeterActivity.class);	//户表
				} else {
					intent.setClass(mActivity, PublicMeterActivity.class);	//公表
				}
				intent.putExtra("meterType",meterType);
				intent.putExtra("BuildingEntity",entity);
				mActivity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * This does not call notifyDataSetChanged, so the change shows only on rows bound after it.
	 * Set it before data arrives, or refresh the list yourself.
	 */
	public void setPageType(int type){
		this.mPageType = type;
	}
	/**
	 * description: 记录View的缓存类
	 */
	@SuppressWarnings("unused")
	class ViewCache {
		private View baseView;

		private LinearLayout selectorLyt;
		private TextView itemNameTv;
		private TextView itemStatusTv;


		public ViewCache(View baseView) {
			this.baseView = baseView;
		}


		public LinearLayout getSelectorLyt(){
			if(selectorLyt == null){
				this.selectorLyt = (LinearLayout) baseView
						.findViewById(R.id.lyt_selector);
			}
			return selectorLyt;
		}


		public TextView getItemNameTv() {
			if (itemNameTv == null) {
				this.itemNameTv = (TextView) baseView.findViewById(R.id.tv_item_name);
			}
			return itemNameTv;
		}

		public TextView getItemStatusTv() {
			if (itemStatusTv == null) {
				this.itemStatusTv = (TextView) baseView.findViewById(R.id.tv_item_status);
			}
			return itemStatusTv;
		}

	}
}
