/*
 * Outcome of one request, built by one of two factories: error when no parsable reply came back,
 * result when the reply parsed. Error models hold an exception and message, and res is null.
 * Result models hold res, the typed body and the raw text. The getters hide this difference: with
 * no res, getResCode gives -1 and getResMessage gives the local error message.
 */
package com.bellelia.net;

import com.bellelia.net.module.ResErrorCode;

/**
 * 服务端返回: {"ret":0,"msg":"","errorCode":"","data":...}
 * ret 为 0 表示成功, data 按请求时的 parseClass 解析到 body
 */
public class ResponseModel<T> {

    private Res res;
    private T body;
    private String responseContent;
    private String errorMessage;
    private Throwable exception;

    /**
     * 请求没有拿到可解析的结果 (网络、HTTP 状态或解析失败)
     */
    public static <T> ResponseModel<T> error(Throwable exception, String errorMessage, String responseContent) {
        ResponseModel<T> model = new ResponseModel<>();
        model.exception = exception;
        model.errorMessage = errorMessage;
        model.responseContent = responseContent;
        return model;
    }

    static <T> ResponseModel<T> result(Res res, T body, String responseContent) {
        ResponseModel<T> model = new ResponseModel<>();
        model.res = res;
        model.body = body;
        model.responseContent = responseContent;
        return model;
    }

    public boolean isSuccess() {
        // False for every error model, and for replies without ret, because parseResponse stores
        // -1 in that case.
        return res != null && res.getRet() == Res.RET_SUCCESS;
    }

    public Res getRes() {
        return res;
    }

    /**
     * 服务端的 ret, 没有结果时为 -1
     */
    public int getResCode() {
        // A server ret of -1 gives the same value, so this alone cannot tell a failed request from
        // a reply whose ret is -1.
        return res == null ? Res.RET_FAIL : res.getRet();
    }

    public String getResMessage() {
        return res == null ? errorMessage : res.getMsg();
    }

    public T getBody() {
        return body;
    }

    /**
     * 服务端返回的原始字符串
     */
    public String getResponseContent() {
        return responseContent;
    }

    public String getErrorMessage() {
        // Prefers the local error message. For result models this falls back to the server's msg.
        return errorMessage != null ? errorMessage : getResMessage();
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ResponseModel{res=" + res + ", body=" + body + ", errorMessage=" + errorMessage + "}";
    }

    /**
     * 返回结果的状态部分
     */
    public static class Res {

        /**
         * Package-private. parseResponse uses RET_FAIL when the reply has no ret.
         */
        static final int RET_SUCCESS = 0;
        static final int RET_FAIL = -1;

        private final int ret;
        private final String msg;
        private final String errorCode;

        Res(int ret, String msg, String errorCode) {
            this.ret = ret;
            this.msg = msg;
            this.errorCode = errorCode;
        }

        public int getRet() {
            return ret;
        }

        public String getMsg() {
            return msg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        /**
         * token 失效, 需要刷新
         */
        public boolean isTokenInvalid() {
            // equals is called on the constant, so a null errorCode gives false.
            return ResErrorCode.ERROR_CODE_ERROR_TOKEN.equals(errorCode);
        }

        @Override
        public String toString() {
            return "{ret=" + ret + ", msg=" + msg + ", errorCode=" + errorCode + "}";
        }
    }
}
