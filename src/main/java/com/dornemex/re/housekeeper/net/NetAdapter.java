/*
 * Sends synchronous HTTP requests through one shared OkHttpClient and returns the response body as
 * text. Every path builds the URL as host + prefix + method, execute adds the os and app headers,
 * and a non-2xx status or a missing body becomes an IOException. All the GET and SSL variants end
 * in the four-argument invokeServerGet, while POST sends the pairs as a form. Calls block the
 * calling thread, so they cannot run on the Android main thread.
 */
package com.dornemex.re.housekeeper.net;

import android.content.Context;

import com.dornemex.re.housekeeper.utils.ConstantUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;

/**
 * NetController 的网络适配层：同步请求 {服务地址}{前缀路径}{方法名}，返回服务器应答的 JSON 文本。
 * 服务地址默认取 {@link ConstantUtil#getNET_URL()}（配置项 gjUrl），也可由调用者传入完整的 host。
 */
public class NetAdapter {

    /**
     * Shared by all instances so that connections are pooled; the connect, read and write phases
     * each time out after 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context mContext;

    public NetAdapter(Context context) {
        mContext = context;
    }

    /**
     * GET 服务地址 + prefix + method，参数拼在 URL 上
     */
    public String invokeServerGet(String prefix, String method, List<? extends NameValuePair> params) throws IOException {
        // The host is read from ConstantUtil.getNET_URL() on each call, so a changed setting takes
        // effect on the next request.
        return invokeServerGet(ConstantUtil.getNET_URL(), prefix, method, params);
    }

    /**
     * 同 {@link #invokeServerGet(String, String, List)}，flag 为调用者的标记，请求相同
     */
    public String invokeServerGet(String prefix, String method, List<? extends NameValuePair> params, boolean flag) throws IOException {
        return invokeServerGet(prefix, method, params);
    }

    /**
     * GET host + prefix + method（其他服务器，如帮助中心）
     */
    public String invokeServerGet(String host, String prefix, String method, List<? extends NameValuePair> params) throws IOException {
        HttpUrl.Builder urlBuilder = url(host, prefix, method).newBuilder();
        for (NameValuePair pair : params) {
            // Null values are sent as empty strings; addQueryParameter percent-encodes names and
            // values, so callers pass them unencoded, and "a b" is sent as "a%20b".
            urlBuilder.addQueryParameter(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return execute(new Request.Builder().url(urlBuilder.build()).get());
    }

    /**
     * 同 {@link #invokeServerGet(String, String, String, List)}，flag 为调用者的标记，请求相同
     */
    public String invokeServerGet(String host, String prefix, String method, List<? extends NameValuePair> params, boolean flag) throws IOException {
        return invokeServerGet(host, prefix, method, params);
    }

    /**
     * POST 服务地址 + prefix + method，参数以表单提交
     */
    public String invokeServerPost(String prefix, String method, List<? extends NameValuePair> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (NameValuePair pair : params) {
            // Null values become empty form fields, as on the GET path.
            body.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return execute(new Request.Builder().url(url(ConstantUtil.getNET_URL(), prefix, method)).post(body.build()));
    }

    /**
     * HTTPS GET host + prefix + method（第三方开放平台）
     */
    public String invokeServerSSLGet(String host, String prefix, String method, List<? extends NameValuePair> params) throws IOException {
        // There is no separate TLS setup: the scheme in host decides whether HTTPS is used, and
        // the shared client handles it.
        return invokeServerGet(host, prefix, method, params);
    }

    private static HttpUrl url(String host, String prefix, String method) throws IOException {
        String base = host == null ? "" : host;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl url = HttpUrl.parse(base + prefix + method);
        // HttpUrl.parse returns null rather than throwing for a malformed or scheme-less URL, and
        // that is reported as an IOException so callers see one failure type.
        if (url == null) {
            throw new IOException("服务地址无效: " + base + prefix + method);
        }
        return url;
    }

    private static String execute(Request.Builder builder) throws IOException {
        Request request = builder
                .header("os", "android")
                .header("app", "housekeeper")
                .build();
        // try-with-resources closes the response on every path, including the error throw;
        // body.string() reads the whole body before the response closes.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx code such as 404 becomes an IOException like "HTTP 404 /path", and the
                // body is discarded.
                throw new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
            }
            return body.string();
        }
    }
}
