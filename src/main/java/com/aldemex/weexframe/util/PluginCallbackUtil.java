/*
 * Builds the code/msg/data JSON envelope returned to plugin callers and passes results to a Weex
 * JavaScript callback.
 */
package com.aldemex.weexframe.util;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.bridge.JSCallback;

public class PluginCallbackUtil {

    public static JSONObject getCallbackData(boolean isSuccess, String msg,
                                             JSONObject data) {
        JSONObject json = new JSONObject();
        // Codes are strings, "0" or "-1", and a null msg becomes "".
        json.put("code", isSuccess ? "0" : "-1");
        json.put("msg", msg == null ? "" : msg);
        json.put("data", data);
        return json;
    }

    public static void callbackObject(JSCallback callback, JSONObject data) {
        if (callback != null) {
            // A null result is sent as the text "back is null!", so the script side still gets a
            // reply.
            callback.invoke(data == null ? "back is null!" : data);
        }
    }
}
