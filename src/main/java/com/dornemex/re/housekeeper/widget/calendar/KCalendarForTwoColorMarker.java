/*
 * Shows a month as a 6×7 grid of day cells under a weekday header, and switches month on a
 * horizontal fling. Every redraw goes through showCalendar, which fills the cells' date strings
 * and text. refreshDays then paints marks and backgrounds by looking each cell's date up in two
 * maps. Those maps are keyed by the same yyyy-MM-dd strings, so they keep entries for any month.
 * Month changes made by a fling or by lastMonth/nextMonth notify the date-changed listener.
 * Tapping a cell reports its row, column and date.
 */
package com.dornemex.re.housekeeper.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：6行7列显示一个月（前后补上月末和下月初），左右滑动翻月。
 * 日期下方可标两种颜色的圆点（0绿色、1红色），某天可设背景图表示选中。
 */
public class KCalendarForTwoColorMarker extends LinearLayout {

    /**
     * Six rows always suffice: at most six days spill in before the 1st, and 6 + 31 = 37 fits in
     * 42 cells.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Index 0 is green and index 1 is red; refreshDays clamps any mark id into this range.
     */
    private static final int[] MARK_COLORS = {Color.parseColor("#1AAD19"), Color.parseColor("#F25B4B")};

    private int mCalendarYear;
    private int mCalendarMonth;
    private final DayView[][] mDayViews = new DayView[ROWS][COLS];
    /**
     * Parallel to mDayViews: the yyyy-MM-dd date of each cell, used as the key into both maps and
     * passed to click callbacks.
     */
    private final String[][] mDates = new String[ROWS][COLS];
    /**
     * Date to colour id. Entries outside the shown month are kept and painted again when that
     * month is shown.
     */
    private final Map<String, Integer> mMarks = new HashMap<String, Integer>();
    /**
     * Holds drawable resource ids that refreshDays passes to setBackgroundResource, not colour
     * values.
     */
    private final Map<String, Integer> mDayBgColors = new HashMap<String, Integer>();
    private GestureDetector mGestureDetector;

    private OnCalendarClickListener mOnCalendarClickListener;
    private OnCalendarDateChangedListener mOnCalendarDateChangedListener;

    public KCalendarForTwoColorMarker(Context context) {
        super(context);
        init(context);
    }

