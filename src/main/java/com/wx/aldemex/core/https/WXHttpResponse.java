/*
 * Result of a page download: the HTTP status code and the raw body bytes.
 */
package com.wx.aldemex.core.https;

public class WXHttpResponse {

    public int code;

    public byte[] data;
}
