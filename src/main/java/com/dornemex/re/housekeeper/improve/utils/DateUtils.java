/*
 * Normalises a date-time string to its date part by parsing it with yyyy-MM-dd and formatting it
 * back; empty input gives "" and text that does not parse comes back unchanged.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 取日期部分：“2019-05-06 08:30:00” -> “2019-05-06”；
     * 不是日期的文字原样返回，null返回空串
     */
    public static String parseDateStr(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            // parse reads only the leading date, ignores the rest and is lenient, so "2019-5-6"
            // also comes back as "2019-05-06".
            return format.format(format.parse(dateStr));
        } catch (ParseException e) {
            return dateStr;
        }
    }
}
