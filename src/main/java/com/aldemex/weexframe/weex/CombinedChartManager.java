/*
 * Drives a CombinedChart that overlays bar and line data on shared index-based x positions. The
 * constructor caches the chart's axes and the page size. Each showCombinedChart call restyles the
 * chart through initChart and builds bar and line data from parallel lists, with one label, colour
 * and axis flag per series. It installs the x-axis label formatter through setXAxis, then assigns
 * the data and redraws. Entries use the list index as x, so label i sits under value i, and
 * replaceZero trims the printed numbers. The paged overload also zooms the viewport, scrolls to
 * the end and attaches an XYMarkerView.
 */
package com.aldemex.weexframe.weex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.aldemex.weexframe.widget.XYMarkerView;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartManager {
    private Context context;
    private CombinedChart mCombinedChart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;
    /**
     * Number of x categories visible at once in the paged overload; the zoom factor is the label
     * count divided by this value.
     */
    private int pageNum;

    public CombinedChartManager(Context context,CombinedChart combinedChart,int pageNum) {
        this.context = context;
        mCombinedChart = combinedChart;
        leftAxis = mCombinedChart.getAxisLeft();
        rightAxis = mCombinedChart.getAxisRight();
        xAxis =  mCombinedChart.getXAxis();
        this.pageNum = pageNum;
        mCombinedChart.animateX(2000);
    }

    /**
     * Only strings containing a decimal point are trimmed. Trailing zeros go first, then a
     * dangling point, so "1.500" becomes "1.5", "2.0" becomes "2", and "100" is left as is. A null
     * argument is returned unchanged.
     */
    public static String replaceZero(String str){
        if(str != null){
            if(str.indexOf(".") >= 0){
                //去掉多余的0
                str = str.replaceAll("0+?$", "");
                //如最后一位是.则去掉
                str = str.replaceAll("[.]$", "");
            }
        }
        return str;
    }

    private void initChart(final List<String> xAxisValues) {
        // Bars are drawn before lines, so the lines are painted on top of the bars.
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        //透明色
        mCombinedChart.setDrawGridBackground(false);
        //去除数据区域多余的边框、网格线和灰色背景
        mCombinedChart.setDrawBarShadow(false);
        mCombinedChart.setHighlightFullBarEnabled(false);
        mCombinedChart.setDrawBorders(false);
        //不能缩放
        mCombinedChart.setScaleXEnabled(false);
        mCombinedChart.setScaleYEnabled(false);

        Legend mLegend = mCombinedChart.getLegend();
        mLegend.setWordWrapEnabled(false);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);
        // The legend is configured but then hidden; the paged overload disables it again after its
        // data is set.
        mLegend.setEnabled(false);

        int gridColor = Color.parseColor("#f0f0f0");

        // 获取右侧 y 轴
        rightAxis.setDrawGridLines(false); //是否绘制网格线（背景中横向分布的线）

        // Both y axes start at 0, step by whole units and leave no extra space above the largest
        // value, so the top of the axis meets the tallest bar or point.
        rightAxis.setAxisMinimum(0);//设置y轴的最小值
        rightAxis.setDrawAxisLine(false);

        // 坐标轴颜色
        rightAxis.setAxisLineColor(gridColor);
        // 网格线颜色
        rightAxis.setGridColor(gridColor);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setGranularity(1f);
        rightAxis.setSpaceTop(0f);

        // 获取左侧 y 轴并设置样式,参考右侧
        leftAxis.setDrawGridLines(true); // 是否绘制网格线（背景中横向分布的线）
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawAxisLine(false);

        // 坐标轴颜色
        leftAxis.setAxisLineColor(gridColor);
        // 网格线颜色
        leftAxis.setGridColor(gridColor);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGranularity(1f);
        leftAxis.setSpaceTop(0f);

        XAxis xAxis = mCombinedChart.getXAxis();
        // x 轴垂直线颜色
        xAxis.setGridColor(gridColor);
        xAxis.setAxisLineColor(gridColor);
        xAxis.setDrawGridLines(false);


    }

    public void setXAxis(final List<String> xAxisValues){
        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Requests one label slot per category, without forcing that exact count.
        xAxis.setLabelCount(xAxisValues.size(),false);

        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
               // The float x is truncated to an index. Because (int)-0.5 is 0, only values of -1
               // or below reach this branch, and indices past the last label print nothing. For
               // example, 2.0 prints xAxisValues.get(2).
               if((int)value<0){
                   return "";
               }else if((int)value<xAxisValues.size()){
                   return xAxisValues.get((int)value);
               }else {
                   return "";
               }
            }
        });
        //跨度调节
        xAxis.setAxisMinimum(-0.5f);
        // The range runs half a unit past the first and last index so the end bars are not cut in
        // half; with 5 labels it spans -0.5 to 4.5.
        xAxis.setAxisMaximum((float) (xAxisValues.size()-0.5));
        mCombinedChart.getLegend().setForm(Legend.LegendForm.LINE);
        mCombinedChart.invalidate();
    }

    /**
     * 生成一个数据
     */
    private LineData getLineData(List<Float> yAxisValues, String label, int color) {
        LineData lineData = new LineData();
        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < yAxisValues.size(); i++) {
            // x is the list position, which lines each point up with its label from setXAxis.
            values.add(new Entry(i, yAxisValues.get(i)));
        }

        // create a dataset and give it a type
        LineDataSet set = new LineDataSet(values, label);
        set.setColor(color);
        set.setCircleColor(color);
        set.setValueTextColor(color);
        set.setCircleSize(1f);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        // mode线条类型（MODE_CUBIC_BEZIER为曲线，MODE_LINEAR为直线）
        set.setMode(LineDataSet.Mode.LINEAR);
        // 可用于设置左右轴
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(set);
        return lineData;
    }

    /**
     * 生成一个数据
     */
    private LineData getLineData(List<List<Float>> yAxisValuesList,List<String> labels,List<Integer> colors,List<Integer> lineAxes) {
        LineData lineData = new LineData();
        for (int j = 0; j < yAxisValuesList.size(); j++) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            for (int i = 0; i < yAxisValuesList.get(j).size(); i++) {
                values.add(new Entry(i, yAxisValuesList.get(j).get(i)));
            }

            // create a dataset and give it a type
            LineDataSet set = new LineDataSet(values, labels.get(j));
            set.setColor(colors.get(j));
            set.setCircleColor(colors.get(j));
            set.setValueTextColor(colors.get(j));
            set.setLineWidth(2f);
            set.setCircleRadius(6f);
            set.setDrawCircleHole(false);

            set.setCircleSize(3f);
            set.setDrawValues(false);
            set.setValueTextSize(10f);
            // mode线条类型（MODE_CUBIC_BEZIER为曲线，MODE_LINEAR为直线）
            set.setMode(LineDataSet.Mode.LINEAR);
            // 可用于设置左右轴
            if (lineAxes.get(j)==0){
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
            }else {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Formats through the float's string form, so 3.0f prints as 3 and 2.5f as
                    // 2.5.
                    return CombinedChartManager.replaceZero(value+"");
                }
            });
            lineData.addDataSet(set);
        }

        return lineData;
    }

    /**
     * 生成一个数据
     */
    private BarData getBarData(List<Float> yAxisValues, String label, int color) {
        BarData barData = new BarData();
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            values.add(new BarEntry(i, yAxisValues.get(i)));
        }

        BarDataSet barDataSet = new BarDataSet(values, label);
        barDataSet.setColors(new int[]{color});

        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(color);
        barDataSet.setDrawValues(false);
        // 同样是左右轴相关
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(barDataSet);
        // This single-series builder also sets the x range itself, from the value count rather
        // than the label count.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum((float) (yAxisValues.size()-0.5));
        // 设置条目宽度
        barData.setBarWidth(0.5f);
        return barData;
    }
    /**
     * 生成一个堆叠条形图数据，每个x值的各段以逗号分隔
     */
    private BarData getSingleBarData(List<String> yAxisValuesList,List<String> labels,List<Integer> colors,List<Integer> barAxes) {
        BarData barData = new BarData();
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < yAxisValuesList.size(); i++) {
            String item = yAxisValuesList.get(i);
            // Each string holds the stacked segments of one x position; "3,5.5" gives a bar of 3
            // with 5.5 stacked on it. A non-numeric part makes Float.parseFloat throw
            // NumberFormatException.
            String[] arr = item.split(",");
            float [] vals=new float[arr.length];
            for (int j=0;j<arr.length;j++){
                vals[j]=Float.parseFloat(arr[j]);
            }
            values.add(new BarEntry(i, vals));
        }

        // All segments share one data set. The first label names it, every label becomes a stack
        // label, colors apply to segments in order, and only the first axis flag is read.
        BarDataSet barDataSet = new BarDataSet(values, labels.get(0));

        String[] labelArr =new String[labels.size()];
        for (int i = 0;i<(labelArr).length;i++){
            labelArr[i] = labels.get(i);
        }
        barDataSet.setStackLabels(labelArr);
        barDataSet.setColors(colors);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(false);
        // 同样是左右轴相关
        if (barAxes.get(0)==0){
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        }else {
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CombinedChartManager.replaceZero(value+"");
            }
        });
        barData.addDataSet(barDataSet);
        // 设置条目宽度
        barData.setBarWidth(0.5f);
        return barData;
    }

    /**
     * 生成一个数据
     */
    private BarData getBarData(List<List<Float>> yAxisValues, List<String> labels, List<Integer> colors) {
        BarData barData = null;
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        for (int j = 0; j < yAxisValues.size(); j++) {
            ArrayList<BarEntry> values = new ArrayList<BarEntry>();
            for (int i = 0; i < yAxisValues.get(j).size(); i++) {
                values.add(new BarEntry(i, yAxisValues.get(j).get(i)));
            }

            BarDataSet barDataSet = new BarDataSet(values, labels.get(j));
            barDataSet.setColor(colors.get(j));
            barDataSet.setValueTextColor(colors.get(j));
            barDataSet.setValueTextSize(10f);

            barDataSet.setDrawValues(false);
            // 同样是左右轴相关
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(barDataSet);
        }

        barData = new BarData(dataSets);

        // Widths are chosen so each group fills exactly one x unit. With n series, the value
        // passed as bar space is 0.088/n and the bar width is nine times that, so the group width
        // is 0.12 + n × 10 × 0.088/n = 1.0. For n = 2 that gives a space of 0.044 and a width of
        // 0.396.
        double groupSpace = 0.88/yAxisValues.size()/10;
        // 设置条目宽度
        barData.setBarWidth((float) (0.9*10*groupSpace));
        // 对条目进行分组
        barData.groupBars(0f, 0.12f, (float) groupSpace);
        return barData;
    }

    public void showCombinedChart(List<String> xAxisValues,List<Float> barDataValues,List<Float> lineDataValues,
                                  String barLabelDesc,String lineLabelDesc,int barColor,int lineColor){
        // Styling runs before setXAxis, and the bar data is set before the line data. The bar
        // builder then sets the x range again from the bar count, which gives the same range when
        // the bar and label lists are the same length.
        initChart(xAxisValues);
        this.setXAxis(xAxisValues);
        // 生成混合数据，有条形图和折线图
        CombinedData mCombinedData = new CombinedData();
        // 载入条形图数据
        mCombinedData.setData(getBarData(barDataValues,barLabelDesc,barColor));

        // 载入折线图数据
        mCombinedData.setData(getLineData(lineDataValues,lineLabelDesc,lineColor));
        // 设置数据并刷新界面 CombinedChart
        mCombinedChart.setData(mCombinedData);
        mCombinedChart.invalidate();
    }

    public void showCombinedChart(List<String> xAxisValues,List<String> stackDataValues,List<List<Float>> lineDataValueLists,
                                  List<String> barLabelDescs,List<String> lineLabelDescs,List<Integer> barColors,
                                  List<Integer> lineColors,List<Integer> barAxes,List<Integer> lineAxes,boolean showRightAxis){
        initChart(xAxisValues);
        Matrix matrix = new Matrix();
        // The viewport is zoomed so that pageNum categories fill the width. For example, 24 labels
        // with pageNum 12 give a scale of 2, and the rest is reached by scrolling. With fewer
        // labels the scale is reset to 1.
        if(xAxisValues.size()>=pageNum){
            float xscale = (float) xAxisValues.size() / pageNum;
            matrix.postScale(xscale,1f);
            mCombinedChart.getViewPortHandler().refresh(matrix, mCombinedChart, true);
        }else {
            matrix.postScale(1f,1f);
            mCombinedChart.getViewPortHandler().refresh(matrix, mCombinedChart, true);
        }
        if(xAxisValues.size()>0) {
            //居末
            mCombinedChart.moveViewToX(xAxisValues.size() - 1);
        }
        // 生成混合数据，有条形图和折线图
        if(xAxisValues.size()>0) {
            CombinedData mCombinedData = new CombinedData();
            // 载入条形图数据
            if(stackDataValues.size()>0&&barLabelDescs.size()>0&&barColors.size()>0) {
                mCombinedData.setData(this.getSingleBarData(stackDataValues, barLabelDescs, barColors, barAxes));
            }
            if(lineDataValueLists.size()>0&&lineLabelDescs.size()>0&&lineColors.size()>0) {
                // 载入折线图数据
                mCombinedData.setData(this.getLineData(lineDataValueLists, lineLabelDescs, lineColors, lineAxes));
            }

            // When there are labels but both value lists are empty, the chart data is cleared
            // rather than set to an empty CombinedData, and setXAxis runs only when there is
            // something to draw.
            if(stackDataValues.size()==0&&lineDataValueLists.size()==0){
                mCombinedData = null;

                mCombinedChart.setData(mCombinedData);
            }else {
                this.setXAxis(xAxisValues);
                // 设置数据并刷新界面 CombinedChart
                mCombinedChart.setData(mCombinedData);
            }

        }else {
            mCombinedChart.setData(null);
        }
        if(showRightAxis){
            rightAxis.setEnabled(true);
        }else {
            rightAxis.setEnabled(false);
        }
        mCombinedChart.getLegend().setEnabled(false);
        mCombinedChart.setExtraTopOffset(0);
        mCombinedChart.invalidate();
        // A new marker is built on every call from the same input lists and the x-axis formatter,
        // and it replaces any marker already on the chart.
        XYMarkerView mv = new XYMarkerView(context, xAxisValues, stackDataValues, lineDataValueLists, barLabelDescs, lineLabelDescs,barColors, lineColors, xAxis.getValueFormatter());
        mv.setChartView(mCombinedChart); // For bounds control
        mCombinedChart.setMarker(mv); // Set the marker to the chart
    }
}
