/*
 * Fills a list of album buckets, each showing a name, an image count and a cover image. Building
 * the adapter attaches it to the given list view and sets the divider there. Tapping a row returns
 * its bucket to the calling activity as the "ImageBucket" result and finishes that activity. Row
 * views are reused through a ViewCache tag, which looks up each child view at most once.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.album.ImageBucket;

import java.util.ArrayList;

public class AlbumCategoryLstAdapter extends BaseAdapter {

	public AlbumCategoryLstAdapter(PullToRefreshListView listView, Activity activity,ArrayList<ImageBucket> entities) {
		this.mListView = listView;
		this.mActivity = activity;
		this.mEntities = entities;
		// Attaching inside the constructor means callers must not call setAdapter again. The list
		// must be ready when the adapter is built, because the list view may query getCount at
		// once.
		this.mListView.setAdapter(this);
		this.mListView.setDivider(this.mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * getCount and getItem read this list directly and do not check it for null. It is the
	 * caller's list, not a copy.
	 */
	ArrayList<ImageBucket> mEntities = null;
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
		// A new row view is inflated only when there is no recycled view. Otherwise the ViewCache
		// stored as its tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mActivity,R.layout.item_album_category_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
        final ImageBucket entity = (ImageBucket) this.getItem(position);
		/**
		 * 初始化当前item中的内容
		 */
		//设置名称
		viewCache.getNameTv().setText(entity.bucketName);
		//设置点击事件
		LinearLayout selectorLyt = viewCache.getSelectorLyt();
		// A new listener is set on each bind, so a reused row always returns the bucket for its
		// current position.
		selectorLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ImageBucket",entity);
				mActivity.setResult(Activity.RESULT_OK,intent);
				mActivity.finish();
			}
		});
		//设置图片数量
		viewCache.getCountTv().setText(String.valueOf(entity.count));

		// 第一项使用第二项的首张图片作为封面
		if(position == 0 && mEntities != null && mEntities.size() > 1 && mEntities.get(1).imageList != null && mEntities.get(1).imageList.size() > 0 && mEntities.get(1).imageList.get(0) != null){
			// Writes into the shared bucket object, so the chosen cover path stays on the entity
			// and goes out with it when the row is tapped.
			entity.imagePath = mEntities.get(1).imageList.get(0).imagePath;
		} else if(entity.imageList != null && entity.imageList.size() > 0){
			entity.imagePath = entity.imageList.get(0).imagePath;
		}

        // Decoding is skipped when no cover path could be found.
        if(!TextUtil.isNull(entity.imagePath)){
		    Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(entity.imagePath,16384);
		    BitmapDrawable drawable = new BitmapDrawable(bitmap);
            viewCache.getCategoryIv().setImageDrawable(drawable);
        }

		return convertView;
	}


	/**
	 * Each getter calls findViewById only the first time and caches the result for this row view.
	 */
	class ViewCache {
		private View baseView;
		private LinearLayout selectorLyt;
		private ImageView categoryIv;
		private TextView nameTv;
		private TextView countTv;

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

		public ImageView getCategoryIv(){
			if(categoryIv == null){
				this.categoryIv = (ImageView) baseView
						.findViewById(R.id.ic_category);
			}
			return categoryIv;
		}

		public TextView getNameTv(){
			if(nameTv == null){
				this.nameTv = (TextView) baseView
						.findViewById(R.id.tv_name);
			}
			return nameTv;
		}

		public TextView getCountTv(){
			if(countTv == null){
				this.countTv = (TextView) baseView
						.findViewById(R.id.tv_count);
			}
			return countTv;
		}
	}
}
