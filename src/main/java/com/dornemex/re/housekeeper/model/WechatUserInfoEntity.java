/*
 * Holds a WeChat user-profile response as strings. parse checks each of the ten keys in turn and
 * copies the value under the same name, keeping "" for any the response lacks.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUserInfoEntity extends BaseEntity {

    private static final long serialVersionUID = -5650413036769454702L;

    public String userId = "";

    // 普通用户性别，1为男性，2为女性
    public String sex = "";

    // 普通用户昵称
    public String nickname = "";

    // 用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
    public String unionid = "";

    // 普通用户个人资料填写的省份
    public String province = "";

    // 用户的标识，对当前公众号唯一
    public String openid = "";

    // 用户的语言，简体中文为zh_CN
    public String language = "";

    // 用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空
    public String headimgurl = "";

    // 国家，如中国为CN
    public String country = "";

    // 普通用户个人资料填写的城市
    public String city = "";

    public WechatUserInfoEntity() {
    }

    /**
     * Unlike WechatOauth2Entity.parse, this one also reads "userId", so that field is set whenever
     * the response carries the key. Values such as sex arrive as text, so compare them with "1"
     * rather than the int 1.
     */
    public static WechatUserInfoEntity parse(JSONObject obj) throws JSONException {
        WechatUserInfoEntity entity = new WechatUserInfoEntity();

        if (obj.has("userId")) {
            entity.userId = obj.getString("userId");
        }
        if (obj.has("sex")) {
            entity.sex = obj.getString("sex");
        }
        if (obj.has("nickname")) {
            entity.nickname = obj.getString("nickname");
        }
        if (obj.has("unionid")) {
            entity.unionid = obj.getString("unionid");
        }
        if (obj.has("province")) {
            entity.province = obj.getString("province");
        }
        if (obj.has("openid")) {
            entity.openid = obj.getString("openid");
        }
        if (obj.has("language")) {
            entity.language = obj.getString("language");
        }
        if (obj.has("headimgurl")) {
            entity.headimgurl = obj.getString("headimgurl");
        }
        if (obj.has("country")) {
            entity.country = obj.getString("country");
        }
        if (obj.has("city")) {
            entity.city = obj.getString("city");
        }
        return entity;
    }
}
