/*
 * Adapts upload outcomes to a Weex JS callback, wrapping each in Result.success or Result.error.
 */
package com.aldemex.plugin.upload;

import com.aldemex.plugin.upload.core.UploadCallback;
import com.aldemex.plugin.upload.core.UploadException;
import com.aldemex.plugin.upload.model.Result;

import java.lang.ref.WeakReference;

import org.apache.weex.bridge.JSCallback;

public class WXUploadCallbackDelegate implements UploadCallback {

    /**
     * Held weakly so this delegate does not keep the callback alive; once it is collected, results
     * are dropped silently.
     */
    private WeakReference<JSCallback> mJSCallback;

    WXUploadCallbackDelegate(JSCallback jsCallback) {
        this.mJSCallback = new WeakReference<>(jsCallback);
    }

    @Override
    public void onSuccess(String result) {
        JSCallback jsCallback = mJSCallback.get();
        if (jsCallback != null) {
            // invokeAndKeepAlive leaves the callback usable for further results.
            jsCallback.invokeAndKeepAlive(Result.success(result));
        }
    }

    @Override
    public void onError(UploadException e) {
        JSCallback jsCallback = mJSCallback.get();
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(Result.error(e.getMessage()));
        }
    }

    /**
     * Progress is not forwarded to JS.
     */
    @Override
    public void onProgress(int progress) {

    }
}
