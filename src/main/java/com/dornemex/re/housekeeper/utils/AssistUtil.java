/*
 * Date helpers that treat Monday as the first day of the week. They parse strings with a pattern,
 * compare instants to the millisecond, and find the first or last day of a month while keeping the
 * time of day. They also format the Monday and Sunday of a date's week as yyyy-MM-dd. The week
 * methods share getMondayPlus, which gives the day offset back to Monday.
 */
package com.dornemex.re.housekeeper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期辅助工具（周一为一周的第一天）
 */
public class AssistUtil {

	/**
	 * 字符串转日期，格式不符时返回 null
	 */
	public static Date toChangeStringToDate(String date, String pattern) {
		try {
			// The parse uses the device locale. A string that does not match the pattern logs a
			// stack trace and yields null.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 比较两个日期：date1 晚于 date2 返回 1，早于返回 -1，相同返回 0
	 */
	public static int compareDate(Date date1, Date date2) {
		long time1 = date1.getTime();
		long time2 = date2.getTime();
		if (time1 > time2) {
			return 1;
		} else if (time1 < time2) {
			return -1;
		}
		return 0;
	}

	/**
	 * 所在月的第一天（时分秒与传入日期相同）
	 */
	public static Date getFirstDayOfMonth(Date date) {
		// getActualMinimum and getActualMaximum follow the real month length. For example, a date
		// in February 2024 gives day 29 as its last day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * 所在月的最后一天（时分秒与传入日期相同）
	 */
	public static Date getLastDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * 所在周的周一，yyyy-MM-dd
	 */
	public static String getCurrentMonday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// calendar.add carries across month and year edges, so the Monday of a week that began in
		// the previous month is still correct.
		calendar.add(Calendar.DATE, getMondayPlus(calendar));
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * 所在周的周日（周一加6天），yyyy-MM-dd
	 */
	public static String getPreviousSunday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The Sunday that closes the same Monday-first week. For a Wednesday the offset is -2 + 6
		// = +4.
		calendar.add(Calendar.DATE, getMondayPlus(calendar) + 6);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * 距所在周周一的天数（周日为 -6）
	 */
	private static int getMondayPlus(Calendar calendar) {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 maps Monday to 1 and
		// Sunday to 0. For Wednesday, 3 gives 1 - 3 = -2. Sunday would give +1 and land on the
		// next week's Monday, so it is mapped to -6 instead.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0) {
			return -6;
		}
		return 1 - dayOfWeek;
	}
}
