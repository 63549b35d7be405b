// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * A bar: one value, or a stack of values drawn on top of each other (y is then their sum).
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float val : vals) {
                sum += val;
            }
        }
        return sum;
    }

    /**
     * The stacked values, or null for a plain bar.
     */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /**
     * The lowest and highest point the bar reaches from 0 (negative stack parts go below 0).
     */
    float[] getRange() {
        if (yVals == null) {
            return new float[]{Math.min(0f, getY()), Math.max(0f, getY())};
        }
        float negative = 0f;
        float positive = 0f;
        for (float val : yVals) {
            if (val < 0) {
                negative += val;
            } else {
                positive += val;
            }
        }
        return new float[]{negative, positive};
    }
}
