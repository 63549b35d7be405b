/*
 * Connects FindPswActivity's bound fields and click handler to the views under a root: the
 * constructor finds each id, casts it to the field's type and stores it. Clicks on the code
 * button, country label, visibility icon and submit button are routed to onViewClicked through
 * debouncing listeners. unbind reverses this by nulling the fields and listeners and dropping the
 * target, and a second call throws.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class FindPswActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    private FindPswActivity target;

    /**
     * Views that got click listeners, kept so unbind can detach them.
     */
    private View viewGetVerifyCode;
    private View viewCountryCode;
    private View viewPwdVisible;
    private View viewLogin;

    @UiThread
    public FindPswActivity_ViewBinding(FindPswActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindPswActivity_ViewBinding(final FindPswActivity target, View view) {
        this.target = target;

        // Each required lookup fails with an error naming the field when the id is missing or the
        // view has another type.
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mEtPhoneNum = Utils.findRequiredViewAsType(view, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
        // The code button is looked up once and serves both as the field and as a click source.
        View view1 = Utils.findRequiredView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
        target.mTvGetVerifyCode = Utils.castView(view1, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
        viewGetVerifyCode = view1;
        // ButterKnife's debouncing listener ignores a click that comes right after another handled
        // click, across all bound views.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.label_country_code, "field 'mTvCountryCode' and method 'onViewClicked'");
        target.mTvCountryCode = Utils.castView(view2, R.id.label_country_code, "field 'mTvCountryCode'", TextView.class);
        viewCountryCode = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtVerifyCode = Utils.findRequiredViewAsType(view, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'mEtPassword'", EditText.class);
        View view3 = Utils.findRequiredView(view, R.id.iv_pwd_visible, "field 'mIvPwdVisible' and method 'onViewClicked'");
        target.mIvPwdVisible = Utils.castView(view3, R.id.iv_pwd_visible, "field 'mIvPwdVisible'", ImageView.class);
        viewPwdVisible = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The submit button gets only a listener, no field.
        View view4 = Utils.findRequiredView(view, R.id.btn_login, "method 'onViewClicked'");
        viewLogin = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final FindPswActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvToolbarTitle = null;
        target.mEtPhoneNum = null;
        target.mTvGetVerifyCode = null;
        target.mTvCountryCode = null;
        target.mEtVerifyCode = null;
        target.mEtPassword = null;
        target.mIvPwdVisible = null;

        // Clearing the listeners drops the views' references to the activity held by the anonymous
        // listeners.
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewCountryCode.setOnClickListener(null);
        viewCountryCode = null;
        viewPwdVisible.setOnClickListener(null);
        viewPwdVisible = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}
