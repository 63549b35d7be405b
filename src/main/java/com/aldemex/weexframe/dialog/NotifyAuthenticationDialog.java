/*
 * Non-cancelable prompt that opens the enterprise authentication page for the user's selected
 * park, shown through a PopupWindowManager obtained for the given context. show() only passes the
 * dialog to the manager, and onShow() performs the real Dialog.show. onStop reports the hide with
 * mShowNextDelayTime: 0 normally, or 150 after an authentication tap while a park is selected.
 */
package com.aldemex.weexframe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;

import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.dialog.manager.PopupWindowManager;
import com.aldemex.weexframe.dialog.manager.PopupWindowManagerRetriever;
import com.aldemex.weexframe.weex.YCWeexJump;

public class NotifyAuthenticationDialog extends Dialog implements View.OnClickListener, PopupWindowManager.PopupWindowView {
    private PopupWindowManager mPopupWindowManager;
    private long mShowNextDelayTime;

    public NotifyAuthenticationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mPopupWindowManager = PopupWindowManagerRetriever.get().with(context);
        initView();
        // Back presses and outside taps do nothing, so only the two buttons close the dialog.
        setCancelable(false);
    }

    private void initView() {
        setContentView(R.layout.authentication_dialog);
        findViewById(R.id.goto_auth_btn).setOnClickListener(this);
        findViewById(R.id.give_up_auth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_auth_btn:
                // The jump runs before cancel, so the delay is already 150 when onStop reports the
                // hide.
                gotoAuth();
                cancel();
                break;
            case R.id.give_up_auth:
                cancel();
                break;
        }
    }

    private void gotoAuth() {

        ParkModule module = ParkHelper.getSelectPark(UserHelper.getUserId());
        // With no selected park there is no jump, and the delay stays 0.
        if (module == null) {
            return;
        }

        mShowNextDelayTime = 150;

        YCWeexJump.toWeexPageFromContext(getContext(), "views/enterpriseAuth/index.js?parkId=" + module.getCode());
    }

    @Override
    public void show() {
        // Resets any 150 left over from an earlier authentication tap.
        mShowNextDelayTime = 0;
        mPopupWindowManager.show(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPopupWindowManager.hide(this, mShowNextDelayTime);
    }

    @Override
    public void cancel() {
        if (isShowing()) {
            // The dialog's context wraps the one that was passed in. Its base is checked so the
            // dialog is not cancelled once that activity is finishing or destroyed.
            Context context = (((ContextWrapper) getContext()).getBaseContext());
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            super.cancel();
        }
    }

    @Override
    public void onShow() {
        getWindow().setBackgroundDrawableResource(R.drawable.toast_dialog_bg);
        super.show();
    }
}
