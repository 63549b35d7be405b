/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel. For example, 10 dp
 * at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DipUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}
}
