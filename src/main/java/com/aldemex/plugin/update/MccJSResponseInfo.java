/*
 * Holds a numeric code, a message and a data object for the JS side, and toString merges them with
 * fastjson into one JSON string; a new instance has code 0, an empty message and an empty data
 * object.
 */
package com.aldemex.plugin.update;

import com.alibaba.fastjson.JSONObject;

/**
 * 返回给 JS 的结果：{"code":0,"msg":"","data":{...}}，fastjson 按字段转换
 */
public class MccJSResponseInfo {

    public int code = 0;
    public String msg = "";
    public JSONObject data = new JSONObject();

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        jsonObject.put("data", data);
        return jsonObject.toJSONString();
    }
}
