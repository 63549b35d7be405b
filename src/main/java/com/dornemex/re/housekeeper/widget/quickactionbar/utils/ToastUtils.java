/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing another.
 */
package com.dornemex.re.housekeeper.widget.quickactionbar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，连续提示时复用同一个Toast
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (sToast == null) {
            // The application context keeps the static Toast from holding on to an activity.
            sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }
}
