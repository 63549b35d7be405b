/*
 * Decides whether an image load is still worthwhile by unwrapping a context to its Activity and
 * checking that the Activity is neither finishing nor destroyed.
 */
package com.aldemex.plugin.image.media.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * 判断当前界面是否还能加载图片
 */
public class AndroidLifecycleUtils {

    /**
     * 所属 Activity 已结束或销毁时不能再加载
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            // A context with no Activity behind it, such as the application context, is always
            // allowed.
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed only exists from API 17, so older devices rely on the finishing check alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
