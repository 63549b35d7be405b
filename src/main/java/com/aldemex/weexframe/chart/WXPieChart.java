/*
 * Registers a pie-chart component for Weex that inherits all of its behavior from
 * PieChartComponent. It adds only its constructor, and lazyload is false.
 */
package com.aldemex.weexframe.chart;

import com.aldemex.weexframe.weex.component.PieChartComponent;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 饼状图统计组件(pieChartComponent): 数据格式同 piechartcomponent
 */
@Component(lazyload = false)
public class WXPieChart extends PieChartComponent {

    public WXPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
