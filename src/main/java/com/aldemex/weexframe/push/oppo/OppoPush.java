/*
 * Wraps OPPO push registration. After checking device support, it clears the stored id and starts
 * registration with the app key and secret. When the callback reports error code 0, the new
 * register id is stored and, if the IM login has succeeded, registered with TIMPushHelper.
 * Failures and unsupported devices are only logged.
 */
package com.aldemex.weexframe.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.bellelia.share.SPManager;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.im.TIMPushHelper;

public class OppoPush {
  public static final String MOBILE_TYPE = "OPPO";
  private static final String TAG = "OppoPush";

  /**
   * 判断设备是否支持
   */
  public static boolean isSupport(Context context) {
    return PushManager.isSupportPush(context);
  }

  /**
   * 注册Push
   * 注册结果，不在这里处理，在onRegister方法中回调
   */
  public static void register(Context context, String appKey, String appSecret) {
    if (!isSupport(context)) {
      Logger.t(TAG).i("not support oppo push");
      return;
    }
    // Clearing first means a failed or pending registration leaves an empty id rather than one
    // from an earlier run.
    clearOldRegId();
    PushManager.getInstance().register(context, appKey, appSecret, new PushAdapter() {
      @Override
      public void onRegister(int errorCode, String registerId) {
        super.onRegister(errorCode, registerId);
        if (errorCode == 0) {
          Logger.t(TAG).i("OPPO push register success：" + registerId);
          saveAndRegisterIMPushId(registerId);
        } else {
          Logger.t(TAG).i("oppo push register failed, errCode =" + errorCode);
        }
      }
    });
  }

  private static void clearOldRegId() {
    SPManager.getInstance().putString("KEY_OPPO_PUSH_REGISTER_ID", "");
  }

  private static void saveAndRegisterIMPushId(String registerId) {
    SPManager.getInstance().putString("KEY_OPPO_PUSH_REGISTER_ID", registerId);
    // The id is stored even when no user is logged in. The TIM call passes the key name and a
    // fixed vendor id.
    if (IMLoginHelper.isUserLoginSuccess()) {
      TIMPushHelper.registerPushToTIM("KEY_OPPO_PUSH_REGISTER_ID", 15677L);
    }
  }
}
