/*
 * Converts dp to whole pixels by multiplying by the screen density; dp2px reads the system metrics
 * without a Context, and dip2px reads the given context's metrics.
 */
package com.bellelia.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    /**
     * 按系统屏幕密度转换, 不需要 Context
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
