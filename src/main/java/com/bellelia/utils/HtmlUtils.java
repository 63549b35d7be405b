/*
 * Turns HTML into plain text through Html.fromHtml, decoding entities and dropping tags; null or
 * empty input returns "".
 */
package com.bellelia.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML工具类
 */

public class HtmlUtils {
    private HtmlUtils() {
    }

    /**
     * html字符反转义
     *
     * @param html
     * @return
     */
    public static String htmlDecode(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html).toString();
    }
}
