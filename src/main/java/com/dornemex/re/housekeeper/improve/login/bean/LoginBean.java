/*
 * Holds the access token string returned by a login call.
 */
package com.dornemex.re.housekeeper.improve.login.bean;

/**
 * login result
 */
public class LoginBean {
    public String access_token;
}
