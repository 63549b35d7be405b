/*
 * Renders a scrollable list of adapter items, marks the center row with two divider lines and
 * reports the settled index to an OnItemSelectedListener. The main thread changes the scroll
 * offset during drags. Inertia and alignment run as scheduled tasks on one shared background
 * thread and post redraw and selection requests back through a main-looper Handler. A wheel runs
 * at most one such task; it is held in future and canceled before a new one starts, on touch down,
 * on setCurrentItem and on detach. Both drawing and selection derive the row from initPosition
 * plus totalScrollY divided by the row height.
 */
package com.aldemex.plugin.time.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.aldemex.plugin.time.wheel.adapter.WheelAdapter;
import com.aldemex.plugin.time.wheel.interfaces.IPickerViewData;
import com.aldemex.plugin.time.wheel.listener.OnItemSelectedListener;
import com.aldemex.plugin.time.wheel.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮控件
 * 以 totalScrollY 记录相对初始位置的滚动距离，手指拖动直接改变它，惯性滚动由 InertiaTimerTask 逐步改变它，
 * 停下后平滑对齐到最近的条目并回调选中位置。
 */
public class WheelView extends View {

    /**
     * 刷新界面
     */
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    /**
     * 惯性结束，平滑对齐
     */
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    /**
     * 选中条目
     */
    public static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * Seven rows set the view height; drawing covers three rows above and below the center, plus
     * one more on each side for partly visible rows.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Delay between alignment steps, each of which moves a tenth of the remaining distance.
     */
    private static final int SMOOTH_STEP_MILLIS = 10;

    /**
     * Bound to the main looper so that tasks on the executor thread can have redraws and selection
     * run on the UI thread.
     */
    private final Handler handler = new MessageHandler(this);
    /**
     * 所有滚轮共用一个后台线程计算滚动
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "WheelView");
            // A daemon thread never keeps the process alive on its own; tasks from all wheels
            // queue behind one another on it.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * This wheel's one scheduled task, either inertia or alignment; null after cancelFuture.
     */
    private ScheduledFuture<?> future;
    private GestureDetector gestureDetector;
    private OnItemSelectedListener onItemSelectedListener;

    private WheelAdapter adapter;
    private String label;
    private boolean isCenterLabel = true;
    private boolean isLoop;

    private Paint paintOuterText;
    private Paint paintCenterText;
    private Paint paintIndicator;

    private int textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private int gravity = Gravity.CENTER;

    private float itemHeight;
    private int measuredHeight;
    private int measuredWidth;

