/*
 * Wraps a request body so that the bytes written out are counted and reported to a listener as a
 * percentage. The content type and length come unchanged from the wrapped body.
 */
package com.aldemex.plugin.upload.core;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class UploadProgressRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    /**
     * The listener is held weakly: if it is collected, progress reports stop but the upload
     * continues.
     */
    private WeakReference<ProgressListener> mProgressListener;

    UploadProgressRequestBody(RequestBody body, ProgressListener listener) {
        mRequestBody = body;
        mProgressListener = new WeakReference<>(listener);
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));

        mRequestBody.writeTo(countingSink);

        // The flush pushes bytes still held in the buffered wrapper through the counting sink,
        // which completes the body and triggers the final progress report.
        countingSink.flush();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        private CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override public void write(Buffer source, long byteCount)
                throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            ProgressListener listener = mProgressListener.get();
            if (listener != null) {
                long contentLength = contentLength();
                // Each write adds its byte count to the running total; for example, 3072 of 4096
                // bytes gives 307200 / 4096 = 75.
                listener.onProgress((int) (bytesWritten * 100 / contentLength));
            }
        }
    }
}
