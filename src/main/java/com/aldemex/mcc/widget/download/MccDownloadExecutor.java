/*
 * Runs widget file downloads on one shared OkHttp client. addDownloadFile cancels any previous
 * call on a DownloadInfo, builds a GET for its URL, adds a Range header when resuming, tags the
 * request with the URL and enqueues it. The asynchronous callbacks turn every outcome into an
 * error type or a success on the task's FileDownloadCallback. When onError returns true, they wait
 * one second on the OkHttp callback thread and call addDownloadFile again with the same
 * DownloadInfo. cancelTag stops calls by that URL tag.
 */
package com.aldemex.mcc.widget.download;

import com.aldemex.mcc.widget.util.WidgetUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MccDownloadExecutor {

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization runs only once.
     */
    private static class DownloadHolder {
        private static MccDownloadExecutor holder = new MccDownloadExecutor();
    }

    private OkHttpClient okHttpClient;

    private MccDownloadExecutor() {

        okHttpClient = new OkHttpClient.Builder()
                .build();
    }

    public static MccDownloadExecutor getInstance() {
        return DownloadHolder.holder;
    }


    void addDownloadFile(final DownloadInfo downFileInfo) {

        if (downFileInfo == null) {
            return;
        }

        // On a retry the old call is cancelled and dropped, so each task has only one live call.
        if (downFileInfo.getCall() != null) {
            downFileInfo.getCall().cancel();
            downFileInfo.setCall(null);
        }

        try {
            Request.Builder builder = new Request.Builder()
                    .url(downFileInfo.getRemoteUrl());

            if (downFileInfo.isUseBreakpoint()) {
                File localFile = new File(downFileInfo.getLocalPath());
                // Resume happens only when part of the file is on disk and it is still shorter
                // than the remote size; e.g. remote 1000 and local 400 sends "bytes=400-" and
                // expects 600 bytes back. Otherwise the task falls back to a full download and its
                // remote size is cleared.
                if (localFile.exists() && localFile.length() > 0 && downFileInfo.getRemoteFileSize() > localFile.length()) {

                    downFileInfo.setLocalFileSize(localFile.length());
                    builder.addHeader("Range", "bytes=" + downFileInfo.getLocalFileSize() + "-");
                } else {
                    downFileInfo.setUserBreakpoint(false, 0L);
                }

            }

            // cancelTag matches on this URL tag, so cancelling by URL reaches this request even
            // after retries.
            builder.tag(downFileInfo.getRemoteUrl());

            Request request = builder.build();
            Call call = okHttpClient.newCall(request);

            downFileInfo.setCall(call);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request, such as a malformed URL, is reported as type 0
            // with 3 passed as the retry count; the callback's result is ignored and nothing is
            // enqueued.
            if (downFileInfo.getFileCallback() != null) {
                downFileInfo.getFileCallback().onError(0, 3, e);
            }
            return;
        }

        downloadFileAsynchronous(downFileInfo);
    }

    /**
     * tag must not be null, since equals is called on it. Both queued and running calls are
     * checked, and a cancelled call then reaches the callback as error type 99999.
     */
    public void cancelTag(Object tag) {

        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    private void downloadFileAsynchronous(final DownloadInfo downFileInfo) {

        downFileInfo.getCall().enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // A cancelled call is reported as 99999 and any other I/O failure as 4; with no
                // callback there is never a retry.
                boolean needReSend = false;
                if (downFileInfo.getFileCallback() != null) {
                    needReSend = downFileInfo.getFileCallback().onError(call.isCanceled() ? 99999 : 4, downFileInfo.getRetryCount(), e);
                }

                if (needReSend) {
                    downFileInfo.setRetryCount(downFileInfo.getRetryCount() + 1);
                    // The wait runs on the OkHttp callback thread, and an interrupt only cuts it
                    // short; the retry still happens.
                    try {
                        //1秒后再重试
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    addDownloadFile(downFileInfo);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean needReSend = false;
                ResponseBody responseBody = null;
                try {

                    //非200/206的响应按请求错误处理
                    if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_PARTIAL) {
                        // Any status other than 200 or 206 is error type 2; the body is taken only
                        // so that the finally block closes it.
                        responseBody = response.body();
                        if (downFileInfo.getFileCallback() != null) {
                            needReSend = downFileInfo.getFileCallback().onError(2, downFileInfo.getRetryCount(), new Exception("响应失败 responseCode:" + response.code()));
                        }
                    } else {

                        downFileInfo.setRetryCount(0);//只要服务器响应成功，就重置 重试次数
                        responseBody = response.body();

                        //断点续传时校验返回内容的长度
                        if (downFileInfo.isUseBreakpoint() && downFileInfo.getLocalFileSize() > 0 && responseBody.contentLength() != (downFileInfo.getRemoteFileSize() - downFileInfo.getLocalFileSize())) {
                            // When resuming, the body must hold exactly the missing bytes.
                            // contentLength() is -1 when the server gives no length, which also
                            // counts as a mismatch and yields type 1 without writing.
                            if (downFileInfo.getFileCallback() != null) {
                                needReSend = downFileInfo.getFileCallback().onError(1, downFileInfo.getRetryCount(), new Exception("要读取的文件大小和实际大小不一致 读取的大小：" + (downFileInfo.getRemoteFileSize() - downFileInfo.getLocalFileSize()) + " 实际大小：" + responseBody.contentLength() + "\n" + responseBody.string()));
                            }
                        } else {

                            // With no known size, e.g. after resume was dropped, the size is taken
                            // from Content-Length; a missing or non-numeric header leaves it at 0.
                            if (downFileInfo.getRemoteFileSize() == 0) {
                                try {
                                    downFileInfo.setRemoteFileSize(Long.parseLong(response.headers().get("Content-Length")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (downFileInfo.getFileCallback() != null) {
                                downFileInfo.getFileCallback().onStart();
                            }

                            // onSuccess follows only when writeInputStream returns normally; an
                            // exception from it lands in the catch below.
                            WidgetUtils.writeInputStream(downFileInfo.isUseBreakpoint(), true, downFileInfo.getRemoteFileSize(), responseBody.byteStream(), downFileInfo.getLocalPath(), downFileInfo.getFileCallback());

                            if (downFileInfo.getFileCallback() != null) {
                                downFileInfo.getFileCallback().onSuccess(response);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A read broken by cancelTag or by a retry's cancel surfaces here as an
                    // exception, so isCanceled decides between 99999 and 3.
                    if (call.isCanceled()) {
                        if (downFileInfo.getFileCallback() != null) {
                            needReSend = downFileInfo.getFileCallback().onError(99999, downFileInfo.getRetryCount(), e);
                        }
                    } else {
                        if (downFileInfo.getFileCallback() != null) {
                            needReSend = downFileInfo.getFileCallback().onError(3, downFileInfo.getRetryCount(), e);
                        }
                    }
                } finally {
                    // The body is closed on every path, including after string() in the type 1
                    // report.
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }

                // Retries start only after the body is closed. addDownloadFile re-reads the file
                // length, so a task that still allows resume continues from what has been written
                // so far.
                if (needReSend) {
                    downFileInfo.setRetryCount(downFileInfo.getRetryCount() + 1);
                    try {
                        //1秒后再重试
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    addDownloadFile(downFileInfo);
                }
            }
        });
    }


}
