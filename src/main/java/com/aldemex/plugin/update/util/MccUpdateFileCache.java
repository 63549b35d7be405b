/*
 * Builds paths inside the app-private "weex" directory obtained from Context.getDir and clears
 * downloaded archives from it. Widget files for an app live at <weex dir>/widget/<appId>/dist.
 */
package com.aldemex.plugin.update.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class MccUpdateFileCache {

	public static final String WEEX_DIST_DIR = "dist";
	private static final String INSTALL_ROOT = "weex";
	private static final String INSTALL_DIR = "widget";

	public static String getAppPackageDownloadDir(Context context){
		return context.getDir(INSTALL_ROOT, Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static String getObbDir(Context context){
		return context.getObbDir().getAbsolutePath();
	}

	private static String getDefaultWeexInstallDir(Context context){
		StringBuilder b = new StringBuilder();
		b.append(context.getDir(INSTALL_ROOT, Context.MODE_PRIVATE).getAbsolutePath());
		b.append(File.separator).append(INSTALL_DIR);
		return b.toString();
	}

	/**
	 * Throws for an empty appId instead of returning a path; for example appId "abc" gives <weex
	 * dir>/widget/abc/dist.
	 */
	public static String getDefaultAppWidgetLocalPath(Context context, String appId) throws Exception {
		if (TextUtils.isEmpty(appId)){
			throw new Exception("获取Weex文件本地存储时，appId为空");
		}
		StringBuilder appDir = new StringBuilder();
		appDir.append(getDefaultWeexInstallDir(context)).append(File.separator);
		appDir.append(appId).append(File.separator);
		appDir.append(WEEX_DIST_DIR);
		return appDir.toString();
	}

	/**
	 * Only files directly in the weex root are checked, not subfolders. Zip files are marked for
	 * deletion when the VM exits, apk files only once unchanged for over 3600000 ms, one hour.
	 * Errors are caught and printed.
	 */
	public static void cleanCache(Context context, String resourceId) {
		try {
			String rootPath = context.getDir(INSTALL_ROOT, Context.MODE_PRIVATE).getAbsolutePath();
			File file = new File(rootPath);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.getName().endsWith("zip")) {
						f.deleteOnExit();
					} else if (f.getName().endsWith("apk")) {
						if (System.currentTimeMillis() - f.lastModified() > 3600000) {
							f.deleteOnExit();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
