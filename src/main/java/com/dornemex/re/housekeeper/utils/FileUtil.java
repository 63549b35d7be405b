/*
 * Helpers for the image pipeline. They make timestamp file names and a temp cache directory,
 * decode a file with a sample size, rotate a bitmap, and save it as a JPEG. rotate recycles its
 * input whenever it returns a new bitmap.
 */
package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件工具：临时目录、读取、旋转、保存
 */
public class FileUtil {

	/**
	 * 以当前时间命名的文件名（不含扩展名）
	 */
	public static String getFileName() {
		// Names are timestamps to the millisecond, so two calls in the same millisecond give the
		// same name. Locale.CHINA keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 图片处理用的临时目录，不存在时创建
	 */
	public static String getTmpDir() {
		File dir = new File(FilePathUtils.getCacheDir("tmp"));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 按采样率读取本地图片
	 *
	 * @param inSampleSize 采样率，2表示宽高各取一半
	 */
	public static Bitmap getLocalBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 顺时针旋转图片
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		// Returning the input untouched for multiples of 360 skips an allocation. In that case the
		// caller's bitmap is not recycled.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// After this, the original bitmap is unusable. Callers must use only the returned bitmap.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 以JPEG保存图片
	 *
	 * @param quality 压缩质量 0-100
	 */
	public static boolean saveBitmap2file(Bitmap bitmap, String path, int quality) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// The result is whatever compress reports. A path that cannot be opened falls into the
			// IOException branch and returns false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			LogUtils.e("保存图片失败", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
