/*
 * Shows a notice with a settable message and two buttons. The settings button notifies the
 * listener and then dismisses the dialog, and the close button only dismisses it.
 */
package com.aldemex.plugin.officepreview.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldemex.base.lib.R;

public class NotifySetPositioningDialog extends Dialog implements View.OnClickListener {

    private TextView notifyTextView;
    private View openSettingView;
    private View closeDialog;
    private OnClickSettingPermissionsListener listener;
    /**
     * The layout is inflated and the click handlers are bound in the constructor, so
     * setNoticeContent can be called right after construction.
     */
    public NotifySetPositioningDialog(@NonNull Context context, int themeResId, OnClickSettingPermissionsListener listener) {
        super(context, themeResId);
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.fp_notify_positioning_dialog);
        notifyTextView = findViewById(R.id.nofity_textview);
        openSettingView = findViewById(R.id.open_setting);
        closeDialog = findViewById(R.id.close_dialog);
        closeDialog.setOnClickListener(this);
        openSettingView.setOnClickListener(this);
    }

    /**
     * 设置提示内容
     */
    public void setNoticeContent(String content) {
        // A null message is shown as empty text rather than passed through.
        if (content == null) {
            content = "";
        }
        notifyTextView.setText(content);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.open_setting) {
            if (listener != null) {
                // The listener is called before cancel. With no listener, the button only
                // dismisses the dialog.
                listener.onClickSettingPermissions();
            }
            cancel();
        } else if (vId == R.id.close_dialog) {
            cancel();
        }
    }

    public interface OnClickSettingPermissionsListener {
        void onClickSettingPermissions();
    }
}
