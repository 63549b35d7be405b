/*
 * Fills the option list of a CheckRoomSelectionPopupView, one text label per row. A tap always
 * dismisses that popup first. The first row then opens a download-all popup centered over the
 * host's lyt_parent view. Any other row starts an upload activity with request code 38, and the
 * host activity's type decides which one. The flag set through setIsSafeEqu is forwarded only to
 * the inspection upload screen.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;
import com.dornemex.re.housekeeper.widget.DownloadAllPopupView;

import java.util.List;

/**
 * 
 * 下载全部/附件上传的选择列表
 * 
 */
public class CheckRoomSelectionLstAdapter extends BaseAdapter {

	private Activity mActivity;
	private ListView mListView;
	/**
	 * Popup that owns this list; every tap dismisses it.
	 */
	private CheckRoomSelectionPopupView mListPopupView;
	private List<String> mEntities;
	
	/**
	 * False until setIsSafeEqu is called; it is read when a row is tapped, so a later call still
	 * affects the next tap.
	 */
	private boolean mIsSafeEqu;

	public CheckRoomSelectionLstAdapter(ListView listView, Activity activity,
			List<String> entities, CheckRoomSelectionPopupView popupView) {
		mActivity = activity;
		mEntities = entities;
		mListView = listView;
		mListPopupView = popupView;
		// Attached in the constructor, so the popup's list fills as soon as the adapter exists.
		mListView.setAdapter(this);

		// 设置分割线
		mListView.setDivider(mActivity.getResources().getDrawable(
				R.drawable.ic_driver));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_user_house_lst,
					null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		String name = (String) getItem(position);

		// 设置相关的信息
		cache.getItemNameTv().setText(name);
		// Clears the selector's background on each bind.
		cache.getSelectorLyt().setBackgroundDrawable(null);
		cache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before anything else opens, so it never stays on screen
				// behind the next popup or activity.
				mListPopupView.dismiss();
				// Row order decides the action; e.g. with labels ["Download all", "Upload"], index
				// 0 opens the download popup and index 1 starts an upload screen.
				if (position == 0) {
					 // 弹出下载全部的窗口
					 DownloadAllPopupView downloadAllPopupView = new DownloadAllPopupView(
							 mActivity, false
					 ); 
					 // Centered over the host activity's lyt_parent view, so the host layout has
					 // to contain that id.
					 downloadAllPopupView.showAtLocation(
							 (View) mActivity.findViewById(R.id.lyt_parent),
					 Gravity.CENTER, 0, 0);
				} else {
					// 启动附件上传的Activity
					if (mActivity instanceof InspectionThreeInOneActivity) {
						Intent intent = new Intent();
						intent.setClass(mActivity,
								InspectionUploadActivity.class);
						intent.putExtra("KEY_SAFE_INSPECTION", mIsSafeEqu);
						// All three upload screens use request code 38, so the host handles their
						// results under one code.
						mActivity.startActivityForResult(intent, 38);
					} else if (mActivity instanceof MaintenanceThreeInOneActivity) {
						Intent intent = new Intent();
						intent.setClass(mActivity,
								MaintenanceUploadActivity.class);
						mActivity.startActivityForResult(intent, 38);
					} else {
						Intent intent = new Intent();
						intent.setClass(mActivity, CheckRoomUploadActivity.class);
						mActivity.startActivityForResult(intent, 38);
					}
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Sets the flag that the next tap on a non-first row passes to InspectionUploadActivity as
	 * "KEY_SAFE_INSPECTION".
	 */
	public void setIsSafeEqu(boolean isSafeEqu) {
		mIsSafeEqu = isSafeEqu;
	}

	/**
	 * Caches each child view after its first lookup; stored as the row's tag for reuse on recycle.
	 */
	class ViewCache {

		private View baseView;
		private LinearLayout selectorLyt;
		private TextView itemNameTv;
		private ProgressBar loadingPb;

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

		public TextView getItemNameTv() {
			if (itemNameTv == null) {
				itemNameTv = (TextView) baseView.findViewById(R.id.tv_item_name);
			}

			return itemNameTv;
		}

		public ProgressBar getLoadingPb() {
			if (loadingPb == null) {
				loadingPb = (ProgressBar) baseView
						.findViewById(R.id.pb_default_loading);
			}

			return loadingPb;
		}
	}

}
