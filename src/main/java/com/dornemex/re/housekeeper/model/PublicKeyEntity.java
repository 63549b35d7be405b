/*
 * Reads the "e" and "m" strings from a response's "data" object and the result status from the top
 * level. If "data" is missing, both stay "".
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： 主私密码
 */

public class PublicKeyEntity extends BaseEntity {
    private static final long serialVersionUID = -6334787008333503533L;
    public ResultEntity resultEntity; //返回结果实体
    public String e = ""; //E密码内容
    public String m = ""; //M密码内容

    public static PublicKeyEntity parse(JSONObject jsonObject) throws JSONException {
        PublicKeyEntity entity = new PublicKeyEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            // getJSONObject throws when "data" is present but is not an object.
            parseData(entity, jsonObject.getJSONObject("data"));
        }
        return entity;
    }

    private static void parseData(PublicKeyEntity entity, JSONObject JSONDATA) throws JSONException {
        if (JSONDATA.has("e")) {
            entity.e = JSONDATA.getString("e");
        }
        if (JSONDATA.has("m")) {
            entity.m = JSONDATA.getString("m");
        }
    }
}
