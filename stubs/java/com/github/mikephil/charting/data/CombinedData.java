// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

/**
 * Bars and lines shown together in one chart.
 */
public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /**
     * Lowest and highest x of all entries (a bar reaching half its width further on each side),
     * or null without entries.
     */
    public float[] getXRange() {
        float[] range = null;
        if (barData != null) {
            float half = barData.getBarWidth() / 2f;
            for (int s = 0; s < barData.getDataSetCount(); s++) {
                com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = barData.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    range = extend(range, set.getEntryForIndex(i).getX() - half, set.getEntryForIndex(i).getX() + half);
                }
            }
        }
        if (lineData != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    range = extend(range, set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getX());
                }
            }
        }
        return range;
    }

    /**
     * Lowest and highest y of the entries shown against the given axis (bars from 0), or null when
     * none is.
     */
    public float[] getYRange(YAxis.AxisDependency dependency) {
        float[] range = barData == null ? null : barData.getYRange(dependency);
        if (lineData != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                if (set.getAxisDependency() != dependency) {
                    continue;
                }
                for (int i = 0; i < set.getEntryCount(); i++) {
                    range = extend(range, set.getEntryForIndex(i).getY(), set.getEntryForIndex(i).getY());
                }
            }
        }
        return range;
    }

    private static float[] extend(float[] range, float min, float max) {
        if (range == null) {
            return new float[]{min, max};
        }
        range[0] = Math.min(range[0], min);
        range[1] = Math.max(range[1], max);
        return range;
    }
}
