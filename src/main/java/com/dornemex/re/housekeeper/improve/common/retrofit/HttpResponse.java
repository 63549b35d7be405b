/*
 * Generic response envelope with a success flag, a code, a message and a payload of type T.
 * getResult returns the data field, and toString prints all four values.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

/**
 * 接口返回的统一结构 {"success":true,"code":0,"msg":"","data":{}}
 */
public class HttpResponse<T> {

    private boolean success;
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * data 字段
     */
    public T getResult() {
        // Returns data unchanged; it is null whenever the field was never filled.
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
