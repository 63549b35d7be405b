/*
 * Pie data set with two extra switches, both false by default: whether value lines and whether
 * label text take their slice's colour. This class only stores them. They change the drawing only
 * where a renderer reads isValueLineColorWithData and isLabelColorWithData.
 */
package com.aldemex.weexframe.weex.component.module;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * 带引线标签的饼图数据: 引线和标签文字是否使用所在扇区的颜色
 */
public class CustomPieDataSet extends PieDataSet {

    private boolean valueLineColorWithData;
    private boolean labelColorWithData;

    public CustomPieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setValueLineColorWithData(boolean valueLineColorWithData) {
        this.valueLineColorWithData = valueLineColorWithData;
    }

    public boolean isValueLineColorWithData() {
        return valueLineColorWithData;
    }

    public void setLabelColorWithData(boolean labelColorWithData) {
        this.labelColorWithData = labelColorWithData;
    }

    public boolean isLabelColorWithData() {
        return labelColorWithData;
    }
}
