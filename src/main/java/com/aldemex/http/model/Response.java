/*
 * Result holder built only through its two factories. PostRequest treats a null exception as
 * success, so a success whose body is null still reaches onSuccess.
 */
package com.aldemex.http.model;

/**
 * 一次请求的结果: 成功时有 body, 失败时有 exception
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    /**
     * In the async path, this raw response is already closed by the time callbacks receive it.
     */
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
