// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * A line through its entries, with a circle on each.
 */
public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircleHole = true;
    private Mode mode = Mode.LINEAR;

    public enum Mode {
        /**
         * Straight lines between the points.
         */
        LINEAR
    }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * In dp.
     */
    public void setLineWidth(float width) {
        // Kept as given; MPAndroidChart clamps it to 0.2–10 and converts dp to pixels.
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * In dp.
     */
    public void setCircleRadius(float radius) {
        // Any radius is kept; MPAndroidChart ignores radii below 1 and converts dp to pixels.
        circleRadius = radius;
    }

    /**
     * Same as {@link #setCircleRadius(float)}.
     */
    public void setCircleSize(float size) {
        setCircleRadius(size);
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Whether each circle has a white hole in its middle.
     */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
