/*
 * Lets the user pick up to maxSize photos from the device's images and returns them to the caller.
 * The selection list comes in through the imageItemList extra and grid taps change it in place. It
 * therefore survives when initWindow rebuilds the grid for another bucket chosen in
 * AlbumCategoryActivity. Storage permission is needed first; without it the screen closes. The
 * finish button shows the count against the limit and is disabled while nothing is chosen. On tap
 * it returns the list under imageItemList and passes the mIsAfter flag back.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.album.AlbumGridViewAdapter;
import com.dornemex.re.housekeeper.widget.album.AlbumHelper;
import com.dornemex.re.housekeeper.widget.album.ImageBucket;

import java.util.ArrayList;

/**
 * 相册列表
 */
public class AlbumActivityV3 extends AppCompatActivity {

	/**
	 * Selection shared with the caller. It must be non-null, since its size is read without a
	 * check, and it is returned as the result.
	 */
	private ArrayList<ImageItem> mImageItemList;
	/**
	 * Selection limit; 9 unless the max_size extra sets another value.
	 */
	private int maxSize = 9;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_album);
		mImageItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imageItemList");
		maxSize = getIntent().getIntExtra("max_size", 9);

		initTitleButtonBar();
		RxPermissions rxPermissions = new RxPermissions(this);
		// The grid is built only after READ_EXTERNAL_STORAGE is granted; a refusal closes the
		// screen.
		rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
			if (granted) {
				initWindow(null);
			} else {
				finish();
			}
		});
	}

	private void initTitleButtonBar() {
		View btnBackView = findViewById(R.id.btn_back);
		btnBackView.setVisibility(View.VISIBLE);
		btnBackView.setOnClickListener(view -> AlbumActivityV3.this.finish());

		Button btnRight = (Button) findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.preview);
		btnRight.setOnClickListener(new Previewistener());
	}

	// 预览监听
	private class Previewistener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Preview opens only when at least one image is selected; the gallery gets the same
			// list with canModify false.
			if (mImageItemList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(AlbumActivityV3.this, GalleryActivityV3.class);
				intent.putExtra("imageItemList", mImageItemList);
				intent.putExtra("canModify", false);
				intent.putExtra("max_size", maxSize);
				startActivity(intent);
			}
		}
	}

	/**
	 * 加载图片网格，list为空时显示全部图片
	 */
	private void initWindow(ArrayList<ImageItem> list) {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		final ArrayList<ImageItem> totalList = helper.getImagesList();
		// A null list means no bucket was chosen, so all images are shown. The full list is also
		// kept for the total count sent to the category screen.
		if (list == null) {
			list = totalList;
		}
		GridView myGrid = (GridView) findViewById(R.id.myGrid);
		AlbumGridViewAdapter mGridViewAdapter = new AlbumGridViewAdapter(this, list, mImageItemList);
		myGrid.setAdapter(mGridViewAdapter);
		TextView emptyView = (TextView) findViewById(R.id.tv_empty);
		myGrid.setEmptyView(emptyView);
		final Button mOkButton = (Button) findViewById(R.id.ok_button);
		// The label shows the count against the limit; for example, 3 chosen of 9 gives (3/9).
		mOkButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
		findViewById(R.id.btn_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(AlbumActivityV3.this, AlbumCategoryActivity.class);
				intent.putExtra("totalCount", totalList.size());
				// The chosen bucket comes back in onActivityResult and rebuilds this grid.
				startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY);
			}
		});
		initListener(mGridViewAdapter, mOkButton, list);
	}

	/**
	 * 监听
	 **/
	private void initListener(AlbumGridViewAdapter gridImageAdapter, final Button okButton, final ArrayList<ImageItem> dataList) {

		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, View view) {
				// At the limit every tap is undone on screen: the toggle is cleared and the marker
				// hidden. If the tapped image was already selected it is removed, so deselecting
				// still works; otherwise a toast reports the limit. For example, with maxSize 9
				// and 9 chosen, tapping a chosen image drops the count to 8, and tapping a new one
				// changes nothing.
				if (mImageItemList.size() >= maxSize) {
					toggleButton.setChecked(false);
					view.setVisibility(View.GONE);
					if (!removeOneData(dataList.get(position), okButton)) {
						Toast.makeText(AlbumActivityV3.this, getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
					}
					return;
				}

				// Below the limit, the toggle state decides whether the image is added or removed.
				if (isChecked) {
					view.setVisibility(View.VISIBLE);
					mImageItemList.add(dataList.get(position));
					okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
				} else {
					mImageItemList.remove(dataList.get(position));
					view.setVisibility(View.GONE);
					okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
				}
				isShowOkBt(mImageItemList, okButton);
			}
		});

		okButton.setOnClickListener(new AlbumSendListener());
		// Called once at setup so the button starts in the right state for a list that already has
		// items.
		isShowOkBt(mImageItemList, okButton);
	}

	/**
	 * 移除选定的图片
	 */
	private boolean removeOneData(ImageItem imageItem, Button sendButton) {
		// Returns false when the image was not selected, which the caller turns into the limit
		// message.
		if (mImageItemList.contains(imageItem)) {
			mImageItemList.remove(imageItem);
			sendButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
			isShowOkBt(mImageItemList, sendButton);
			return true;
		}
		return false;
	}

	private void isShowOkBt(ArrayList<ImageItem> mSelectImageList, Button okButton) {
		// An empty selection disables the button and greys it out; any selection enables it in
		// green.
		if (mSelectImageList.size() > 0) {
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(getResources().getColor(R.color.k_green));
			okButton.setBackgroundResource(R.drawable.corners_green_stroke_bg);

		} else {
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(getResources().getColor(R.color.k_light_gray));
			okButton.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the category screen is handled.
		switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}

		switch (requestCode) {
			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY:// 获取相册类别
				ImageBucket imageBucket = (ImageBucket) data.getSerializableExtra("ImageBucket");
				// Rebuilds the grid with the bucket's images and a new adapter. The selection list
				// is kept, and the bucket name replaces the button label.
				initWindow(imageBucket.imageList);
				((Button) findViewById(R.id.btn_all)).setText(imageBucket.bucketName);
				break;
		}
	}

	private class AlbumSendListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			Intent intent = new Intent();
			// Each selected path is replaced in place with the result of getCompassPhotoPathNew
			// before the list is returned.
			for (ImageItem item : mImageItemList) {
				item.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(item.imagePath);
			}
			intent.putExtra("imageItemList", mImageItemList);
			// The flag is copied from the launching intent so the caller gets it back unchanged.
			intent.putExtra("mIsAfter", getIntent().getBooleanExtra("mIsAfter", false));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}
