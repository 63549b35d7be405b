/*
 * Weex module exposed to JavaScript that opens the dialer with a number filled in and reports the
 * outcome through the callback.
 */
package com.aldemex.plugin.devices;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 电话：打开拨号界面并填好号码
 */
public class PhoneDeivcesModule extends WXModule {

    /**
     * 结果 {"code":0} 已打开拨号界面，{"code":1} 号码为空或没有拨号应用
     */
    @JSMethod(uiThread = true)
    public void callPhone(String phone, JSCallback callback) {
        // Starts as failure, and only a started dial activity turns it into 0, so an empty number,
        // a missing instance or context, and no dialer app all report 1.
        int code = 1;
        if (!TextUtils.isEmpty(phone) && mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
            // NEW_TASK is set because the instance context need not be an Activity.
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mWXSDKInstance.getContext().startActivity(dialIntent);
                code = 0;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            callback.invoke(result);
        }
    }
}
