/*
 * Queues PDF download jobs and runs them through OkHttp, with a single background thread taking
 * jobs from a shared queue. addDownloadFile builds the request and Call for a job, then appends
 * the job under the queue's monitor and notifies. The worker thread waits on that same monitor
 * while the queue is empty, polls one job and hands it to OkHttp's asynchronous enqueue. Because
 * enqueue returns at once, the worker does not wait for one download to finish before taking the
 * next. The response callback writes the body to the local path and reports to the job's
 * FileCallback.
 */
package com.aldemex.plugin.pdfreader.download;

import com.bellelia.utils.FileIOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PDFDownloadExecutor {
    private OkHttpClient okHttpClient;
    /**
     * Shared by callers of addDownloadFile and the worker thread; its own monitor also carries the
     * wait/notify handshake between them.
     */
    private Queue<DownFileInfo> waitQueue = new ConcurrentLinkedQueue<>();


    private PDFDownloadExecutor(){
        okHttpClient = new OkHttpClient.Builder()
                .build();

        // Started once with the single instance; expenseTask never returns, so this thread lives
        // for the rest of the process.
        new Thread(){
            @Override
            public void run() {
                expenseTask();
            }
        }.start();
    }

    public static PDFDownloadExecutor getInstance(){
        return DownloadHolder.holder;
    }

    /**
     * The instance is built when this holder class is first initialised, on the first getInstance
     * call, and class initialisation runs only once.
     */
    private static class DownloadHolder{
        private static PDFDownloadExecutor holder = new PDFDownloadExecutor();
    }

    private void expenseTask(){
        DownFileInfo downFileInfo;
        while (true){
            synchronized (waitQueue){
                try {
                    // A loop rather than an if, so a wakeup that finds the queue still empty goes
                    // back to waiting.
                    while (waitQueue.isEmpty()){
                        waitQueue.wait();//无任务等待
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                downFileInfo = waitQueue.poll();
            }

            // Called outside the lock, so callers adding jobs are not blocked while a download is
            // handed to OkHttp.
            downloadFileAsynchronous(downFileInfo);
        }
    }


    public void addDownloadFile(String remoteUrl,String localPath,FileCallback fileCallback){
        DownFileInfo downFileInfo = new DownFileInfo();
        downFileInfo.fileCallback = fileCallback;
        downFileInfo.localPath = localPath;
        downFileInfo.remoteUrl = remoteUrl;

        addDownloadFile(downFileInfo);
    }

    private void addDownloadFile(DownFileInfo downFileInfo){
        if (downFileInfo == null){
            return;
        }

        // A job fresh from the public overload has no call yet; only a job object passed in again
        // reaches this branch, and its old call is cancelled before a new one is made.
        if (downFileInfo.call != null){
            downFileInfo.call.cancel();
            downFileInfo.call = null;
        }

        Request request = new Request.Builder()
                .url(downFileInfo.remoteUrl)
                .build();// 创建Request

        // Creating the Call sends nothing yet; the request only goes out when the worker calls
        // enqueue.
        downFileInfo.call = okHttpClient.newCall(request);

        synchronized (waitQueue){
            waitQueue.add(downFileInfo);
            // Wakes the worker if it is waiting in expenseTask on an empty queue.
            waitQueue.notify();//有新加入任务
        }

    }

    private void downloadFileAsynchronous(final DownFileInfo downFileInfo) {
        if (downFileInfo.fileCallback != null){
            downFileInfo.fileCallback.beforeDownload();
        }

        // OkHttp runs onResponse and onFailure on its own dispatcher threads, so the FileCallback
        // methods after beforeDownload are called off the worker thread.
        downFileInfo.call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = null;
                try {

                    // Both a full response (200) and a partial-content response (206) are written
                    // to the file; any other code is reported as an error.
                    if (response.code() == 200 || response.code() == 206) {
                        responseBody = response.body();

                        if (downFileInfo.fileCallback != null){
                            downFileInfo.fileCallback.onStart();
                        }

                        InputStream is = responseBody.byteStream();
                        // The whole stream is written before onSuccess runs; downloadProgress is
                        // not called anywhere here.
                        FileIOUtils.writeInputStream(is, downFileInfo.localPath);

                        if (downFileInfo.fileCallback != null){
                            downFileInfo.fileCallback.onSuccess(response);
                        }

                    } else {
                        responseBody = response.body();
                        if (downFileInfo.fileCallback != null){
                            // The first onError argument tells where the failure happened: 2 for
                            // an unexpected status code, 3 for an exception while writing or in
                            // the callbacks, 4 for a network failure. The second argument is
                            // always 1, and the returned boolean is ignored.
                            downFileInfo.fileCallback.onError(2, 1, new Exception("响应失败 responseCode:" + response.code()));
                        }
                    }
                } catch (Exception e) {

                    if (downFileInfo.fileCallback != null){
                        // Exceptions thrown by onStart or onSuccess themselves also land here and
                        // are reported as stage 3.
                        downFileInfo.fileCallback.onError(3, 1, e);
                    }
                } finally {
                    // The body is closed even when the write throws, releasing the connection,
                    // and for non-2xx codes too.
                    if (responseBody != null) {
                        try {
                            responseBody.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when the request could not complete, including when its call was
                // cancelled; no response body exists to close.
                if (downFileInfo.fileCallback != null){
                    downFileInfo.fileCallback.onError(4, 1, e);
                }
            }
        });
    }

    /**
     * One queued download: the URL to fetch, the file to write, the listener and the Call built
     * for it.
     */
    private class DownFileInfo{
        private Call call;
        private String remoteUrl;
        private String localPath;
        private FileCallback fileCallback;

        @Override
        public boolean equals(Object obj) {
            if (obj == null){
                return false;
            }

            if (!(obj instanceof DownFileInfo)){
                return false;
            }

            DownFileInfo other = (DownFileInfo) obj;
            return remoteUrl.equals(other.remoteUrl);
        }
    }
}
