/*
 * Shows a full-width popup from the popup_es_cancel layout: its cancel button only closes it, and
 * its confirm button finishes the host when that host is an ElectronicSignatureActivity, then
 * closes it. The constructor inflates the content, sets the window flags and then wires the
 * buttons, in that order, because init looks the buttons up in the already inflated mConvertView.
 * showAtLocation passes 0.5f to ScreenUtil.backgroundAlpha and dismiss passes 1f, each on the
 * parent activity when inTabActivity is true and on mActivity otherwise.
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

public class ESCancelPopupView extends PopupWindow {
    private Activity mActivity;
    private View mConvertView;
    /**
     * Chooses which activity the backgroundAlpha calls go to, and show and dismiss read it alike
     * so the 1f call reaches the same window as the 0.5f call.
     */
    private boolean mInTabActivity = false;


    public ESCancelPopupView(Activity context, boolean inTabActivity) {
        super(context);

        mActivity = context;
        mInTabActivity = inTabActivity;

        initWindow();
    }

    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);

        // A non-null background drawable lets outside touches and the back key close the popup,
        // and that closing goes through the overridden dismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
        return mActivity.getLayoutInflater().inflate(R.layout.popup_es_cancel, null);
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
                // finish is called before dismiss, so the alpha reset still runs afterwards; with
                // any other host type the activity stays open and only the popup closes.
                if (mActivity instanceof ElectronicSignatureActivity) {
                    ((ElectronicSignatureActivity) mActivity).finish();
                }

                dismiss();
            }
        });
    }
}
