/*
 * Compares the calendar year of two millisecond timestamps in the device's default time zone.
 */
package com.aldemex.weexframe.util;

import java.util.Calendar;

public class DateUtils {
    public static boolean isSameYear(long time1, long time2) {
        // The year is taken in the default zone, so two instants near New Year can compare
        // differently on devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        // 第二个
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);
        return year1 == year2;
    }
}
