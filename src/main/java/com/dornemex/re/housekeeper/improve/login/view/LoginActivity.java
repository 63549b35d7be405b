/*
 * Runs phone login in steps: first an account check, then either password login or first-time
 * registration with a password and code. Tapping the container or focusing the password field with
 * a phone entered runs doNextAction(ACTION_CHECK), which calls checkAccount. registered and
 * unRegistered switch currentAction to login or register, and unActivated offers to open
 * FindPswActivity for activation. The submit button runs whatever currentAction holds. afterLogin
 * and a verify-code result equal to VALUE_TO_MAIN both go through enterMainAct, which loads user
 * info, stores the phone, posts LoginEvent and enters the main screen.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.login.contract.LoginContract;
import com.dornemex.re.housekeeper.improve.login.presenter.LoginPresenter;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_forget_psw)
    TextView mTvForgetPassword;
    @BindView(R.id.iv_pwd_visible)
    ImageView mIvPwdVisible;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;

    @BindView(R.id.label_country_code)
    TextView mTvCountryCode;

    @BindView(R.id.tv_login_title)
    TextView mTvLoginTitle;

    @BindView(R.id.tv_verify_code_login)
    TextView mTvVerifyCodeLogin;

    /**
     * Environment switching panel; initView hides it.
     */
    @BindView(R.id.ll_switch_env)
    LinearLayout llSwitchEnv;
    @BindView(R.id.rg_switch)
    RadioGroup mRgSwitch;
    @BindView(R.id.test_env)
    Button btnEnvTest;
    @BindView(R.id.alpha_env)
    Button btnEnvAlpha;
    @BindView(R.id.release_env)
    Button btnEnvRelease;
    @BindView(R.id.tv_current_ip)
    TextView tvCurrentIP;
    @BindView(R.id.tv_current_env)
    TextView tvCurrentEnv;

    private LoadingDialog mLoadingDialog;

    /**
     * Step codes for doNextAction. currentAction starts at ACTION_CHECK, so a submit before any
     * check result just runs the check.
     */
    private static final int ACTION_CHECK = 101;
    private static final int ACTION_REGISTER = 102;
    private static final int ACTION_LOGIN = 103;
    private static final int PAGE_LOGIN = 104;
    /**
     * Null until the picker returns and passed to the presenter as is; null or "86" limits the
     * phone to 11 characters in onResume.
     */
    private String mCountryCode;

    /**
     * Changed only by registered (to ACTION_LOGIN) and unRegistered (to ACTION_REGISTER).
     */
    int currentAction = ACTION_CHECK;
    int pageType = PAGE_LOGIN;

    /**
     * Plain startActivity; a caller that needs the RESULT_OK set in enterMainAct must start this
     * screen for a result itself.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        mLoadingDialog = new LoadingDialog(this);
        llSwitchEnv.setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {
        // A tap on the container reruns the account check only when the phone is non-empty; unlike
        // doNextAction's own check, an empty phone shows no message here.
        findViewById(R.id.container_login).setOnClickListener(v -> {
            String phone = mEtPhoneNum.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                doNextAction(ACTION_CHECK);
            }
        });

        // Gaining focus on the password field runs the check, so currentAction can be updated
        // before the password is submitted.
        mEtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            String phone = mEtPhoneNum.getText().toString().trim();
            if (hasFocus && !TextUtils.isEmpty(phone)) {
                doNextAction(ACTION_CHECK);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initBundleData() {
    }

    private int[] visibleRes = {R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    /**
     * Trimmed phone from the last doNextAction call, null before the first; the forget-password,
     * verify-code and activation links pass this value rather than the field's current text.
     */
    private String mPhone;

    @OnClick({R.id.tv_get_verify_code, R.id.tv_forget_psw, R.id.btn_login, R.id.tv_switch_psw_pages, R.id.label_country_code, R.id.iv_pwd_visible, R.id.tv_verify_code_login, R.id.test_env, R.id.alpha_env, R.id.release_env})
    public void onViewClicked(View view) {
        LogUtils.e("触发了点击事件");
        if (view.getId() == R.id.tv_get_verify_code) {
            getVerifyCode();
        } else if (view.getId() == R.id.iv_pwd_visible) { // 密码可见性开关
        } else if (view.getId() == R.id.btn_login) {
            LogUtils.e("点击了登录按钮");
            // Submit runs whichever step currentAction holds: check, register or login.
            doNextAction(currentAction);
        } else if (view.getId() == R.id.tv_forget_psw) {
            // Uses request code REQ_CODE_COMMON, so the phone returned from FindPswActivity is
            // handled in onActivityResult.
            FindPswActivity.show(this, mPhone);
        } else if (view.getId() == R.id.tv_verify_code_login) {
            // Its result, if it comes back under VerifyCodeActivity.REQ_CODE, is handled in
            // onActivityResult.
            VerifyCodeActivity.show(this, mCountryCode, mPhone);
        } else if (view.getId() == R.id.label_country_code) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, IDD_Dialling_CodeActivity.class);
            startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY);
        }
    }

    /**
     * Reads the phone and password fresh on every call and stores the phone in mPhone before
     * dispatching.
     */
    private void doNextAction(int action) {
        mPhone = mEtPhoneNum.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        switch (action) {
            case ACTION_CHECK:
                mPhone = mEtPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showMessage(R.string.login_phone_empty);
                } else {
                    mPresenter.checkAccount(mCountryCode, mPhone);
                }
                break;
            case ACTION_REGISTER:
                // Registration checks stop at the first failure: password present, code present,
                // then length 6 to 20 after trimming; a 21-character password, for example, is
                // rejected.
                String verifyCode = mEtVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showMessage(R.string.login_psw_empty);
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showMessage(R.string.login_code_empty);
                } else if (password.length() < 6 || password.length() > 20) {
                    showMessage(R.string.login_psw_input_err);
                } else {
                    mPresenter.register(mCountryCode, mPhone, password, verifyCode);
                }
                break;
            case ACTION_LOGIN:
                // Login checks only that a password is present; the length rule applies to
                // registration alone.
                if (TextUtils.isEmpty(password)) {
                    showMessage(R.string.login_psw_empty);
                } else {
                    mPresenter.login(mCountryCode, mPhone, password ,"1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputFilter[] fArray = new InputFilter[1];
        // Same phone length rule as FindPswActivity: 11 characters for an unset code or "86",
        // otherwise no practical limit; setFilters replaces earlier filters.
        if (TextUtils.isEmpty(mCountryCode) || "86".equals(mCountryCode)) {
            fArray[0] = new InputFilter.LengthFilter(11);
        }
        else {
            fArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
        }
        mEtPhoneNum.setFilters(fArray);
        if (subscribe == null || subscribe.isDisposed()) {
        }
    }

    /**
     * Sends a request only while the button shows the get-code or resend text, so taps during the
     * countdown are ignored.
     */
    private void getVerifyCode() {
        String phone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(R.string.login_phone_empty);
        } else {
            if (mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code))
                    || mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
                mPresenter.fetchVerifyCode(mCountryCode, phone, "1");
            }
        }
    }

    Disposable subscribe;

    /**
     * Same countdown as FindPswActivity: with 61, ticks 0 to 59 show "60S" down to "1S", and tick
     * 60 restores the resend text so getVerifyCode can send again.
     */
    @SuppressLint("SetTextI18n")
    private void setCodeTimer(final long second) {
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribe(aLong -> {
                    // Stops the countdown if the binding has cleared the view.
                    if (mTvGetVerifyCode == null) {
                        if (subscribe != null) {
                            subscribe.dispose();
                        }
                        return;
                    }
                    if ((second - 1) - aLong <= 0) {
                        mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                    } else {
                        mTvGetVerifyCode.setText((second - 1) - aLong + "S");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the activity is destroyed.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * Account exists: shows the forget-password and verify-code links, and the next submit logs
     * in.
     */
    @Override
    public void registered() {
        mTvLoginTitle.setText(R.string.login_phone_title);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        mTvVerifyCodeLogin.setVisibility(View.VISIBLE);
        currentAction = ACTION_LOGIN;
        mBtnLogin.setText(getResources().getString(R.string.login_text_login));
    }

    /**
     * No account: hides those links, and the next submit registers with password and code.
     */
    @Override
    public void unRegistered() {
        mTvLoginTitle.setText(R.string.login_init_psw_title);
        mTvForgetPassword.setVisibility(View.GONE);
        mTvVerifyCodeLogin.setVisibility(View.GONE);
        currentAction = ACTION_REGISTER;
        mBtnLogin.setText(getResources().getString(R.string.login_text_login));
    }

    /**
     * Leaves currentAction unchanged; only the confirm button opens activation.
     */
    @Override
    public void unActivated() {
        new ConfirmDialog.Builder().setTitle("账户激活").setContent("该账户未激活，是否前去激活？").setConfirmListener(() -> {
            // Reopens FindPswActivity in activate mode (type 2) with request code REQ_CODE_COMMON,
            // so a successful activation refills the phone field.
            FindPswActivity.show(LoginActivity.this, mPhone, 2);
        }).build(this).show();
    }

    @Override
    public void afterLogin() {
        enterMainAct();
    }

    /**
     * Keeps the progress dialog up until the user-info callback; runOnUiThread then runs the UI
     * steps on the main thread, whatever thread the callback used. The phone is saved, LoginEvent
     * posted and the main screen entered before this activity sets RESULT_OK and finishes.
     */
    private void enterMainAct() {
        showProgress();
        UserManager.getUserInfo(userEntity -> {
            runOnUiThread(() -> {
                hideProgress();
                LoginStoreUtil.savePhone(this, mPhone);
                EventBus.getDefault().post(new LoginEvent());
                GlobalManager.enterMain(LoginActivity.this);
                setResult(Activity.RESULT_OK);
                finish();
            });
        });
    }


    /**
     * setCodeTimer(61L) yields 60 seconds of countdown before the resend text returns.
     */
    @Override
    public void sendSuccess() {
        // 开始验证码倒计时
        setCodeTimer(61L);
        mTvGetVerifyCode.requestFocus();
    }

    @Override
    public void showProgress() {
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        mLoadingDialog.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog on every pause.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY:
                mCountryCode = (String) data.getSerializableExtra("shortNumber");
                mTvCountryCode.setText(String.format("+%s", mCountryCode));
                // A new code can change which account the phone matches, so the check reruns when
                // a phone is already entered.
                if (!TextUtils.isEmpty(mEtPhoneNum.getText().toString()))
                    doNextAction(ACTION_CHECK);
                break;
            case Constants.REQ_CODE_COMMON:
                if (data != null) {
                    String phone = data.getStringExtra("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        // Moving focus to the password field also fires its focus listener, which
                        // reruns the account check for the returned phone, unless that field
                        // already had focus.
                        mEtPhoneNum.setText(phone);
                        mEtPassword.requestFocus();
                    }
                }
                break;
            case VerifyCodeActivity.REQ_CODE:
                if (data != null) {
                    int loginResult = data.getIntExtra("key_login_result", -1);
                    // The verify-code login enters the main screen only when the key_login_result
                    // extra equals VALUE_TO_MAIN; a missing extra reads as -1 and is ignored.
                    if (loginResult == Constants.VALUE_TO_MAIN) {
                        enterMainAct();
                    }
                }
                break;
            default:
                break;
        }
    }
}
