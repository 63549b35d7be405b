// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected entry: its position, which data (e.g. the bars or the lines of a combined chart) and
 * which data set of it.
 */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataIndex;
    private final int dataSetIndex;
    private final int entryIndex;

    public Highlight(float x, float y, int dataIndex, int dataSetIndex, int entryIndex) {
        this.x = x;
        this.y = y;
        this.dataIndex = dataIndex;
        this.dataSetIndex = dataSetIndex;
        this.entryIndex = entryIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }
}
