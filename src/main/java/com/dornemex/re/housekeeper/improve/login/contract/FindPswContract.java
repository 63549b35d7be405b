package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.lib.vp.Progress;

/**
 * 找回密码
 */
public interface FindPswContract {

    /**
     * Screen side of password recovery; progress is shown while the reset request runs.
     */
    interface View extends IView, Progress {
        /**
         * Called only after the server accepts the reset.
         */
        void afterFindPsw();

        void sendSuccess();
    }

    interface Presenter extends IPresenter {
        /**
         * 获取验证码
         *
         * @param countryCode 国家代码
         * @param phone       手机号
         */
        void fetchVerifyCode(String countryCode, String phone);

        /**
         * 找回密码请求
         *
         * @param countryCode 国家代码
         * @param phone       手机号
         * @param password    密码
         * @param verifyCode  验证码
         */
        void findPsw(String countryCode, String phone, String password, String verifyCode);
    }
}
