/*
 * Makes an activity draw under a transparent status bar, then moves chosen views down by the
 * status bar height so they stay clear of it. immersive sets the window flags and darkMode toggles
 * the light-status-bar bit. Both read the decor view's current system UI flags and write them
 * back, so their effects add up rather than replace each other. setPaddingSmart and setMargin work
 * on a single view's padding or layout params, and each call adds the full height again.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: 内容延伸到状态栏下, 需要避开状态栏的 View 加上状态栏高度
 */
public class StatusBarUtil {

    /**
     * 状态栏透明, 内容布局延伸到状态栏下
     */
    public static void immersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared so the system does not draw its own tint. Drawing system
        // bar backgrounds is switched on so that setStatusBarColor can paint the bar transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // The existing bits are OR-ed in, so a light-status-bar flag set earlier by darkMode
        // survives. LAYOUT_FULLSCREEN lets content extend under the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏文字和图标改为深色
     */
    public static void darkMode(Activity activity) {
        darkMode(activity, true);
    }

    /**
     * @param dark true: 状态栏文字和图标为深色(浅色背景), false: 浅色(深色背景)
     */
    public static void darkMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so on older devices the
        // call does nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 顶部内边距加上状态栏高度; 固定高度的 View 高度也一起加上
     */
    public static void setPaddingSmart(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
        // and left alone, because for those the extra padding alone makes room. Example: height
        // 48px with a 24px bar becomes 72px, plus 24px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 顶部外边距加上状态栏高度
     */
    public static void setMargin(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only layout params that carry margins are changed; any other kind leaves the view
        // untouched.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(lp);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimen is not found, so callers then shift nothing.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
