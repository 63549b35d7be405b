/*
 * Weex bridge for mini-program features: fetching shop user info over HTTP, reading the stored
 * token of a mini program for the current user, sharing links, opening another mini program, and
 * reporting company membership and park location. Most methods wrap their answer with
 * getCallbackData, using code "0" for success and "-1" for failure, and deliver it through
 * callbackObject. The navigation and sharing methods hand off to activities and utilities without
 * calling back.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.util.SubWidgetHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;
import com.aldemex.weexframe.share.YCShareModule;
import com.aldemex.weexframe.share.YCShareUtils;
import com.aldemex.weexframe.util.CommonShareUtil;
import com.aldemex.weexframe.util.ParkLocationUtil;
import com.aldemex.weexframe.util.PluginCallbackUtil;
import com.aldemex.weexframe.util.ServiceAppUtil;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class YCMiniProgramModule extends WXModule {


    private static final String TAG = "YCMiniProgramModule";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";



    /**
     * Builds {code, msg, data}; a null msg becomes an empty string, while data is stored as given.
     */
    private JSONObject getCallbackData(boolean isSuccess, String msg, Object data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", isSuccess ? "0" : "-1");
        jsonObject.put("msg", msg == null ? "" : msg);
        jsonObject.put("data", data);
        return jsonObject;
    }

    /**
     * A null result is sent as the text "back is null!" so the script still gets a value.
     */
    private void callbackObject(JSCallback jsCallback, Object data) {
        if (jsCallback != null) {
            jsCallback.invoke(data == null ? "back is null!" : data);
        }
    }


    @JSMethod(uiThread = true)
    public void getShopUserInfo(String params, final JSCallback jsCallback) {
        // The HTTP response body is passed through as parsed JSON rather than wrapped by
        // getCallbackData.
        ServiceBiz.getInstance().getShopUserInfo(mWXSDKInstance.getContext(), params, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    JSONObject jsonBean = JSONObject.parseObject(responseModel.getResponseContent());
                    callbackObject(jsCallback, jsonBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                JSONObject jsonBean = new JSONObject();
                // Network errors use the key "ret" with "-1", not the code/msg/data shape of
                // getCallbackData.
                jsonBean.put("ret", "-1");
                jsonBean.put("msg", YCResourcesUtil.getStringFromRes(R.string.net_request_error));
                callbackObject(jsCallback, jsonBean);
            }
        });
    }


    /**
     * 获取小程序的TOKEN信息
     */
    @JSMethod(uiThread = true)
    public void getServiceTokenInfo(String params, final JSCallback jsCallback) {
        try {
            // The token is looked up per user and appkey; for example, params {"appkey":"x"}
            // selects the widget stored for the signed-in user under "x".
            String minAppID = JSONObject.parseObject(params).getString("appkey");
            String name = UserHelper.getUserId();
            MccWidgetModel mccWidgetModel = SubWidgetHelper.getWidgetByUserNameAndAppKey(mWXSDKInstance.getContext(), name, minAppID);
            if (mccWidgetModel != null && !TextUtils.isEmpty(mccWidgetModel.getToken())) {
                // The stored token is JSON whose refresh_token is itself an object; only its
                // "value" string is returned, flattened under the same key.
                JSONObject tokenObject = JSONObject.parseObject(mccWidgetModel.getToken());
                String accessToken = tokenObject.getString(KEY_ACCESS_TOKEN);
                String openid = tokenObject.getString(KEY_OPEN_ID);
                JSONObject refreshToken = tokenObject.getJSONObject(KEY_REFRESH_TOKEN);

                String refreshTokenValue = "";
                if (refreshToken != null) {
                    refreshTokenValue = refreshToken.getString("value");
                }
                // All three values must be non-empty. Otherwise the failure shape with empty
                // strings is returned, the same as when no widget or token exists or anything
                // throws.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(refreshTokenValue)) {
                    JSONObject info = new JSONObject();
                    info.put(KEY_ACCESS_TOKEN, accessToken);
                    info.put(KEY_OPEN_ID, openid);
                    info.put(KEY_REFRESH_TOKEN, refreshTokenValue);
                    callbackObject(jsCallback, getCallbackData(true, YCResourcesUtil.getStringFromRes(R.string.net_request_success), info));
                } else {
                    JSONObject error = new JSONObject();
                    error.put(KEY_ACCESS_TOKEN, "");
                    error.put(KEY_OPEN_ID, "");
                    error.put(KEY_REFRESH_TOKEN, "");
                    callbackObject(jsCallback, getCallbackData(false, getStringFromRes(R.string.net_request_fail), error));
                }
            } else {
                //获取不到就返回空
                JSONObject error = new JSONObject();
                error.put(KEY_ACCESS_TOKEN, "");
                error.put(KEY_OPEN_ID, "");
                error.put(KEY_REFRESH_TOKEN, "");
                callbackObject(jsCallback, getCallbackData(false, getStringFromRes(R.string.net_request_fail), error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            error.put(KEY_ACCESS_TOKEN, "");
            error.put(KEY_OPEN_ID, "");
            error.put(KEY_REFRESH_TOKEN, "");
            callbackObject(jsCallback, getCallbackData(false, getStringFromRes(R.string.net_request_fail), error));
        }
    }


    @JSMethod(uiThread = true)
    public void shareLink(String params, JSCallback jsCallback) {

        // Returns without sharing when no callback or no context is available.
        if (jsCallback == null) {
            return;
        }
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        try {
            YCShareModule shareModel = JSON.parseObject(params, YCShareModule.class);
            if (shareModel == null) {
                return;
            }
            if (!TextUtils.isEmpty(shareModel.getType())) {
                // Types "1" and "2" go to YCShareUtils with the type passed through, and "3" opens
                // TransmitMessageActivity with an "active" share payload; any other type, or an
                // empty type, does nothing.
                if ("1".equals(shareModel.getType()) || "2".equals(shareModel.getType())) {
                    YCShareUtils.share2WeChat(mWXSDKInstance.getContext(), shareModel.getType(), shareModel.getTitle(), shareModel.getDesc(), shareModel.getThumbPicUrl(), shareModel.getWebPageUrl());
                } else if (shareModel.getType().equals("3")) {
                    JSONObject json = new JSONObject();
                    json.put("imageUrl", shareModel.getThumbPicUrl());
                    json.put("contentText", shareModel.getTitle());
                    json.put("linkUrl", shareModel.getWebPageUrl());
                    json.put("shareType", "active");
                    TransmitMessageActivity.navToTransmitMessageActivity((Activity) mWXSDKInstance.getContext(), json.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void serviceShareToIm(String params, JSCallback jsCallback) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String title = jsonObject.getString("title");
            jsonObject.getString("desc");
            String thumbPicUrl = jsonObject.getString("thumbPicUrl");
            String webPageUrl = jsonObject.getString("webPageUrl");
            String serviceType = jsonObject.getString("serviceType");

            // Uses the same payload keys as the type "3" path of shareLink, but marks the share as
            // "service" and adds serviceType.
            JSONObject json = new JSONObject();
            json.put("imageUrl", thumbPicUrl);
            json.put("contentText", title);
            json.put("linkUrl", webPageUrl);
            json.put("shareType", "service");
            json.put("serviceType", serviceType);
            TransmitMessageActivity.navToTransmitMessageActivity((Activity) mWXSDKInstance.getContext(), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开小程序，参数交给ServiceAppUtil处理
     */
    @JSMethod(uiThread = true)
    public void openMiniProgram(String params, JSCallback jsCallback) {
        ServiceAppUtil.openSubService(mWXSDKInstance.getContext(), params);
    }


    /**
     * 通用分享接口
     */
    @JSMethod(uiThread = true)
    public void ycMiniProgramShare(String params, JSCallback jsCallback) {
        new CommonShareUtil().share((Activity) mWXSDKInstance.getContext(), params);
    }

    /**
     * 查用户是否建立或加入公司
     */
    @JSMethod(uiThread = true)
    public void getRegistCompanyStatus(JSCallback jsCallback) {
        try {
            // Any non-empty company id counts as registered and is reported as "1", otherwise "0";
            // both are success responses.
            if (!TextUtils.isEmpty(UserHelper.getCompanyId())) {
                JSONObject result = new JSONObject();
                result.put("isRegistCompanyStatus", "1");
                callbackObject(jsCallback, getCallbackData(true, getStringFromRes(R.string.get_auth_success), result));
            } else {
                JSONObject result = new JSONObject();
                result.put("isRegistCompanyStatus", "0");
                callbackObject(jsCallback, getCallbackData(true, getStringFromRes(R.string.get_auth_success), result));
            }
        } catch (Exception e) {
            // Only an exception from the lookup yields the failure code, with an empty data
            // object.
            callbackObject(jsCallback, getCallbackData(false, getStringFromRes(R.string.get_auth_fail), new JSONObject()));
            e.printStackTrace();
        }
    }

    /**
     * 获取园区位置信息
     */
    @JSMethod(uiThread = true)
    public void getParkLocation(JSCallback jsCallback) {
        // Delivered through PluginCallbackUtil rather than this module's own callbackObject.
        PluginCallbackUtil.callbackObject(jsCallback, ParkLocationUtil.getParkLocation());
    }


    private String getStringFromRes(@StringRes int id) {
        // Without a context, the message falls back to an empty string instead of reading
        // resources.
        if (mWXSDKInstance.getContext() == null) {
            return "";
        } else {
            return YCResourcesUtil.getStringFromRes(id);
        }
    }
}
