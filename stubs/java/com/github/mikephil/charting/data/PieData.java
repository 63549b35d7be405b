// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The data of a pie chart: one {@link PieDataSet}.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super();
        addDataSet(dataSet);
    }

    public PieDataSet getDataSet() {
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (PieDataSet set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float size) {
        for (PieDataSet set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (PieDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }
}
