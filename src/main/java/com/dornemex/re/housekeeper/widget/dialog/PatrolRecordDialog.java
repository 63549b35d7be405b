/*
 * Bottom sheet with three stacked full-width buttons: add a patrol record, report a patrol repair,
 * and cancel. Every button dismisses the dialog first. The first two then run the OnAction set
 * through the matching setter, if one is set. The actions are read at click time, so the setters
 * may be called before or after the dialog is shown.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 巡更底部菜单：添加巡更记录、巡更报修、取消
 */
public class PatrolRecordDialog extends RxDialog {

    private OnAction mOnRecordAction;
    private OnAction mOnMaintenanceAction;

    public PatrolRecordDialog(Context context) {
        // Dims the background by 0.5 and anchors the dialog at the bottom; RxDialog stretches
        // bottom dialogs to full screen width.
        super(context, 0.5f, Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createButton(context, "添加巡更记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the action, so the action can open another screen or
                // dialog. With no action set, the button only closes the dialog.
                dismiss();
                if (mOnRecordAction != null) {
                    mOnRecordAction.onAction();
                }
            }
        }));
        root.addView(createButton(context, "巡更报修", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnMaintenanceAction != null) {
                    mOnMaintenanceAction.onAction();
                }
            }
        }));
        root.addView(createButton(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
    }

    /**
     * Builds a white button with black text, full width and wrap-content height, to stack in the
     * vertical root.
     */
    private Button createButton(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setOnRecordAction(OnAction action) {
        mOnRecordAction = action;
    }

    public void setOnMaintenanceAction(OnAction action) {
        mOnMaintenanceAction = action;
    }

    public interface OnAction {
        void onAction();
    }
}
