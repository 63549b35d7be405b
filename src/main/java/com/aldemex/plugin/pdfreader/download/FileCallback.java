/*
 * Receives a download's events: preparation, start, success with the response, numbered errors and
 * byte progress.
 */
package com.aldemex.plugin.pdfreader.download;

import okhttp3.Response;

public interface FileCallback {
      void onStart();

    void onSuccess(Response response);

    boolean onError(int part,int net,Exception exception);

    void beforeDownload();

    void downloadProgress(long current, long total);

}
