// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Bars and lines over one x axis, each data set drawn against the left or the right y axis. The
 * x axis can be zoomed (see {@link #getViewPortHandler()}) and is then panned by dragging; a tap
 * selects the nearest entry.
 */
public class CombinedChart extends Chart<CombinedData> {
    private static final int DATA_BARS = 0;
    private static final int DATA_LINES = 1;
    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float AXIS_LABEL_SPACE_DP = 5f;

    public enum DrawOrder {
        BAR,
        LINE
    }

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private boolean drawBorders;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float pendingMoveX = Float.NaN;

    private float xMin;
    private float xMax = 1f;
    private final float[] leftRange = new float[]{0f, 1f};
    private final float[] rightRange = new float[]{0f, 1f};

    private final Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final DecimalFormat defaultValueFormat = new DecimalFormat("###,###,###,##0.0");

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisTextPaint.setTextSize(AXIS_TEXT_SIZE_DP * density);
        axisTextPaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Which data goes first (underneath).
     */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            drawOrder = order;
        }
    }

    /**
     * Whether the content area gets a light grey background.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Whether each bar gets a grey shadow up to the top of the content.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * Whether selecting a stacked bar marks the whole bar rather than the stack part. This
     * stand-in always marks the whole bar, so the setting only keeps the caller's choice.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    /**
     * Whether the content area gets a frame.
     */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Whether pinching zooms along x. This stand-in zooms only through the view port matrix, so
     * both settings only keep the caller's choice.
     */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /**
     * Pans so that x is at the left edge of the content (as far as the zoom lets it), once the
     * chart is next laid out with its data.
     */
    public void moveViewToX(float x) {
        pendingMoveX = x;
        invalidate();
    }

    private void calculateRanges(CombinedData data) {
        float[] x = data == null ? null : data.getXRange();
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : (x == null ? 0f : x[0]);
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : (x == null ? 1f : x[1]);
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float[] left = data == null ? null : data.getYRange(YAxis.AxisDependency.LEFT);
        float[] right = data == null ? null : data.getYRange(YAxis.AxisDependency.RIGHT);
        // an axis without data of its own spans what the other one does
        yRange(axisLeft, left != null ? left : right, leftRange);
        yRange(axisRight, right != null ? right : left, rightRange);
    }

    private static void yRange(YAxis axis, float[] dataRange, float[] out) {
        float min = dataRange == null ? 0f : dataRange[0];
        float max = dataRange == null ? 1f : dataRange[1];
        // MPAndroidChart's YAxis treats a zero range by widening the axis by 1 on each side; this
        // stub only sets the padding base to 1. For example, data at 5 to 5 with a 10 percent top
        // space gives 4.9 to 5.1 here.
        float range = Math.abs(max - min) == 0 ? 1f : Math.abs(max - min);
        // The space below the data is always 10 percent of the range in this stub. MPAndroidChart
        // takes it from the axis's own bottom-space percentage, which defaults to 10 but can be
        // changed.
        out[0] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - range * 0.1f;
        out[1] = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + range * axis.getSpaceTop() / 100f;
        if (out[1] <= out[0]) {
            out[1] = out[0] + 1f;
        }
    }

    @Override
    protected void onCalculateContent(float left, float top, float right, float bottom) {
        calculateRanges(mData);
        float textHeight = axisTextPaint.getFontSpacing();
        float labelSpace = AXIS_LABEL_SPACE_DP * density;
        axisLeft.computeAxisValues(leftRange[0], leftRange[1]);
        axisRight.computeAxisValues(rightRange[0], rightRange[1]);
        if (axisLeft.isEnabled()) {
            left += maxLabelWidth(axisLeft) + labelSpace;
        }
        if (axisRight.isEnabled()) {
            right -= maxLabelWidth(axisRight) + labelSpace;
        }
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= textHeight + labelSpace;
            } else {
                top += textHeight + labelSpace;
            }
        }
        // keeps the half of the top and bottom labels that stands out of the content
        top += textHeight / 2f;
        bottom -= textHeight / 2f;
        mViewPortHandler.setContentRect(left, top, Math.max(left, right), Math.max(top, bottom));
        RectF content = mViewPortHandler.getContentRect();
        if (!Float.isNaN(pendingMoveX) && content.width() > 0) {
            mViewPortHandler.setTransX(-(pendingMoveX - xMin) / (xMax - xMin) * content.width() * mViewPortHandler.getScaleX());
            pendingMoveX = Float.NaN;
        }
        xAxis.computeAxisValues(valueX(content.left), valueX(content.right));
    }

    private float maxLabelWidth(YAxis axis) {
        float width = 0;
        ValueFormatter formatter = axis.getValueFormatter();
        for (float value : axis.getEntries()) {
            width = Math.max(width, axisTextPaint.measureText(formatter.getFormattedValue(value)));
        }
        return width;
    }

    private float pixelX(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + mViewPortHandler.getTransX()
                + (x - xMin) / (xMax - xMin) * content.width() * mViewPortHandler.getScaleX();
    }

    private float valueX(float pixelX) {
        RectF content = mViewPortHandler.getContentRect();
        return xMin + (pixelX - content.left - mViewPortHandler.getTransX())
                / (content.width() * mViewPortHandler.getScaleX()) * (xMax - xMin);
    }

    private float pixelY(float y, YAxis.AxisDependency dependency) {
        RectF content = mViewPortHandler.getContentRect();
        float[] range = dependency == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    @Override
    protected boolean onDrag(float distanceX, float distanceY) {
        if (mViewPortHandler.getScaleX() <= 1f) {
            return false;
        }
        mViewPortHandler.translate(-distanceX, 0f);
        invalidate();
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }
        drawGridLines(canvas, content);
        int saveId = canvas.save();
        canvas.clipRect(content);
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) {
                drawBars(canvas, mData.getBarData(), content);
            } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                drawLines(canvas, mData.getLineData());
            }
        }
        canvas.restoreToCount(saveId);
        drawAxesAndLabels(canvas, content);
        if (drawBorders) {
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(density);
            canvas.drawRect(content, linePaint);
        }
    }

    private void drawGridLines(Canvas canvas, RectF content) {
        linePaint.setStrokeWidth(density);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            for (float x : xAxis.getEntries()) {
                float px = pixelX(x);
                if (px >= content.left && px <= content.right) {
                    canvas.drawLine(px, content.top, px, content.bottom, linePaint);
                }
            }
        }
        drawHorizontalGridLines(canvas, content, axisLeft);
        drawHorizontalGridLines(canvas, content, axisRight);
    }

    private void drawHorizontalGridLines(Canvas canvas, RectF content, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        linePaint.setColor(axis.getGridColor());
        for (float y : axis.getEntries()) {
            float py = pixelY(y, axis.getAxisDependency());
            canvas.drawLine(content.left, py, content.right, py, linePaint);
        }
    }

    private void drawAxesAndLabels(Canvas canvas, RectF content) {
        float labelSpace = AXIS_LABEL_SPACE_DP * density;
        Paint.FontMetrics metrics = axisTextPaint.getFontMetrics();
        float centerToBaseline = -(metrics.ascent + metrics.descent) / 2f;
        linePaint.setStrokeWidth(density);
        if (xAxis.isEnabled()) {
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = bottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(content.left, lineY, content.right, lineY, linePaint);
            }
            axisTextPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = bottom ? content.bottom + labelSpace - metrics.ascent : content.top - labelSpace - metrics.descent;
            ValueFormatter formatter = xAxis.getValueFormatter();
            for (float x : xAxis.getEntries()) {
                float px = pixelX(x);
                if (px >= content.left - 1 && px <= content.right + 1) {
                    canvas.drawText(formatter.getFormattedValue(x), px, baseline, axisTextPaint);
                }
            }
        }
        drawYAxis(canvas, content, axisLeft, content.left, content.left - labelSpace, Paint.Align.RIGHT, centerToBaseline);
        drawYAxis(canvas, content, axisRight, content.right, content.right + labelSpace, Paint.Align.LEFT, centerToBaseline);
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, float lineX, float textX, Paint.Align align,
                           float centerToBaseline) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
        }
        axisTextPaint.setTextAlign(align);
        ValueFormatter formatter = axis.getValueFormatter();
        for (float y : axis.getEntries()) {
            canvas.drawText(formatter.getFormattedValue(y), textX,
                    pixelY(y, axis.getAxisDependency()) + centerToBaseline, axisTextPaint);
        }
    }

    /**
     * How many of a data set's entries a running x animation shows.
     */
    private int visibleCount(int entryCount) {
        return (int) Math.ceil(entryCount * mPhaseX);
    }

    private void drawBars(Canvas canvas, BarData barData, RectF content) {
        float halfWidth = barData.getBarWidth() / 2f;
        List<IBarDataSet> sets = barData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            YAxis.AxisDependency dependency = set.getAxisDependency();
            int count = visibleCount(set.getEntryCount());
            for (int i = 0; i < count; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = pixelX(entry.getX() - halfWidth);
                float right = pixelX(entry.getX() + halfWidth);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    fillPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, fillPaint);
                }
                float[] vals = entry.getYVals();
                if (vals == null) {
                    fillPaint.setColor(set.getColor(i));
                    drawBar(canvas, left, right, 0f, entry.getY() * mPhaseY, dependency);
                } else {
                    float positive = 0f;
                    float negative = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float value = vals[k] * mPhaseY;
                        fillPaint.setColor(set.getColor(k));
                        if (value >= 0) {
                            drawBar(canvas, left, right, positive, positive + value, dependency);
                            positive += value;
                        } else {
                            drawBar(canvas, left, right, negative, negative + value, dependency);
                            negative += value;
                        }
                    }
                }
                if (isHighlighted(DATA_BARS, s, i)) {
                    fillPaint.setColor(Color.argb(120, 0, 0, 0));
                    float[] range = barRange(entry);
                    drawBar(canvas, left, right, range[0] * mPhaseY, range[1] * mPhaseY, dependency);
                }
                // Values are always drawn above the bar's y value in this stub, even for negative
                // bars. MPAndroidChart places the values of negative bars below them.
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set.getValueFormatter(), entry.getY(), (left + right) / 2f,
                            pixelY(entry.getY() * mPhaseY, dependency) - 3f * density,
                            set.getValueTextColor(i), set.getValueTextSize());
                }
            }
        }
    }

    private static float[] barRange(BarEntry entry) {
        float[] vals = entry.getYVals();
        if (vals == null) {
            return new float[]{Math.min(0f, entry.getY()), Math.max(0f, entry.getY())};
        }
        float negative = 0f;
        float positive = 0f;
        for (float val : vals) {
            if (val < 0) {
                negative += val;
            } else {
                positive += val;
            }
        }
        return new float[]{negative, positive};
    }

    private void drawBar(Canvas canvas, float left, float right, float fromY, float toY, YAxis.AxisDependency dependency) {
        float y1 = pixelY(fromY, dependency);
        float y2 = pixelY(toY, dependency);
        rect.set(left, Math.min(y1, y2), right, Math.max(y1, y2));
        canvas.drawRect(rect, fillPaint);
    }

    private void drawLines(Canvas canvas, LineData lineData) {
        List<LineDataSet> sets = lineData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            YAxis.AxisDependency dependency = set.getAxisDependency();
            int count = visibleCount(set.getEntryCount());
            path.reset();
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = pixelX(entry.getX());
                float py = pixelY(entry.getY() * mPhaseY, dependency);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            // The whole line takes the first color of the data set in this stub. MPAndroidChart's
            // linear mode draws each segment in its own color when the data set has more than one
            // color.
            linePaint.setColor(set.getColor(0));
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
            float radius = set.getCircleRadius() * density;
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = pixelX(entry.getX());
                float py = pixelY(entry.getY() * mPhaseY, dependency);
                fillPaint.setColor(set.getCircleColor());
                // A selected line entry is shown here only by a circle 1.5 times larger.
                // MPAndroidChart marks it with highlight lines through the entry instead.
                canvas.drawCircle(px, py, isHighlighted(DATA_LINES, s, i) ? radius * 1.5f : radius, fillPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2f, fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set.getValueFormatter(), entry.getY(), px, py - radius - 3f * density,
                            set.getValueTextColor(i), set.getValueTextSize());
                }
            }
        }
    }

    private void drawValue(Canvas canvas, ValueFormatter formatter, float value, float x, float y, int color, float sizeDp) {
        valuePaint.setColor(color);
        valuePaint.setTextSize(sizeDp * density);
        String text = formatter != null ? formatter.getFormattedValue(value) : defaultValueFormat.format(value);
        canvas.drawText(text, x, y, valuePaint);
    }

    private boolean isHighlighted(int dataIndex, int dataSetIndex, int entryIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            if (highlight.getDataIndex() == dataIndex && highlight.getDataSetIndex() == dataSetIndex
                    && highlight.getEntryIndex() == entryIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        if (!content.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        BarData barData = mData.getBarData();
        if (barData != null) {
            List<IBarDataSet> sets = barData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IBarDataSet set = sets.get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry entry = set.getEntryForIndex(i);
                    float py = pixelY(entry.getY(), set.getAxisDependency());
                    float distance = distance(pixelX(entry.getX()), py, x, y);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new Highlight(entry.getX(), entry.getY(), DATA_BARS, s, i);
                    }
                }
            }
        }
        LineData lineData = mData.getLineData();
        if (lineData != null) {
            List<LineDataSet> sets = lineData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                LineDataSet set = sets.get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float py = pixelY(entry.getY(), set.getAxisDependency());
                    float distance = distance(pixelX(entry.getX()), py, x, y);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new Highlight(entry.getX(), entry.getY(), DATA_LINES, s, i);
                    }
                }
            }
        }
        return best;
    }

    /**
     * Distance weighted towards x, so that a tap picks the column first.
     */
    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = (x1 - x2) * 4f;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataIndex() == DATA_BARS && mData.getBarData() != null
                && highlight.getDataSetIndex() < mData.getBarData().getDataSetCount()) {
            IBarDataSet set = mData.getBarData().getDataSets().get(highlight.getDataSetIndex());
            return highlight.getEntryIndex() < set.getEntryCount() ? set.getEntryForIndex(highlight.getEntryIndex()) : null;
        }
        if (highlight.getDataIndex() == DATA_LINES && mData.getLineData() != null
                && highlight.getDataSetIndex() < mData.getLineData().getDataSetCount()) {
            LineDataSet set = mData.getLineData().getDataSets().get(highlight.getDataSetIndex());
            return highlight.getEntryIndex() < set.getEntryCount() ? set.getEntryForIndex(highlight.getEntryIndex()) : null;
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight highlight) {
        Entry entry = getEntryForHighlight(highlight);
        if (entry == null) {
            return null;
        }
        YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
        if (highlight.getDataIndex() == DATA_BARS) {
            dependency = mData.getBarData().getDataSets().get(highlight.getDataSetIndex()).getAxisDependency();
        } else if (highlight.getDataIndex() == DATA_LINES) {
            dependency = mData.getLineData().getDataSets().get(highlight.getDataSetIndex()).getAxisDependency();
        }
        return new MPPointF(pixelX(entry.getX()), pixelY(entry.getY(), dependency));
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        BarData barData = mData.getBarData();
        if (barData != null) {
            for (IBarDataSet set : barData.getDataSets()) {
                String[] stackLabels = set.getStackLabels();
                if (stackLabels != null && set.getEntryCount() > 0 && set.getEntryForIndex(0).getYVals() != null) {
                    for (int k = 0; k < stackLabels.length; k++) {
                        labels.add(stackLabels[k]);
                        colors.add(set.getColor(k));
                    }
                } else {
                    labels.add(set.getLabel());
                    colors.add(set.getColor(0));
                }
            }
        }
        LineData lineData = mData.getLineData();
        if (lineData != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }
}
