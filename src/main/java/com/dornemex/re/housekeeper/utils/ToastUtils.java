/*
 * Shows toasts built with the application context rather than the given one. The two-argument form
 * uses the short duration.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context.getApplicationContext(), msg, duration).show();
	}
}
