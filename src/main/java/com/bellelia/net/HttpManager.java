/*
 * Sends JSON requests through the shared OkHttpClient from VKHttp and posts results back through
 * VKHttp's delivery. Every URL first goes through resolveUrl, and every async request gets its
 * headers from ReqHead. enqueue turns every outcome into a ResponseModel: a network failure, a
 * non-2xx status, a body that is not a JSON object or any thrown exception becomes an error model;
 * otherwise the parsed result is used. deliver lets the static interceptor swallow successful
 * results before the caller's HttpCallback sees them.
 */
package com.bellelia.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.module.ReqBody;
import com.bellelia.net.module.ReqHead;
import com.bellelia.user.UserHelper;
import com.aldemex.http.VKHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网关请求: JSON 请求体, 带 ReqHead 的请求头, 共用 VKHttp 的 OkHttpClient,
 * 结果按 ResponseModel 解析后在主线程回调
 */
public class HttpManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by all requests in the process. A null value turns interception off.
     */
    private static HttpResInterceptListener interceptor;

    /**
     * 网关地址的替换: 设置后请求发往这个地址(scheme、host、port), 路径和参数不变; null 时按原地址请求
     */
    private static HttpUrl baseUrlOverride;

    public static void setInterceptor(HttpResInterceptListener listener) {
        interceptor = listener;
    }

    public static void setBaseUrlOverride(String baseUrl) {
        // HttpUrl.parse returns null for text it cannot read, so an invalid base URL turns the
        // override off, the same as null.
        baseUrlOverride = baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    /**
     * 按 setBaseUrlOverride 替换请求地址的 scheme、host、port
     */
    public static String resolveUrl(String url) {
        // Read once into a local, so a concurrent setBaseUrlOverride cannot change it partway
        // through the method.
        HttpUrl override = baseUrlOverride;
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (override == null || httpUrl == null) {
            return url;
        }
        // Scheme, host and port come from the override; path, query and fragment stay from url. A
        // url that HttpUrl cannot parse is returned unchanged.
        return httpUrl.newBuilder().scheme(override.scheme()).host(override.host()).port(override.port()).build().toString();
    }

    public interface HttpCallback<T> {
        void onSuccess(ResponseModel<T> responseModel);

        void onError(ResponseModel<T> responseModel);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0 - 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * 同步下载到 destDir/fileName, 在调用线程回调
     */
    public static void downLoadFile(String url, String destDir, String fileName, OnDownloadListener listener) {
        // execute is synchronous, so the calling thread waits for the whole download, and the
        // listener runs on that thread.
        Request request = new Request.Builder().url(resolveUrl(url)).get().build();
        try (Response response = VKHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body is thrown here and reaches onDownloadFailed
            // through the catch below.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            File dir = new File(destDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + destDir);
            }
            File file = new File(dir, fileName);
            // contentLength is -1 when the size is unknown. In that case no progress is reported,
            // only success or failure.
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplying before dividing keeps the percentage exact. Example: total
                        // 2000, reads of 1500 then 500 give 75 then 100.
                        listener.onDownloading((int) (done * 100 / total));
                    }
                }
            }
            listener.onDownloadSuccess(file);
        } catch (Exception e) {
            // Any failure, including an error writing the file, ends here instead of being thrown
            // to the caller.
            listener.onDownloadFailed(e);
        }
    }

    public static class RequestAsyncManager {

        public static void requestPost(Context context, String url, ReqBody body, Class parseClass, HttpCallback callback) {
            // A null body becomes {} in requestPostString.
            requestPostString(context, url, body == null ? null : JSON.toJSONString(body), parseClass, callback);
        }

        public static void requestPostMap(Context context, String url, Map<String, ?> params, Class parseClass, HttpCallback callback) {
            requestPostString(context, url, SingleRequest.mapToRequest(params), parseClass, callback);
        }

        public static void requestPostString(Context context, String url, String body, Class parseClass, HttpCallback callback) {
            // The exact JSON sent is also stored in the HttpRequestModule, so the same request can
            // be sent again.
            String json = body == null ? "{}" : body;
            Request.Builder builder = newBuilder(context, url).post(RequestBody.create(MEDIA_TYPE_JSON, json));
            // The token is read when the request is built. A later token change does not alter the
            // oldToken stored here.
            enqueue(context, builder.build(), new HttpRequestModule(UserHelper.getToken(), url, json, parseClass, callback));
        }

        public static void requestGetString(Context context, String url, Class parseClass, HttpCallback callback) {
            Request.Builder builder = newBuilder(context, url).get();
            enqueue(context, builder.build(), new HttpRequestModule(UserHelper.getToken(), url, null, parseClass, callback));
        }
    }

    private static Request.Builder newBuilder(Context context, String url) {
        Request.Builder builder = new Request.Builder().url(resolveUrl(url));
        JSONObject headers = new ReqHead(context).getHeadersJson();
        // header replaces any earlier value with the same name, so each ReqHead key is sent once.
        for (String key : headers.keySet()) {
            builder.header(key, headers.getString(key));
        }
        return builder;
    }

    private static void enqueue(final Context context, Request request, final HttpRequestModule module) {
        VKHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are delivered with success false, so the interceptor never
                // sees them.
                deliver(context, ResponseModel.error(e, e.getMessage(), null), false, module);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content = null;
                ResponseModel model;
                try (ResponseBody body = response.body()) {
                    // string() reads the whole body into memory. try-with-resources closes the
                    // body even when parsing throws.
                    content = body == null ? null : body.string();
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + response.code());
                        model = ResponseModel.error(e, e.getMessage(), content);
                    } else {
                        // parseResponse returns null for text that is not a JSON object. That case
                        // becomes an error, and the raw content is kept.
                        model = SingleRequest.parseResponse(content, module.getParseClass());
                        if (model == null) {
                            IOException e = new IOException("not a JSON object");
                            model = ResponseModel.error(e, e.getMessage(), content);
                        }
                    }
                } catch (Exception e) {
                    model = ResponseModel.error(e, e.getMessage(), content);
                }
                // success means only that transport and parsing worked. The server's ret may still
                // be non-zero; check isSuccess.
                deliver(context, model, model.getException() == null, module);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final Context context, final ResponseModel model, final boolean success,
                                final HttpRequestModule module) {
        VKHttp.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // Runs through the delivery before the callback. Returning true means the callback
                // is never called for this result.
                if (success && interceptor != null && interceptor.isIntercept(context, model, module)) {
                    return;
                }
                HttpCallback callback = module.getHttpCallback();
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(model);
                } else {
                    callback.onError(model);
                }
            }
        });
    }
}
