/*
 * Turns millisecond or second values into display strings, either as timestamps or as durations.
 * Every timestamp method goes through getTimeWithFormat, which builds a new SimpleDateFormat with
 * the China locale on each call and formats in the device's default time zone. The duration
 * methods split the value by hand with integer arithmetic.
 */
package com.aldemex.weexframe.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 视频时长(毫秒)显示为 分:秒, 例如 65000 为 "01:05"; 满一小时为 时:分:秒
     */
    public static String voidTime(long timeMs) {
        // Integer division drops leftover milliseconds. Example: 3725999 ms becomes 3725 s, which
        // is 1 h, 2 min and 5 s, printed "1:02:05" with the hour unpadded.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 按格式显示毫秒时间戳
     */
    public static String getTimeWithFormat(long timeMs, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeMs));
    }

    /**
     * 毫秒时间戳显示为 时:分
     */
    public static String getTimeByTimeStamp(Long timeMs) {
        // A null Long returns an empty string instead of failing when it is unboxed for
        // formatting.
        if (timeMs == null) {
            return "";
        }
        return getTimeWithFormat(timeMs, "HH:mm");
    }

    /**
     * 毫秒时间戳显示为 月/日
     */
    public static String getMonthAndDayByTimeStamp(Long timeMs) {
        if (timeMs == null) {
            return "";
        }
        return getTimeWithFormat(timeMs, "MM/dd");
    }

    /**
     * 红包领取时间(毫秒)显示为 月-日 时:分
     */
    public static String getTimeFormatForRedPacket(long timeMs) {
        return getTimeWithFormat(timeMs, "MM-dd HH:mm");
    }

    /**
     * 秒数显示为 X小时 / X分钟 / X秒
     */
    public static String second2HourOrMinute(int seconds) {
        // Only the largest whole unit is shown and the remainder is dropped. For example, 3700
        // gives "1小时" and 150 gives "2分钟".
        if (seconds >= 3600) {
            return seconds / 3600 + "小时";
        } else if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * 聊天消息时间(秒): 今天显示 时:分, 昨天显示 昨天 时:分, 今年显示 月-日 时:分, 否则显示 年-月-日 时:分
     */
    public static String getChatTimeStr(long timeStampSeconds) {
        // The input is in seconds and is multiplied to milliseconds for Calendar.
        long timeMs = timeStampSeconds * 1000;
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        // The day difference is taken by day-of-year within the same calendar year only. So a
        // message from 31 Dec viewed on 1 Jan takes the full yyyy-MM-dd branch rather than "昨天".
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                return getTimeWithFormat(timeMs, "HH:mm");
            } else if (dayDiff == 1) {
                return "昨天 " + getTimeWithFormat(timeMs, "HH:mm");
            }
            return getTimeWithFormat(timeMs, "MM-dd HH:mm");
        }
        return getTimeWithFormat(timeMs, "yyyy-MM-dd HH:mm");
    }
}
