// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * One data point: x and y.
 */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /**
     * Package-private here, public in MPAndroidChart.
     */
    void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
