/*
 * Provides one lazily built OkHttpClient shared by all uploads, with 60-second connect, read and
 * write timeouts. Callers share its connection pool and settings, so a change to the builder here
 * affects every upload.
 */
package com.aldemex.plugin.upload.beta;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传共用的 OkHttpClient
 */
public class OkHttpManager {

    private static final long TIMEOUT_SECONDS = 60;

    /**
     * volatile so that a thread reading a non-null value also sees the fully built client under
     * double-checked locking.
     */
    private static volatile OkHttpClient sClient;

    private OkHttpManager() {
    }

    public static OkHttpClient getInstance() {
        // The first check skips the lock once the client exists; the second, inside the lock,
        // stops two threads that both saw null from each building a client.
        if (sClient == null) {
            synchronized (OkHttpManager.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