    /**
     * Written by both the executor thread and the main thread, hence volatile. Positive values
     * move toward later items, since an upward drag adds to it.
     */
    private volatile int totalScrollY;
    /**
     * The index that is centered when totalScrollY is 0; setCurrentItem moves this instead of
     * scrolling.
     */
    private int initPosition;
    /**
     * May leave 0..count-1 in loop mode; getCurrentItem wraps it.
     */
    private int selectedItem;
    private float previousY;
    private long startTime;
    private int smoothOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text size is 20 sp converted to pixels; at scaledDensity 3 it is 60 px.
        textSize = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
        initPaints();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityY);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    private void initPaints() {
        paintOuterText = new Paint();
        paintOuterText.setColor(textColorOut);
        paintOuterText.setAntiAlias(true);
        paintOuterText.setTextSize(textSize);

        paintCenterText = new Paint();
        paintCenterText.setColor(textColorCenter);
        paintCenterText.setAntiAlias(true);
        paintCenterText.setTextScaleX(1.1f);
        paintCenterText.setTypeface(Typeface.DEFAULT);
        paintCenterText.setTextSize(textSize);

        paintIndicator = new Paint();
        paintIndicator.setColor(dividerColor);
        paintIndicator.setAntiAlias(true);
        // Row height follows text size: 60 px text with 1.6 gives 96 px rows.
        itemHeight = textSize * lineSpacingMultiplier;
    }

    public final void setAdapter(WheelAdapter adapter) {
        // A new adapter resets scroll and selection to the first item, and relayout is requested
        // because the width depends on item text.
        this.adapter = adapter;
        totalScrollY = 0;
        initPosition = 0;
        selectedItem = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        // Stopping any running task first keeps it from moving totalScrollY after the reset. The
        // index is clamped, so 15 with 12 items becomes 11; the listener is not called.
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else {
            currentItem = Math.max(0, Math.min(count - 1, currentItem));
        }
        this.initPosition = currentItem;
        this.selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (isLoop) {
            // The double modulo wraps negatives: selectedItem -1 with 12 items gives 11.
            return ((selectedItem % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, selectedItem));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        // Takes effect at the next draw or touch; no redraw is requested here.
        isLoop = cyclic;
    }

    public final boolean isLoop() {
        return isLoop;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setTextSize(float size) {
        // Takes sp and ignores zero or negative sizes; the row height is recomputed so drawing and
        // measuring stay in step.
        if (size > 0.0F) {
            textSize = (int) (getResources().getDisplayMetrics().scaledDensity * size);
            paintOuterText.setTextSize(textSize);
            paintCenterText.setTextSize(textSize);
            itemHeight = textSize * lineSpacingMultiplier;
            requestLayout();
        }
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        paintOuterText.setColor(textColorOut);
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        paintCenterText.setColor(textColorCenter);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        paintIndicator.setColor(dividerColor);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Values of 1.0 or less are ignored and the previous spacing is kept.
        if (lineSpacingMultiplier > 1.0f) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            itemHeight = textSize * lineSpacingMultiplier;
            requestLayout();
        }
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    /**
     * 返回滚轮自己的消息处理器，惯性任务通过它刷新界面和结束滚动
     */
    @Override
    public Handler getHandler() {
        // Unlike View.getHandler, which is null while the view is detached, this handler exists
        // from construction.
        return handler;
    }

    public void cancelFuture() {
        // cancel(true) may interrupt the running task; a future that is already canceled is left
        // in place.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    private void scrollBy(float velocityY) {
        cancelFuture();
        // Inertia starts at once and repeats with a 5 ms gap between runs, taking the fling
        // velocity in pixels per second.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * 把滚动距离对齐到最近的条目
     */
    private void smoothScroll() {
        cancelFuture();
        // The remainder is normalized to 0..itemHeight even for negative scroll. With 96 px rows,
        // -30 gives 66, which is over half a row, so smoothOffset becomes +30 and the wheel snaps
        // forward to 0. 130 gives 34, so it moves back by 34 to 96.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        if (offset > itemHeight / 2.0F) {
            smoothOffset = (int) (itemHeight - offset);
        } else {
            smoothOffset = -(int) offset;
        }
        future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Each tick moves a tenth of what remains, at least 1 px: 30 moves 3, then 27
                // moves 2, and so on.
                int step = (int) (smoothOffset * 0.1F);
                if (step == 0) {
                    step = smoothOffset < 0 ? -1 : 1;
                }
                // Within one pixel, the rest is applied, the task cancels itself and selection is
                // reported on the main thread.
                if (Math.abs(smoothOffset) <= 1) {
                    totalScrollY += smoothOffset;
                    smoothOffset = 0;
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                } else {
                    totalScrollY += step;
                    smoothOffset -= step;
                    handler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
                }
            }
        }, 0, SMOOTH_STEP_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        // Rounds to the nearest row: 192 px at 96 px rows is 2, so initPosition 5 selects 7.
        // Without looping the result is clamped to the item range.
        int change = Math.round(totalScrollY / itemHeight);
        int count = getItemsCount();
        int position = initPosition + change;
        if (!isLoop && count > 0) {
            position = Math.max(0, Math.min(count - 1, position));
        }
        selectedItem = position;
        invalidate();
        if (onItemSelectedListener != null) {
            // The listener gets the wrapped index, never a raw out-of-range selectedItem.
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always seven rows, whatever the height spec.
        measuredHeight = (int) (itemHeight * VISIBLE_ITEMS);
        int maxTextWidth = 0;
        Rect rect = new Rect();
        for (int i = 0; i < getItemsCount(); i++) {
            // Text width includes the label only when isCenterLabel is false and a label is set.
            String text = getContentText(adapter.getItem(i)) + (isCenterLabel || TextUtils.isEmpty(label) ? "" : label);
            paintCenterText.getTextBounds(text, 0, text.length(), rect);
            maxTextWidth = Math.max(maxTextWidth, rect.width());
        }
        // textSize is added as extra horizontal room; resolveSize then honors exact or at-most
        // width specs.
        int wantedWidth = maxTextWidth + getPaddingLeft() + getPaddingRight() + textSize;
        measuredWidth = resolveSize(wantedWidth, widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        // The center band: 7 rows of 96 px make the height 672, so the dividers sit at 288 and
        // 384.
        float centerTop = (measuredHeight - itemHeight) / 2.0F;
        float centerBottom = centerTop + itemHeight;
        canvas.drawLine(0.0F, centerTop, measuredWidth, centerTop, paintIndicator);
        canvas.drawLine(0.0F, centerBottom, measuredWidth, centerBottom, paintIndicator);
        if (count == 0) {
            return;
        }
        // Whole rows scrolled, truncated toward zero, and the leftover pixels, whose sign follows
        // totalScrollY; 200 px gives 2 rows and 8 px.
        int change = (int) (totalScrollY / itemHeight);
        float itemOffset = totalScrollY % itemHeight;
        int half = VISIBLE_ITEMS / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            // Without looping, indexes past either end are left blank; with looping they wrap
            // around.
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index > count - 1) {
                continue;
            }
            float top = centerTop + i * itemHeight - itemOffset;
            // Rows lying wholly above or below the view are not drawn.
            if (top + itemHeight < 0 || top > measuredHeight) {
                continue;
            }
            String text = getContentText(adapter.getItem(index));
            // A row counts as centered when its midpoint lies strictly inside the center band, and
            // it is then drawn with the center paint.
            boolean inCenter = top + itemHeight / 2.0F > centerTop && top + itemHeight / 2.0F < centerBottom;
            // The label goes on the center row, or on every row when isCenterLabel is false.
            if (!TextUtils.isEmpty(label) && (inCenter || !isCenterLabel)) {
                text = text + label;
            }
            Paint paint = inCenter ? paintCenterText : paintOuterText;
            float textWidth = paint.measureText(text);
            float x;
            if (gravity == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (gravity == Gravity.RIGHT) {
                x = measuredWidth - textWidth - getPaddingRight();
            } else {
                x = (measuredWidth - textWidth) / 2.0F;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // FontMetrics top and bottom are offsets from the baseline, with top negative, so this
            // centers the glyph box vertically in the row.
            float baseline = top + (itemHeight - metrics.bottom - metrics.top) / 2.0F;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            // 时间数值补足两位，如 5 显示为 05
            return String.format("%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A fling starts inertia and makes eventConsumed
        // true, so the release branch below does not start alignment.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // A new touch stops any inertia or alignment, and the parent is asked not to take
                // over the gesture for scrolling.
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = (int) (totalScrollY + dy);
                // Without looping, the scroll is clamped so the center row stays between the first
                // and last item: initPosition 3 with 10 items and 96 px rows allows -288 to 576.
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            // Handles the release and any other action, including cancel.
            default:
                if (!eventConsumed) {
                    // A release within 120 ms of touch down counts as a tap.
                    if (System.currentTimeMillis() - startTime < 120) {
                        // 点击：把点中的条目滚到中间
                        float centerTop = (measuredHeight - itemHeight) / 2.0F;
                        // Counts the rows between the tapped row and the center: a tap at y 500,
                        // with the center top at 288 and 96 px rows, gives 2, so the wheel scrolls
                        // two rows forward.
                        int clicked = (int) Math.floor((event.getY() - centerTop) / itemHeight);
                        totalScrollY = (int) (totalScrollY + clicked * itemHeight);
                        if (!isLoop) {
                            float top = -initPosition * itemHeight;
                            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                            totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                        }
                    }
                    // Every release the detector did not consume, whether a tap or a slow drag,
                    // snaps to the nearest row.
                    smoothScroll();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Always true, so this view receives the rest of the gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the task so the shared thread does not keep changing a detached wheel.
        cancelFuture();
    }

    private static final class MessageHandler extends Handler {
        private final WheelView wheelView;

        MessageHandler(WheelView wheelView) {
            // Runs on the main looper, whatever thread sends the message.
            super(Looper.getMainLooper());
            this.wheelView = wheelView;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE_LOOP_VIEW:
                    wheelView.invalidate();
                    break;
                // Lets a background task hand the start of alignment to the main thread.
                case WHAT_SMOOTH_SCROLL:
                    wheelView.smoothScroll();
                    break;
                case WHAT_ITEM_SELECTED:
                    wheelView.onItemSelected();
                    break;
                default:
                    break;
            }
        }
    }
}
