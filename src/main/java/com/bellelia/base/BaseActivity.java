/*
 * Base activity that holds at most one loading dialog and one title dialog at a time: each show
 * method first closes the previous one, and onDestroy closes both. No show method does anything
 * once the activity is finishing. Both dialog variants go through showTitleDialog, which turns
 * null texts into empty strings and closes the dialog before calling the caller's button listener.
 */
package com.bellelia.base;

import android.view.View;
import android.widget.Toast;

import com.aldemex.base.lib.R;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.bellelia.widget.CustomDialog;

/**
 * 基类Activity: 加载中提示, 提示语和确认对话框
 */
public class BaseActivity extends MultiLanguageBaseAppCompatActivity {

    /**
     * 加载提示最长显示时间(秒)
     */
    private static final float LOADING_DISPLAY_TIME = 15.0F;

    /**
     * Null when no loading dialog is tracked; hideLoadingProgress always resets it to null.
     */
    private YCCustomDialog loadingDialog;

    /**
     * The last dialog built; it is kept after dismissal and replaced on the next show.
     */
    private CustomDialog titleDialog;

    public void showLoadingProgress() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Closes any earlier loading dialog, so only one is ever tracked.
        hideLoadingProgress();
        // Shows the loading text and passes LOADING_DISPLAY_TIME as the display time.
        loadingDialog = YCCustomDialogUtils.showCustomToast(this, getString(R.string.yc_loading),
                YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, LOADING_DISPLAY_TIME);
        // The back key cannot close it.
        loadingDialog.setCancelable(false);
    }

    public void hideLoadingProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Cleared even when the dialog had already closed, so a later hide does nothing.
        loadingDialog = null;
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带标题的确认对话框: 点击任一按钮先关闭对话框再回调
     *
     * @param cancelable 能否点返回键关闭
     */
    public void showDefaultTitleDialog(String title, String message, boolean cancelable, String negative, String positive,
                                       View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        showTitleDialog(title, message, cancelable, true, negative, positive, negativeListener, positiveListener);
    }

    /**
     * 只有确认按钮的对话框
     */
    public void showTitleDialogNoCancelView(String title, String message, boolean cancelable, String positive,
                                            View.OnClickListener positiveListener) {
        // No negative button: its text and listener are null and isNegativeShow is false.
        showTitleDialog(title, message, cancelable, false, null, positive, null, positiveListener);
    }

    private void showTitleDialog(String title, String message, boolean cancelable, boolean showNegative, String negative,
                                 String positive, final View.OnClickListener negativeListener,
                                 final View.OnClickListener positiveListener) {
        if (isFinishing()) {
            return;
        }
        // Closes a dialog that is still showing, so two never stack.
        if (titleDialog != null && titleDialog.isShowing()) {
            titleDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle(title == null ? "" : title)
                .setConMsg(message == null ? "" : message)
                .setDialogCancelable(cancelable)
                .isNegativeShow(showNegative)
                .setPositive(positive == null ? "" : positive)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before the callback matters: if the listener opens a new
                        // dialog, titleDialog then points to it, and a dismiss after the callback
                        // would close the new one.
                        titleDialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                });
        // The negative text and listener are set only when that button is shown.
        if (showNegative) {
            builder.setNegative(negative == null ? "" : negative)
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            titleDialog.dismiss();
                            if (negativeListener != null) {
                                negativeListener.onClick(v);
                            }
                        }
                    });
        }
        titleDialog = builder.create();
        titleDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs before the activity's own teardown runs.
        if (titleDialog != null && titleDialog.isShowing()) {
            titleDialog.dismiss();
        }
        hideLoadingProgress();
        super.onDestroy();
    }
}
