/*
 * Drives the login/register screen through four server calls. An account check routes the view to
 * its unregistered, registered or unactivated state, a verification-code request reports when the
 * code is sent, and register and login requests sign the user in. Register and login first encrypt
 * the password via LoginUtils.encryptByPublicKey and then send it with the formatted phone. Both
 * deliver their result to one shared LoginObserver, which stores the access token and calls
 * afterLogin. start() creates that observer, so it must run before register or login.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.login.contract.LoginContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Shared by register and login; null until start() is called.
     */
    private LoginObserver mLoginObserver;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        mLoginObserver = new LoginObserver();
    }

    @Override
    public void checkAccount(String countryCode, String phone) {
        // Reads the raw body and parses the JSON by hand, taking code, success, msg and
        // data.active.
        RetrofitManager.getService()
                .checkAccount(LoginUtils.formatCountryCode(countryCode) + phone)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new SimpleObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String data = response.string();
                            JSONObject bean = new JSONObject(data);
                            // The opt getters do not throw on missing keys: a missing code reads
                            // 0, success false and msg an empty string.
                            int code = bean.optInt("code");
                            boolean success = bean.optBoolean("success");
                            String msg = bean.optString("msg");
                            JSONObject dataBean = bean.optJSONObject("data");
                            String active = null;
                            if (dataBean != null) {
                                active = dataBean.optString("active");
                            }
                            if (success) {
                                // Only an active value of exactly "0" counts as unactivated; "1",
                                // empty, or null from a missing data object all go to registered.
                                if ("0".equals(active)) {
                                    mView.unActivated();
                                } else {
                                    mView.registered();
                                }
                            } else {
                                // A failure with code 1032 routes to unRegistered. Other failures
                                // show msg as a long toast, or the network-error string when msg
                                // is empty.
                                if (code == 1032) {
                                    mView.unRegistered();
                                } else if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(KingdeeApp.getContext(), msg, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(KingdeeApp.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading the body or parsing the JSON shows the
                            // network-error toast.
                            e.printStackTrace();
                            Toast.makeText(KingdeeApp.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised before any body arrives are converted to display text by
                        // HttpCallback.getErrorInfo and also logged.
                        String errorInfo = HttpCallback.getErrorInfo(e);
                        mView.showMessage(errorInfo);
                        LogUtils.e("验证手机号", e);
                    }
                });
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone, String type) {
        // Unlike FindPswPresenter, the type comes from the caller and every failure just shows the
        // server message.
        RetrofitManager.getService()
                .sendVerifyCode(LoginUtils.formatCountryCode(countryCode) + phone, type)
                .compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.sendSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showMsg(msg);
                    }
                });
    }

    @Override
    public void register(String countryCode, String phone, String password, String verifyCode) {
        // encryptByPublicKey fetches a fresh public key, so each register makes two requests: the
        // key fetch, then register with the encrypted password.
        LoginUtils.encryptByPublicKey(password)
                .flatMap(psw -> RetrofitManager
                        .getService()
                        .register(LoginUtils.formatCountryCode(countryCode) + phone, psw, verifyCode)
                ).compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.bindUntilDestroy(mView))
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(mLoginObserver);
    }

    @Override
    public void login(String countryCode, String phone, String password, String verifyCode) {
        // Same flow as register, with the platform value "android" added to the login request.
        LoginUtils.encryptByPublicKey(password)
                .flatMap(psw -> RetrofitManager
                        .getService()
                        .login(LoginUtils.formatCountryCode(countryCode) + phone, psw, verifyCode, "android")
                ).compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.bindUntilDestroy(mView))
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(mLoginObserver);
    }

    /**
     * Handles both register and login responses; the result string of a successful response is
     * stored as the access token.
     */
    class LoginObserver extends SimpleObserver<HttpResponse<String>> {
        @Override
        public void onNext(HttpResponse<String> response) {
            switch (response.getCode()) {
                // Codes 0 and 1 are both accepted, but the token is saved only when isSuccess()
                // also holds; for example, code 1 with isSuccess false only shows msg.
                case 0:
                case 1:
                    if (response.isSuccess()) {
                        //全局存储token
                        LoginStoreUtil.saveAccessToken(KingdeeApp.getContext(), response.getResult());
                        // The token is saved before afterLogin, so anything the view does there
                        // can read it.
                        mView.afterLogin();
                    } else {
                        mView.showMessage(response.getMsg());
                    }
                    break;
                // Any other code shows the server message without saving anything.
                default:
                    mView.showMessage(response.getMsg());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Failures anywhere in the chain, including the key fetch and encryption, end here and
            // show the converted text.
            String errorInfo = HttpCallback.getErrorInfo(e);
            mView.showMessage(errorInfo);
        }
    }
}
