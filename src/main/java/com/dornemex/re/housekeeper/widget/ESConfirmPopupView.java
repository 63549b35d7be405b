/*
 * Presents the popup_es_confirm layout as a full-width popup: cancel only closes it, while confirm
 * closes it and then calls saveAndUploadImg on the host if the host is an
 * ElectronicSignatureActivity. Construction inflates the content, sets the window flags and then
 * binds the buttons, which needs mConvertView to exist first. showAtLocation hands 0.5f to
 * ScreenUtil.backgroundAlpha before showing, and dismiss hands 1f, targeting getParent() of the
 * activity when inTabActivity is set and the activity itself otherwise.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

public class ESConfirmPopupView extends PopupWindow {
    private Activity mActivity;
    private View mConvertView;
    private boolean mInTabActivity = false;


    public ESConfirmPopupView(Activity context, boolean inTabActivity) {
        super(context);

        mActivity = context;
        mInTabActivity = inTabActivity;

        initWindow();
    }

    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Marks the popup as needing the soft keyboard and lets the window resize when the
        // keyboard appears.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil util = new ScreenUtil();
        if(mInTabActivity){
            util.backgroundAlpha(mActivity.getParent(), 0.5f);
        }else {
            util.backgroundAlpha(mActivity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    //隐藏窗口，恢复屏幕背景
    @Override
    public void dismiss() {
        ScreenUtil util = new ScreenUtil();
        if(mInTabActivity){
            util.backgroundAlpha(mActivity.getParent(), 1f);
        }else {
            util.backgroundAlpha(mActivity, 1f);
        }

        super.dismiss();
    }

    private View getLayout(){
        return mActivity.getLayoutInflater().inflate(R.layout.popup_es_confirm, null);
    }

    private void init(){
        View btnCancel = mConvertView.findViewById(R.id.btn_cancel);
        View btnConfirm = mConvertView.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order here is the reverse of the cancel popup's confirm button: dismiss runs
                // first, so the alpha is reset and the popup closed before saveAndUploadImg is
                // called. With a host of another type, the click only closes the popup.
                dismiss();

                if (mActivity instanceof ElectronicSignatureActivity) {
                    ((ElectronicSignatureActivity) mActivity).saveAndUploadImg();
                }

            }
        });
    }
}
