package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.lib.vp.Progress;

/**
 * Login/Register
 */
public interface LoginContract {
    /**
     * Screen side of the combined login/register flow; the presenter picks which callback fires
     * from the account check.
     */
    interface View extends IView, Progress {
        /**
         * 手机未注册时
         */
        void unRegistered();

        /**
         * 手机已注册
         */
        void registered();

        /**
         * 已注册，未激活
         */
        void unActivated();

        /**
         * 登录/注册成功后的处理
         */
        void afterLogin();

        /**
         * 发送验证码成功
         */
        void sendSuccess();
    }

    /**
     * Phone numbers are sent with the country code prefixed as formatted by
     * LoginUtils.formatCountryCode.
     */
    interface Presenter extends IPresenter {
        /**
         * 验证手机号是否已注册
         * @param countryCode 国家代码
         * @param phone 手机号
         */
        void checkAccount(String countryCode, String phone);

        /**
         * 获取验证码
         * @param countryCode 国家代码
         * @param phone 手机号
         * @param type 验证码类型
         */
        void fetchVerifyCode(String countryCode, String phone, String type);

        /**
         * 注册请求
         * @param countryCode 国家代码
         * @param phone 手机号
         * @param password 密码
         * @param verifyCode 验证码
         */
        void register(String countryCode, String phone, String password, String verifyCode);

        /**
         * 登录请求
         * @param countryCode 国家代码
         * @param phone 手机号
         * @param password 密码
         * @param verifyCode 验证码
         */
        void login(String countryCode, String phone, String password, String verifyCode);
    }
}
