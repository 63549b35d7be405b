/*
 * Carries one download: callers set url and listener, and WXHttpManager sets response.
 */
package com.wx.aldemex.core.https;

/**
 * 一次 Weex 页面下载: 地址, 回调, 结果
 */
public class WXHttpTask {

    public String url;

    public WXRequestListener requestListener;

    public WXHttpResponse response;
}
