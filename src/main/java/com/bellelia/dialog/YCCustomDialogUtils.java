/*
 * Static shortcuts that create a new YCCustomDialog on each call, set its display time in seconds
 * and show it.
 */
package com.bellelia.dialog;

import android.app.Activity;

import com.aldemex.base.lib.R;

public final class YCCustomDialogUtils {

    public static void showSystemToast(Activity activity, String tip, YCCustomDialogType type) {
        // Passes -1, so the dialog stays 2500 ms; the dialog isn't returned.
        showCustomToast(activity, tip, type, -1f);
    }

    public static YCCustomDialog showCustomToast(Activity activity, String tip, YCCustomDialogType type) {
        // Shows for one second.
        return showCustomToast(activity, tip, type, 1f);
    }

    /**
     *
     * @param displayTime 几秒  大于0 则代表单位：秒 == -1代表使用系统默认 2500毫秒
     */
    public static YCCustomDialog showCustomToast(Activity activity, String tip, YCCustomDialogType type, float displayTime) {
        YCCustomDialog yCongCustomDialog = new YCCustomDialog(activity, R.style.toast_dialog_style);
        yCongCustomDialog.setDisplayTime(displayTime);
        yCongCustomDialog.showDialog(type, tip);
        return yCongCustomDialog;
    }

}
