/*
 * Reply of a token refresh. Unlike LoginModel.AccessToken, refresh_token here is a nested object,
 * and the token string is in its value.
 */
package com.bellelia.user.login;

/**
 * 刷新 token 的返回
 */
public class RefreshToken {

    private String access_token;
    private String token_type;
    /**
     * Read the token through getRefresh_token().getValue(). The nested object is null when the
     * reply has none, so check it before reading value.
     */
    private RefreshTokenValue refresh_token;
    /**
     * 有效期, 秒
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public RefreshTokenValue getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(RefreshTokenValue refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Seconds of validity for the new access token. The value is 0 when the reply leaves it out.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Wrapper so fastjson can map a refresh_token object that holds a value key.
     */
    public static class RefreshTokenValue {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
