/*
 * Receives Meizu push callbacks. Only the subscription result does real work: its push id is
 * stored under "KEY_MEIZU_REGISTER_ID" and, when the IM login has succeeded, registered through
 * TIMPushHelper with the key name and a fixed vendor id. The deprecated register and unregister
 * callbacks, tag, alias, arrival, deletion and pass-through callbacks all have empty bodies, and a
 * click callback returns early on a null message.
 */
package com.aldemex.weexframe.push;

import android.content.Context;

import com.bellelia.share.SPManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.im.TIMPushHelper;

public class MeizuPushMessageReceiver extends MzPushMessageReceiver {
  private final String TAG = MeizuPushMessageReceiver.class.getSimpleName();

  /**
   * Deprecated callback left empty; the push id is instead taken from onRegisterStatus.
   */
  @Override
  @Deprecated
  public void onRegister(Context context, String pushId) {

  }

  @Override
  @Deprecated
  public void onUnRegister(Context context, boolean success) {
    //调用PushManager.unRegister(context)方法后，会在此回调反注册状态
  }

  @Override
  public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    //检查通知栏和透传消息开关状态回调
  }

  @Override
  public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    //新版订阅回调，会返回RegisterStatus，其中 expireTime =-1  代表 一直有效
    SPManager.getInstance().putString("KEY_MEIZU_REGISTER_ID", registerStatus.getPushId());
    // The push id from registerStatus is stored even when no user is logged in. The TIM
    // registration call happens only after a successful IM login.
    if (IMLoginHelper.isUserLoginSuccess()) {
      TIMPushHelper.registerPushToTIM("KEY_MEIZU_REGISTER_ID", 15685L);
    }
  }

  @Override
  public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    //新版反订阅回调，会返回UnRegisterStatus
  }

  @Override
  public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    //标签回调，会返回SubTagsStatus

  }

  @Override
  public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    //别名回调，会返回SubAliasStatus

  }

  @Override
  public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    //通知栏消息到达回调，无需处理

  }

  @Override
  public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    //通知栏消息点击回调
    if (mzPushMessage == null) {
      // A null click message is ignored.
      return;
    }
    String title = mzPushMessage.getTitle();
    String content = mzPushMessage.getContent();
    String taskId = mzPushMessage.getTaskId();
    String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
    int notifyId = mzPushMessage.getNotifyId();
  }

  @Override
  public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    //通知栏消息删除回调
  }

  @Override
  public void onMessage(Context context, String s) {
    //透传消息到达回调

  }

}
