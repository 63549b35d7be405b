/*
 * Forwards tagged info, debug and error messages to Logger's tagged logger only while the shared
 * static debug switch is on, and that switch starts off.
 */
package com.aldemex.mcc.widget.util;

import com.orhanobut.logger.Logger;

public class KLog {
  private static boolean isDebug;

  public static boolean isDebug() {
    return isDebug;
  }

  public static void setDebug(boolean isDebug) {
    KLog.isDebug = isDebug;
  }

  public static void i(String tag, String msg) {
    if (isDebug) {
      Logger.t(tag).i(msg);
    }
  }


  public static void d(String tag, String msg) {
    if (isDebug) {
      Logger.t(tag).d(msg);
    }
  }

  public static void e(String tag, String msg) {
    if (isDebug) {
      Logger.t(tag).e(msg);
    }
  }

}
