/*
 * Shows a bottom sheet with WeChat and QQ login choices and reports the tapped choice to an
 * optional listener. The constructor inflates the layout and binds the clicks. onViewClicked
 * forwards the choice and then closes the sheet.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.housekeeper.R;

public class ThirdLoginDialog extends BottomSheetDialog {
    private OnLoginItemSelectedListener mListener;

    public interface OnLoginItemSelectedListener {

        void onWeChatLogin();

        void onQQLogin();
    }

    public ThirdLoginDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_third_login);
        // Must follow setContentView, because binding looks up the click targets in the inflated
        // layout.
        ButterKnife.bind(this);
        setCancelable(true);// 返回键点击取消有效
        setCanceledOnTouchOutside(true);//是否点击空白区域取消dialog
    }

    /**
     * With no listener set, the WeChat and QQ items only dismiss the sheet.
     */
    @OnClick({R.id.tv_login_wechat, R.id.tv_login_qq, R.id.tv_login_cacel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_login_wechat) {//微信
            if (mListener != null) mListener.onWeChatLogin();
            dismiss();
        } else if (view.getId() == R.id.tv_login_qq) {//QQ
            if (mListener != null) mListener.onQQLogin();
            dismiss();
        } else if (view.getId() == R.id.tv_login_cacel) {//取消
            dismiss();
        }
    }

    public void setOnLoginItemSelectedListener(OnLoginItemSelectedListener listener) {
        mListener = listener;
    }
}
