/*
 * HttpManager calls this only for responses that were parsed successfully, just before the
 * caller's callback.
 */
package com.bellelia.net;

import android.content.Context;

/**
 * 请求结果拦截: 返回 true 时结果不再回调给请求方
 */
public interface HttpResInterceptListener {

    boolean isIntercept(Context context, ResponseModel responseModel, HttpRequestModule module);
}
