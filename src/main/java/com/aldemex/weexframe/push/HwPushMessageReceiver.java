/*
 * Receives Huawei push callbacks. The registration token is stored under "KEY_HUAWEI_REGISTER_ID"
 * and, if the IM login has succeeded, registered through TIMPushHelper. On a notification open or
 * button click, the notification is cancelled by its id and then all of the app's notifications
 * are cancelled. Pass-through messages get no processing here.
 */
package com.aldemex.weexframe.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.bellelia.share.SPManager;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.im.TIMPushHelper;

public class HwPushMessageReceiver extends PushReceiver {
  private final String TAG = "marvin_push_hw_1";

  public HwPushMessageReceiver() {
    super();
  }

  @Override
  public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
    return false;
  }

  @Override
  public void onPushMsg(Context context, byte[] msg, String token) {
  }

  @Override
  public void onToken(Context context, String token, Bundle extras) {
    // The token is stored whatever the login state. registerPushToTIM is called only after a
    // successful IM login, with the stored key name and a fixed vendor id.
    SPManager.getInstance().putString("KEY_HUAWEI_REGISTER_ID", token);
    if (IMLoginHelper.isUserLoginSuccess()) {
      TIMPushHelper.registerPushToTIM("KEY_HUAWEI_REGISTER_ID", 15676L);
    }
  }

  @Override
  public void onEvent(Context context, Event event, Bundle extras) {
    if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
      int notifyId = extras.getInt("pushNotifyId", 0);
      // A missing "pushNotifyId" defaults to 0, which skips the targeted cancel. The cancelAll
      // below clears every notification either way.
      if (0 != notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
      }
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        manager.cancelAll();
      }
    }
    super.onEvent(context, event, extras);
  }

}
