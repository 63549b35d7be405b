/*
 * Wraps a file in a multipart/form-data request body and counts the bytes as OkHttp writes them,
 * reporting progress to a FileUploadObserver. writeTo puts a CountingSink between the body and
 * OkHttp's sink, and every chunk that passes through it raises the running total. Length and
 * content type are taken straight from the wrapped file body.
 */
package com.aldemex.plugin.upload.beta;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件的请求体，写出时把已写字节数报告给 FileUploadObserver
 */
public class UploadFileRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final FileUploadObserver<ResponseBody> fileUploadObserver;

    public UploadFileRequestBody(File file, FileUploadObserver<ResponseBody> fileUploadObserver) {
        // The wrapped body's length is the file's length, which the progress total is compared
        // against.
        this.mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.fileUploadObserver = fileUploadObserver;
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
        // A new CountingSink is made on each call, so if the body is written a second time its
        // count starts again from 0.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(bufferedSink);
        // Flush pushes the bytes still held in the Okio buffer through CountingSink to the real
        // sink, so the last progress report reaches the full length. The sink is not closed
        // because it belongs to the caller.
        bufferedSink.flush();
    }

    /**
     * Non-static inner class, so it reads the outer body's length and observer.
     */
    private final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counts after delegating, so a chunk is reported only once the delegate has accepted
            // it. For example, a 10000-byte file written as 8192 and then 1808 bytes reports
            // 8192/10000 and then 10000/10000.
            bytesWritten += byteCount;
            long contentLength = contentLength();
            // An empty file, or a length that is not positive, produces no progress calls.
            // Progress arrives on the thread that writes the body.
            if (fileUploadObserver != null && contentLength > 0) {
                fileUploadObserver.onProgressChange(bytesWritten, contentLength);
            }
        }
    }
}
