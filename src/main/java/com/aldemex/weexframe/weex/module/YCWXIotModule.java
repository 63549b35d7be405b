/*
 * Opens a native live-stream player from a Weex JSON string: only when sourceType is "live" and
 * the instance context is an Activity are title and rtmpUrl passed to
 * TXLivePlayerActivity.startPlayer. Empty input returns at once, parse errors are printed, and no
 * reply goes to JavaScript.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.player.activity.TXLivePlayerActivity;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class YCWXIotModule extends WXModule {

    @JSMethod
    public void iotShowRtmpCommonPlayer(String param) {
        if (TextUtils.isEmpty(param))
            return;
        try {
            JSONObject params = JSON.parseObject(param);
            if ("live".equals(params.getString("sourceType"))) {
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    String title = params.getString("title");
                    String rtmpUrl = params.getString("rtmpUrl");
                    TXLivePlayerActivity.startPlayer((Activity) mWXSDKInstance.getContext(), title, rtmpUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
