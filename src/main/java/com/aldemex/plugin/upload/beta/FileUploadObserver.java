/*
 * Adapts an RxJava observer to upload callbacks: each item goes to onUpLoadSuccess, an error goes
 * to onUpLoadFail, completion is ignored, and onProgressChange converts byte counts into a
 * percentage.
 */
package com.aldemex.plugin.upload.beta;

import io.reactivex.observers.DefaultObserver;

public abstract class FileUploadObserver<T> extends DefaultObserver<T> {
    //上传成功的回调
    public abstract void onUpLoadSuccess(T t);
    //上传失败的回调
    public abstract void onUpLoadFail(Throwable e);
    //上传进度回调
    public abstract void onProgress(int progress,long total);

    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    @Override
    public void onComplete() {
    }

    public void onProgressChange(long bytesWritten, long contentLength) {
        // The multiplication is done in long before dividing, so 512 of 2048 bytes gives 51200 /
        // 2048 = 25 even for large files.
        onProgress((int) (bytesWritten * 100 / contentLength), contentLength);
    }
}
