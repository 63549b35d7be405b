/*
 * Collects time-picker settings as public fields with chainable setters; build() then passes the
 * whole builder to a new TimePickerView, which reads the fields in its constructor. Changes made
 * after build() therefore do not reach a view already built, and each build() makes a separate
 * view. Fields never set keep the defaults declared here, and colors are ARGB ints.
 */
package com.aldemex.plugin.time.picker.time.builder;

import android.content.Context;
import android.view.Gravity;

import com.aldemex.plugin.time.picker.time.listener.OnTimeSelectListener;
import com.aldemex.plugin.time.picker.time.view.TimePickerView;

import java.util.Calendar;

/**
 * 时间选择器的配置，build() 生成 TimePickerView
 */
public class TimePickerBuilder {

    /**
     * The context used to inflate and show the dialog, and the listener that receives the
     * confirmed date; both are fixed at construction.
     */
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;

    /**
     * Visibility of the year, month, day, hour, minute and second wheels, in that order; the
     * default shows only the date.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * A null date makes the picker open at the current time; null range ends are passed on
     * unchanged.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int[] minuteRange;

    /**
     * Null or empty button texts keep the texts from the layout; textSizeSubmitCancel is applied
     * in sp.
     */
    public String textContentConfirm;
    public String textContentCancel;
    public int textSizeSubmitCancel = 17;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int textSizeContent = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public float lineSpacingMultiplier = 1.6F;
    public int textGravity = Gravity.CENTER;

    /**
     * Controls only whether a touch outside the dialog closes it.
     */
    public boolean cancelable = true;
    public boolean cyclicDate;
    public boolean cyclicTime;
    public boolean isCenterLabel = true;
    public boolean isDialog;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setSubmitText(String textContentConfirm) {
        this.textContentConfirm = textContentConfirm;
        return this;
    }

    public TimePickerBuilder setCancelText(String textContentCancel) {
        this.textContentCancel = textContentCancel;
        return this;
    }

    public TimePickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        this.textSizeSubmitCancel = textSizeSubmitCancel;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorConfirm) {
        this.textColorConfirm = textColorConfirm;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        this.textColorCancel = textColorCancel;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int bgColorTitle) {
        this.bgColorTitle = bgColorTitle;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColorWheel) {
        this.bgColorWheel = bgColorWheel;
        return this;
    }

    /**
     * 点击控件外部范围时是否取消显示
     */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * @param cyclicDate 年、月、日是否循环滚动
     * @param cyclicTime 时、分、秒是否循环滚动
     */
    public TimePickerBuilder isCyclic(boolean cyclicDate, boolean cyclicTime) {
        this.cyclicDate = cyclicDate;
        this.cyclicTime = cyclicTime;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        this.textSizeContent = textSizeContent;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * true：居中的对话框；false：贴在屏幕底部
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /**
     * 可选的起止时间，两端都包含
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Either bound may be null; both are handed on as given to the wheel control.
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * 打开时选中的时间
     */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                      String label_hours, String label_mins, String label_seconds) {
        this.labelYear = label_year;
        this.labelMonth = label_month;
        this.labelDay = label_day;
        this.labelHours = label_hours;
        this.labelMinutes = label_mins;
        this.labelSeconds = label_seconds;
        return this;
    }

    /**
     * 可选的分钟列表，需升序，如 {0,15,30,45}
     */
    public TimePickerBuilder setMinuteRange(int[] minuteRange) {
        this.minuteRange = minuteRange;
        return this;
    }

    /**
     * Each call inflates a new layout and creates a new Dialog; call show() on the result to
     * display it.
     */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
