/*
 * Drives six linked wheels for year, month, day, hour, minute and second, keeping each choice
 * inside start and end bounds held in inherited fields. Month, day and hour wheels show contiguous
 * ranges computed from the units above them, so a value is its range start plus the wheel index.
 * Minutes come from an explicit list trimmed at the bounds and are looked up by index.
 * setDefaultPicker has to run first: it installs adapters, initial positions and listeners, and
 * each higher wheel's listener rebuilds the lower wheels day, hour, minute before notifying
 * mSelectChangeCallback. getSelectTime reverses the mapping to build text.
 */
package com.aldemex.plugin.time.picker.time.view;

import android.view.View;

import com.aldemex.plugin.time.picker.time.adapter.NumericWheelAdapter;
import com.aldemex.plugin.time.picker.time.util.TimeRangeUtil;
import com.aldemex.plugin.time.wheel.listener.OnItemSelectedListener;

public class WheelTimeControlView extends WheelTime {
    public WheelTimeControlView(View view, boolean[] type, int gravity, int textSize) {
        super(view, type, gravity, textSize);
    }

    /**
     * 返回选中时间(yyyy-MM-dd hh:mm:ss的格式)
     *
     * @return
     */
    public String getSelectTime() {
        // Parts are appended without zero padding, so five minutes appears as 5, not 05.
        StringBuilder sb = new StringBuilder();
        // The year adapter spans startYear to endYear in steps of one, so adding the index gives
        // the year.
        int year = startYear + wv_year.getCurrentItem();
        sb.append(year).append("-");
        // Each range depends on the units already decoded, so the order year, month, day, hour,
        // minute matters; e.g. with startMonthFrom1 of 3 in the start year, month index 0 means
        // month 3.
        int[] monthRange = getMonthOfYear(year);
        int month = monthRange[0] + wv_month.getCurrentItem();
        sb.append(month).append("-");
        int[] dayRange = getDayOfMonth(year, month);
        int day = dayRange[0] + wv_day.getCurrentItem();
        sb.append(day).append(" ");
        int[] hourRange = getHourOfDay(year, month, day);
        int hour = hourRange[0] + wv_hours.getCurrentItem();
        sb.append(hour).append(":");
        int[] minuteRange = getMinuteOfHour(year, month, day, hour);
        int minuteIndex = wv_minutes.getCurrentItem();
        // Minutes are read from the trimmed list rather than offset from a start; an index outside
        // that list falls back to the raw index.
        int minute = minuteRange != null && minuteIndex >= 0 && minuteIndex < minuteRange.length ? minuteRange[minuteIndex] : minuteIndex;
        sb.append(minute).append(":");
        // The seconds adapter covers 0 to 59, so the index is the second itself.
        int second = wv_seconds.getCurrentItem();
        sb.append(second);
        return sb.toString();
    }

