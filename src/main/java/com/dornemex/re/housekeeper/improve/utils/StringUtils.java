/*
 * Delegates string-to-int conversion to Utils.parseInt.
 */
package com.dornemex.re.housekeeper.improve.utils;

import com.dornemex.lib.utils.Utils;

public class StringUtils {

    /**
     * 字符串转int，空串或非数字为0（同 {@link Utils#parseInt}）
     */
    public static int toInt(String text) {
        return Utils.parseInt(text);
    }
}
