/*
 * Handles vivo notification clicks and regId delivery. On a click, the message is logged in debug
 * builds, and its "ext" parameter, if present, is passed to
 * TIMPushHelper.extractIMPushMessageFromJson. A received regId goes through
 * ViVoPush.saveAndRegisterPushId.
 */
package com.aldemex.weexframe.push.vivo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.aldemex.base.lib.BuildConfig;
import com.aldemex.weexframe.im.TIMPushHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class ViVoPushMessageReceiver extends OpenClientPushMessageReceiver {
  public static final String TAG = "PushMessageReceiver";

  @Override
  public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    if (msg == null) {
      return;
    }
    if (BuildConfig.DEBUG) {
      Logger.t(TAG).i("push notification message=" + JSON.toJSONString(msg));
    }
    Map<String, String> params = msg.getParams();
    // Null or empty params mean there is no payload to route.
    if (params == null || params.size() <= 0) {
      return;
    }
    if (params.containsKey("ext")) {
      String ext = params.get("ext");
      TIMPushHelper.extractIMPushMessageFromJson(ext);
    }
  }

  @Override
  public void onReceiveRegId(Context context, String regId) {
    Logger.t(TAG).i("onReceiveRegId regId = " + regId);
    // This uses the same storage and login-gated registration as the turnOnPush callback path in
    // ViVoPush.
    ViVoPush.saveAndRegisterPushId(regId);
  }
}
