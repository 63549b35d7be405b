/*
 * Shows a confirm dialog when a Weex script asks for one, and reports the pressed button back to
 * the script. showConfirm reads the title, message and button labels from a JSON string and fills
 * in defaults for blank values. It builds an IBPNormalDialog and hands it to tracking. tracking
 * cancels a previous dialog that is still showing, records the new one in activeDialog and shows
 * it. The dialog's dismiss listener clears that field, and onActivityDestroy dismisses whatever is
 * still on screen when the hosting activity is destroyed.
 */
package com.aldemex.ibp.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.YCResourcesUtil;
import com.szihl.yyptapp.R;
import com.aldemex.ibp.widget.IBPNormalDialog;
import com.wx.aldemex.core.module.ToastModule;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.utils.WXLogUtils;

public class IBPToastModule extends ToastModule {

    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String CANCEL = "";
    public static final String CANCEL_TITLE = "cancelTitle";
    public static final String CONFIRM_TITLE = "confirmTitle";

    /**
     * Dialog most recently shown by tracking; its own dismiss listener resets it to null, and
     * onActivityDestroy closes it if it is still showing.
     */
    private Dialog activeDialog;

    /**
     * Runs on the UI thread and needs an Activity context; for any other context it logs and
     * returns without ever invoking the callback. The callback receives 1 for the confirm button
     * and 0 for the cancel button.
     */
    @JSMethod(uiThread = true)
    public void showConfirm(String param, final JSCallback callback) {
        if (!(this.mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String message = "";
        String title = "";
        String confirmTitle = null;
        String cancelTitle = CANCEL;
        // A blank param or a parse failure keeps the defaults above; a key missing from the JSON
        // makes getString return null, and the emptiness checks further down replace those nulls.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject parse = JSON.parseObject(param);
                if (parse != null) {
                    title = parse.getString(TITLE);
                    message = parse.getString(MESSAGE);
                    cancelTitle = parse.getString(CANCEL_TITLE);
                    confirmTitle = parse.getString(CONFIRM_TITLE);
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        IBPNormalDialog dialog = new IBPNormalDialog((Activity) this.mWXSDKInstance.getContext(), R.style.ibp_notify_positioning_dialog_style);

        // A missing or empty confirmTitle falls back to the localized yc_confirm string, so the
        // confirm button always gets a label.
        if (TextUtils.isEmpty(confirmTitle)) {
            confirmTitle = YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.yc_confirm);
        }
        if (TextUtils.isEmpty(cancelTitle)) {
            cancelTitle = CANCEL;
        }

        // Null or empty title and message become empty strings before they reach the dialog.
        dialog.setData(TextUtils.isEmpty(title)? "":title,TextUtils.isEmpty(message)? "": message)
                .setCancelText(cancelTitle)
                .setDoneText(confirmTitle)
                .setOnDialogClickListener(new IBPNormalDialog.OnDialogClickListener() {
            @Override
            public boolean onClickDone() {
                if (callback != null) {
                    callback.invoke(1);
                }
                return true;
            }

            @Override
            public boolean onClickCancel() {
                if (callback != null) {
                    callback.invoke(0);
                }
                return true;
            }
        });
        tracking((Activity) this.mWXSDKInstance.getContext(), dialog);
    }

    /**
     * Replaces the tracked dialog and shows the new one; failures while cancelling or showing are
     * logged, and the new dialog is still recorded.
     */
    private void tracking(Activity activity, Dialog dialog) {
        try {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.cancel();
            }
            activeDialog = null;
        } catch (Exception e) {
            Log.e("atg","show show show show show show show  Errrrrrror");
            e.printStackTrace();
        }

        activeDialog = dialog;
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activeDialog = null;
            }
        });
        try {
            // Skipping show on a finishing activity avoids attaching a window to an activity that
            // is going away.
            if (!dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("atg","show show show show show show show  Errrrrrror");
            e.printStackTrace();
        }
    }

    /**
     * Closes a still-visible dialog after the parent module's own destroy handling, so it does not
     * outlive its activity.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        try {
            if (activeDialog != null && activeDialog.isShowing()) {
                WXLogUtils.w("Dismiss the active dialog");
                activeDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
