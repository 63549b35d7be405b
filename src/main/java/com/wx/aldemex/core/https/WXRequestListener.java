/*
 * onSuccess receives 2xx downloads; onError receives failures and all other statuses.
 */
package com.wx.aldemex.core.https;

/**
 * 下载结果, 在主线程回调
 */
public interface WXRequestListener {

    void onSuccess(WXHttpTask task);

    void onError(WXHttpTask task);
}
