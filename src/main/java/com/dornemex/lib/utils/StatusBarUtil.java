/*
 * Switches status bar icons between dark and light by toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on
 * the decor view, on API 23 and above only.
 */
package com.dornemex.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * des: 状态栏字体颜色
 */
public class StatusBarUtil {

    /**
     * 浅色状态栏：深色字体图标（6.0及以上）
     */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The OR keeps every other system UI flag that is already set and adds only the light
            // status bar bit.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 深色状态栏：浅色字体图标
     */
    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ANDing with the complement clears only that bit; below API 23 both methods do
            // nothing.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
