/*
 * Fills the more-menu popup of a web page with one row per button entity, each showing the
 * button's name. Tapping a row calls the page's h5Bridge JavaScript function in the WebView with
 * that button's cb value, then dismisses the popup. The constructor attaches the adapter to the
 * list itself.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.H5ButtonEntity;
import com.dornemex.re.housekeeper.widget.H5MoreListPopupView;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * H5页面更多菜单列表的适配器
 * 
 */
public class H5MoreListAdapter extends BaseAdapter {

	private ListView mListView;
	private Activity mActivity;
	private List<H5ButtonEntity> mEntities;
	private WebView mWebView;
	private H5MoreListPopupView mListPopupView;

	public H5MoreListAdapter(ListView listView, Activity activity, WebView webView,
			List<H5ButtonEntity> entities, H5MoreListPopupView listPopupView) {

		this.mActivity = activity;
		this.mWebView = webView;
		this.mEntities = entities;
		this.mListView = listView;
		this.mListPopupView = listPopupView;

		// Binding happens in the constructor, so the list is ready as soon as the adapter exists.
		this.mListView.setAdapter(this);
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
		// Recycled rows keep their ViewCache in the tag, so the lookups run once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_h5_more_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		final H5ButtonEntity entity = (H5ButtonEntity) getItem(position);

		// 按钮名称
		viewCache.getItemNameTv().setText(entity.name);

		// 选中按钮
		viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cb is placed between single quotes as the function argument inside a javascript:
				// URL. For example, a cb of "x" runs h5Bridge('x').
				mWebView.loadUrl("javascript:h5Bridge('" + entity.cb + "')");
				// The popup closes right after the call, so each tap triggers exactly one action.
				mListPopupView.dismiss();
			}
		});

		return convertView;
	}

	// 视图缓存类
	class ViewCache {

		private View baseView;
		private LinearLayout selectorLyt;
		private TextView itemNameTv;

		/**
		 * Getters find their view in baseView on first use and keep it.
		 */
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getSelectorLyt() {
			if (selectorLyt == null) {
				selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
			}
			return selectorLyt;
		}

		public TextView getItemNameTv() {
			if (itemNameTv == null) {
				itemNameTv = (TextView) baseView.findViewById(R.id.tv_item_name);
			}
			return itemNameTv;
		}
	}

}