    /**
     * 设置默认显示日期
     *
     * @param currentYear
     * @param month       1-based
     * @param day         1-based
     * @param hours       0-based
     * @param minute      0-based
     * @param second      0-based
     */
    public void setDefaultPicker(int currentYear, int month, int day, int hours, int minute, int second) {
        // Stored because the month, day and hour handlers take the year from this field, not from
        // the year wheel.
        this.currentYear = currentYear;
        // 年
        wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
        // Positions are value minus range start, so each argument has to lie inside its range to
        // give a valid index.
        wv_year.setCurrentItem(currentYear - startYear);
        // 月
        int[] monthRange = getMonthOfYear(currentYear);
        wv_month.setAdapter(new NumericWheelAdapter(monthRange[0], monthRange[1]));// 设置"月"的显示数据
        // e.g. a month range of 3..12 and month 5 give index 2.
        wv_month.setCurrentItem(month - monthRange[0]);
        // 日
        int[] dayRange = getDayOfMonth(currentYear, month);
        wv_day.setAdapter(new NumericWheelAdapter(dayRange[0], dayRange[1]));
        wv_day.setCurrentItem(day - dayRange[0]);
        // 时
        int[] hourRange = getHourOfDay(currentYear, month, day);
        wv_hours.setAdapter(new NumericWheelAdapter(hourRange[0], hourRange[1]));
        wv_hours.setCurrentItem(hours - hourRange[0]);
        // 分
        minuteRange = getMinuteOfHour(currentYear, month, day, hours);
        wv_minutes.setAdapter(new NumericWheelAdapter(minuteRange));
        // Picks the listed minute nearest the requested one; the strict comparison keeps the
        // earlier entry on a tie. With {0, 15, 30, 45} and minute 22 the differences are 22, 7, 8,
        // 23, so index 1 (15) wins; with {0, 10} and minute 5 index 0 wins.
        int minuteIndex = 0;
        int minDiff = Integer.MAX_VALUE;
        for (int i = 0; i < minuteRange.length; i++) {
            int currentDiff = Math.abs(minuteRange[i] - minute);
            if (minDiff > currentDiff) {
                minDiff = currentDiff;
                minuteIndex = i;
            }
        }
        wv_minutes.setCurrentItem(minuteIndex);
        // 秒
        wv_seconds.setAdapter(new NumericWheelAdapter(0, 59));
        wv_seconds.setCurrentItem(second);

        // Each higher wheel first rebuilds the wheels below it and only then fires the callback,
        // so the callback runs once lower wheels hold their new ranges.
        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changedYearWheel(index);
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changedMonthWheel(index);
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changedDayWheel(index);
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_hours.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changedHourWheel(index);
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        // Minute and second choices bound no other wheel, so these only notify.
        wv_minutes.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });

        wv_seconds.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mSelectChangeCallback != null) {
                    mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        });
    }

    /**
     * 计算年中的月最小值和最大值 - 闭区间，包括两边
     *
     * @param year
     * @return
     */
    private int[] getMonthOfYear(int year) {
        int[] monthRange = new int[2];
        // A single-year span clamps both ends, e.g. start month 3 and end month 8 give 3..8;
        // otherwise the start year clamps only the lower end, the end year only the upper end, and
        // years between get 1..12.
        if (startYear == endYear) {// 开始年等于终止年
            monthRange[0] = Math.max(1, startMonthFrom1);
            monthRange[1] = Math.min(12, endMonthFrom1);
        } else if (year == startYear) {// 起始日期的月份控制
            monthRange[0] = Math.max(1, startMonthFrom1);
            monthRange[1] = 12;
        } else if (year == endYear) {// 终止日期的月份控制
            monthRange[0] = 1;
            monthRange[1] = Math.min(12, endMonthFrom1);
        } else {// 中间其他月份
            monthRange[0] = 1;
            monthRange[1] = 12;
        }
        return monthRange;
    }

    /**
     * 计算月中的天最小值和最大值 - 闭区间，包括两边
     *
     * @param year
     * @param month 1-based的月
     * @return
     */
    private int[] getDayOfMonth(int year, int month) {
        int[] dayRange = new int[2];
        // Upper limit from TimeRangeUtil for this year and month, capping every branch below.
        int maxDay = TimeRangeUtil.getMaxDayOfMonth(year, month);
        // This test checks only that the whole span is one month, so startDay and endDay both
        // apply whatever year and month are passed; e.g. 10 and 20 give 10..20.
        if (startYear == endYear && startMonthFrom1 == endMonthFrom1) {// 同一年的同一个月
            dayRange[0] = Math.max(1, startDay);
            dayRange[1] = Math.min(endDay, maxDay);
        } else if (year == startYear && month == startMonthFrom1) {// 起始日期的天数控制
            dayRange[0] = Math.max(1, startDay);
            dayRange[1] = maxDay;
        } else if (year == endYear && month == endMonthFrom1) {// 终止日期的天数控制
            dayRange[0] = 1;
            dayRange[1] = Math.min(endDay, maxDay);
        } else {// 中间其他月份
            dayRange[0] = 1;
            dayRange[1] = maxDay;
        }
        return dayRange;
    }

    /**
     * 计算天中的小时最小值和最大值 - 闭区间，包括两边
     *
     * @param year
     * @param month
     * @param day   1-based的天数
     * @return
     */
    private int[] getHourOfDay(int year, int month, int day) {
        int[] hourRange = new int[2];
        // The two ends are decided separately, so when start and end fall on the same day both
        // apply, e.g. startHours 9 and endHours 17 give 9..17; other days get 0..23.
        if (year == startYear && month == startMonthFrom1 && day == startDay) {// 起始日期的小时数控制
            hourRange[0] = Math.max(0, startHours);
        } else {
            hourRange[0] = 0;
        }
        if (year == endYear && month == endMonthFrom1 && day == endDay) {// 终止日期的小时数控制
            hourRange[1] = Math.min(23, endHours);
        } else {
            hourRange[1] = 23;
        }
        return hourRange;
    }

    /**
     * 计算小时中的分钟数列表
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @return
     */
    private int[] getMinuteOfHour(int year, int month, int day, int hour) {
        int[] currentMinuteRange;
        // Works on a copy of the custom list when it has entries, otherwise on a copy of the
        // default list.
        if (customMinuteRange == null || customMinuteRange.length == 0) {
            currentMinuteRange = new int[defaultMinuteRange.length];
            System.arraycopy(defaultMinuteRange, 0, currentMinuteRange, 0, defaultMinuteRange.length);
        } else {
            currentMinuteRange = new int[customMinuteRange.length];
            System.arraycopy(customMinuteRange, 0, currentMinuteRange, 0, customMinuteRange.length);
        }
        // 获取左区间Index
        int leftIndex = 0;
        int leftRemove = 0;
        // Only the exact start hour is trimmed: leading entries below startMinute are counted and
        // leftIndex marks the first kept. The scan relies on an ascending list. With {0, 15, 30,
        // 45} and startMinute 20, leftRemove and leftIndex are both 2.
        if (year == startYear && month == startMonthFrom1 && day == startDay && hour == startHours) {// 起始日期的分钟数控制
            for (int i = 0; i < currentMinuteRange.length; i++) {
                if (currentMinuteRange[i] >= startMinute) {
                    leftIndex = i;
                    break;
                }
                leftRemove++;
            }
        }
        // 获取右区间Index
        int rightRemove = 0;
        // Only the exact end hour is trimmed from the back, counting entries above endMinute; with
        // endMinute 35 in that same hour, rightRemove is 1.
        if (year == endYear && month == endMonthFrom1 && day == endDay && hour == endHours) {// 终止日期的分钟数控制
            for (int i = currentMinuteRange.length - 1; i >= 0; i--) {
                if (currentMinuteRange[i] <= endMinute) {
                    break;
                }
                rightRemove++;
            }
        }
        // Copies the kept middle slice; continuing the example, the result is {30}.
        int[] newMinuteRange = new int[currentMinuteRange.length - leftRemove - rightRemove];
        System.arraycopy(currentMinuteRange, leftIndex, newMinuteRange, 0, newMinuteRange.length);
        return newMinuteRange;
    }

    /**
     * 根据年、月的改变重设天的数据上下限
     *
     * @param year
     * @param month
     */
    private void resetDay(int year, int month) {
        // The wheel keeps its index, not its value, and moves only when that index passes the new
        // last item, e.g. index 30 becomes 27 for a 28-day range. So a changed range start shifts
        // the shown day: index 2 is day 3 in 1..31 but day 12 in 10..31.
        int preIndex = wv_day.getCurrentItem();
        int[] dayRange = getDayOfMonth(year, month);
        wv_day.setAdapter(new NumericWheelAdapter(dayRange[0], dayRange[1]));
        if (preIndex > wv_day.getAdapter().getItemsCount() - 1) {
            preIndex = wv_day.getAdapter().getItemsCount() - 1;
            wv_day.setCurrentItem(preIndex);
        }
    }

    /**
     * 根据年、月、日的改变重设小时的数据上下限
     *
     * @param year
     * @param month
     * @param day
     */
    private void resetHour(int year, int month, int day) {
        // Same index-keeping rule as resetDay, applied to the hour range of the given day.
        int preIndex = wv_hours.getCurrentItem();
        int[] hourRange = getHourOfDay(year, month, day);
        wv_hours.setAdapter(new NumericWheelAdapter(hourRange[0], hourRange[1]));
        if (preIndex > wv_hours.getAdapter().getItemsCount() - 1) {
            preIndex = wv_hours.getAdapter().getItemsCount() - 1;
            wv_hours.setCurrentItem(preIndex);
        }
    }

    /**
     * 根据年、月、日、时的改变重设分钟的数据上下限
     *
     * @param year
     * @param month
     * @param day
     * @param hours
     */
    private void resetMinute(int year, int month, int day, int hours) {
        // Same rule for minutes; the kept index now points into the freshly trimmed list.
        int preIndex = wv_minutes.getCurrentItem();
        int[] minuteRange = getMinuteOfHour(year, month, day, hours);
        wv_minutes.setAdapter(new NumericWheelAdapter(minuteRange));
        if (preIndex > wv_minutes.getAdapter().getItemsCount() - 1) {
            preIndex = wv_minutes.getAdapter().getItemsCount() - 1;
            wv_minutes.setCurrentItem(preIndex);
        }
    }

    /**
     * 年改变
     *
     * @param index
     */
    private void changedYearWheel(int index) {
        // Updated first so the later month, day and hour handlers read the new year.
        currentYear = index + startYear;
        // Month index from before the change, reinterpreted against the new year's month range.
        int preMonth = wv_month.getCurrentItem();
        int[] monthRange = getMonthOfYear(currentYear);
        wv_month.setAdapter(new NumericWheelAdapter(monthRange[0], monthRange[1]));
        if (preMonth > wv_month.getAdapter().getItemsCount() - 1) {
            preMonth = wv_month.getAdapter().getItemsCount() - 1;
            wv_month.setCurrentItem(preMonth);
        }
        // Lower wheels are reset top down: each step reads the index the previous reset left and
        // converts it with the same range it just installed, keeping day, hour and minute
        // consistent with the new year.
        resetDay(currentYear, preMonth + monthRange[0]);
        int preDayIndex = wv_day.getCurrentItem();
        int[] dayRange = getDayOfMonth(currentYear, preMonth + monthRange[0]);
        resetHour(currentYear, preMonth + monthRange[0], preDayIndex + dayRange[0]);
        int preHourIndex = wv_hours.getCurrentItem();
        int[] hourRange = getHourOfDay(currentYear, preMonth + monthRange[0], preDayIndex + dayRange[0]);
        resetMinute(currentYear, preMonth + monthRange[0], preDayIndex + dayRange[0], preHourIndex + hourRange[0]);
    }

    /**
     * 根据月份的改变重设天的数据上下限
     *
     * @param index
     */
    private void changedMonthWheel(int index) {
        // The month value is the index plus the start of this year's month range; the year comes
        // from currentYear.
        int[] monthRange = getMonthOfYear(currentYear);
        resetDay(currentYear, index + monthRange[0]);
        int preDayIndex = wv_day.getCurrentItem();
        int[] dayRange = getDayOfMonth(currentYear, index + monthRange[0]);
        resetHour(currentYear, index + monthRange[0], preDayIndex + dayRange[0]);
        int preHourIndex = wv_hours.getCurrentItem();
        int[] hourRange = getHourOfDay(currentYear, index + monthRange[0], preDayIndex + dayRange[0]);
        resetMinute(currentYear, index + monthRange[0], preDayIndex + dayRange[0], preHourIndex + hourRange[0]);
    }

    /**
     * 根据天的改变重设小时的数据上下限
     *
     * @param index
     */
    private void changedDayWheel(int index) {
        // Month comes from the month wheel's index and day from the new index, each offset by its
        // range start, before hours and then minutes are rebuilt.
        int preMonth = wv_month.getCurrentItem();
        int[] monthRange = getMonthOfYear(currentYear);
        int[] dayRangeLocal = getDayOfMonth(currentYear, monthRange[0] + preMonth);
        resetHour(currentYear, monthRange[0] + preMonth, index + dayRangeLocal[0]);
        int preHourIndex = wv_hours.getCurrentItem();
        int[] hourRangeLocal = getHourOfDay(currentYear, monthRange[0] + preMonth, index + dayRangeLocal[0]);
        resetMinute(currentYear, monthRange[0] + preMonth, index + dayRangeLocal[0], preHourIndex + hourRangeLocal[0]);
    }

    /**
     * 根据小时的改变重设分钟的数据上下限
     *
     * @param index
     */
    private void changedHourWheel(int index) {
        // Only minutes depend on the hour, so month and day are decoded just to find the hour
        // range start for the new index.
        int preMonth = wv_month.getCurrentItem();
        int[] monthRange = getMonthOfYear(currentYear);
        int preDayIndex = wv_day.getCurrentItem();
        int[] dayRangeLocal = getDayOfMonth(currentYear, monthRange[0] + preMonth);
        int[] hourRange = getHourOfDay(currentYear, monthRange[0] + preMonth, preDayIndex + dayRangeLocal[0]);
        resetMinute(currentYear, monthRange[0] + preMonth, preDayIndex + dayRangeLocal[0], index + hourRange[0]);
    }
}
