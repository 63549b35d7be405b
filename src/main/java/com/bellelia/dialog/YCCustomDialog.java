/*
 * Shows a toast-like dialog with an icon and a message, then closes it after a set time.
 * showDialog(type, msg) picks the icon. The private showDialog() then shows the window only while
 * the owning activity is alive, and posts a delayed message to MyHandler, whose callback calls
 * cancel(). The loading icon is an AnimationDrawable held in a field. It starts shortly after
 * showing and stops on cancel or when a different icon replaces it.
 */
package com.bellelia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldemex.base.lib.R;

import java.lang.ref.WeakReference;

public class YCCustomDialog extends Dialog {
    /**
     * Default display time in seconds, turned into milliseconds for displayTime.
     */
    private final float DEFAULT_DISPLAY_TIME = 2.5f;
    /**
     * Message code for the delayed auto-dismiss. It is removed before each show, so a new show
     * replaces the earlier timer.
     */
    private final int WHAT_DELAY_DISMISS = 932;

    /**
     * Milliseconds the dialog stays up: 2500 unless setDisplayTime sets another value.
     */
    private int displayTime = (int) (DEFAULT_DISPLAY_TIME * 1000);
    private ImageView imageView;
    private TextView contentTextView;
    /**
     * Set only for the loading type; shared by showDialog, the delayed start runnable and cancel.
     */
    private AnimationDrawable animationDrawable;
    private Handler mHandler = null;

    public YCCustomDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        initView();
        // The back key doesn't close it; the timer or an explicit cancel does.
        setCancelable(false);
        // MyHandler uses the no-argument Handler constructor, so the dialog must be built on a
        // thread with a Looper, usually the main thread.
        mHandler = new MyHandler(this);
    }

    private void initView() {
        setContentView(R.layout.toast_dialog);
        imageView = (ImageView) findViewById(R.id.dialog_type);
        contentTextView = (TextView) findViewById(R.id.dialog_msg);
    }

    /**
     *
     * @param seconds 展示几秒
     */
    void setDisplayTime(float seconds) {
        // Positive seconds become milliseconds, e.g. 1.5 gives 1500; -1 resets to 2500; zero and
        // other negatives keep the current value.
        if (seconds > 0) {
            this.displayTime = (int) (1000 * seconds);
        }
        if (seconds == -1f) {
            this.displayTime = (int) (2.5f * 1000);
        }
    }

    public void showDialog(YCCustomDialogType type, String msg){
        // Stays 0 for CUSTOM_DIALOG_TYPE_NORMAL, which hides the icon below.
        int drawId = 0;
        switch (type){
            case CUSTOM_DIALOG_TYPE_ALERT:
                drawId = R.drawable.alert;
                break;
            case CUSTOM_DIALOG_TYPE_LOAD:
                drawId = R.drawable.loading;
                break;
            case CUSTOM_DIALOG_TYPE_ERROR:
                drawId = R.drawable.weex_core_error;
                break;
            case CUSTOM_DIALOG_TYPE_SUCCESS:
                drawId = R.drawable.success;
                break;
        }

        // Reset to visible first, because a reused dialog may have hidden the icon on an earlier
        // NORMAL call.
        imageView.setVisibility(View.VISIBLE);
        if (drawId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            if (type == YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD) {
                imageView.setBackgroundResource(R.drawable.loading);
                // The loading drawable is used as an animated background; it starts in the
                // runnable posted by showDialog().
                animationDrawable = (AnimationDrawable) imageView.getBackground();
            } else {
                // Stops any animation left from an earlier loading call and clears the background,
                // so the static icon is the only image.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                imageView.setBackgroundResource(0);
                imageView.setImageResource(drawId);
            }
        }
        contentTextView.setText(msg != null ? msg : "");
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.toast_dialog_bg);
        }
        showDialog();
    }

    /**
     * A direct show() does nothing; the dialog appears only through showDialog(type, msg), which
     * reaches super.show().
     */
    @Override
    @Deprecated
    public void show() {

    }

    private void showDialog() {
        // Clears an earlier pending dismiss, so calling again restarts the full display time.
        mHandler.removeMessages(WHAT_DELAY_DISMISS);
        // Unwraps the dialog's themed context to reach the activity it was built with.
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Shows and starts the timer only while the activity is alive, since showing a dialog
            // for a finishing or destroyed activity fails.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.show();
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY_DISMISS, displayTime);
            }
        } else {
            super.show();
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY_DISMISS, displayTime);
        }
        // Starts the loading animation 50 ms later, after the window is up; this runs whether or
        // not the show above happened.
        this.imageView.postDelayed(new Runnable() {
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        }, 50);
    }

    @Override
    public void cancel() {
        // Has no effect when the dialog isn't showing, so a late timer message after a manual
        // cancel does nothing.
        if (isShowing()) {
            if (this.animationDrawable != null && this.animationDrawable.isRunning()) {
                this.animationDrawable.stop();
            }
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Skips the real cancel while the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    super.cancel();
                }
            } else {
                super.cancel();
            }
        }
    }

    /**
     * Any message from MyHandler closes the dialog; the message content is not read.
     */
    private void handleMessage(Message msg) {
        cancel();
    }

    /**
     * Static, with a weak reference, so a pending delayed message doesn't keep the dialog
     * reachable; if the dialog has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<YCCustomDialog> dialogWeakReference;

        MyHandler(YCCustomDialog dialog) {
            dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            YCCustomDialog dialog = dialogWeakReference.get();
            if (dialog != null) {
                dialog.handleMessage(msg);
            }
        }
    }

}
