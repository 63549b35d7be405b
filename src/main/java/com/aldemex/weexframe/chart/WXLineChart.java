/*
 * Registers a line-chart component for Weex that inherits all of its behavior and data handling
 * from CombinedChartComponent. It adds nothing beyond its constructor, and lazyload is false.
 */
package com.aldemex.weexframe.chart;

import com.aldemex.weexframe.weex.component.CombinedChartComponent;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 折线图统计组件(lineChartComponent): 折线画在组合图上, 数据格式同 combinedchartcomponent
 */
@Component(lazyload = false)
public class WXLineChart extends CombinedChartComponent {

    public WXLineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
