/*
 * Supports the app's date and time rules. Several checks read a range string such as "08:30-17:00"
 * and compare the current clock time with its start or end. Other methods measure how far a
 * deadline of a date plus hours or days has been passed, or build yyyy-MM-dd strings for today,
 * this Monday-first week's Monday and Sunday, and a month's first and last day. The time-of-day
 * checks format now as HH:mm and parse it back, so both sides fall on the same base day and only
 * hour and minute decide. isBelong and isTimeBelong both end in belongCalendar, which includes
 * both ends.
 */
package com.dornemex.re.housekeeper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CalendarTools {
	/**
	 * Shared pattern instances: dateFormat is used by isOverHour, getMinMonthDate and
	 * getMaxMonthDate, and defFormat by isOverDay; the other methods build their own formatter on
	 * each call.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public static SimpleDateFormat defFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static SimpleDateFormat weekDateFormat = new SimpleDateFormat("yyyy-MM-dd EE", Locale.getDefault());

	public static void main(String[] args) {
		System.out.println(getCurrentDate());

		System.out.println(LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
	}

	/**
	 * 判断当前时间是否未到开始时间
	 */
	public static boolean isNotYet(String time) {
		// A range is two HH:mm values joined by one dash, so "08:30-17:00" gives a start of
		// "08:30" at index 0 and an end of "17:00" at index 1.
		String[] times = time.split("-");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date currentTime = null;
		Date beginTime = null;
		Date endTime = null;
		try {
			// Formatting and parsing again drops the date and the seconds, so 08:30:59 becomes the
			// same instant as a parsed "08:30" and the two can be compared.
			currentTime = df.parse(df.format(new Date()));
			beginTime = df.parse(times[0]);
			endTime = df.parse(times[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The test is strict, so during the start minute itself this returns false.
		if (currentTime.getTime() < beginTime.getTime()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判断当前时间是否已过结束时间
	 */
	public static boolean isOver(String time) {
		String[] times = time.split("-");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date currentTime = null;
		Date beginTime = null;
		Date endTime = null;
		try {
			currentTime = df.parse(df.format(new Date()));
			beginTime = df.parse(times[0]);
			endTime = df.parse(times[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The test is strict and seconds are dropped, so with an end of "17:00" it stays false
		// until 17:01.
		if (currentTime.getTime() > endTime.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断当前时间是否已超过指定日期结束时间加上给定小时数
	 */
	public static boolean isOverHour(String date, String time, String hour) {
		// Only the end part of the range is read here; the start is ignored.
		String[] times = time.split("-");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date currentTime = null;
		Date beginTime = null;
		Date endTime = null;
		try {
			beginTime = dateFormat.parse(date);
			currentTime = new Date();
			endTime = df.parse(times[1]);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(beginTime);
			// The end clock time is set onto the given calendar day, so the deadline is that day
			// at the range's end time.
			calendar.set(Calendar.HOUR_OF_DAY, endTime.getHours());
			calendar.set(Calendar.MINUTE, endTime.getMinutes());
			// Adding hours carries over midnight; an end of 18:00 with hour "8" gives 02:00 on the
			// next day.
			calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
			Date overTime = calendar.getTime();
			if (overTime.getTime() < currentTime.getTime()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure is logged and reported as not over, so callers cannot tell it apart from
			// a deadline still ahead: a bad date, a range without a dash, or a non-numeric hour.
			LogUtils.e("日期解析失败", e);
			return false;
		}
	}

	/**
	 * 判断当前时间是否已超过指定时间加上给定天数，返回超出的天数，未超过返回-1
	 */
	public static int isOverDay(String date, String day) {
		Date validDay;
		Date currentTime;
		try {
			// The start must use the seconds pattern of defFormat, yyyy-MM-dd HH:mm:ss.
			validDay = defFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(validDay);
			calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			Calendar nowCalendar = Calendar.getInstance();
			long overTime;
			if (calendar.before(nowCalendar)) {
				currentTime = nowCalendar.getTime();
				validDay = calendar.getTime();
				overTime = currentTime.getTime() - validDay.getTime();
				// Integer division counts only whole days, so 2.9 days past gives 2 and less than
				// one day gives 0; -1 is kept for a deadline not yet passed and for a failed
				// parse.
				int days = (int) (overTime / (1000 * 60 * 60 * 24));
				return days;
			} else {
				return -1;
			}
		} catch (Exception e) {
			LogUtils.e("日期解析失败", e);
			return -1;
		}
	}

	/**
	 * @return 判断当前时间是否在[startTime, endTime]区间，注意时间格式要一致
	 */
	public static boolean isBelong(String time) {
		// Splits the range and passes both parts on to the two-argument form.
		String[] times = time.split("-");
		String startTime = times[0];
		String endTime = times[1];
		return isBelong(startTime, endTime);
	}
	/**
	 * @return 判断当前时间是否在[startTime, endTime]区间，注意时间格式要一致
	 */
	public static boolean isBelong(String startTime, String endTime) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date currentTime = null;
		Date beginTime = null;
		Date endTime1 = null;
		try {
			currentTime = df.parse(df.format(new Date()));
			beginTime = df.parse(startTime);
			endTime1 = df.parse(endTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both ends count, so the start minute and the end minute are inside the range.
		return belongCalendar(currentTime, beginTime, endTime1);
	}

	/**
	 * 判断第一个时间是否在[beginTime, endTime] 区间
	 */
	public static boolean isTimeBelong(String time, String time1) {
		String[] timesl = time1.split("-");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date currentTime = null;
		Date beginTime = null;
		Date endTime = null;
		try {
			// The time being tested is parsed as given, not taken from the clock; "12:00" against
			// "08:00-18:00" gives true.
			currentTime = df.parse(time);
			beginTime = df.parse(timesl[0]);
			endTime = df.parse(timesl[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return belongCalendar(currentTime, beginTime, endTime);
	}

	/**
	 * 判断时间是否在[beginTime, endTime] 区间，注意时间格式要一致
	 */
	public static boolean belongCalendar(Date nowTime, Date startTime, Date endTime) {
		// All three values must sit on the same base day; a range whose start is after its end,
		// such as "22:00-06:00", matches no time.
		return nowTime.getTime() >= startTime.getTime() && nowTime.getTime() <= endTime.getTime();
	}

	/**
	 * 获取当前日期
	 */
	public static String getCurrentDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	public static String getCurrentHmsDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date());
	}

	public static String getCurrentHmsNoSSDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * Returns how many days to add to today to reach the Monday of the current Monday-first week;
	 * it is 0 or negative.
	 */
	public static int getMondayPlus() {
		Calendar cd = Calendar.getInstance();
		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
		// 因为按中国礼拜一作为第一天所以这里减1，星期日则回退6天
		if (dayOfWeek == 0) {
			return -6;
		} else {
			// On Wednesday DAY_OF_WEEK is 4, which gives 3 and then an offset of 1 - 3 = -2.
			return 1 - dayOfWeek;
		}
	}

	/**
	 * 获取当前周周一
	 */
	public static String getCurrentMonday() {
		int mondayPlus;
		mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus);
		return new SimpleDateFormat("yyyy-MM-dd").format(currentDate.getTime());
	}

	/**
	 * 获取当前周周日
	 */
	public static String getPreviousSunday() {
		int mondayPlus;
		mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		// Six days after that Monday is the Sunday that ends the same week; on a Sunday the offset
		// is -6 + 6 = 0, so the result is today.
		currentDate.add(GregorianCalendar.DATE, mondayPlus + 6);
		return new SimpleDateFormat("yyyy-MM-dd").format(currentDate.getTime());
	}

	public static String getMinMonthDate(String currentDate) {
		Calendar calendar = Calendar.getInstance();
		int firstDay = 0;
		Date date;
		try {
			date = dateFormat.parse(currentDate);
			calendar.setTime(date);
			// Resets the parsed day to the month's lowest day, keeping its year and month; a parse
			// failure ends in the null below.
			firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, firstDay);
			return dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getMaxMonthDate(String currentDate) {
		Calendar calendar = Calendar.getInstance();
		int lastDay = 0;
		Date date;
		try {
			date = dateFormat.parse(currentDate);
			calendar.setTime(date);
			lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取月份中的最大天数
			// The actual maximum follows month length and leap years, so a day in a leap-year
			// February gives the 29th; unparseable input returns null.
			calendar.set(Calendar.DAY_OF_MONTH, lastDay);
			return dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
