/*
 * Small window helpers: dimming an activity's whole window through its alpha, reading the screen
 * width in pixels, and hiding the keyboard through KeyboardUtil.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕相关工具
 */
public class ScreenUtil {

	/**
	 * 设置页面背景透明度（弹出框显示时变暗，关闭时恢复 1f）
	 */
	public static void backgroundAlpha(Activity activity, float bgAlpha) {
		// A null activity is ignored, so nothing happens and no exception is thrown.
		if (activity == null) {
			return;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(View view) {
		KeyboardUtil.hideSoftKeyboard(view);
	}
}
