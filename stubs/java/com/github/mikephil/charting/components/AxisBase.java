// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * What an axis draws: its line, its labels and a grid line at each label, and the range it spans.
 */
public abstract class AxisBase extends ComponentBase {
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter;

    /**
     * The positions of the labels last laid out, and their number of decimals.
     */
    private float[] entries = new float[0];
    private int decimals;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /**
     * Fixes where the axis starts instead of taking it from the data.
     */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    /**
     * Fixes where the axis ends instead of taking it from the data.
     */
    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * The smallest step between two labels; also turns that limit on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /**
     * @param force true: exactly count labels, evenly spread from the start to the end of the
     *              axis; false: about count labels at round steps
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * The formatter set, or one that writes the label positions with as many decimals as their
     * step needs.
     */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    StringBuilder pattern = new StringBuilder("###,###,###,##0");
                    if (decimals > 0) {
                        pattern.append('.');
                        for (int i = 0; i < decimals; i++) {
                            pattern.append('0');
                        }
                    }
                    return new DecimalFormat(pattern.toString()).format(value);
                }
            };
        }
        return valueFormatter;
    }

    public float[] getEntries() {
        return entries;
    }

    /**
     * Lays the labels out over min..max.
     */
    public void computeAxisValues(float min, float max) {
        float range = Math.abs(max - min);
        // A zero or infinite range gives a single label at min here. In the library's axis
        // renderer, such a range gives no labels at all.
        if (range == 0 || Float.isInfinite(range) || Float.isNaN(range)) {
            entries = new float[]{min};
            decimals = 0;
            return;
        }
        if (forceLabels) {
            float step = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                entries[i] = min + step * i;
            }
            decimals = decimalsFor(step);
            return;
        }
        double rawInterval = range / labelCount;
        double interval = roundToNiceStep(rawInterval);
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int count = 0;
        for (double f = first; f <= last + interval * 1e-6; f += interval) {
            count++;
        }
        entries = new float[count];
        double f = first;
        for (int i = 0; i < count; i++, f += interval) {
            entries[i] = f == 0.0 ? 0f : (float) f;
        }
        decimals = decimalsFor((float) interval);
    }

    private static double roundToNiceStep(double rawInterval) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawInterval)));
        double residual = rawInterval / magnitude;
        if (residual > 5) {
            return 10 * magnitude;
        } else if (residual > 2) {
            return 5 * magnitude;
        } else if (residual > 1) {
            return 2 * magnitude;
        }
        return magnitude;
    }

    private static int decimalsFor(float step) {
        if (step <= 0 || Float.isInfinite(step) || Float.isNaN(step)) {
            return 0;
        }
        return Math.max(0, (int) Math.ceil(-Math.log10(step)));
    }
}
