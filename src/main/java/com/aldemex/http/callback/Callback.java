/*
 * Callback contract for PostRequest.execute(Callback): convertResponse runs on a worker thread,
 * then exactly one of onSuccess or onError runs on the main thread.
 */
package com.aldemex.http.callback;

import com.aldemex.http.model.Response;

/**
 * 异步请求回调, 在主线程回调
 */
public interface Callback<T> {

    /**
     * 在子线程把网络响应转换成 T
     */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
