/*
 * Requests a verification code for a phone number on behalf of a view that only needs to know when
 * sending succeeded. The country code is formatted with LoginUtils.formatCountryCode and prepended
 * to the phone, and the type is passed through unchanged. start() does nothing, so there is no
 * setup order to follow.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> implements VerifyCodeContract.Presenter {

    public VerifyCodePresenter(VerifyCodeContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone, String type) {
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
                        // Every failure code is handled alike: only the server message is shown.
                        showMsg(msg);
                    }
                });
    }
}
