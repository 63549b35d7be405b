/*
 * Holds the values that SplashActivity parses from the JSON in the ycdata extra; the fields are
 * only read, through getters. access_token serves both as the login code and as the token,
 * endpoint and type decide which stored base address is written, and package_env sets the network
 * type.
 */
package com.dornemex.re.housekeeper.improve.main.bean;

/**
 * 宿主传入的 ycdata 参数
 */
public class ParamBean {

    /**
     * 宿主的访问令牌，作为登录票据
     */
    private String access_token;
    private String openid;
    private String parkId;
    /**
     * 服务地址
     */
    private String endpoint;
    /**
     * 打包环境 dev/test/uat/prod
     */
    private String package_env;
    /**
     * guanjia：管家版，wojia：我家版
     */
    private String type;
    /**
     * H5目标页面
     */
    private String targetUrl;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getParkId() {
        return parkId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPackage_env() {
        return package_env;
    }

    public String getType() {
        return type;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
