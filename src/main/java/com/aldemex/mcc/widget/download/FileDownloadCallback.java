/*
 * Receives the lifecycle of one download from MccDownloadExecutor: onStart before the body is
 * written, onSuccess after it, and onError, whose true result makes the executor raise the retry
 * count, wait a second and resend.
 */
package com.aldemex.mcc.widget.download;

import okhttp3.Response;

public interface FileDownloadCallback {

    void onStart();

    void onSuccess(Response response);

    /**
     * @param errorType    错误类型 0：url或者断点地址有问题 1:要读取的文件大小和实际大小不一致 2：服务器问题
     *                     3：回调onResponse中出现异常 4:回调onFailure 99999:取消
     * @param retryCount   重试次数
     * @param errorMessage 错误原因
     * @return 是否需要重试
     */
    boolean onError(int errorType, int retryCount, Exception errorMessage);

    /**
     * @param currentSize 单位：b
     * @param totalSize   单位：b
     */
    void downloadProgress(long currentSize, long totalSize);

}
