/*
 * Data holder filled from the login reply, with nested token and company parts. Plain getters and
 * setters let fastjson map it by property name, so the property names must match the reply's keys.
 */
package com.bellelia.user.login;

/**
 * 登录返回的用户信息
 */
public class LoginModel {

    /**
     * Null when the reply has no access token object.
     */
    private AccessToken accessToken;
    private OrgUserInfo orgUserInfo;
    /**
     * IM 签名
     */
    private String sign;
    /**
     * IM 账号
     */
    private String identityId;
    private String aliasName;
    private String loginName;
    private String headIconUrl;
    private String mobilePhone;

    /**
     * Returns the nested object itself, so changes made through it change this model.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Null when the reply has no company part.
     */
    public OrgUserInfo getOrgUserInfo() {
        return orgUserInfo;
    }

    public void setOrgUserInfo(OrgUserInfo orgUserInfo) {
        this.orgUserInfo = orgUserInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * 登录令牌
     */
    public static class AccessToken {
        /**
         * The snake-case names make fastjson derive property names such as access_token from the
         * setters, so the reply's keys must use this spelling.
         */
        private String access_token;
        private String token_type;
        private String refresh_token;
        /**
         * 有效期, 秒
         */
        private long expires_in;
        /**
         * 用户 id
         */
        private String uuid;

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

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        /**
         * A count of seconds. The field is long, so large values fit without overflow.
         */
        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * 用户所在公司
     */
    public static class OrgUserInfo {
        /**
         * All three values are strings as sent. Each is null when the reply leaves it out.
         */
        private String companyId;
        private String companyName;
        private String userName;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
