/*
 * Fixed record of one async request: the token at send time, the URL, the JSON body, the parse
 * class and the callback. HttpManager gives it to the interceptor together with the parsed result,
 * so the interceptor can act on the request that produced it.
 */
package com.bellelia.net;

/**
 * 一次已发出的请求, 拦截后可以原样重发
 */
public class HttpRequestModule {

    /**
     * 发出请求时使用的 token
     */
    private final String oldToken;
    private final String url;
    /**
     * Null for GET requests. For POST it holds the exact JSON sent, which is {} when no body was
     * given.
     */
    private final String requestBody;
    private final Class parseClass;
    private final HttpManager.HttpCallback httpCallback;

    public HttpRequestModule(String oldToken, String url, String requestBody, Class parseClass,
                             HttpManager.HttpCallback httpCallback) {
        this.oldToken = oldToken;
        this.url = url;
        this.requestBody = requestBody;
        this.parseClass = parseClass;
        this.httpCallback = httpCallback;
    }

    public String getOldToken() {
        return oldToken;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public Class getParseClass() {
        return parseClass;
    }

    public HttpManager.HttpCallback getHttpCallback() {
        return httpCallback;
    }
}
