// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The year, month, day, hour, minute and second wheels found in a view (the wheels of
 * R.layout.pickerview_time). Only the wheels whose type entry is true show; the day wheel follows
 * the month's length, and the wheels keep within the range (1900 to 2100 unless set).
 */
public class WheelTime {

    /** The format of getTime(). */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};

    private final NumberPicker[] mWheels = new NumberPicker[WHEEL_IDS.length];
    private final String[] mLabels = new String[WHEEL_IDS.length];
    private Calendar mStartDate;
    private Calendar mEndDate;

    /**
     * gravity is where the wheels' text sits (the wheels centre it); textSize is in sp.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        // The gravity argument is never read in this stub. The library hands it to each wheel as
        // the text gravity, while NumberPicker always centres its values.
        mStartDate = Calendar.getInstance();
        mStartDate.clear();
        mStartDate.set(1900, Calendar.JANUARY, 1);
        mEndDate = Calendar.getInstance();
        mEndDate.clear();
        mEndDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        for (int i = 0; i < WHEEL_IDS.length; i++) {
            NumberPicker wheel = view.findViewById(WHEEL_IDS[i]);
            mWheels[i] = wheel;
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            // Below Android 10 NumberPicker has no setTextSize, so textSize is ignored there; the
            // library's wheels use it on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        view.getResources().getDisplayMetrics()));
            }
            final int field = i;
            wheel.setFormatter(value -> mLabels[field] == null ? String.valueOf(value) : value + mLabels[field]);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> updateRanges());
        }
        mWheels[HOUR].setMinValue(0);
        mWheels[HOUR].setMaxValue(23);
        mWheels[MINUTE].setMinValue(0);
        mWheels[MINUTE].setMaxValue(59);
        mWheels[SECOND].setMinValue(0);
        mWheels[SECOND].setMaxValue(59);
        Calendar now = Calendar.getInstance();
        setPicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /**
     * Turns the wheels to this time; month counts from 0 as in Calendar.
     */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        mWheels[YEAR].setMinValue(mStartDate.get(Calendar.YEAR));
        mWheels[YEAR].setMaxValue(mEndDate.get(Calendar.YEAR));
        mWheels[YEAR].setValue(year);
        updateRanges();
        mWheels[MONTH].setValue(month + 1);
        updateRanges();
        mWheels[DAY].setValue(day);
        mWheels[HOUR].setValue(h);
        mWheels[MINUTE].setValue(m);
        mWheels[SECOND].setValue(s);
    }

    /**
     * The earliest and latest day that can be picked; null keeps that end.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            mStartDate = (Calendar) startDate.clone();
        }
        if (endDate != null) {
            mEndDate = (Calendar) endDate.clone();
        }
        Date current = getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : mWheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * Units shown after each value (year, month, day, hour, minute, second); null for none.
     */
    public void setLabels(String[] labels) {
        for (int i = 0; i < mLabels.length; i++) {
            mLabels[i] = labels != null && i < labels.length ? labels[i] : null;
        }
        for (NumberPicker wheel : mWheels) {
            wheel.invalidate();
        }
    }

    /**
     * The picked time in dateFormat, e.g. "2024-03-05 00:00:00".
     */
    public String getTime() {
        return dateFormat.format(getDate());
    }

    Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[YEAR].getValue(), mWheels[MONTH].getValue() - 1, mWheels[DAY].getValue(),
                mWheels[HOUR].getValue(), mWheels[MINUTE].getValue(), mWheels[SECOND].getValue());
        return calendar.getTime();
    }

    /**
     * Month and day ranges for the year and month on the wheels, kept within the start and end.
     */
    private void updateRanges() {
        int year = mWheels[YEAR].getValue();
        boolean startYear = year == mStartDate.get(Calendar.YEAR);
        boolean endYear = year == mEndDate.get(Calendar.YEAR);
        setRange(mWheels[MONTH], startYear ? mStartDate.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEndDate.get(Calendar.MONTH) + 1 : 12);

        int month = mWheels[MONTH].getValue();
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = startYear && month == mStartDate.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEndDate.get(Calendar.MONTH) + 1;
        setRange(mWheels[DAY], startMonth ? mStartDate.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? Math.min(maxDay, mEndDate.get(Calendar.DAY_OF_MONTH)) : maxDay);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        max = Math.max(min, max);
        // Widen first so the new minimum is never above the old maximum.
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
    }
}
