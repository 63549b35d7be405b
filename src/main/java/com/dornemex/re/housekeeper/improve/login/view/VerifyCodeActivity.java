/*
 * Logs a user in with a verification code sent to a phone number the caller passes in. show starts
 * the screen for a result, and initBundleData reads the phone and country code from the intent
 * extras. Tapping the code label asks the presenter to send a code, and the presenter's
 * sendSuccess callback starts a one-second countdown on that label. Tapping login encrypts the
 * entered code, calls the login service, stores the returned token and finishes with RESULT_OK.
 * The countdown subscription is kept in a field and disposed when the activity is destroyed.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.utils.StatusBarUtil;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;
import com.dornemex.re.housekeeper.improve.login.presenter.LoginUtils;
import com.dornemex.re.housekeeper.improve.login.presenter.VerifyCodePresenter;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 验证码登录
 */
public class VerifyCodeActivity extends BaseActivity<VerifyCodePresenter> implements VerifyCodeContract.View {
    /**
     * Request code the caller receives in onActivityResult; on success the result intent carries
     * key_login_result.
     */
    public static final int REQ_CODE = 315;

    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.divider_password)
    View mDividerPassword;

    private String mPhone;
    private String mCountryCode;

    /**
     * 启动页面
     */
    public static void show(Activity activity, String countryCode, String phone) {
        // These extra keys must match the ones read in initBundleData.
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country_code", countryCode);
        activity.startActivityForResult(intent, REQ_CODE);
    }

    @Override
    protected VerifyCodePresenter getPresenter() {
        return new VerifyCodePresenter(this);
    }

    @Override
    protected int getContentViewId() {
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_verify_code;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        // Without an intent the phone stays null, and getVerifyCode then shows the empty-phone
        // message instead of requesting a code.
        if(intent != null){
            mPhone = intent.getStringExtra("phone");
            mCountryCode = intent.getStringExtra("country_code");
        }
    }

    @Override
    protected void initView() {
        com.jaeger.library.StatusBarUtil.setTransparent(this);
        com.jaeger.library.StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (subscribe != null && !subscribe.isDisposed()) {
            return;
        }
    }

    /**
     * Countdown subscription; null until the first successful send, and replaced by each later
     * setCodeTimer call.
     */
    Disposable subscribe;

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (TextUtils.isEmpty(mPhone)) {
            showMessage(getString(R.string.login_phone_empty));
            return;
        }

        // The label text doubles as state. A request is sent only while the label reads the get or
        // resend string, so taps during the countdown, when it shows seconds, are ignored.
        if (mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code))
            || mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
            mPresenter.fetchVerifyCode(mCountryCode, mPhone, "11");
        }
    }

    /**
     * 开始倒计时
     */
    @SuppressLint("SetTextI18n")
    private void setCodeTimer(long delay) {
        // interval emits 0, 1, 2 and so on, the first value immediately, and take(delay) stops
        // after delay values. With delay 61 the label reads 60S at number 0 and counts down to 1S
        // at number 59. At number 60, the last value, it shows the resend text.
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(delay)//设置总共发送的事件数量( 次数 )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindUntilDestroy(this))
            .subscribe(number -> {
                // Once unbinding has nulled the label, the timer disposes itself instead of
                // touching a released view.
                if(mTvGetVerifyCode == null){
                    if(subscribe != null){
                        subscribe.dispose();
                    }
                    return;
                }

                if((delay - 1) - number <= 0){
                    mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                }else{
                    mTvGetVerifyCode.setText(String.valueOf((delay - 1) - number) + "S");
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * 验证码下发成功
     */
    @Override
    public void sendSuccess() {
        // 61 ticks give a 60-second wait before the label offers resend again.
        setCodeTimer(61);
        mTvGetVerifyCode.requestFocus();
    }

    @OnClick({R.id.tv_get_verify_code, R.id.btn_login})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.tv_get_verify_code){
            getVerifyCode();
        }else if(view.getId() == R.id.btn_login){
            loginByVerifyCode();
        }
    }

    /**
     * 通过验证码登录
     */
    private void loginByVerifyCode() {
        // Trimmed so that a code made only of spaces counts as empty.
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        if(TextUtils.isEmpty(verifyCode)){
            showMessage(R.string.login_code_empty);
            return;
        }

        // The login request is made only with the encrypted code; the account name sent is the
        // formatted country code followed by the phone number.
        LoginUtils.encryptByPublicKey(verifyCode)
            .flatMap(pwd -> {
                return RetrofitManager.getService().login(
                    LoginUtils.formatCountryCode(mCountryCode) + mPhone, pwd, "2", "android"
                );
            })
            .compose(SwitchSchedulers.applySchedulers())
            .compose(RxUtils.bindUntilDestroy(this))
            .doOnSubscribe(d -> {
                // Paired with doFinally(hideProgress), so the progress indicator is hidden after
                // success, error or disposal alike.
                VerifyCodeActivity.this.showProgress();
            })
            .doFinally(this::hideProgress)
            .subscribe(new SimpleObserver<HttpResponse<String>>() {
                @Override
                public void onNext(HttpResponse<String> httpResponse) {
                    // A nonzero code shows the server message and stops. With code 0 the token is
                    // saved only if isSuccess also holds; otherwise nothing happens and the screen
                    // stays open.
                    if (httpResponse.getCode() != 0) {
                        showMessage(httpResponse.getMsg());
                        return;
                    }

                    if(httpResponse.isSuccess()){
                        LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(), httpResponse.getResult());
                        Intent intent = new Intent();
                        // The caller reads key_login_result to decide what to open next.
                        intent.putExtra("key_login_result", Constants.VALUE_TO_MAIN);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are turned into text by HttpCallback and shown, and the screen
                    // stays open for another try.
                    String error = HttpCallback.getErrorInfo(e);
                    showMessage(error);
                }
            });

    }




}
