/*
 * Immutable carrier for an activity result's request code, result code and data intent.
 * GardenerWXWebView receives it through EventBus on the main thread and passes it to its pending
 * file chooser callback.
 */
package com.aldemex.weexframe.weex;

import android.content.Intent;

/**
 * weex 页面收到的页面返回结果, 交给网页组件完成选择文件上传
 */
public class WeexWebViewUploadFileEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public WeexWebViewUploadFileEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
