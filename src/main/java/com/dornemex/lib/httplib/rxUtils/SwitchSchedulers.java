/*
 * Reusable RxJava transformers, applied with compose, that choose which threads an Observable
 * subscribes on and emits on.
 */
package com.dornemex.lib.httplib.rxUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * des: 线程切换
 */
public class SwitchSchedulers {

    /**
     * 请求在io线程，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求在新线程，结果也在该线程（不回到主线程）
     */
    public static <T> ObservableTransformer<T, T> applyNewThreadSchedulers() {
        // Without observeOn, downstream callbacks run on that new thread, so they must not touch
        // views.
        return upstream -> upstream
                .subscribeOn(Schedulers.newThread());
    }
}
