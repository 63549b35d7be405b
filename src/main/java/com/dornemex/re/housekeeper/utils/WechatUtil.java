/*
 * Converts images to bytes or Base64 text for sharing. imageToBase64 reads the whole file into
 * memory and returns null when the file is missing or reading fails. bmpToByteArray compresses a
 * bitmap to PNG.
 */
package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 微信分享、H5传图用到的图片转换
 */
public class WechatUtil {

	/**
	 * 图片文件转Base64（每76字符换行，调用者需要时去掉换行）
	 */
	public static String imageToBase64(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			LogUtils.e("图片转Base64失败", e);
			return null;
		}
	}

	/**
	 * 位图转PNG字节（微信分享缩略图）
	 *
	 * @param needRecycle 转换后是否回收位图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// After recycling, the caller must not draw or reuse the bitmap; only the returned
			// bytes remain.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
