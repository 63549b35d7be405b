/*
 * Maps an OAuth login callback's JSON, whose keys use snake_case, onto string fields of the same
 * names. Each key is read only if present, so a missing key leaves its field as "".
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： QQ登录回调
 */

public class QQOauth2Entity extends BaseEntity {
    private static final long serialVersionUID = 5596420406979989191L;
    /**
     * Read as a string even when the JSON holds a number, so a code of 0 becomes "0".
     */
    public String ret = "";
    public String pay_token = "";
    public String pf = "";
    public String query_authority_cost = "";
    public String authority_cost = "";
    public String openid = "";
    /**
     * Kept as the raw text; nothing here converts it to a time or duration.
     */
    public String expires_in = "";
    public String pfkey = "";
    public String msg = "";
    public String access_token = "";
    public String login_cost = "";

    /**
     * No result envelope is parsed here; the callback object is read flat, and any key not listed
     * is ignored.
     */
    public static QQOauth2Entity parse(JSONObject jsonObject) throws JSONException {
        QQOauth2Entity entity = new QQOauth2Entity();
        if (jsonObject.has("ret")) {
            entity.ret = jsonObject.getString("ret");
        }
        if (jsonObject.has("pay_token")) {
            entity.pay_token = jsonObject.getString("pay_token");
        }
        if (jsonObject.has("pf")) {
            entity.pf = jsonObject.getString("pf");
        }
        if (jsonObject.has("query_authority_cost")) {
            entity.query_authority_cost = jsonObject.getString("query_authority_cost");
        }
        if (jsonObject.has("authority_cost")) {
            entity.authority_cost = jsonObject.getString("authority_cost");
        }
        if (jsonObject.has("openid")) {
            entity.openid = jsonObject.getString("openid");
        }
        if (jsonObject.has("expires_in")) {
            entity.expires_in = jsonObject.getString("expires_in");
        }
        if (jsonObject.has("pfkey")) {
            entity.pfkey = jsonObject.getString("pfkey");
        }
        if (jsonObject.has("msg")) {
            entity.msg = jsonObject.getString("msg");
        }
        if (jsonObject.has("access_token")) {
            entity.access_token = jsonObject.getString("access_token");
        }
        if (jsonObject.has("login_cost")) {
            entity.login_cost = jsonObject.getString("login_cost");
        }
        return entity;
    }
}
