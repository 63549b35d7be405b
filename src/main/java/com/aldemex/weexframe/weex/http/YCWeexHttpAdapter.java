/*
 * Sends weex page requests through the app's shared OkHttpClient. sendRequest resolves the url
 * through HttpManager and adds gateway headers from ReqHead when a context is given, then lays the
 * page's own headers over them. It attaches a body only for methods other than GET and HEAD, and
 * can derive a client with a per-call timeout. The call is enqueued, and the listener then gets
 * either the response code, headers and body text, or -1 with the exception message.
 */
package com.aldemex.weexframe.weex.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.module.ReqHead;
import com.aldemex.http.VKHttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.weex.adapter.IWXHttpAdapter;

/**
 * weex 页面的网络请求: 带上网关的请求头(token 等), 经应用共用的 OkHttpClient 发出
 */
public class YCWeexHttpAdapter implements IWXHttpAdapter {

    /**
     * 请求结束的回调, 在网络线程调用; 网络失败时 statusCode 为 -1
     */
    public interface OnHttpListener {
        void onHttpFinish(int statusCode, String statusText, Map<String, String> headers, String body);
    }

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * @param headers   页面给出的请求头, 与网关请求头同名时以页面的为准
     * @param timeoutMs 大于 0 时作为本次请求的超时
     */
    public void sendRequest(Context context, String method, String url, Map<String, String> headers,
                            String body, int timeoutMs, final OnHttpListener listener) {
        Request.Builder builder = new Request.Builder().url(HttpManager.resolveUrl(url));
        if (context != null) {
            JSONObject gatewayHeaders = new ReqHead(context).getHeadersJson();
            for (String key : gatewayHeaders.keySet()) {
                // header() replaces any earlier value of the same name, which is why page headers
                // applied afterwards take precedence over gateway ones.
                builder.header(key, gatewayHeaders.getString(key));
            }
        }
        String contentType = null;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null name or value are skipped, because OkHttp's builder rejects
                // nulls.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                builder.header(entry.getKey(), entry.getValue());
                // Content-Type is matched case-insensitively so the body's media type follows what
                // the page declared.
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        // An empty method means GET, and the case is normalised so "post" becomes "POST".
        String requestMethod = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        if ("GET".equals(requestMethod) || "HEAD".equals(requestMethod)) {
            // OkHttp does not allow a body on GET or HEAD, so null is passed.
            builder.method(requestMethod, null);
        } else {
            // Without a Content-Type the body goes out as UTF-8 JSON. A null body is sent as an
            // empty string, so a bodiless POST becomes a zero-length JSON request.
            MediaType mediaType = contentType == null ? MEDIA_TYPE_JSON : MediaType.parse(contentType);
            builder.method(requestMethod, RequestBody.create(mediaType, body == null ? "" : body));
        }
        OkHttpClient client = VKHttp.getInstance().getOkHttpClient();
        if (timeoutMs > 0) {
            // newBuilder shares the shared client's connection pool and interceptors and changes
            // only callTimeout, which caps the whole call. For example, 5000 limits it to 5 s.
            client = client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHttpFinish(-1, e.getMessage(), new HashMap<String, String>(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Map<String, String> responseHeaders = new HashMap<>();
                // When a header repeats, header(name) returns only the last value, so the page
                // sees one value per name.
                for (String name : response.headers().names()) {
                    responseHeaders.put(name, response.header(name));
                }
                String content = null;
                // try-with-resources closes the body and releases the connection. A read failure
                // reports -1 but still passes the headers already collected.
                try (ResponseBody responseBody = response.body()) {
                    content = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    listener.onHttpFinish(-1, e.getMessage(), responseHeaders, null);
                    return;
                }
                listener.onHttpFinish(response.code(), response.message(), responseHeaders, content);
            }
        });
    }
}
