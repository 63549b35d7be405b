/*
 * Holds a user profile returned as a flat JSON object of string values, covering return code,
 * message, nickname, location, gender, avatar URLs and membership levels. The static parse builds
 * a fresh instance and copies each key that is present into the field of the same name. Every
 * field starts as the empty string, so callers never see null for a key the response omitted.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUserInfoEntity extends BaseEntity {

    private static final long serialVersionUID = 4770596076393804852L;

    /**
     * Each field's JSON key is exactly its field name, so renaming a field without changing the
     * matching string in parse silently stops it being filled.
     */
    public String is_yellow_year_vip = "";
    public String ret = "";
    public String figureurl_qq_1 = "";
    public String figureurl_qq_2 = "";
    public String nickname = "";
    public String yellow_vip_level = "";
    public String is_lost = "";
    public String msg = "";
    public String city = "";
    public String figureurl_1 = "";
    public String vip = "";
    public String level = "";
    public String figureurl_2 = "";
    public String province = "";
    public String is_yellow_vip = "";
    public String gender = "";
    public String figureurl = "";

    /**
     * Checks presence with has before each getString, so a missing key leaves its field at ""
     * instead of throwing. getString can still throw JSONException for a key that is present but
     * unusable. For input {"nickname":"A","gender":"F"}, only nickname and gender change and the
     * other fifteen fields stay "".
     */
    public static QQUserInfoEntity parse(JSONObject detailObject) throws JSONException {
        QQUserInfoEntity entity = new QQUserInfoEntity();
        if (detailObject.has("is_yellow_year_vip"))
            entity.is_yellow_year_vip = detailObject.getString("is_yellow_year_vip");
        if (detailObject.has("ret"))
            entity.ret = detailObject.getString("ret");
        if (detailObject.has("figureurl_qq_1"))
            entity.figureurl_qq_1 = detailObject.getString("figureurl_qq_1");
        if (detailObject.has("figureurl_qq_2"))
            entity.figureurl_qq_2 = detailObject.getString("figureurl_qq_2");
        if (detailObject.has("nickname"))
            entity.nickname = detailObject.getString("nickname");
        if (detailObject.has("yellow_vip_level"))
            entity.yellow_vip_level = detailObject.getString("yellow_vip_level");
        if (detailObject.has("is_lost"))
            entity.is_lost = detailObject.getString("is_lost");
        if (detailObject.has("msg"))
            entity.msg = detailObject.getString("msg");
        if (detailObject.has("city"))
            entity.city = detailObject.getString("city");
        if (detailObject.has("figureurl_1"))
            entity.figureurl_1 = detailObject.getString("figureurl_1");
        if (detailObject.has("vip"))
            entity.vip = detailObject.getString("vip");
        if (detailObject.has("level"))
            entity.level = detailObject.getString("level");
        if (detailObject.has("figureurl_2"))
            entity.figureurl_2 = detailObject.getString("figureurl_2");
        if (detailObject.has("province"))
            entity.province = detailObject.getString("province");
        if (detailObject.has("is_yellow_vip"))
            entity.is_yellow_vip = detailObject.getString("is_yellow_vip");
        if (detailObject.has("gender"))
            entity.gender = detailObject.getString("gender");
        if (detailObject.has("figureurl"))
            entity.figureurl = detailObject.getString("figureurl");
        return entity;
    }

}
