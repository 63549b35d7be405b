/*
 * Hides the soft keyboard for an activity through its decor view; a null activity does nothing.
 */
package com.dornemex.lib.utils;

import android.app.Activity;

/**
 * des: 键盘，使用 {@link Utils#hideSoftInput}
 */
public class KeyboardTool {

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        Utils.hideSoftInput(activity.getWindow().getDecorView());
    }
}
