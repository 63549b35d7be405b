/*
 * Handles Huawei push notification taps. When a notification is opened or one of its buttons is
 * clicked, all of the app's shown notifications are cancelled and the event extras are logged as
 * JSON. The "pushMsg" extra is then parsed, and each entry's "ext" string is handed to
 * TIMPushHelper.extractIMPushMessageFromJson. Any exception from that parsing is caught and
 * printed, and the superclass handler runs for every event afterwards.
 */
package com.aldemex.weexframe.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONArray;
import com.huawei.hms.support.api.push.PushReceiver;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.im.TIMPushHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HwPushMessageOpenReceiver extends PushReceiver {

  private final String TAG = "marvin_push_hw_open";

  @Override
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public void onEvent(Context context, Event event, Bundle extras) {
    if (Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
      NotificationManager manager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        manager.cancelAll();
      }

      JSONObject bundleInfo = new JSONObject();
      // Copying each extra into a JSONObject only serves the log line. A value that JSONObject
      // rejects is skipped, so one bad key does not stop the rest.
      for (String key : extras.keySet()) {
        try {
          bundleInfo.put(key, JSONObject.wrap(extras.get(key)));
        } catch (JSONException e) {

        }
      }
      Logger.t(TAG).i(bundleInfo.toString());
      String pushMsg = extras.getString("pushMsg");
      // Malformed pushMsg can throw from fastjson parsing, and catching it here keeps
      // super.onEvent reachable.
      try {
        handleOpenMessage(pushMsg);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onEvent(context, event, extras);
  }

  @Override
  public void onPushState(Context context, boolean pushState) {
    super.onPushState(context, pushState);
  }

  @Override
  public void onToken(Context context, String token, Bundle bundle) {
    super.onToken(context, token, bundle);
  }

  private void handleOpenMessage(String pushMsg) {
    // A null or empty pushMsg leaves nothing to route. Null entries and entries without a non-null
    // "ext" are skipped, so [{"ext":"a"},{}] forwards only "a".
    if (TextUtils.isEmpty(pushMsg)) {
      return;
    }
    JSONArray targets = JSONArray.parseArray(pushMsg);
    int size = targets == null ? 0 : targets.size();
    for (int i = 0; i < size; i++) {
      com.alibaba.fastjson.JSONObject target = targets.getJSONObject(i);
      if (target == null) {
        continue;
      }
      if (target.containsKey("ext")) {
        String ext = target.getString("ext");
        if (ext == null) {
          continue;
        }
        TIMPushHelper.extractIMPushMessageFromJson(ext);
      }
    }
  }
}
