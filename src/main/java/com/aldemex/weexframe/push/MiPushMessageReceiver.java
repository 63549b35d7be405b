/*
 * Receives Xiaomi push callbacks. Registration results are filtered down to successful "register"
 * commands. The first command argument of such a result is stored as the regId under
 * "KEY_MI_REGISTER_ID" and, when the IM login has succeeded, registered through TIMPushHelper. The
 * message arrival and pass-through callbacks do no work.
 */
package com.aldemex.weexframe.push;

import android.content.Context;

import com.bellelia.share.SPManager;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.im.TIMPushHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

  private static final String TAG = "MiPushMessageReceiver";

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    outMessage(message);
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }


  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    // 如无其他参数可以不处理
    String command = message.getCommand();
  }

  /**
   * 手机获取到regid
   */
  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // The regId is the first command argument, or null when the list is missing or empty. For
    // example, arguments ["abc"] give "abc".
    String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
    // Only a "register" command with result code 0 counts as success. Any other command or code
    // stores nothing and keeps the previous value.
    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        registerHandle(regId);
      }
    }
  }

  private void registerHandle(String regId) {
    // The id is stored before the login check. The TIM registration uses the key name and a fixed
    // vendor id.
    SPManager.getInstance().putString("KEY_MI_REGISTER_ID", regId);
    if (IMLoginHelper.isUserLoginSuccess()) {
      TIMPushHelper.registerPushToTIM("KEY_MI_REGISTER_ID", 15675L);
    }
  }

  private void outMessage(MiPushMessage message) {
  }

}
