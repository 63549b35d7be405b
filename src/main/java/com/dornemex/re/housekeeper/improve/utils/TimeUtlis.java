/*
 * Formats the current time as strings, checks whether a date lies inside a closed range, and turns
 * a "yyyy-MM-dd HH:mm:ss" timestamp into a short Chinese label relative to the current clock. All
 * methods are static and build their own formatters and calendars, so they share no state. Results
 * follow the device's default time zone and locale.
 */
package com.dornemex.re.housekeeper.improve.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtlis {
    //当前时间显示格式
    final static String DATE_FORMAT = "yyyy/MM-dd%HH:mm|ss|mmm";

    /**
     * 当前时间
     *
     * @return
     */
    public static String getTimeToString() {
        // A new SimpleDateFormat is built on every call because that class is not thread-safe and
        // must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        java.util.Date now = new java.util.Date();
        return format.format(now);
    }

    /**
     * 当前时间   yyyy-MM-dd
     * @return
     */
    public static String getCurrentTimeToString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date now = new java.util.Date();
        return format.format(now);
    }

    /**
     * 判断时间是否在区间内（含两端）
     *
     * @param currentDate
     * @param startDate
     * @param endDate
     * @return
     */
    public static boolean isEffectiveDate(Date currentDate, Date startDate, Date endDate) {
        // Calendar.after and before are strict, so the two endpoints are matched here by exact
        // millisecond equality to make the range inclusive; null arguments throw
        // NullPointerException.
        if (currentDate.getTime() == startDate.getTime()
                || currentDate.getTime() == endDate.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(currentDate);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        // If startDate is later than endDate, no date is both after the start and before the end,
        // so only the equality check above can return true.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    // 指定一个日期，然后跟当前日期比对
    public static String formateDiffTime(String orderTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化准备

        //解析指定的日期
        Date exitDate = sdf.parse(orderTime);
        Long exitMilsec = exitDate.getTime();
        Long nowMilsec = new Date().getTime();

        Long milsecDiff = nowMilsec - exitMilsec;  //时间毫秒差
        // Integer division splits the elapsed time into whole days, then remaining hours and
        // minutes: 26h30m gives dayDiff 1, hourDiff 2, minuteDiff 30.
        Long dayDiff = milsecDiff / (24 * 60 * 60 * 1000);  //天数差
        Long hourDiff = milsecDiff / (60 * 60 * 1000) - dayDiff * 24;  //小时差 24小时制
        Long minuteDiff = milsecDiff / (60 * 1000) - dayDiff * 24 * 60 - hourDiff * 60; //分钟差


        SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化准备
        String nowDate = sdfTemp.format(new Date());    //获取格式化日期字符串
        //今天0点的时间毫秒数
        Long nowTime0 = sdfTemp.parse(nowDate.split(" ")[0] + " 00:00:00").getTime();


        // 是之前的一天
        if (nowTime0 > exitMilsec) {
            SimpleDateFormat yesterdaySdf = new SimpleDateFormat("yyyy-MM-dd");//格式化准备
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, -1);    //获取前一天时间
            Date yesterday = calendar.getTime(); //得到前一天的时间
            // Yesterday's midnight is found the same way, after moving the calendar back one day.
            Long yesterdayTime0 = sdfTemp.parse(yesterdaySdf.format(yesterday) + " 00:00:00").getTime();

            // 早于昨天
            if (yesterdayTime0 > exitMilsec) {
                // 天数小于等于两天时，用“N天前”表示时间
                if (dayDiff <= 2) {
                    return dayDiff + "天前";
                } else {
                    // 返回显示完整日期表示时间
                    SimpleDateFormat returnSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//格式化准备
                    Date returnDate = new Date(exitMilsec);//获取要转换的日期
                    return returnSdf.format(returnDate);
                }
            } else {
                return "昨天";
            }

        } else { // 就是当天
            // 时
            if (hourDiff > 0) {
                return hourDiff + "小时前";
            } else { // 分
                if (minuteDiff > 0) {
                    return minuteDiff + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }
}
