/*
 * Builds JSON result objects for script code and delivers them to a named JavaScript function in
 * an X5WebView. invokeJSCallback moves to the UI thread before it touches the web view. error and
 * getCallbackData shape the payload under the code and msg keys.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.widget.X5WebView;

public class JsCallbackUtil {

    public static final String KEY_CODE = "code";

    public static final String KEY_MSG = "msg";

    /**
     * invoke to js
     */
    public static void invokeJSCallback(Activity activity, final X5WebView webview, final String jsMethodName, final JSONObject params) {
        // An empty function name or null params means nothing is sent, and the call returns
        // silently.
        if (TextUtils.isEmpty(jsMethodName) || params == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webview != null) {
                    // params is first turned into JSON text and then encoded again as a JSON
                    // string. The script function therefore receives one string argument holding
                    // the JSON text, which it must parse, rather than an object literal.
                    webview.loadUrl(String.format("javascript:" + jsMethodName + "(%s)", JSONObject.toJSONString(params.toString())));
                }
            }
        });
    }

    public static JSONObject error(String msg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, "0");
        jsonObject.put(KEY_MSG, msg);
        return jsonObject;
    }

    /**
     * 处理由App（Android）执行完操作后返回给JS的JsonObject对象
     *
     * @param result 执行结果
     * @param msg    结果信息
     * @param data   包含数据的JsonObject
     * @return 处理完后的JsonObject
     */
    public static JSONObject getCallbackData(boolean result, String msg, JSONObject data) {
        JSONObject responseData = new JSONObject();
        responseData.put("code", result ? "0" : "-1");
        // A null msg becomes an empty string, while a null data is stored as given.
        responseData.put("msg", msg == null ? "" : msg);
        responseData.put("data", data);
        return responseData;
    }
}
