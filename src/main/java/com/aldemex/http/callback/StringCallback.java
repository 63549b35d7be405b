/*
 * Callback that turns the response body into a String. Failures are only logged by default, so
 * subclasses supply onSuccess.
 */
package com.aldemex.http.callback;

import com.aldemex.http.model.Response;
import com.aldemex.http.utils.HttpLogger;

import okhttp3.ResponseBody;

/**
 * 把响应体转换成字符串的回调
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // body.string() reads the whole body into memory. A missing body yields a null String,
        // which still counts as success.
        return body == null ? null : body.string();
    }

    @Override
    public void onError(Response<String> response) {
        HttpLogger.d("onError: " + response.getException());
    }
}
