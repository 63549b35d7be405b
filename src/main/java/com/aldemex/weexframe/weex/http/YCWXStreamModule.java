/*
 * Weex stream module that exposes fetch to JavaScript. It parses the options JSON, requires a url,
 * copies the headers into a map and hands everything to a YCWeexHttpAdapter. Invalid input is
 * answered at once with status -1. Otherwise progressCallback gets readyState 1 before sending,
 * and the result object is built on the network thread and posted to the main thread before
 * callback runs. With type "json" the body is parsed into JSON data; a parse failure keeps the raw
 * text but sets ok to false.
 */
package com.aldemex.weexframe.weex.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * weex 的 stream 模块: fetch 发起网络请求, 由 YCWeexHttpAdapter 带上网关请求头发出
 */
public class YCWXStreamModule extends WXModule {

    private static final String TYPE_JSON = "json";

    /**
     * Each module instance owns its adapter and a handler bound to the main looper.
     */
    private final YCWeexHttpAdapter httpAdapter = new YCWeexHttpAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param optionsStr       {method, url, headers, body, type(json/text), timeout}
     * @param callback         {status, ok, statusText, data, headers}
     * @param progressCallback 请求开始时回调 {readyState: 1}
     */
    @JSMethod(uiThread = false)
    public void fetch(String optionsStr, final JSCallback callback, JSCallback progressCallback) {
        JSONObject options;
        try {
            // Malformed JSON becomes null, so it takes the same invalid-request path as a missing
            // or empty url.
            options = JSON.parseObject(optionsStr);
        } catch (Exception e) {
            options = null;
        }
        if (options == null || TextUtils.isEmpty(options.getString("url"))) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("ok", false);
                result.put("status", -1);
                result.put("statusText", "ERR_INVALID_REQUEST");
                callback.invoke(result);
            }
            return;
        }
        final String type = options.getString("type");
        Map<String, String> headers = new HashMap<>();
        JSONObject headersJson = options.getJSONObject("headers");
        if (headersJson != null) {
            for (String key : headersJson.keySet()) {
                // Values are read with getString, so numeric or boolean header values are sent as
                // their text form.
                headers.put(key, headersJson.getString(key));
            }
        }
        if (progressCallback != null) {
            JSONObject progress = new JSONObject();
            progress.put("readyState", 1);
            // invokeAndKeepAlive leaves the JS callback usable after this call, whereas invoke
            // releases it after one use.
            progressCallback.invokeAndKeepAlive(progress);
        }
        // Without a weex instance the context is null and the adapter then skips the gateway
        // headers. getIntValue returns 0 for a missing timeout, which leaves the shared client's
        // timeouts in place.
        httpAdapter.sendRequest(mWXSDKInstance == null ? null : mWXSDKInstance.getContext(),
                options.getString("method"), options.getString("url"), headers, options.getString("body"),
                options.getIntValue("timeout"), new YCWeexHttpAdapter.OnHttpListener() {
                    @Override
                    public void onHttpFinish(int statusCode, String statusText, Map<String, String> responseHeaders, String body) {
                        final JSONObject result = new JSONObject();
                        result.put("status", statusCode);
                        // ok holds only for 2xx codes. For example, 404 and the adapter's -1
                        // network failure both give false.
                        result.put("ok", statusCode >= 200 && statusCode <= 299);
                        result.put("statusText", statusText);
                        result.put("headers", responseHeaders);
                        Object data = body;
                        // The type match ignores case, and a null body is left as null data.
                        if (TYPE_JSON.equalsIgnoreCase(type) && body != null) {
                            try {
                                data = JSON.parse(body);
                            } catch (Exception e) {
                                result.put("ok", false);
                            }
                        }
                        result.put("data", data);
                        if (callback != null) {
                            // onHttpFinish runs on an OkHttp thread, so the JS callback is posted
                            // to the main looper.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.invoke(result);
                                }
                            });
                        }
                    }
                });
    }
}
