/*
 * Wraps vivo push registration. Support requires Android 6.0 (API 23) or higher plus a supported
 * client. Registration then checks the manifest, clears the stored id, initializes the client and
 * turns push on. On state 0, the callback reads the client's regId and passes it to
 * saveAndRegisterPushId, which ViVoPushMessageReceiver also calls when a regId is delivered
 * directly.
 */
package com.aldemex.weexframe.push.vivo;

import android.content.Context;
import android.os.Build;

import com.bellelia.share.SPManager;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.im.TIMPushHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class ViVoPush {
  public static final String MOBILE_TYPE = "ViVo";
  private static final String TAG = "VPush";
  /**
   * This is evaluated once at class load, so isSupport never re-reads the SDK level.
   */
  private static final boolean IS_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

  /**
   * 判断设备是否支持
   */
  public static boolean isSupport(Context context) {
    // The version check comes first, so on older devices PushClient is never asked.
    return IS_MARSHMALLOW && PushClient.getInstance(context).isSupport();
  }

  /**
   * 注册Push
   * 注册结果在turnOnPush的回调中处理
   */
  public static void register(Context context) {
    try {
      // 查看Log，看checkManifest是否抛出异常
      if (!isSupport(context)) {
        Logger.t(TAG).i("not support ViVo");
        return;
      }
      final PushClient pushClient = PushClient.getInstance(context);
      // A VivoPushException from checkManifest lands in the catch below, so registration stops
      // before the stored id is cleared.
      pushClient.checkManifest();
      Logger.t(TAG).i("ViVo push start register");
      clearOldRegId();
      pushClient.initialize();
      pushClient.turnOnPush(new IPushActionListener() {
        @Override
        public void onStateChanged(int state) {
          // Any nonzero state is only logged and leaves the id cleared above.
          if (state == 0) {
            ViVoPush.saveAndRegisterPushId(pushClient.getRegId());
          } else {
            Logger.t(TAG).i("statusCode=" + state);
          }
        }
      });
    } catch (VivoPushException e) {
      e.printStackTrace();
      Logger.t(TAG).i("ViVo checkManifest fail", e);
    }
  }

  private static void clearOldRegId() {
    SPManager.getInstance().putString("KEY_VIVO_PUSH_REGISTER_ID", "");
  }

  static void saveAndRegisterPushId(String registerId) {
    Logger.t(TAG).i("ViVo push register success, registerId =" + registerId);
    // The id is stored regardless of login. The TIM call uses the key name and a fixed vendor id.
    SPManager.getInstance().putString("KEY_VIVO_PUSH_REGISTER_ID", registerId);
    if (IMLoginHelper.isUserLoginSuccess()) {
      TIMPushHelper.registerPushToTIM("KEY_VIVO_PUSH_REGISTER_ID", 9255L);
    }
  }
}