    public KCalendarForTwoColorMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout weekRow = new LinearLayout(context);
        for (String week : WEEK) {
            TextView weekTv = new TextView(context);
            weekTv.setGravity(Gravity.CENTER);
            weekTv.setText(week);
            weekTv.setTextColor(Color.GRAY);
            weekRow.addView(weekTv, new LayoutParams(0, dp(28), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLyt = new LinearLayout(context);
            for (int col = 0; col < COLS; col++) {
                // Row and column are captured per cell, but the date is read from mDates at click
                // time, so it stays right after a month change.
                final int r = row;
                final int c = col;
                DayView dayView = new DayView(context);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCalendarClickListener != null && mDates[r][c] != null) {
                            mOnCalendarClickListener.onCalendarClick(r, c, mDates[r][c]);
                        }
                    }
                });
                mDayViews[row][col] = dayView;
                rowLyt.addView(dayView, new LayoutParams(0, dp(40), 1));
            }
            addView(rowLyt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A fling counts only if it is mostly horizontal and longer than 40dp. Swiping
                // left (dx < 0) shows the next month, swiping right the previous one.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > dp(40)) {
                    if (dx < 0) {
                        nextMonth();
                    } else {
                        lastMonth();
                    }
                    return true;
                }
                return false;
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, while showCalendar takes 1–12.
        showCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through the detector first. When it reports a fling, the event is
        // consumed and is not passed on to the day cells.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示某年某月，month为1-12
     */
    public void showCalendar(int year, int month) {
        mCalendarYear = year;
        mCalendarMonth = month;

        Calendar calendar = Calendar.getInstance();
        // clear() resets all fields, so the date math starts from a plain 1st of the month with no
        // leftover time of day.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // 第一格是本月1日所在周的周日
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int y = calendar.get(Calendar.YEAR);
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                mDates[row][col] = formatDate(y, m, d);
                DayView dayView = mDayViews[row][col];
                dayView.setText(String.valueOf(d));
                // Days of the shown month are black; spill-over days from the neighbouring months
                // are light gray.
                dayView.setTextColor(m == month ? Color.BLACK : Color.LTGRAY);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // The cells now hold different dates, so marks and backgrounds must be looked up again.
        refreshDays();
    }

    private String formatDate(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    private void refreshDays() {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                DayView dayView = mDayViews[row][col];
                String date = mDates[row][col];
                Integer mark = mMarks.get(date);
                // No mark gives colour 0, which DayView treats as no dot. An id of 5 clamps to 1
                // (red) and -1 clamps to 0 (green).
                dayView.setMarkColor(mark == null ? 0 : MARK_COLORS[Math.max(0, Math.min(mark, MARK_COLORS.length - 1))]);
                Integer bg = mDayBgColors.get(date);
                if (bg == null) {
                    // Cells without an entry are reset to transparent, so a background from the
                    // previous month's layout does not stay behind.
                    dayView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    dayView.setBackgroundResource(bg);
                }
            }
        }
    }

    /**
     * Wraps January to December of the previous year. Unlike a direct showCalendar call, this
     * notifies the date-changed listener.
     */
    public synchronized void lastMonth() {
        if (mCalendarMonth == 1) {
            showCalendar(mCalendarYear - 1, 12);
        } else {
            showCalendar(mCalendarYear, mCalendarMonth - 1);
        }
        notifyDateChanged();
    }

    public synchronized void nextMonth() {
        if (mCalendarMonth == 12) {
            showCalendar(mCalendarYear + 1, 1);
        } else {
            showCalendar(mCalendarYear, mCalendarMonth + 1);
        }
        notifyDateChanged();
    }

    private void notifyDateChanged() {
        if (mOnCalendarDateChangedListener != null) {
            mOnCalendarDateChangedListener.onCalendarDateChanged(mCalendarYear, mCalendarMonth);
        }
    }

    /**
     * 标记某天，date为yyyy-MM-dd，id为0或1两种颜色
     */
    public void addMark(String date, int id) {
        // Putting the same date again replaces its id. Each call repaints the whole grid; addMarks
        // does one repaint for a whole batch.
        mMarks.put(date, id);
        refreshDays();
    }

    public void addMarks(List<String> dates, int id) {
        for (String date : dates) {
            mMarks.put(date, id);
        }
        refreshDays();
    }

    public void removeAllMarks() {
        mMarks.clear();
        refreshDays();
    }

    /**
     * 设置某天的背景
     */
    public void setCalendarDayBgColor(String date, int resId) {
        mDayBgColors.put(date, resId);
        refreshDays();
    }

    public void removeAllBgColor() {
        mDayBgColors.clear();
        refreshDays();
    }

    public int getCalendarYear() {
        return mCalendarYear;
    }

    public int getCalendarMonth() {
        return mCalendarMonth;
    }

    public List<String> getMarks() {
        // Returns a new list of every marked date, in map order, including dates outside the shown
        // month.
        return new ArrayList<String>(mMarks.keySet());
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mOnCalendarDateChangedListener = listener;
    }

    /**
     * 点击某天，dateFormat为yyyy-MM-dd
     */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    /**
     * 翻到另一个月，month为1-12
     */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * 一天的格子：日期数字，下方可画标记圆点
     */
    private static class DayView extends TextView {
        private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mMarkColor;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        void setMarkColor(int color) {
            // Skips the redraw when the colour is unchanged. Colour 0 means no dot is drawn.
            if (mMarkColor != color) {
                mMarkColor = color;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mMarkColor != 0) {
                mMarkPaint.setColor(mMarkColor);
                // The radius is 2.5dp and the centre sits one diameter above the bottom edge. For
                // example, at density 2 the radius is 5px and the centre is 10px up.
                float radius = getResources().getDisplayMetrics().density * 2.5f;
                canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 2, radius, mMarkPaint);
            }
        }
    }
}
