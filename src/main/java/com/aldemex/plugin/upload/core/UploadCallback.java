/*
 * Receives upload progress as a percentage, the server's response body text on success, or the
 * failure.
 */
package com.aldemex.plugin.upload.core;

public interface UploadCallback {
    void onProgress(int progress);

    void onSuccess(String filePath);

    void onError(UploadException err);
}
