/*
 * Decodes image files in two passes to stay under a pixel limit. The first pass reads only the
 * size, then a power-of-two sample size is chosen and the real decode runs. adjustPhotoRotation
 * rotates a bitmap about its centre.
 */
package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片解码：按最大像素数缩小解码，旋转
 */
public class DecodeBitmapUtil {

	/**
	 * 解码图片文件，像素数超过 maxNumOfPixel 时按2的幂缩小
	 */
	public Bitmap decodeBitmap(String path, int maxNumOfPixel) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The long cast keeps width × height from overflowing int. Example: a 4000×3000 image with
		// a limit of 3,000,000 gives sample size 2, since 2000×1500 is not over the limit.
		while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixel) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 旋转图片
	 *
	 * @param degree 顺时针角度
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
