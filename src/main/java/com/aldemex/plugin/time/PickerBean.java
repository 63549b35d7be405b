/*
 * Holds the picker options parsed from a JSON string: a 1/0 flag per column, label units, begin
 * and end bounds, an initial date and a minute list. Only the exact value 1 turns a column on, and
 * isValid reports whether any column is on. Bound and initial fields start at -1, which
 * TimePickerModule reads as unset.
 */
package com.aldemex.plugin.time;

public class PickerBean {

    /**
     * Column flags: 1 shows the column, and any other value, including the default 0, hides it.
     */
    public int year = 0;

    public int month = 0;

    public int day = 0;

    public int hours = 0;

    public int minute = 0;

    public int second = 0;

    /**
     * Label texts shown beside the wheel values; a null unit reads back as an empty string through
     * the getters below.
     */
    public String yearUnit = null;

    public String monthUnit = null;

    public String dayUnit = null;

    public String hoursUnit = null;

    public String minuteUnit = null;

    public boolean showYear() {
        return year == 1;
    }

    public boolean showMonth() {
        return month == 1;
    }

    public boolean showDay() {
        return day == 1;
    }

    public boolean showHours() {
        return hours == 1;
    }

    public boolean showMinute() {
        return minute == 1;
    }

    public boolean showSecond() {
        return second == 1;
    }

    public String getYearUnit() {
        return yearUnit==null?"":yearUnit;
    }

    public String getMonthUnit() {
        return monthUnit==null?"":monthUnit;
    }

    public String getDayUnit() {
        return dayUnit==null?"":dayUnit;
    }

    public String getHoursUnit() {
        return hoursUnit==null?"":hoursUnit;
    }

    public String getMinuteUnit() {
        return minuteUnit==null?"":minuteUnit;
    }

    /**
     * 限制日期的范围
     * */
    public int beginYear = -1;
    /**
     * Months here are 1-based, so TimePickerModule subtracts 1 before using them with Calendar; -1
     * makes it substitute a default bound.
     */
    public int beginMonth = -1;
    public int beginDay = -1;
    public int beginHours = -1;
    public int beginMinute = -1;
    public int beginSecond = -1;
    public int endYear = -1;
    public int endMonth = -1;
    public int endDay = -1;
    public int endHours = -1;
    public int endMinute = -1;
    public int endSecond = -1;

    /**
     * Initial selection parts, also with a 1-based month; 0 or less leaves that part of the
     * current time unchanged.
     */
    public int setYear = -1;
    public int setMonth = -1;
    public int setDay = -1;
    public int setHours = -1;
    public int setMinute = -1;
    public int setSecond = -1;

    /**
     * Comma-separated minute values, such as "0,15,30,45", which the module parses into an int
     * array.
     */
    public String minuteRange;

    public int getBeginHours() {
        return beginHours;
    }

    public void setBeginHours(int beginHours) {
        this.beginHours = beginHours;
    }

    public int getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(int beginMinute) {
        this.beginMinute = beginMinute;
    }

    public int getBeginSecond() {
        return beginSecond;
    }

    public void setBeginSecond(int beginSecond) {
        this.beginSecond = beginSecond;
    }

    public int getEndHours() {
        return endHours;
    }

    public void setEndHours(int endHours) {
        this.endHours = endHours;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    /**
     * False when no flag is exactly 1; TimePickerModule then reads the JSON again field by field.
     */
    public boolean isValid() {
        return showYear() || showMonth()|| showDay()|| showHours()|| showMinute()|| showSecond();
    }
}
