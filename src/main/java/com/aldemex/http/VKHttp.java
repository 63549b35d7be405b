/*
 * Process-wide entry point for the HTTP layer, holding the state every request shares: one
 * OkHttpClient, a retry count, a cached thread pool and a Handler on the main looper. PostRequest
 * reads all four through getInstance() each time it runs, so changing the client or the retry
 * count affects later calls too. Async work runs on the executor, and results are posted back
 * through the delivery Handler.
 */
package com.aldemex.http;

import android.os.Handler;
import android.os.Looper;

import com.aldemex.http.request.PostRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * 基于 OkHttp 的网络请求入口: 共用一个 OkHttpClient, 回调通过主线程的 delivery 发出
 */
public class VKHttp {

    /**
     * One initial attempt plus three retries, so four attempts by default.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;

    private OkHttpClient okHttpClient;
    private int retryCount = DEFAULT_RETRY_COUNT;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: it creates threads on demand and reuses idle ones, with no fixed upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private VKHttp() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialisation makes that thread-safe without locking.
     */
    private static class Holder {
        private static final VKHttp INSTANCE = new VKHttp();
    }

    public static VKHttp getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        // A null client is ignored, so getOkHttpClient() never returns null.
        if (okHttpClient != null) {
            this.okHttpClient = okHttpClient;
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        // Negative values are clamped to 0, which means a single attempt with no retries.
        this.retryCount = Math.max(0, retryCount);
    }

    public Handler getDelivery() {
        return delivery;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
