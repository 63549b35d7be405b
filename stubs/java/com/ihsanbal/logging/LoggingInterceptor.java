// Stand-in for the unpublished LoggingInterceptor library (com.ihsanbal.logging): only the members this app calls.
package com.ihsanbal.logging;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** An OkHttp interceptor that writes each request and response to the given {@link Logger}. */
public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.logger == null) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder();
        out.append(request.method()).append(' ').append(request.url()).append('\n').append(request.headers());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            out.append(buffer.readString(UTF8));
        }
        builder.logger.log(builder.type, builder.requestTag, out.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        ResponseBody responseBody = response.body();
        String content = responseBody == null ? "" : response.peekBody(Long.MAX_VALUE).string();
        builder.logger.log(builder.type, builder.responseTag, response.code() + " " + response.message()
                + " (" + tookMs + "ms) " + request.url() + '\n' + response.headers() + content);
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BODY;
        private int type;
        private String requestTag = "";
        private String responseTag = "";
        private Logger logger;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * The level is stored but never read: this stub always logs the lines, headers and bodies,
         * while the library logs less at its lower levels.
         */
        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
