/*
 * Reads device brand, model and OS release from Build. The app's version name comes from
 * VersionUtil. Each value is returned as-is.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备与应用信息
 */
public class AppSystemUtil {

	/** 手机品牌 */
	public static String getSysBrand(Context context) {
		return Build.BRAND;
	}

	/** 手机型号 */
	public static String getPhoneType(Context context) {
		return Build.MODEL;
	}

	/** 软件版本 */
	public static String getAppVersion(Context context) {
		return VersionUtil.getAppVersionName(context);
	}

	/** 系统版本 */
	public static String getSysVersion(Context context) {
		return Build.VERSION.RELEASE;
	}
}
