/*
 * Screen-metric helpers based on the context's display metrics.
 */
package com.aldemex.weexframe.util;

import android.content.Context;

/**
 * dp 与 px 的换算和屏幕宽度
 */
public class ConversionUtil {

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, truncated to
        // 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
