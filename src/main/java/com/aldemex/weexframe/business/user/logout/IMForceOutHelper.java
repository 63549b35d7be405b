/*
 * Handles a forced IM logout through one shared instance. If there is a live foreground activity,
 * it shows a dialog that cannot be dismissed, and confirming it logs out and opens the login page.
 * If no activity can show the dialog, it logs out at once. While a dialog is on screen, further
 * calls do nothing, so repeated kick events give only one prompt.
 */
package com.aldemex.weexframe.business.user.logout;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.util.tencent.Foreground;

/**
 * IM 被踢下线或票据失效: 提示用户后退出登录并回到登录页; 同一时间只提示一次
 */
public class IMForceOutHelper {

    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static IMForceOutHelper instance;

    /**
     * The dialog now on screen, or null after it is confirmed; used to suppress duplicate prompts.
     */
    private CustomDialog forceOutDialog;

    private IMForceOutHelper() {
    }

    public static synchronized IMForceOutHelper getInstance() {
        if (instance == null) {
            instance = new IMForceOutHelper();
        }
        return instance;
    }

    public void showForceOutDialog(Context context, String message) {
        // Either the holder or the activity it refers to may be gone, and both cases give null.
        Activity activity = Foreground.get().getCurrentActivity() == null ? null : Foreground.get().getCurrentActivity().get();
        // A finishing activity cannot safely host a new dialog, so it is treated the same as
        // having none.
        if (activity == null || activity.isFinishing()) {
            //没有可以显示提示的页面, 直接退出登录
            forceOut(context);
            return;
        }
        // Returns early, so the second message of a burst is dropped and not queued.
        if (forceOutDialog != null && forceOutDialog.isShowing()) {
            return;
        }
        // Not cancelable and without a negative button, so the only way out is to confirm and log
        // out.
        forceOutDialog = new CustomDialog.Builder(activity)
                .setTitle(YCResourcesUtil.getStringFromRes(R.string.yc_notice))
                .setConMsg(message)
                .setDialogCancelable(false)
                .isNegativeShow(false)
                .setPositive(R.string.yc_login_again)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forceOutDialog.dismiss();
                        // Cleared, so the next forced logout builds a new dialog instead of seeing
                        // a stale one.
                        forceOutDialog = null;
                        // Uses the dialog's own view context for the logout and navigation.
                        forceOut(v.getContext());
                    }
                })
                .create();
        forceOutDialog.show();
    }

    /**
     * Clears the IM login and cache first, then opens the login page tagged "forceOut".
     */
    private void forceOut(Context context) {
        IMLoginHelper.logoutAppIMCleanCache();
        IMLoginHelper.toLoginPage("forceOut", context);
    }
}
