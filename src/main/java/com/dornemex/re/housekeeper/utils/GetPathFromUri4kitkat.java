/*
 * Resolves an image Uri to a readable file path. A file Uri yields its own path. A content Uri
 * tries the MediaStore DATA column and keeps it only if that file is readable; otherwise the
 * content is copied into FileUtil's temp directory. Failures give null.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由Uri得到图片的文件路径（file、content两种Uri）
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String path = getDataColumn(context, uri);
			if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
				return path;
			}
			// 无法直接读取文件（如其他应用的FileProvider）时复制到临时目录
			return copyToTmpFile(context, uri);
		}
		// Other schemes fall back to the raw Uri path, which may not point to a real file.
		return uri.getPath();
	}

	private static String getDataColumn(Context context, Uri uri) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		// try-with-resources closes the cursor on every path. Any exception, such as a provider
		// that rejects the DATA column, is logged and gives null.
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			LogUtils.e("读取图片路径失败", e);
		}
		return null;
	}

	private static String copyToTmpFile(Context context, Uri uri) {
		// The copy has a timestamp name with no extension. It stays in the temp directory until
		// something deletes it.
		File file = new File(FileUtil.getTmpDir(), FileUtil.getFileName());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(file)) {
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtils.e("复制图片失败", e);
			return null;
		}
	}
}
