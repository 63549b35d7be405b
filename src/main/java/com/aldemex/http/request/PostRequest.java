/*
 * Builds and runs a POST to a fixed URL, either blocking or on VKHttp's executor. Both paths go
 * through execute(), which retries only on IOException, up to VKHttp's retry count. The async path
 * converts the body on the worker thread, closes the raw response, and then posts a single
 * Response to the main thread. Set the body with upJson or upRequestBody before executing; without
 * one, an empty JSON body is sent.
 */
package com.aldemex.http.request;

import com.aldemex.http.VKHttp;
import com.aldemex.http.callback.Callback;
import com.aldemex.http.model.Response;
import com.aldemex.http.utils.HttpLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求, 失败时按 VKHttp 的重试次数重试
 */
public class PostRequest<T> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private RequestBody requestBody;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> upJson(String json) {
        // A null json becomes an empty body rather than an error.
        this.requestBody = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * 同步执行, 在调用线程上阻塞
     */
    public okhttp3.Response execute() throws IOException {
        IOException last = null;
        // The retry count is read at call time, so a change in VKHttp applies to requests that
        // have not yet run.
        int retryCount = Math.max(0, VKHttp.getInstance().getRetryCount());
        // Runs retryCount + 1 attempts; with the default of 3, that is up to 4 calls. HTTP error
        // statuses return normally and are never retried.
        for (int i = 0; i <= retryCount; i++) {
            try {
                // A new Call is built for every attempt, because an OkHttp Call can be executed
                // only once.
                return newCall().execute();
            } catch (IOException e) {
                HttpLogger.d("POST " + url + " failed (" + (i + 1) + "): " + e.getMessage());
                last = e;
            }
        }
        // The loop runs at least once, so last holds the final attempt's IOException here.
        throw last;
    }

    /**
     * 异步执行, 结果回到主线程的 callback
     */
    public void execute(final Callback<T> callback) {
        // The whole blocking execute(), retries included, runs on the shared pool, so the caller's
        // thread never blocks.
        VKHttp.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> result;
                okhttp3.Response raw = null;
                try {
                    raw = execute();
                    // A non-2xx status becomes an error holding an IOException with the status
                    // code and URL, and convertResponse is skipped.
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + url), raw);
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable e) {
                    // Catches network failures and anything convertResponse throws; raw is null if
                    // execute() itself failed.
                    result = Response.error(e, raw);
                } finally {
                    if (raw != null) {
                        // The body is closed before delivery, so convertResponse must consume it
                        // completely.
                        raw.close();
                    }
                }
                final Response<T> response = result;
                // Callbacks always run on the main thread, after the worker thread has finished
                // with the response.
                VKHttp.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getException() == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }

    private Call newCall() {
        // OkHttp's post() needs a non-null body, so a missing one becomes an empty JSON body.
        RequestBody body = requestBody == null ? RequestBody.create(MEDIA_TYPE_JSON, "") : requestBody;
        HttpLogger.d("POST " + url);
        Request request = new Request.Builder().url(url).post(body).build();
        return VKHttp.getInstance().getOkHttpClient().newCall(request);
    }
}
