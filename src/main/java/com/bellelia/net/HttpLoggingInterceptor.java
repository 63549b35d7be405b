/*
 * Wraps okhttp's logging interceptor behind its own Level and Logger types. Each log line goes to
 * the given Logger, and each intercept call is passed on unchanged.
 */
package com.bellelia.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络请求日志, 由 okhttp3 的 HttpLoggingInterceptor 输出到给定的 Logger
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final okhttp3.logging.HttpLoggingInterceptor interceptor;

    public HttpLoggingInterceptor(final Logger logger) {
        interceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public void setLevel(Level level) {
        // The level is mapped by enum name, so every constant here needs an okhttp level with the
        // same name. BODY logs headers and bodies.
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
