/*
 * Creates six WheelView children inside the given container, in year, month, day, hour, minute,
 * second order, and holds the shared range and minute-list state. Setters such as setCyclic,
 * setLabels and the color and spacing methods push one value to every wheel, or split it between
 * date and time wheels. Range fields keep their defaults until setRangDate overwrites them, and
 * nothing here fills the wheels with items or selects an item.
 */
package com.aldemex.plugin.time.picker.time.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldemex.plugin.time.picker.time.listener.ISelectTimeCallback;
import com.aldemex.plugin.time.wheel.view.WheelView;

import java.util.Calendar;

/**
 * 年、月、日、时、分、秒六个滚轮及其取值范围；各滚轮的联动规则由子类实现。
 */
public class WheelTime {

    /**
     * Year bounds used when no start or end date is given.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private View view;
    protected WheelView wv_year;
    protected WheelView wv_month;
    protected WheelView wv_day;
    protected WheelView wv_hours;
    protected WheelView wv_minutes;
    protected WheelView wv_seconds;

    private boolean[] type;
    private int gravity;
    private int textSize;

    /**
     * Months here are 1-based, unlike Calendar.MONTH; hours run 0 to 23 and minutes 0 to 59.
     */
    protected int startYear = DEFAULT_START_YEAR;
    protected int endYear = DEFAULT_END_YEAR;
    protected int startMonthFrom1 = 1;
    protected int endMonthFrom1 = 12;
    protected int startDay = 1;
    protected int endDay = 31;
    protected int startHours = 0;
    protected int endHours = 23;
    protected int startMinute = 0;
    protected int endMinute = 59;
    protected int currentYear;

    /**
     * 默认的分钟列表 0..59
     */
    protected int[] defaultMinuteRange;
    /**
     * 调用方指定的分钟列表，为空时使用默认列表
     */
    protected int[] customMinuteRange;
    /**
     * 当前分钟滚轮显示的分钟列表
     */
    protected int[] minuteRange;

    protected ISelectTimeCallback mSelectChangeCallback;

    /**
     * @param view     放置滚轮的容器
     * @param type     依次为年、月、日、时、分、秒是否显示
     * @param gravity  文字对齐方式
     * @param textSize 文字大小
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        this.gravity = gravity;
        this.textSize = textSize;
        // Filled once here with 0, 1, ..., 59.
        defaultMinuteRange = new int[60];
        for (int i = 0; i < defaultMinuteRange.length; i++) {
            defaultMinuteRange[i] = i;
        }
        // Creation order fixes the child order in the container, so indexes 0 to 5 of the type
        // array map to year through second.
        wv_year = createWheel(0);
        wv_month = createWheel(1);
        wv_day = createWheel(2);
        wv_hours = createWheel(3);
        wv_minutes = createWheel(4);
        wv_seconds = createWheel(5);
    }

    private WheelView createWheel(int index) {
        WheelView wheelView = new WheelView(view.getContext());
        wheelView.setGravity(gravity);
        wheelView.setTextSize(textSize);
        // A null or short type array shows the wheel: with {true, false} only the month wheel at
        // index 1 is hidden, and indexes 2 to 5 show.
        boolean show = type == null || type.length <= index || type[index];
        wheelView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Width 0 with weight 1 splits the width evenly among visible wheels, and GONE ones take
        // no space. The LinearLayout params assume a LinearLayout container, and a view that is
        // not a ViewGroup gets no wheels attached.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
        return wheelView;
    }

    public View getView() {
        return view;
    }

    /**
     * 设置可选范围，两端都包含
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        // A null bound keeps the current fields, which by default are year 1900 or 2100 with the
        // full month, day, hour and minute spans. Seconds are not recorded, so ranges have minute
        // precision.
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonthFrom1 = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
            startHours = startDate.get(Calendar.HOUR_OF_DAY);
            startMinute = startDate.get(Calendar.MINUTE);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonthFrom1 = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
            endHours = endDate.get(Calendar.HOUR_OF_DAY);
            endMinute = endDate.get(Calendar.MINUTE);
        }
    }

    public void setMinuteRange(int[] minutes) {
        // Stored as given; nothing here checks order or bounds.
        this.customMinuteRange = minutes;
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.mSelectChangeCallback = callback;
    }

    public void setLabels(String label_year, String label_month, String label_day, String label_hours,
                          String label_mins, String label_seconds) {
        wv_year.setLabel(label_year);
        wv_month.setLabel(label_month);
        wv_day.setLabel(label_day);
        wv_hours.setLabel(label_hours);
        wv_minutes.setLabel(label_mins);
        wv_seconds.setLabel(label_seconds);
    }

    /**
     * @param dateCyclic 年、月、日是否循环滚动
     * @param timeCyclic 时、分、秒是否循环滚动
     */
    public void setCyclic(boolean dateCyclic, boolean timeCyclic) {
        // Date wheels and time wheels loop independently.
        wv_year.setCyclic(dateCyclic);
        wv_month.setCyclic(dateCyclic);
        wv_day.setCyclic(dateCyclic);
        wv_hours.setCyclic(timeCyclic);
        wv_minutes.setCyclic(timeCyclic);
        wv_seconds.setCyclic(timeCyclic);
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheelView : wheels()) {
            wheelView.isCenterLabel(isCenterLabel);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheelView : wheels()) {
            wheelView.setDividerColor(dividerColor);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheelView : wheels()) {
            wheelView.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheelView : wheels()) {
            wheelView.setTextColorCenter(textColorCenter);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheelView : wheels()) {
            wheelView.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    private WheelView[] wheels() {
        // Returns a fresh array on each call, in creation order.
        return new WheelView[]{wv_year, wv_month, wv_day, wv_hours, wv_minutes, wv_seconds};
    }
}
