/*
 * Lists the device's image buckets from AlbumHelper so the user can pick one album. A synthetic
 * first entry named by album_all is put ahead of the real buckets. Its count comes from the
 * totalCount extra, or 0 if that extra is absent. The list view and the bucket list are passed to
 * AlbumCategoryLstAdapter, which is not kept in a field.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.adapter.AlbumCategoryLstAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.album.AlbumHelper;
import com.dornemex.re.housekeeper.widget.album.ImageBucket;

import java.util.ArrayList;

/**
 * 相册分类
 */
public class AlbumCategoryActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dornemex.re.housekeeper.R.layout.k_activity_album_category);
		
		initTitleButtonBar();
		initWindow();
	}
	
	private void initTitleButtonBar() {
		View btnBackView = findViewById(R.id.btn_back);
		btnBackView.setVisibility(View.VISIBLE);
		btnBackView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWindow() {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		ArrayList<ImageBucket> mAllImageBucketList = helper.getBucketList();
		ImageBucket imageBucket = new ImageBucket();
		imageBucket.count = getIntent().getIntExtra("totalCount", 0);
		imageBucket.bucketName = getString(R.string.album_all);
		// Index 0 puts the all-images entry above every real bucket.
		mAllImageBucketList.add(0, imageBucket);
		PullToRefreshListView lvResult = (PullToRefreshListView) findViewById(R.id.lst_default_list);
		new AlbumCategoryLstAdapter(lvResult, this, mAllImageBucketList);
	}
}
