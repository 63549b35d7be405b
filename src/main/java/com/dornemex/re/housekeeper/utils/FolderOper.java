/*
 * Checks that external storage is mounted, creates directories under
 * ConstantUtil.DEFAULT_ROOT_PATH, and deletes single files.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SD卡目录与文件操作
 */
public class FolderOper {

	/**
	 * SD卡是否可用
	 */
	public static boolean isExistSdcard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 在SD卡根目录下创建目录
	 *
	 * @param dirPath 以 / 开头的相对路径
	 */
	public static File createSDCardDir(String dirPath) {
		// Plain string joining with no separator added, so dirPath must begin with "/".
		File dir = new File(ConstantUtil.DEFAULT_ROOT_PATH + dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Returns false for a directory or a missing path as well as for a failed delete.
		return file.isFile() && file.delete();
	}
}
