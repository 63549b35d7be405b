/*
 * Connects a LoginActivity's view fields and click handling to its layout, and later releases
 * them. The two-argument constructor looks up required views under a source view and stores the
 * typed results in the activity's fields. It wires ten clickable views to the activity's
 * onViewClicked through debouncing listeners. Views that carry a listener are also kept in this
 * object's own fields so that unbind can detach the listener. unbind clears the activity's fields
 * and removes the listeners; a second call throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in the
   * activity's mTvGetVerifyCode field.
   */
  private View tvGetVerifyCodeView;

  private View countryCodeLabelView;

  private View pwdVisibleView;

  private View forgetPswView;

  private View verifyCodeLoginView;

  private View btnLoginView;

  private View btnEnvTestView;

  private View btnEnvAlphaView;

  private View btnEnvReleaseView;

  /**
   * The third-login view has no field on the activity, so this is the only reference kept for
   * detaching its listener.
   */
  private View thirdLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so views are searched across the whole
    // window; the layout must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing under source or the view has another type. A layout change that drops or retypes an
    // id therefore fails here at bind time, not later through a null field.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    // For a clickable view the lookup is done once, and that view is cast into the field,
    // remembered for unbind and given a listener. The description names both the field and the
    // method, so a failure message covers both uses.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    tvGetVerifyCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been handled on the main thread. The handler passes the clicked view, and onViewClicked uses
    // it to tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_country_code, "field 'mTvCountryCode' and method 'onViewClicked'");
    target.mTvCountryCode = Utils.castView(view, R.id.label_country_code, "field 'mTvCountryCode'", TextView.class);
    countryCodeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'mIvPwdVisible' and method 'onViewClicked'");
    target.mIvPwdVisible = Utils.castView(view, R.id.iv_pwd_visible, "field 'mIvPwdVisible'", ImageView.class);
    pwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'mTvForgetPassword' and method 'onViewClicked'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_psw, "field 'mTvForgetPassword'", TextView.class);
    forgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin' and method 'onViewClicked'");
    target.mTvVerifyCodeLogin = Utils.castView(view, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin'", TextView.class);
    verifyCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSwitchEnv = Utils.findRequiredViewAsType(source, R.id.llSwitchEnv, "field 'llSwitchEnv'", LinearLayout.class);
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch_env, "field 'mRgSwitch'", RadioGroup.class);
    // Field names and ids differ here: btnEnvTest receives the view with id btnAlpha, and the next
    // binding gives btnEnvAlpha the view btnEnvReleaseAlpha. Trace a button by its id, not its
    // field name.
    view = Utils.findRequiredView(source, R.id.btnAlpha, "field 'btnEnvTest' and method 'onViewClicked'");
    target.btnEnvTest = Utils.castView(view, R.id.btnAlpha, "field 'btnEnvTest'", Button.class);
    btnEnvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha' and method 'onViewClicked'");
    target.btnEnvAlpha = Utils.castView(view, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha'", Button.class);
    btnEnvAlphaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvRelease, "field 'btnEnvRelease' and method 'onViewClicked'");
    target.btnEnvRelease = Utils.castView(view, R.id.btnEnvRelease, "field 'btnEnvRelease'", Button.class);
    btnEnvReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrentEnv = Utils.findRequiredViewAsType(source, R.id.tvCurrentEnv, "field 'tvCurrentEnv'", TextView.class);
    target.tvCurrentIP = Utils.findRequiredViewAsType(source, R.id.tvCurrentIp, "field 'tvCurrentIP'", TextView.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_third_login, "method 'onViewClicked'");
    thirdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Checked before anything is changed, so a second call fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer holds the layout's views;
    // activity code running after unbind sees them as null.
    target.mTvLoginTitle = null;
    target.mEtPhoneNum = null;
    target.mTvGetVerifyCode = null;
    target.mTvCountryCode = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mIvPwdVisible = null;
    target.mTvForgetPassword = null;
    target.mTvVerifyCodeLogin = null;
    target.mBtnLogin = null;
    target.llSwitchEnv = null;
    target.mRgSwitch = null;
    target.btnEnvTest = null;
    target.btnEnvAlpha = null;
    target.btnEnvRelease = null;
    target.tvCurrentEnv = null;
    target.tvCurrentIP = null;

    // The listeners reach the activity through their handlers, so they are removed before the
    // references are dropped; otherwise a view that outlives the activity would keep it reachable.
    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    countryCodeLabelView.setOnClickListener(null);
    countryCodeLabelView = null;
    pwdVisibleView.setOnClickListener(null);
    pwdVisibleView = null;
    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
    verifyCodeLoginView.setOnClickListener(null);
    verifyCodeLoginView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnEnvTestView.setOnClickListener(null);
    btnEnvTestView = null;
    btnEnvAlphaView.setOnClickListener(null);
    btnEnvAlphaView = null;
    btnEnvReleaseView.setOnClickListener(null);
    btnEnvReleaseView = null;
    thirdLoginView.setOnClickListener(null);
    thirdLoginView = null;
  }
}
