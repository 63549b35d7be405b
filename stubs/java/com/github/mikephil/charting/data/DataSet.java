// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A labelled series of entries with its colours and the style of its value texts. Colours and
 * value text colours are used in turn, entry by entry (stack part by stack part for stacked bars).
 */
public abstract class DataSet<T extends Entry> {
    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(DEFAULT_COLOR));
    private List<Integer> valueTextColors = new ArrayList<>(Collections.singletonList(Color.BLACK));
    private float valueTextSize = 9f;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        // An empty argument falls back to the default colour here, whereas MPAndroidChart keeps
        // the empty list.
        this.colors = list.isEmpty() ? new ArrayList<>(Collections.singletonList(DEFAULT_COLOR)) : list;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null || colors.isEmpty()
                ? new ArrayList<>(Collections.singletonList(DEFAULT_COLOR)) : colors;
    }

    public int getColor(int index) {
        return colors.get(Math.abs(index) % colors.size());
    }

    public void setValueTextColor(int color) {
        valueTextColors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setValueTextColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) {
            valueTextColors = colors;
        }
    }

    public int getValueTextColor(int index) {
        return valueTextColors.get(Math.abs(index) % valueTextColors.size());
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float size) {
        // Keeps the size as given, while MPAndroidChart converts it from dp to pixels on setting.
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * The formatter set, or null for the chart's default.
     */
    public ValueFormatter getValueFormatter() {
        // Returns null when none is set, where MPAndroidChart hands out its default formatter
        // instead.
        return valueFormatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
