/*
 * Sets a new password for a phone number after a verification code, in a mode picked by the int
 * "from" extra: forget password (0), modify password (1) or account activation (any other value).
 * initBundleData reads the mode and registers a connectivity receiver, and initView titles the
 * screen from that mode, so it needs initBundleData to have run first. onResume and every
 * connectivity broadcast ask the presenter for a public key. The code button calls
 * fetchVerifyCode, and sendSuccess starts a countdown on that button. The submit button validates
 * input before findPsw, and afterFindPsw hands the phone back to the caller and closes the screen.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.login.contract.FindPswContract;
import com.dornemex.re.housekeeper.improve.login.presenter.FindPswPresenter;
import com.dornemex.re.housekeeper.improve.utils.EtUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * getPresenter passes this activity to the presenter as its view, and the FindPswContract.View
 * methods below (sendSuccess, afterFindPsw, showProgress, hideProgress) are the callbacks it can
 * reach through it.
 */
public class FindPswActivity extends BaseActivity<FindPswPresenter> implements FindPswContract.View {

    /**
     * FindPswActivity_ViewBinding assigns these view fields and its unbind sets them back to null,
     * which is why the countdown checks mTvGetVerifyCode for null.
     */
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.iv_pwd_visible)
    ImageView mIvPwdVisible;

    /**
     * Also a click target that opens the dialling-code picker.
     */
    @BindView(R.id.label_country_code)
    TextView mTvCountryCode;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * Created in initView, so showProgress and hideProgress need initView to have run; onPause
     * dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The title and the success toast branch on this differently: from=5 gets the activation
     * title, but afterFindPsw shows no toast because its branches match only 0, 1 and 2.
     */
    private int from;

    /**
     * Null until the picker returns and passed to the presenter as is; null or "86" keeps the
     * phone field at 11 characters.
     */
    private String mCountryCode;
    /**
     * Starts in forget-password mode, because "from" is absent and reads as 0. REQ_CODE_COMMON
     * is what LoginActivity matches to refill the phone field on return.
     */
    public static void show(Activity context, String phone) {
        Intent intent = new Intent(context, FindPswActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, Constants.REQ_CODE_COMMON);
    }

    /**
     * Stores type under "from"; LoginActivity passes 2 to open activation mode.
     */
    public static void show(Activity context, String phone, int type) {
        Intent intent = new Intent(context, FindPswActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, Constants.REQ_CODE_COMMON);
    }

    @Override
    protected FindPswPresenter getPresenter() {
        return new FindPswPresenter(this);
    }

    /**
     * Countdown subscription, replaced by each setCodeTimer call and disposed in onDestroy.
     */
    Disposable subscribe;
    /**
     * Returns the layout id, but first recolours the status bar white and applies the library's
     * light mode.
     */
    @Override
    protected int getContentViewId() {
        /*透明状态栏*/
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        com.dornemex.lib.utils.StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_find_psw;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initBundleData() {
        from = getIntent().getIntExtra("from", 0);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        mConnectReceiver = new ConnectReceiver();
        //添加一个网络监听广播形为
        IntentFilter myIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Each connectivity broadcast refetches the public key through ConnectReceiver.
        registerReceiver(mConnectReceiver, myIntentFilter);
    }

    @Override
    protected void initView() {
        if (from == 0) {
            mTvToolbarTitle.setText(R.string.login_title_forget_psw);
        } else if (from == 1) {
            mTvToolbarTitle.setText(R.string.login_modify_password);
        } else {
            mTvToolbarTitle.setText(R.string.login_activate_account);
        }
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // An absent or empty "phone" extra leaves the field as the layout set it.
        if (getIntent() != null) {
            String phone = getIntent().getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                mEtPhoneNum.setText(phone);
            }
        }
    }

    @Override
    public void afterFindPsw() {
        // mPhone is the trimmed phone read by the submit click that started findPsw, so the caller
        // gets back exactly what was submitted.
        if (from == 0) {
            Toast.makeText(this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
        } else if (from == 1) {
            Toast.makeText(this, getString(R.string.login_modify_success), Toast.LENGTH_SHORT).show();
        } else if (from == 2) {
            Toast.makeText(this, getString(R.string.login_activate_suc), Toast.LENGTH_SHORT).show();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("phone", mPhone));
        finish();
    }

    private ConnectReceiver mConnectReceiver;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, in addition to the connectivity broadcasts.
        mPresenter.getPublicKey();
        InputFilter[] fArray = new InputFilter[1];
        // setFilters replaces any earlier filters. Example: with the code unset or "86" the field
        // takes 11 characters; after picking "44" the limit is Integer.MAX_VALUE, in effect none.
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
     * Ignores the tap unless the button shows the get-code or resend text; during the countdown it
     * shows a number like "42S", so repeated taps send nothing.
     */
    private void getVerifyCode() {
        String phone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(R.string.login_phone_empty);
        } else {
            if (mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code)) || mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
                mPresenter.fetchVerifyCode(mCountryCode, phone);
            }
        }
    }

    /**
     * Ticks start at once and then come every second on a new thread, and take(second) stops after
     * that many ticks; the label shows (second - 1) - aLong. With 61: tick 0 shows "60S", tick 59
     * shows "1S", and tick 60 gives 0 and restores the resend text, which lets getVerifyCode send
     * again.
     */
    @SuppressLint("SetTextI18n")
    private void setCodeTimer(final long second) {
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribe(aLong -> {
                    // If the binding has already cleared the view, the tick disposes the countdown
                    // and stops instead of writing to a null field.
                    if (mTvGetVerifyCode == null){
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
        // Pairs with registerReceiver in initBundleData; disposing stops a countdown that is still
        // running.
        unregisterReceiver(mConnectReceiver);
        if (subscribe != null) {
            subscribe.dispose();
        }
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
        // Closes the loading dialog whenever the screen pauses, whatever showProgress and
        // hideProgress last did.
        mLoadingDialog.dismiss();
    }

    /**
     * Icons handed to EtUtils.switchEtContent for the password visibility toggle, in
     * visible-then-invisible order.
     */
    private int[] visibleRes = {R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    /**
     * Trimmed phone from the last submit click; null until then.
     */
    String mPhone;

    @OnClick({R.id.tv_get_verify_code, R.id.btn_login, R.id.label_country_code, R.id.iv_pwd_visible})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_get_verify_code) {
            getVerifyCode();
        } else if (view.getId() == R.id.iv_pwd_visible) { // 密码可见性开关
            EtUtils.switchEtContent(mEtPassword, mIvPwdVisible, visibleRes);
        } else if (view.getId() == R.id.btn_login) {
            mPhone = mEtPhoneNum.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            // Checks run in this order and stop at the first failure: phone present, code present,
            // password present, then password length 6 to 20 inclusive after trimming. Example: "
            // abc12 " trims to 5 characters and is rejected, while 20 characters pass.
            if (TextUtils.isEmpty(mPhone)) {
                showMessage(R.string.login_phone_empty);
            } else if (TextUtils.isEmpty(verifyCode)) {
                showMessage(R.string.login_code_empty);
            } else if (TextUtils.isEmpty(password)) {
                showMessage(R.string.login_psw_empty);
            } else if (password.length() < 6 || password.length() > 20) {
                showMessage(R.string.login_psw_input_err);
            } else {
                mPresenter.findPsw(mCountryCode, mPhone, password, verifyCode);
            }
        } else if (view.getId() == R.id.label_country_code) {
            // Opens the dialling-code picker; onActivityResult reads its "shortNumber" result.
            Intent intent = new Intent();
            intent.setClass(FindPswActivity.this, IDD_Dialling_CodeActivity.class);
            startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY) {
            // The dialling-code picker's result sets the code that onResume uses for the length
            // filter on return.
            mCountryCode = (String) data.getSerializableExtra("shortNumber");
            mTvCountryCode.setText(String.format("+%s", mCountryCode));
        }
    }

    /**
     * Inner non-static receiver, so it reaches this activity's presenter.
     */
    class ConnectReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.getPublicKey();
        }
    }
}
