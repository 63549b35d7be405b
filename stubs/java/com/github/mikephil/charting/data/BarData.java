// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /**
     * The width of a bar, in x units.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the i-th bars of all data sets side by side into group i: group i starts at
     * fromX + i * groupWidth, where groupWidth = sets * (barWidth + barSpace) + groupSpace; inside,
     * groupSpace / 2 comes first, then each bar with barSpace / 2 on each side.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = dataSets.size();
        // Fewer than two data sets leave the bars where they are, while MPAndroidChart throws a
        // RuntimeException here instead.
        if (setCount < 2) {
            return;
        }
        int groupCount = 0;
        for (IBarDataSet set : dataSets) {
            groupCount = Math.max(groupCount, set.getEntryCount());
        }
        float groupWidth = setCount * (barWidth + barSpace) + groupSpace;
        for (int group = 0; group < groupCount; group++) {
            float x = fromX + group * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                x += barSpace / 2f;
                if (group < set.getEntryCount()) {
                    set.getEntryForIndex(group).setX(x + barWidth / 2f);
                }
                x += barWidth + barSpace / 2f;
            }
        }
    }

    /**
     * Lowest and highest y the bars of the data sets on this side reach, or null when none.
     */
    float[] getYRange(com.github.mikephil.charting.components.YAxis.AxisDependency dependency) {
        float[] range = null;
        for (IBarDataSet set : dataSets) {
            if (set.getAxisDependency() != dependency) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] barRange = set.getEntryForIndex(i).getRange();
                if (range == null) {
                    range = barRange;
                } else {
                    range[0] = Math.min(range[0], barRange[0]);
                    range[1] = Math.max(range[1], barRange[1]);
                }
            }
        }
        return range;
    }
}
