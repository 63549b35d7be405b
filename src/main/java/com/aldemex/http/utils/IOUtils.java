/*
 * Closes a stream, skipping null and logging IOException instead of throwing it.
 */
package com.aldemex.http.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭流, 忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HttpLogger.d("closeQuietly: " + e.getMessage());
        }
    }
}
