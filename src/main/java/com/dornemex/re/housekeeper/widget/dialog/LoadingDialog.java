/*
 * A loading dialog with an optional hint text. For its first five seconds it cannot be dismissed
 * by back or by an outside tap, and after that both are allowed. The five-second timer starts when
 * the dialog is built, not when it is shown, and onStop drops it.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

public class LoadingDialog extends RxDialog {
    private TextView mTvLoadingHint;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * dialog.
     */
    private final Handler mHandler = new Handler();
    private DialogInterface.OnCancelListener mListener;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public LoadingDialog(Context context, String hint) {
        super(context);
        init();
        mTvLoadingHint.setText(hint);
    }

    private void init() {
        setContentView(R.layout.k_dialog_loading);
        mTvLoadingHint = (TextView) findViewById(R.id.tv_loading_hint);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 5 秒后允许取消
        mHandler.postDelayed(() -> {
            try {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing all pending messages keeps the delayed unlock from running after the dialog
        // stops.
        mHandler.removeCallbacksAndMessages(null);
    }

}
