/*
 * Holds the state of one download task, which MccDownloadExecutor reuses across retries: the URL,
 * the target path, the resume flag, the sizes, the current OkHttp call and the retry count. The
 * executor sets localFileSize and the Call when it builds a request, and the callback receives
 * every outcome.
 */
package com.aldemex.mcc.widget.download;

import okhttp3.Call;

class DownloadInfo {
    private String remoteUrl;//文件的下载地址
    private String localPath;//文件保存的路径  比如：/sdcard/123/test.txt
    private boolean useBreakpoint;//是否启动断点续传
    private long localFileSize;//本地文件已下载的大小
    private long remoteFileSize;//远程文件的长度
    private Call call;//当前任务的请求

    /**
     * Counts consecutive failed attempts; the executor raises it before each resend and resets it
     * to 0 once the server answers 200 or 206.
     */
    private int retryCount = 0;

    private FileDownloadCallback fileCallback;//下载回调

    public DownloadInfo(String remoteUrl, String localPath, FileDownloadCallback fileCallback) {
        this.setRemoteUrl(remoteUrl);
        this.setLocalPath(localPath);
        this.setFileCallback(fileCallback);
    }

    /**
     * @param useBreakpoint  是否启动断点续传
     * @param remoteFileSize 远程文件大小 在断点续传中，用于验证文件的完整性。
     */
    public void setUserBreakpoint(boolean useBreakpoint, long remoteFileSize) {
        this.useBreakpoint = useBreakpoint;
        this.remoteFileSize = remoteFileSize;
        // A resume needs a known total size to check the returned length against, so a size of 0
        // or less turns it off; e.g. setUserBreakpoint(true, 0) leaves useBreakpoint false.
        // Passing (false, 0) also clears the remote size, which the executor then reads from
        // Content-Length.
        if (this.remoteFileSize <= 0) {
            this.useBreakpoint = false;
        }
    }

    public long getLocalFileSize() {
        return localFileSize;
    }

    public void setLocalFileSize(long localFileSize) {
        this.localFileSize = localFileSize;
    }

    public long getRemoteFileSize() {
        return remoteFileSize;
    }

    public void setRemoteFileSize(long remoteFileSize) {
        this.remoteFileSize = remoteFileSize;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isUseBreakpoint() {
        return useBreakpoint;
    }

    public FileDownloadCallback getFileCallback() {
        return fileCallback;
    }

    public void setFileCallback(FileDownloadCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DownloadInfo))
            return false;
        // Two tasks are equal when their remote URLs match; remoteUrl must not be null here.
        return this.remoteUrl.equals(((DownloadInfo) obj).remoteUrl);
    }
}
