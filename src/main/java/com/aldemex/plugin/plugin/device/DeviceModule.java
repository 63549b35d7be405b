/*
 * Exposes device and app details to Weex JavaScript through getDeviceInfo, which answers once
 * through the callback. uiThread = false lets Weex run it off the UI thread. Code 1 with no data
 * means the instance or its context was missing; code 0 carries the data object.
 */
package com.aldemex.plugin.plugin.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.update.util.MccUDIDTools;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 设备信息
 */
public class DeviceModule extends WXModule {

    /**
     * {"code":0,"data":{"deviceId","brand","model","platform":"ANDROID","systemVersion","sdkInt","appVersion","appVersionCode"}}
     */
    @JSMethod(uiThread = false)
    public void getDeviceInfo(JSCallback callback) {
        JSONObject result = new JSONObject();
        // Without a context nothing can be looked up, so only the error code is returned.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            result.put("code", 1);
            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }
        Context context = mWXSDKInstance.getContext();
        JSONObject data = new JSONObject();
        data.put("deviceId", MccUDIDTools.getCustomDevicesId(context, null));
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("platform", "ANDROID");
        data.put("systemVersion", Build.VERSION.RELEASE);
        data.put("sdkInt", Build.VERSION.SDK_INT);
        try {
            // A failed package lookup is only logged; the result still reports code 0, just
            // without appVersion and appVersionCode.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("appVersion", packageInfo.versionName);
            data.put("appVersionCode", packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("code", 0);
        result.put("data", data);
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
