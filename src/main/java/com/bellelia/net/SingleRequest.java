/*
 * Converts request maps to JSON strings and reply text to ResponseModel using fastjson.
 * parseResponse reads ret, msg and errorCode into Res and converts data through parseData
 * according to the parse class.
 */
package com.bellelia.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 请求参数和返回结果的转换
 */
public class SingleRequest {

    private static final String KEY_RET = "ret";
    private static final String KEY_MSG = "msg";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_DATA = "data";

    /**
     * 参数转成 JSON 请求体, null 为 {}
     */
    public static String mapToRequest(Map params) {
        return params == null ? "{}" : JSON.toJSONString(params);
    }

    /**
     * 解析返回结果, data 按 parseClass 解析: 数组解析成 List, String.class 保留 JSON 字符串,
     * parseClass 为 null 时保留原始 JSON 对象. 不是 JSON 对象时返回 null
     */
    @SuppressWarnings("unchecked")
    public static ResponseModel parseResponse(String json, Class parseClass) {
        JSONObject object;
        try {
            // Malformed text, and JSON that cannot be read as an object, are caught and give null.
            object = JSON.parseObject(json);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
        // fastjson gives null for null or empty input, and that is treated as not an object.
        if (object == null) {
            return null;
        }
        Integer ret = object.getInteger(KEY_RET);
        ResponseModel.Res res = new ResponseModel.Res(ret == null ? ResponseModel.Res.RET_FAIL : ret,
                object.getString(KEY_MSG), object.getString(KEY_ERROR_CODE));
        return ResponseModel.result(res, parseData(object.get(KEY_DATA), parseClass), json);
    }

    private static Object parseData(Object data, Class parseClass) {
        if (data == null || parseClass == null) {
            return data;
        }
        if (parseClass == String.class) {
            // Example: data {"a":1} with String.class becomes the text {"a":1}. A data value that
            // is already a string stays as it is.
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        if (data instanceof JSONArray) {
            // An array gives a List of parseClass elements, not a parseClass object.
            return ((JSONArray) data).toJavaList(parseClass);
        }
        if (data instanceof JSONObject) {
            return ((JSONObject) data).toJavaObject(parseClass);
        }
        // Numbers, booleans and other scalars go through a JSON round trip to convert to
        // parseClass.
        return JSON.parseObject(JSON.toJSONString(data), parseClass);
    }
}
