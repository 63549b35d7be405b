/*
 * Drives the password-reset screen: it requests a verification code, then submits the phone, the
 * encrypted password and the code to the reset endpoint. Every phone number is prefixed by
 * formatCounrtyCode before it is sent. findPsw needs an RSA key already held by PublicKeyUtil.
 * When none is found, it calls getPublicKey to fetch and save one and sends nothing, so the user
 * has to submit again. Results reach the view through sendSuccess, afterFindPsw and message calls.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.bean.PublicKeyBean;
import com.dornemex.re.housekeeper.improve.login.contract.FindPswContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.TimeUtlis;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetBase64Util;
import com.dornemex.re.housekeeper.utils.PublicKeyUtil;

public class FindPswPresenter extends BasePresenter<FindPswContract.View> implements FindPswContract.Presenter {
    public FindPswPresenter(FindPswContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone) {
        // The verification type is fixed at "2" here, while the other presenters take it as a
        // parameter; bindUntilDestroy ties the subscription to the view's lifetime.
        RetrofitManager.getService()
                .sendVerifyCode(formatCounrtyCode(countryCode) + phone, "2")
                .compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.sendSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code -1 shows the fixed phone-error resource instead of the server
                        // message.
                        if (code == -1) {
                            mView.showMessage(R.string.login_phone_err);
                        } else {
                            showMsg(msg);
                        }
                    }
                });
    }

    @Override
    public void findPsw(String countryCode, String phone, String password, String verifyCode) {
        // The password gets a fixed marker and the current time string appended and is
        // Base64-encoded before RSA encryption.
        String psw = password + "_wojiacloud_" + TimeUtlis.getTimeToString();
        String base64 = NetBase64Util.getBase64(psw);
        try {
            // Without a stored key this call only starts the key fetch and returns, so no reset
            // request is sent.
            if (!PublicKeyUtil.extractedRSA(KingdeeApp.getContext())) {
                getPublicKey();
                return;
            }
            // Unlike LoginUtils.encryptByPublicKey, the encrypted value is sent without a second
            // Base64 pass.
            String encryptedPassword = PublicKeyUtil.getPsw(KingdeeApp.getContext(), base64);
            RetrofitManager
                    .getService()
                    .findPsw(formatCounrtyCode(countryCode) + phone, encryptedPassword, verifyCode)
                    .compose(SwitchSchedulers.applySchedulers())
                    .compose(RxUtils.bindUntilDestroy(mView))
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .doFinally(() -> mView.hideProgress())
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Object data) {
                            mView.afterFindPsw();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            showMsg(msg);
                        }
                    });
        } catch (Exception e) {
            // An exception from encoding or encryption is printed and swallowed, and nothing is
            // reported to the view.
            e.printStackTrace();
        }
    }

    public void getPublicKey() {
        // Not bound to the view's lifetime, so the values are still saved if the screen closes
        // first; only a successful response stores them.
        RetrofitManager.getService()
                .getPublicKey()
                .compose(SwitchSchedulers.applyNewThreadSchedulers())
                .subscribe(new BaseObserver<PublicKeyBean>() {
                    @Override
                    protected void onSuccess(PublicKeyBean data) {
                        Context context = KingdeeApp.getContext();
                        LoginStoreUtil.saveE(context, data.getE());
                        LoginStoreUtil.saveM(context, data.getM());
                    }
                });
    }

    /**
     * 当国家代码为中国（86）时，国家代码为空；
     * 当国家代码非中国（86）时，在国家代码基础上拼接-
     */
    public String formatCounrtyCode(String countryCode) {
        // Empty for a null, empty or "86" code, otherwise the code plus a hyphen: "1" gives "1-",
        // so phone 5551234 becomes "1-5551234".
        String code = "";
        if (!TextUtils.isEmpty(countryCode) && !"86".equals(countryCode)) {
            code = countryCode + "-";
        }
        return code;
    }
}
