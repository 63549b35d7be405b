/*
 * Flags a click that arrives less than 300 ms after the previous one; one timestamp is shared by
 * all callers.
 */
package com.aldemex.mcc.widget.util;

public class FastClickUtil {
  private static final int MIN_DELAY_TIME = 300;  // 两次点击间隔不能少于300ms
  private static long lastClickTime;

  public static boolean isFastClick() {
    boolean flag = false;
    long curClickTime = System.currentTimeMillis();
    if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
      flag = true;
    }
    // The timestamp is stored even for fast clicks, so taps every 200 ms all return true.
    lastClickTime = curClickTime;
    return flag;
  }
}
