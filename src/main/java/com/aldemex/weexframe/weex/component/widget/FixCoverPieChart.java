/*
 * PieChart that only adds the same extra offset on all four sides at construction, shrinking the
 * pie so labels drawn outside the slices fit inside the view. The one-argument constructor
 * delegates, so the offset is always applied.
 */
package com.aldemex.weexframe.weex.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * 标签画在扇区外的饼图: 四周留出引线和标签的位置, 标签不被裁掉
 */
public class FixCoverPieChart extends PieChart {

    private static final float LABEL_OFFSET = 20f;

    public FixCoverPieChart(Context context) {
        this(context, null);
    }

    public FixCoverPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExtraOffsets(LABEL_OFFSET, LABEL_OFFSET, LABEL_OFFSET, LABEL_OFFSET);
    }
}
