/*
 * Reads the token response of WeChat's web OAuth2 flow into string fields. It copies access_token,
 * expires_in, refresh_token, openid, scope and unionid only when present, leaving each missing one
 * as "". parse never fills userId, so it stays "" unless assigned after parsing.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * access_token 网页授权接口调用凭证,注意：此access_token与基础支持的access_token不同 expires_in access_token接口调用凭证超时时间，单位（秒）
 * refresh_token 用户刷新access_token openid 用户唯一标识，请注意，在未关注公众号时，用户访问公众号的网页，也会产生一个用户和公众号唯一的OpenID scope
 * 用户授权的作用域，使用逗号（,）分隔 unionid 用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
 */
public class WechatOauth2Entity extends BaseEntity {

    private static final long serialVersionUID = 6732056139453756356L;

    public String userId = "";

    // 网页授权接口调用凭证,注意：此access_token与基础支持的access_token不同
    public String access_token = "";

    // access_token接口调用凭证超时时间 时间戳
    public String expires_in = "";

    // 用户刷新access_token
    public String refresh_token = "";

    // 用户唯一标识，请注意，在未关注公众号时，用户访问公众号的网页，也会产生一个用户和公众号唯一的OpenID
    public String openid = "";

    // 用户授权的作用域，使用逗号（,）分隔
    public String scope = "";

    // 用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
    public String unionid = "";

    public WechatOauth2Entity() {
    }

    /**
     * Every value is read with getString, so numeric ones such as expires_in reach callers as text
     * and must be converted before arithmetic, and scope stays one combined string until split on
     * ",".
     */
    public static WechatOauth2Entity parse(JSONObject obj) throws JSONException {
        WechatOauth2Entity entity = new WechatOauth2Entity();
        if (obj.has("access_token")) {
            entity.access_token = obj.getString("access_token");
        }
        if (obj.has("expires_in")) {
            entity.expires_in = obj.getString("expires_in");
        }
        if (obj.has("refresh_token")) {
            entity.refresh_token = obj.getString("refresh_token");
        }
        if (obj.has("openid")) {
            entity.openid = obj.getString("openid");
        }
        if (obj.has("scope")) {
            entity.scope = obj.getString("scope");
        }
        if (obj.has("unionid")) {
            entity.unionid = obj.getString("unionid");
        }
        return entity;
    }
}
