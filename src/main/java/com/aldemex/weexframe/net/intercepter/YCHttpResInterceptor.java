/*
 * Intercepts HTTP responses whose result reports an invalid token: it passes the request module to
 * RefreshTokenManager.tokenInvalid and returns true, while every other response returns false.
 */
package com.aldemex.weexframe.net.intercepter;

import android.content.Context;

import com.bellelia.net.HttpRequestModule;
import com.bellelia.net.HttpResInterceptListener;
import com.bellelia.net.ResponseModel;
import com.aldemex.weexframe.net.RefreshTokenManager;

public class YCHttpResInterceptor implements HttpResInterceptListener {
    @Override
    public boolean isIntercept(Context context, ResponseModel responseModel, HttpRequestModule module) {
        // A null result means nothing can be checked, so the response is not intercepted.
        if (responseModel.getRes() != null && responseModel.getRes().isTokenInvalid()) {
            RefreshTokenManager.tokenInvalid(context, module);
            return true;
        }
        return false;
    }

}
