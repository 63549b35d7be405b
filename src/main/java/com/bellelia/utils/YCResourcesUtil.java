/*
 * Reads string resources through the application context, returning an empty string when that
 * context is not yet available; the varargs form applies String.format to the result.
 */
package com.bellelia.utils;

import androidx.annotation.StringRes;

import com.bellelia.base.YCBaseApplication;

public class YCResourcesUtil {
    public static String getStringFromRes(@StringRes int id,Object ... formatArgs){
        return String.format(getStringFromRes(id),formatArgs);
    }

    public static String getStringFromRes(@StringRes int id){
        if (YCBaseApplication.getContext() == null)return "";
        return YCBaseApplication.getContext().getResources().getString(id);
    }
}
