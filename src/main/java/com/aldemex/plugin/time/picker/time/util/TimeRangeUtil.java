/*
 * Computes month lengths for the time picker with java.util.Calendar, which accounts for leap
 * years.
 */
package com.aldemex.plugin.time.picker.time.util;

import java.util.Calendar;

/**
 * 时间范围工具
 */
public class TimeRangeUtil {

    /**
     * 获取某年某月的天数
     *
     * @param year  年
     * @param month 1-based的月
     * @return 该月的天数
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops today's date, so a leftover day such as 31 cannot roll a February setting
        // into March; for example (2024, 2) gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
