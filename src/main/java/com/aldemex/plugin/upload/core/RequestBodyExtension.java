/*
 * Builds an OkHttp request body from an in-memory byte array, reporting its exact length and
 * streaming the bytes to the sink; the text and Base64 handlers use it.
 */
package com.aldemex.plugin.upload.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class RequestBodyExtension {
    static RequestBody createByteStreamBody(final MediaType contentType, final byte[] data) {
        // Null or zero-length data yields no body at all, which the upload task reports as "no
        // request body".
        if (null == data || data.length == 0) {
            return null;
        } else {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return data.length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    try (Source source = Okio.source(new ByteArrayInputStream(data))) {
                        sink.writeAll(source);
                    }
                }
            };
        }
    }
}
