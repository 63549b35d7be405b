/*
 * Resource and unit helpers. getResources, getColor and getDrawable always use the context
 * returned by WeexApplication.getContext(), so no caller context is needed. The dp and sp
 * converters take the caller's context for its display metrics.
 */
package com.aldemex.weexframe.util.tencent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.aldemex.weexframe.base.WeexApplication;

/**
 * 资源与尺寸换算工具, 资源取自应用上下文
 */
public class TCUtil {

    public static Resources getResources() {
        return WeexApplication.getContext().getResources();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(WeexApplication.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(WeexApplication.getContext(), drawableRes);
    }

    public static int dp2pxConvertInt(Context context, float dp) {
        // The float from applyDimension is truncated toward zero. For example, 1.5 dp at density
        // 1.5 is 2.25 px and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
