/*
 * Gives several views one click listener in a single call, skipping any null entries.
 */
package com.dornemex.re.housekeeper.utils;

import android.view.View;

/**
 * View的批量操作
 */
public class ViewUtil {

    public static void setViewsClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
