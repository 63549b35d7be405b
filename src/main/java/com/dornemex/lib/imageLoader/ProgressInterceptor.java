/*
 * An OkHttp interceptor that reports download progress per URL. Callers register a listener keyed
 * by the exact request URL string; intercept looks it up after the response arrives and, if one is
 * found, swaps the body for one whose source counts bytes as they are read. Progress therefore
 * advances only as the consumer reads the body, and callbacks run on the reading thread. Listeners
 * stay in the static map until removeListener is called with the same URL.
 */
package com.dornemex.lib.imageLoader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 图片下载进度：按url登记监听，经过本拦截器的下载按已读字节回调百分比(0-100)
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * A concurrent map, because registration and lookup can happen on different threads.
     */
    private static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<String, ProgressListener>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        // The key is request.url().toString(), so the registered string must match the final
        // normalized URL exactly.
        ProgressListener listener = LISTENER_MAP.get(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // A single buffered source is created and cached, so every read passes through the
            // same byte counter.
            if (mSource == null) {
                mSource = Okio.buffer(new ProgressSource(mBody.source()));
            }
            return mSource;
        }

        private class ProgressSource extends ForwardingSource {
            private long mTotalRead;
            private int mLastProgress = -1;

            ProgressSource(Source source) {
                super(source);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                long total = contentLength();
                if (read != -1) {
                    mTotalRead += read;
                }
                // For example, 512 of 2048 bytes gives 100 * 512 / 2048 = 25. An unknown length of
                // -1, or a length of zero, produces no callback. Multiplying before dividing keeps
                // integer precision.
                if (total > 0) {
                    int progress = (int) (100 * mTotalRead / total);
                    // Only changes are reported, so one body produces at most 101 calls, from 0
                    // through 100.
                    if (progress != mLastProgress) {
                        mLastProgress = progress;
                        mListener.onProgress(progress);
                    }
                }
                return read;
            }
        }
    }
}
