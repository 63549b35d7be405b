/*
 * Lets a Weex page exchange an SSO token for an access token through ServiceBiz and reports the
 * outcome to the page's callback as an object with res, accessToken and msg. On success, res is 1
 * and the response body is returned as accessToken; otherwise res is 0 and msg carries the server
 * or error message.
 */
package com.aldemex.weexframe.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * Desc: 通过 SSO Token 获取 accessToken
 */
public class GetAccessTokenModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getSSOToken(String ssoToken, final JSCallback callback) {
        ServiceBiz.getInstance().getUserInfoBySsoToken(mWXSDKInstance.getContext(), ssoToken, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    callbackObject(callback, getMsg(1, (String) model.getBody(), ""));
                } else {
                    callbackObject(callback, getMsg(0, "", model.getResMessage()));
                }
            }

            @Override
            public void onError(ResponseModel model) {
                callbackObject(callback, getMsg(0, "", model.getErrorMessage()));
            }
        });
    }

    private Object getMsg(int res, String accessToken, String msg) {
        JSONObject object = new JSONObject();
        object.put("res", res);
        object.put("accessToken", accessToken);
        object.put("msg", msg);
        return object;
    }

    private void callbackObject(JSCallback callback, Object o) {
        if (callback != null) {
            // A null callback is skipped; getMsg never returns null, so the fallback string is not
            // reached from getSSOToken.
            callback.invoke(o == null ? "back is null!" : o);
        }
    }

}
