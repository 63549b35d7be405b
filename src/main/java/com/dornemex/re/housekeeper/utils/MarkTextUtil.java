/*
 * Builds red, semi-transparent text watermarks laid out in diagonal, staggered rows and composites
 * them onto photos. getMarkTextBitmap renders the text into a square bitmap, and
 * getMarkTextBitmapDrawable wraps that bitmap as a repeating tile. addMarkText decodes a photo
 * file and stacks it under a watermark layer with addToLayer. It then flattens the stack at a
 * fixed size with geSingleDrawable, saves the result as a PNG and deletes the source file.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class MarkTextUtil {

	// 生成斜向平铺的水印图片，画布边长取宽高较大值对应的对角线长度
	public static Bitmap getMarkTextBitmap(Context context, String markText,final int duanImgWidth,final int duanImgHeight,boolean isSavePicture) {
		float textSize  ;
		float interval ;
		if(isSavePicture){
			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, context.getResources().getDisplayMetrics());
			interval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics());//斜线样式的文字之间的间距
		}else{
			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54.0f, context.getResources().getDisplayMetrics());
			interval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, context.getResources().getDisplayMetrics());//斜线样式的文字之间的间距
		}

		int bitmapWidth;
		// The square side is the larger dimension times the square root of two, truncated. For
		// 1024 by 1024 the else branch runs, since equal sides fall there, and gives sqrt(2097152)
		// = 1448.15, so 1448.
		if(duanImgWidth > duanImgHeight ){
			bitmapWidth = (int) Math.sqrt(2 * duanImgWidth * duanImgWidth );//根据勾股定理，求出图片的斜对角线，确定生成bitmap的大小
		}else{
			bitmapWidth = (int) Math.sqrt(2 * duanImgHeight * duanImgHeight );//根据勾股定理，求出图片的斜对角线，确定生成bitmap的大小
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect bounds = new Rect();
		paint.setTextSize(textSize);
		paint.getTextBounds(markText, 0, markText.length(), bounds);//获取文本的长度和高度
		int textWidth = bounds.width();
		int textHeight = bounds.height() ;
		Bitmap bitmap = null;

		try{
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapWidth, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT);

			paint.setColor(Color.RED);//设置水印字体颜色
			paint.setAlpha(0x4c);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			if(duanImgWidth > duanImgHeight){//照相图片为横拍
				// The shift moves the origin so that, after the -45 degree rotation, the text rows
				// still cover the square. For a 1024 square input it is (-424 - interval, 424 +
				// interval).
				canvas.translate(duanImgWidth-bitmapWidth-interval, bitmapWidth-duanImgWidth+interval );
			}else{//照相图片为竖拍
				canvas.translate(duanImgHeight - bitmapWidth - interval,bitmapWidth - duanImgHeight + interval);
			}
			canvas.rotate(-45);
			// Columns advance by interval plus text width and rows by interval plus text height,
			// each truncated to int, until they pass the square side. Every second row starts half
			// a text width further right, which gives the staggered pattern.
			for (int posX = 0; posX <= bitmapWidth; posX = (int) (posX+interval + textWidth)) {
				// 奇数行错开半个文字宽度
				for (int posY = 0,index=0; posY <=bitmapWidth; posY = (int) (posY+interval + textHeight),index++) {
					if (index % 2 == 0) {
						canvas.drawText(markText, posX, posY, paint);
					} else {
						canvas.drawText(markText, posX + textWidth/2, posY, paint);
					}
				}
			}
			canvas.save();
		}catch(OutOfMemoryError ome){
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
		}
		return bitmap;
	}

	// 生成可平铺的水印Drawable
	public static Drawable getMarkTextBitmapDrawable(Context context , String text, int duanImgWidth,int duanImgHeight,boolean isSavePicture) {
		BitmapDrawable bitmapDrawable = null;
		Bitmap bitmap = getMarkTextBitmap(context, text, duanImgWidth,duanImgHeight,isSavePicture);
		if(bitmap != null){
			bitmapDrawable  = new BitmapDrawable(context.getResources(), bitmap);
			// REPEAT on both axes tiles the square over any larger bounds. When getMarkTextBitmap
			// returns null, this method returns null as well.
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			bitmapDrawable.setDither(true);
		}
		return bitmapDrawable;
	}


	// 将图层按固定尺寸绘制成单张图片
	public static BitmapDrawable geSingleDrawable(Context context,LayerDrawable TakePhotoChooseDialog){
		// The box width is 0.9 times the screen density in dpi, taken as pixels, and the height
		// keeps a 153:136 ratio. At 480 dpi this gives 432 by 384.
		int img_smallw = (int) (context.getResources().getDisplayMetrics().densityDpi * 0.9f);//用于显示照片的矩形框的宽
		int img_smallh = img_smallw *136 / 153;//用于显示照片的矩形框的高
		// This changes the LayerDrawable that was passed in: its second layer is inset 10 px on
		// every side, so the watermark is drawn inside the photo's edge. Index 1 must exist, which
		// addToLayer ensures.
		TakePhotoChooseDialog.setLayerInset(1, 10, 10, 10, 10);
		//设置第二层图片四周内缩
		Bitmap bitmap=Bitmap.createBitmap(img_smallw, img_smallh, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		// Each layer is scaled to these bounds when drawn, so the photo fills the box whatever its
		// own aspect ratio.
		TakePhotoChooseDialog.setBounds(0, 0, img_smallw, img_smallh);//设定图片的绘制区域和缩放大小
		TakePhotoChooseDialog.draw(canvas);//绘制图片
		BitmapDrawable two=new BitmapDrawable(context.getResources(), bitmap);
		two.setBounds(0, 0, img_smallw, img_smallh);
		return two;
	}

	public static  LayerDrawable addToLayer(Bitmap bitmap,Bitmap saveBitmap){
		// Layer 0, the photo, is drawn first and layer 1, the watermark, is drawn on top.
		// geSingleDrawable depends on this order when it insets layer 1.
		Drawable[] layerBitmap={new BitmapDrawable(bitmap),new BitmapDrawable(saveBitmap)};
		LayerDrawable TakePhotoChooseDialog = new LayerDrawable(layerBitmap);
		TakePhotoChooseDialog.setLayerInset(0, 0, 0, 0, 0);
		TakePhotoChooseDialog.setLayerInset(1, 0, 0,0, 0);
		return TakePhotoChooseDialog;
	}

	public static String addMarkText(Context ctx, String originalPath, String waterMark){

		SdcardBitmapUtil sdcardBitmapUtil = new SdcardBitmapUtil();
		DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
		Bitmap bitmap = decodeBitmapUtil.decodeBitmap(originalPath, 1048576);
		// The watermark text is the given text, then two spaces, then the current time from
		// CalendarTools.
		String logString = waterMark + "  " + CalendarTools.getCurrentHmsDate();
		// The watermark is always built for a 1024 square with the smaller save-picture text size,
		// whatever the photo's real size.
		Bitmap saveBitmap = getMarkTextBitmap(ctx,logString, 1024, 1024,true);
		LayerDrawable layerDrawable = addToLayer(bitmap, saveBitmap);
		BitmapDrawable singleDrawable = geSingleDrawable(ctx, layerDrawable);

		Bitmap bitmapPhoto = singleDrawable.getBitmap();
		String newPath = sdcardBitmapUtil.savePNGBitmap(bitmapPhoto, ConstantUtil.DEFAULT_ROOT_PATH, "/com/example/housekeeper/cache/");

		// The original file is deleted only after savePNGBitmap has returned, and the new path is
		// returned in its place.
		FolderOper.deleteFile(originalPath);

		return newPath;

	}
}
