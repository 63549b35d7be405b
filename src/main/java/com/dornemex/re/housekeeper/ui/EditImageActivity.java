/*
 * Lets the user draw over a picture passed in the intent with a red, green or blue pen. It then
 * saves the picture and the drawing together as one bitmap and returns the file path to the
 * caller. Each colour swatch changes the paint view's colour and moves the highlight to that
 * swatch together.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.CustomPaintView;

public class EditImageActivity extends Activity {
	
	//画板
	private CustomPaintView customPainView;
	//清除按钮
	private Button clear;
	//保存按钮
	private Button save;

	//保存时截取的区域
	private FrameLayout all; 
	
	//要编辑的图片
	private ImageView src;
	private Bitmap pic;
	
	//按钮背景
	private ImageView redBackground;
	private ImageView greenBackground;
	private ImageView blueBackground;

	//颜色选择，考虑三种颜色红，绿，蓝
	private FrameLayout red;
	private FrameLayout green;
	private FrameLayout blue;
	
	//要编辑的图片
	private ImageItem imageItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_image);
		
		initTitleButtonBar();
		
		initData();
		initView();
		
	}
	private void initTitleButtonBar(){
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("编辑图片");
	}
	private void initData() {
		imageItem = (ImageItem) getIntent().getSerializableExtra("pic");
	}
	
	private void initView() {
		
		all = (FrameLayout) findViewById(R.id.all);
		
		src = (ImageView) findViewById(R.id.edit_src);
		// Decoded at full size from imagePath, and recycled in onDestroy.
		pic = BitmapFactory.decodeFile(imageItem.imagePath);
		src.setImageBitmap(pic);

		customPainView = (CustomPaintView) findViewById(R.id.custom_paint_view);
		// Stroke width for the drawing layer.
		customPainView.setWidth(8.0F);
		clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customPainView.clear();
			}
		});
		save = (Button) findViewById(R.id.pic_save_btn);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once, so repeated taps cannot start a second save.
				v.setClickable(false);
				findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
				// The frame's drawing cache holds both the photo and the strokes drawn over it, so
				// the saved file matches what the screen shows.
				all.setDrawingCacheEnabled(true);
				Bitmap bitmap = all.getDrawingCache();

				SdcardBitmapUtil sBitmapUtil = new SdcardBitmapUtil();
				// The returned path goes back to the caller as the filePath extra with RESULT_OK.
				String filePath =sBitmapUtil.saveBitmap(bitmap, ConstantUtil.DEFAULT_ROOT_PATH, "/com/dornemex/housekeeper/cache/");
				Toast.makeText(EditImageActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("filePath", filePath);
				setResult(Activity.RESULT_OK,intent);
				
				finish();
			}
		});

		redBackground = (ImageView) findViewById(R.id.red_background);
		greenBackground = (ImageView) findViewById(R.id.green_background);
		blueBackground = (ImageView) findViewById(R.id.blue_background);
		
		red = (FrameLayout) findViewById(R.id.red);
		green = (FrameLayout) findViewById(R.id.green);
		blue = (FrameLayout) findViewById(R.id.blue);
		// The red swatch starts highlighted.
		redBackground.setVisibility(View.VISIBLE);
		
		
		red.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// reset hides all three highlights, so only the chosen swatch stays marked.
				reset();
				redBackground.setVisibility(View.VISIBLE);
				customPainView.setColor(Color.RED);
			}
		});
		green.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reset();
				greenBackground.setVisibility(View.VISIBLE);
				customPainView.setColor(Color.GREEN);
			}
		});
		blue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reset();
				blueBackground.setVisibility(View.VISIBLE);
				customPainView.setColor(Color.BLUE);
			}
		});
	}
	
	private void reset(){
		redBackground.setVisibility(View.INVISIBLE);
		greenBackground.setVisibility(View.INVISIBLE);
		blueBackground.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded picture's pixel memory once the screen is destroyed.
		if(pic!=null && !pic.isRecycled())
			pic.recycle();
	}
}
