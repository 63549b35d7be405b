package com.wx.aldemex.core.dialog;

import android.app.Activity;

import com.aldemex.base.lib.R;

public final class ToastCustomUtils {

    /**
     * 系统的Toast效果
     */
    public static void showSystemToast(Activity activity, String message, int length ){
        // A type of -1 matches no icon, so only text is shown; length is used as the display time.
        showCustomToast(activity, message, -1, length );
    }

    public static ToastCustomDialog showCustomToast(Activity activity, String message, int type){
        // Defaults to one second of display.
        return showCustomToast(activity, message, type, 1f);
    }

    public static ToastCustomDialog showCustomToast(Activity activity, String message, int type, float displayTimeS){

        ToastCustomDialog dialog = new ToastCustomDialog(activity, R.style.weex_core_toast_dialog_style);
        dialog.setDisplayTime(displayTimeS);
        dialog.showDialog(type, message);
        return dialog;
    }

}
