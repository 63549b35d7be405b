package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

/**
 * Verify-code contract for screens that only need to request a code.
 */
public interface VerifyCodeContract {
    interface View extends IView {
        void sendSuccess();
    }

    /**
     * The type value is passed to the server unchanged.
     */
    interface Presenter extends IPresenter {
        /**
         * 获取验证码
         *
         * @param countryCode 国家代码
         * @param phone       手机号
         * @param type        验证码类型
         */
        void fetchVerifyCode(String countryCode, String phone, String type);
    }
}
