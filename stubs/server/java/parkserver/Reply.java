/*
 * Part of the park server's stand-in (see ParkServer): the envelopes the app's callers parse.
 */
package parkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.mockwebserver.MockResponse;

public final class Reply {

    private Reply() {
    }

    /** Any JSON value as the whole body. */
    public static MockResponse json(Object value) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(value instanceof String ? (String) value
                        : JSON.toJSONString(value, SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect));
    }

    /** The gateway's success: {@code {"ret":0,"msg":"ok","errorCode":"","data":...}}. */
    public static MockResponse ok(Object data) {
        JSONObject body = new JSONObject(true);
        body.put("ret", 0);
        body.put("msg", "ok");
        body.put("errorCode", "");
        body.put("data", data);
        return json(body);
    }

    /** The gateway's refusal: ret, msg and errorCode as the callers read them, no data. */
    public static MockResponse fail(int ret, String msg, String errorCode) {
        JSONObject body = new JSONObject(true);
        body.put("ret", ret);
        body.put("msg", msg);
        body.put("errorCode", errorCode);
        body.put("data", null);
        return json(body);
    }

    /** The housekeeper's success: {@code {"success":true,"code":0,"msg":"","data":...}}. */
    public static MockResponse hk(Object data) {
        JSONObject body = new JSONObject(true);
        body.put("success", true);
        body.put("code", 0);
        body.put("msg", "");
        body.put("data", data);
        return json(body);
    }

    /** The housekeeper's refusal. */
    public static MockResponse hkFail(int code, String msg) {
        JSONObject body = new JSONObject(true);
        body.put("success", false);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", null);
        return json(body);
    }

    public static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }
}
