// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What all charts share: the data, the empty-state text, the legend, tapping to select an entry
 * and the marker drawn there, extra offsets and the build-up animations.
 */
public abstract class Chart<T> extends View {
    private static final float LEGEND_FORM_SIZE_DP = 8f;
    private static final float LEGEND_FORM_TO_TEXT_DP = 4f;
    private static final float LEGEND_TEXT_SIZE_DP = 11f;

    protected T mData;
    protected final float density;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight[] mIndicesToHighlight;
    protected boolean mHighlightPerTapEnabled = true;
    /**
     * How far the data is built up by a running animation, 0 to 1 along x and along y.
     */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private String noDataText = "No chart data available.";
    private MarkerView marker;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;
    private final List<String> legendLabels = new ArrayList<>();
    private final List<Integer> legendColors = new ArrayList<>();
    private final RectF legendRect = new RectF();

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * density);
        legendTextPaint.setTextSize(LEGEND_TEXT_SIZE_DP * density);
        legendTextPaint.setColor(Color.BLACK);
        legendFormPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onDrag(distanceX, distanceY);
            }
        });
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        calculateOffsets();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Selects these entries (null or empty: none).
     */
    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /**
     * Extra room around the content, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
        calculateOffsets();
    }

    /**
     * Extra room above the content, in dp.
     */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
        calculateOffsets();
    }

    /**
     * Builds the data up from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        if (animatorX != null) {
            animatorX.cancel();
        }
        animatorX = phaseAnimator(durationMillis, new LinearInterpolator(), true);
        animatorX.start();
    }

    /**
     * Builds the data up from the bottom (a pie: around) over the given time, along the curve.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animatorY != null) {
            animatorY.cancel();
        }
        animatorY = phaseAnimator(durationMillis, easing, false);
        animatorY.start();
    }

    private ValueAnimator phaseAnimator(int durationMillis, TimeInterpolator interpolator, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (alongX) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        return animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    /**
     * Works out the content area: the view less its padding, the extra offsets and the room the
     * legend takes; subclasses take off the room their own parts need.
     */
    protected void calculateOffsets() {
        float left = getPaddingLeft() + extraLeftOffset * density;
        float top = getPaddingTop() + extraTopOffset * density;
        float right = getWidth() - getPaddingRight() - extraRightOffset * density;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density;
        layoutLegend();
        if (legend.isEnabled() && !legend.isDrawInsideEnabled() && !legendLabels.isEmpty()) {
            float yOffset = legend.getYOffset() * density;
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    && legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER) {
                if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                    left += legendRect.width();
                } else {
                    right -= legendRect.width();
                }
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendRect.height() + yOffset;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom -= legendRect.height() + yOffset;
            }
        }
        onCalculateContent(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    /**
     * Sets the content area inside the given bounds.
     */
    protected abstract void onCalculateContent(float left, float top, float right, float bottom);

    /**
     * Fills the legend's labels and colours, one pair per entry of the legend.
     */
    protected abstract void collectLegendEntries(List<String> labels, List<Integer> colors);

    protected abstract void drawData(Canvas canvas);

    /**
     * The entry at the touched point, or null.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight highlight);

    /**
     * Where the marker of the selected entry points to, in pixels.
     */
    protected abstract MPPointF getMarkerPosition(Highlight highlight);

    /**
     * Pans by a drag; returns whether it did.
     */
    protected boolean onDrag(float distanceX, float distanceY) {
        return false;
    }

    private void onTap(float x, float y) {
        if (!mHighlightPerTapEnabled || mData == null) {
            return;
        }
        Highlight highlight = getHighlightByTouchPoint(x, y);
        Highlight current = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        if (highlight == null || (current != null && current.getDataIndex() == highlight.getDataIndex()
                && current.getDataSetIndex() == highlight.getDataSetIndex()
                && current.getEntryIndex() == highlight.getEntryIndex())) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{highlight});
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (!TextUtils.isEmpty(noDataText)) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        calculateOffsets();
        // Only the data, the legend and the markers are drawn here, never the description.
        // MPAndroidChart also draws an enabled description, which defaults to the text
        // "Description Label", in the bottom-right corner.
        drawData(canvas);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    private void drawMarkers(Canvas canvas) {
        if (marker == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry entry = getEntryForHighlight(highlight);
            if (entry == null) {
                continue;
            }
            // Every highlight with an entry and a position gets a marker here. MPAndroidChart
            // skips a marker whose point lies outside the content area, and one past the part
            // built up by a running x animation.
            MPPointF position = getMarkerPosition(highlight);
            if (position == null) {
                continue;
            }
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, position.x, position.y);
        }
    }

    /**
     * Measures the legend into legendRect (size only).
     */
    private void layoutLegend() {
        legendLabels.clear();
        legendColors.clear();
        legendRect.setEmpty();
        if (mData == null || !legend.isEnabled()) {
            return;
        }
        collectLegendEntries(legendLabels, legendColors);
        if (legendLabels.isEmpty()) {
            return;
        }
        // The form size, the gap between form and text and the 11dp text size are fixed constants
        // in this stub. MPAndroidChart's Legend defaults to an 8dp form, a 3dp gap and 10dp text,
        // and the chart reads each from the Legend, so they can be changed.
        float lineHeight = Math.max(legendTextPaint.getFontSpacing(), LEGEND_FORM_SIZE_DP * density);
        float ySpace = legend.getYEntrySpace() * density;
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float width = 0;
            for (String label : legendLabels) {
                width = Math.max(width, entryWidth(label));
            }
            legendRect.set(0, 0, width, legendLabels.size() * lineHeight + (legendLabels.size() - 1) * ySpace);
            return;
        }
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float xSpace = legend.getXEntrySpace() * density;
        float lineWidth = 0;
        float maxLineWidth = 0;
        int lines = 1;
        for (String label : legendLabels) {
            float width = entryWidth(label);
            if (lineWidth > 0 && legend.isWordWrapEnabled() && lineWidth + xSpace + width > available) {
                lines++;
                lineWidth = width;
            } else {
                lineWidth += (lineWidth > 0 ? xSpace : 0) + width;
            }
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }
        legendRect.set(0, 0, maxLineWidth, lines * lineHeight + (lines - 1) * ySpace);
    }

    private float entryWidth(String label) {
        return LEGEND_FORM_SIZE_DP * density + LEGEND_FORM_TO_TEXT_DP * density
                + (label == null ? 0 : legendTextPaint.measureText(label));
    }

    private void drawLegend(Canvas canvas) {
        if (legendLabels.isEmpty() || !legend.isEnabled()) {
            return;
        }
        float yOffset = legend.getYOffset() * density;
        float left;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                left = (getWidth() - legendRect.width()) / 2f;
                break;
            case RIGHT:
                left = getWidth() - getPaddingRight() - legendRect.width();
                break;
            default:
                left = getPaddingLeft();
                break;
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = getPaddingTop() + yOffset;
                break;
            case CENTER:
                top = (getHeight() - legendRect.height()) / 2f;
                break;
            default:
                top = getHeight() - getPaddingBottom() - yOffset - legendRect.height();
                break;
        }
        float lineHeight = Math.max(legendTextPaint.getFontSpacing(), LEGEND_FORM_SIZE_DP * density);
        float xSpace = legend.getXEntrySpace() * density;
        float ySpace = legend.getYEntrySpace() * density;
        float formSize = LEGEND_FORM_SIZE_DP * density;
        float x = left;
        float y = top;
        for (int i = 0; i < legendLabels.size(); i++) {
            String label = legendLabels.get(i);
            float width = entryWidth(label);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                x = left;
                if (i > 0) {
                    y += lineHeight + ySpace;
                }
            } else if (x > left && legend.isWordWrapEnabled() && x + width > left + legendRect.width() + 0.5f) {
                x = left;
                y += lineHeight + ySpace;
            }
            float centerY = y + lineHeight / 2f;
            legendFormPaint.setColor(legendColors.get(i));
            // Every form other than LINE is drawn as a filled square here. MPAndroidChart draws
            // CIRCLE as a circle, draws no shape and leaves no room for NONE, and leaves room but
            // draws no shape for EMPTY.
            if (legend.getForm() == Legend.LegendForm.LINE) {
                legendFormPaint.setStrokeWidth(3f * density);
                canvas.drawLine(x, centerY, x + formSize, centerY, legendFormPaint);
            } else {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, legendFormPaint);
            }
            if (label != null) {
                Paint.FontMetrics metrics = legendTextPaint.getFontMetrics();
                canvas.drawText(label, x + formSize + LEGEND_FORM_TO_TEXT_DP * density,
                        centerY - (metrics.ascent + metrics.descent) / 2f, legendTextPaint);
            }
            x += width + xSpace;
        }
    }
}
