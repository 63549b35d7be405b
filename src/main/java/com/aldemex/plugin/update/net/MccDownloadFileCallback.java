/*
 * Callback contract for one file download: hooks before and at the start, progress, the OkHttp
 * response on success, and failure with a network-mode code. MccFileIOUtils.writeInputStream calls
 * downloadProgress after every chunk, passing the bytes on disk so far and its writeOffset
 * argument as the target.
 */
package com.aldemex.plugin.update.net;

import okhttp3.Response;

public interface MccDownloadFileCallback {

    /**
     * 下载内容body信息回调
     */
    void onSuccess(Response body);

    /**
     * 下载之前的的操作
     */
    void beforeDownload();

    /**
     * 下载进度回调
     */
    void downloadProgress(long current, long target);

    /**
     * 开始下载
     */
    void onStart();

    /**
     * @param downloadNetStatus {@link com.aldemex.plugin.update.util.MCCUpateConstant#DOWNLOAD_NET_ALL 任意网络均可以下载}/{@link com.aldemex.plugin.update.util.MCCUpateConstant#DOWNLOAD_NET_ONLY_WIFI 只能wifi网络下载}/{@link com.aldemex.plugin.update.util.MCCUpateConstant#DOWNLOAD_NET_ONLY_4G  只能4G网络下载}
     * @param reason             错误原因
     * @param throwable          下载失败发起的异常
     */
    boolean onError(int downloadNetStatus, int reason, Exception throwable);
}
