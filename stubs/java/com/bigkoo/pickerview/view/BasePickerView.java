// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker layout with its top bar (cancel, title, confirm), shown in a dialog: a panel at the
 * bottom of the screen, or in the middle when options.isDialog. Confirm hands the picked value to
 * the listener and closes; cancel closes.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final View contentView;
    private Dialog mDialog;

    protected BasePickerView(Context context, PickerOptions options, int layoutId) {
        this.context = context;
        this.mPickerOptions = options;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        contentView.setBackgroundColor(options.bgColorWheel);
        contentView.findViewById(R.id.rv_topbar).setBackgroundColor(options.bgColorTitle);
        Button cancel = contentView.findViewById(R.id.btnCancel);
        Button submit = contentView.findViewById(R.id.btnSubmit);
        TextView title = contentView.findViewById(R.id.tvTitle);
        cancel.setText(options.textContentCancel != null ? options.textContentCancel
                : context.getString(R.string.pickerview_cancel));
        submit.setText(options.textContentConfirm != null ? options.textContentConfirm
                : context.getString(R.string.pickerview_submit));
        title.setText(options.textContentTitle != null ? options.textContentTitle : "");
        cancel.setTextColor(options.textColorCancel);
        submit.setTextColor(options.textColorConfirm);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
    }

    /**
     * Gives the picked value to the listener.
     */
    protected abstract void returnData();

    /**
     * This stub always uses a Dialog and shows it without animation. Unlike it, the library places
     * the non-dialog picker straight onto the activity's decor view and slides it in and out.
     */
    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(contentView);
            mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(mPickerOptions.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            }
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
