/*
 * Holds the token returned by login; SplashActivity stores getWyAccess_token through
 * LoginStoreUtil before it requests user info.
 */
package com.dornemex.re.housekeeper.improve.main.bean;

/**
 * 宿主票据登录（aldemexAppLogin）的结果
 */
public class LoginBean {

    /**
     * 物业（管家）系统的访问令牌
     */
    private String wyAccess_token;

    public String getWyAccess_token() {
        return wyAccess_token;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "wyAccess_token='" + wyAccess_token + '\'' +
                '}';
    }
}
