// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A pie (or ring, with a hole) of the data set's slices, clockwise from the rotation angle, with
 * the slice labels inside the slices or outside on leader lines, and a text in the centre. A tap
 * selects a slice, which then stands out a little.
 */
public class PieChart extends Chart<PieData> {
    private static final float SELECTION_SHIFT_DP = 5f;
    private static final float ENTRY_LABEL_TEXT_SIZE_DP = 12f;
    private static final float CENTER_TEXT_SIZE_DP = 12f;
    private static final float OUTSIDE_LABEL_GAP_DP = 4f;

    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    private final RectF circleBox = new RectF();
    private final RectF shiftedBox = new RectF();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat defaultValueFormat = new DecimalFormat("###,###,###,##0.0");

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        labelPaint.setTextSize(ENTRY_LABEL_TEXT_SIZE_DP * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(CENTER_TEXT_SIZE_DP * density);
        centerTextPaint.setColor(Color.BLACK);
    }

    /**
     * The hole's radius, in percent of the pie's.
     */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /**
     * The radius of the see-through ring around the hole, in percent of the pie's.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /**
     * 0 (invisible) to 255.
     */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /**
     * Whether the slice values are shown as percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Whether a drag turns the pie. This stand-in never turns it, so the setting only keeps the
     * caller's choice, as does the friction of a turn.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coefficient, 0.999f));
    }

    @Override
    protected void onCalculateContent(float left, float top, float right, float bottom) {
        float shift = SELECTION_SHIFT_DP * density;
        float halfWidth = (right - left) / 2f - shift;
        float halfHeight = (bottom - top) / 2f - shift;
        float radius = Math.min(halfWidth, halfHeight);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            float labelWidth = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                String label = set.getEntryForIndex(i).getLabel();
                if (label != null) {
                    labelWidth = Math.max(labelWidth, labelPaint.measureText(label));
                }
            }
            float radialFactor = Math.max(1f, lineBendFactor(set));
            float textHeight = labelPaint.getFontSpacing();
            radius = Math.min((halfHeight - textHeight / 2f) / radialFactor,
                    (halfWidth - labelWidth - OUTSIDE_LABEL_GAP_DP * density)
                            / (radialFactor + set.getValueLinePart2Length() / 2f));
        }
        radius = Math.max(0f, radius);
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        circleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        mViewPortHandler.setContentRect(left, top, right, bottom);
    }

    /**
     * Where the leader line bends, in radii from the centre.
     */
    private static float lineBendFactor(PieDataSet set) {
        return set.getValueLinePart1OffsetPercentage() / 100f + set.getValueLinePart1Length();
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float radius = circleBox.width() / 2f;
        if (set == null || radius <= 0) {
            return;
        }
        float total = total(set);
        float centerX = circleBox.centerX();
        float centerY = circleBox.centerY();
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float angle = rotationAngle;
        float shift = SELECTION_SHIFT_DP * density;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * mPhaseY;
            if (sweep > 0) {
                RectF box = circleBox;
                if (isHighlighted(i)) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    float dx = (float) Math.cos(middle) * shift;
                    float dy = (float) Math.sin(middle) * shift;
                    shiftedBox.set(circleBox.left + dx, circleBox.top + dy, circleBox.right + dx, circleBox.bottom + dy);
                    box = shiftedBox;
                }
                slicePaint.setColor(set.getColor(i));
                path.reset();
                if (sweep >= 360f) {
                    path.addOval(box, Path.Direction.CW);
                } else {
                    path.moveTo(box.centerX(), box.centerY());
                    path.arcTo(box, angle, sweep);
                    path.close();
                }
                canvas.drawPath(path, slicePaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent && transparentCircleAlpha > 0) {
                holePaint.setColor(transparentCircleColor);
                holePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadiusPercent / 100f, holePaint);
            }
            holePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, holePaint);
        }
        drawLabelsAndValues(canvas, set, total, radius, holeRadius);
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, holeRadius > 0 ? holeRadius : radius);
        }
    }

    private void drawLabelsAndValues(Canvas canvas, PieDataSet set, float total, float radius, float holeRadius) {
        if (total <= 0) {
            return;
        }
        float centerX = circleBox.centerX();
        float centerY = circleBox.centerY();
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float centerToBaseline = -(metrics.ascent + metrics.descent) / 2f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * mPhaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            angle += sweep;
            String label = entry.getLabel();
            float insideRadius = holeRadius + (radius - holeRadius) / 2f;
            if (label != null && label.length() > 0 && sweep > 0) {
                if (outside) {
                    float startRadius = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    float bendRadius = radius * lineBendFactor(set);
                    float x0 = centerX + cos * startRadius;
                    float y0 = centerY + sin * startRadius;
                    float x1 = centerX + cos * bendRadius;
                    float y1 = centerY + sin * bendRadius;
                    float part2 = radius * set.getValueLinePart2Length() / 2f;
                    float x2 = cos >= 0 ? x1 + part2 : x1 - part2;
                    linePaint.setColor(set.getColor(i));
                    path.reset();
                    path.moveTo(x0, y0);
                    path.lineTo(x1, y1);
                    path.lineTo(x2, y1);
                    canvas.drawPath(path, linePaint);
                    labelPaint.setColor(set.getColor(i));
                    labelPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float gap = OUTSIDE_LABEL_GAP_DP * density;
                    canvas.drawText(label, cos >= 0 ? x2 + gap : x2 - gap, y1 + centerToBaseline, labelPaint);
                } else {
                    labelPaint.setColor(Color.WHITE);
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, centerX + cos * insideRadius, centerY + sin * insideRadius + centerToBaseline,
                            labelPaint);
                }
            }
            // Values are always drawn inside the slice here, and the data set's value position is
            // never read. In the library, a data set can also place its values outside the slice
            // on leader lines.
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                ValueFormatter formatter = set.getValueFormatter();
                valuePaint.setColor(set.getValueTextColor(i));
                valuePaint.setTextSize(set.getValueTextSize() * density);
                String text = formatter != null ? formatter.getFormattedValue(value) : defaultValueFormat.format(value);
                float below = outside || label == null ? 0f : labelPaint.getFontSpacing();
                canvas.drawText(text, centerX + cos * insideRadius, centerY + sin * insideRadius + centerToBaseline + below,
                        valuePaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas, float innerRadius) {
        int width = Math.max(1, (int) (innerRadius * 2f * 0.8f));
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(centerText, centerTextPaint, width, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
        int saveId = canvas.save();
        canvas.translate(circleBox.centerX() - width / 2f, circleBox.centerY() - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private boolean isHighlighted(int entryIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            if (highlight.getEntryIndex() == entryIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return null;
        }
        float radius = circleBox.width() / 2f;
        float dx = x - circleBox.centerX();
        float dy = y - circleBox.centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = total(set);
        if (distance > radius || distance < holeRadius || total <= 0) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            angle += Math.abs(entry.getValue()) / total * 360f;
            if (relative < angle) {
                return new Highlight(i, entry.getValue(), 0, 0, i);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        PieDataSet set = mData.getDataSet();
        if (set == null || highlight.getEntryIndex() >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(highlight.getEntryIndex());
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight highlight) {
        PieDataSet set = mData.getDataSet();
        float total = set == null ? 0 : total(set);
        if (total <= 0 || highlight.getEntryIndex() >= set.getEntryCount()) {
            return null;
        }
        float angle = rotationAngle;
        for (int i = 0; i < highlight.getEntryIndex(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
        }
        angle += Math.abs(set.getEntryForIndex(highlight.getEntryIndex()).getValue()) / total * 180f;
        double middle = Math.toRadians(angle);
        float radius = circleBox.width() / 2f;
        return new MPPointF(circleBox.centerX() + (float) Math.cos(middle) * radius * 0.75f,
                circleBox.centerY() + (float) Math.sin(middle) * radius * 0.75f);
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}
