/*
 * Shows a plain donut pie chart in a Weex page. setDisplayData parses a title and a list of slices
 * from JSON. It sets up the hole, the centre text, an entry animation and a legend that ends up
 * disabled, then calls setData. setData turns the slices into a PieDataSet with one colour per
 * slice and the values hidden. Parsing failures are only printed, so the chart is left as it was.
 */
package com.aldemex.weexframe.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.weex.component.module.PieChartContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class PieChartComponent extends WXComponent<PieChart> {
    /**
     * Created in the constructor and returned as the host view, so every later call draws onto the
     * visible chart.
     */
    private PieChart pieChart;

    public PieChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        pieChart = new PieChart(getContext());
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(YCResourcesUtil.getStringFromRes(R.string.custom_chat_not_data));
        pieChart.setNoDataTextColor(Color.BLACK);
    }

    @Override
    protected PieChart initComponentHostView(@NonNull Context context) {
        return pieChart;
    }

    /**
     * Expects a title (HTML for the centre), a content array of {childTitle, number, color}, and
     * an optional holeRadiusPercent. Slices are kept in input order.
     */
    @JSMethod(uiThread = true)
    public void setDisplayData(String data) {
        try {
            //解析传入的数据
            JSONObject jsonObject = JSONObject.parseObject(data);
            String title = jsonObject.getString("title");
            JSONArray content = jsonObject.getJSONArray("content");
            List<PieChartContent> pieChartContents = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                JSONObject ob = content.getJSONObject(i);
                String childTitle = ob.getString("childTitle");
                // getFloat returns a boxed Float; a missing number throws NullPointerException
                // when unboxed, and the catch block stops the call.
                float number = ob.getFloat("number");
                String color = ob.getString("color");
                pieChartContents.add(new PieChartContent(childTitle, number, color));
            }
            // Values stay raw numbers instead of being turned into percentages of the total.
            pieChart.setUsePercentValues(false);
            // Margins are smaller than in the label-line chart because no titles are drawn outside
            // the slices.
            pieChart.setExtraOffsets(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);

            // 圆环中心的文字
            pieChart.setCenterText(Html.fromHtml(title));

            // 是否显示中间的孔hole
            pieChart.setDrawHoleEnabled(true);
            // 设置孔的颜色
            pieChart.setHoleColor(Color.WHITE);
            // 设置透明圆圈的颜色
            pieChart.setTransparentCircleColor(Color.WHITE);
            // 设置透明圆圈的透明度
            pieChart.setTransparentCircleAlpha(110);

            // The fraction is scaled by 100 and truncated: 0.6 gives 60, a negative value falls
            // back to 50, and a missing value also gives 50.
            if (jsonObject.getFloat("holeRadiusPercent") != null) {
                float holeRadiusPercent = jsonObject.getFloat("holeRadiusPercent");
                int a = (int) (holeRadiusPercent * 100);
                if (a >= 0 && holeRadiusPercent <= 100) {
                    pieChart.setHoleRadius(a);
                } else {
                    pieChart.setHoleRadius(50);
                }
            } else {
                pieChart.setHoleRadius(50);
            }
            // 设置透明圆圈的半径
            pieChart.setTransparentCircleRadius(0);
            // 是否绘制中间的文字
            pieChart.setDrawCenterText(true);

            // 设置初始旋转的角度
            pieChart.setRotationAngle(0);
            // 设置是否可以手动旋转
            pieChart.setRotationEnabled(false);
            //设置是否可以显示文字，highlight的时候会用到
            pieChart.setHighlightPerTapEnabled(true);//触摸时有文字显示

            // Starts a 1400 ms vertical animation with quadratic ease-in-out on every call.
            pieChart.animateY(1400, Easing.EaseInOutQuad);

            //初始化图例
            Legend legend = pieChart.getLegend();
            //图例的排列
            //垂直排列
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            //水平排列
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setDrawInside(false);
            //x轴方向的间距
            legend.setXEntrySpace(7f);
            //y轴方向的间距
            legend.setYEntrySpace(0f);
            //y轴偏移量
            legend.setYOffset(0f);
            //不显示图例
            legend.setEnabled(false);//不显示图例，和图例相关的设置全部无效
            // Called last so the data is set on a chart that is already fully configured.
            setData(pieChartContents);
        } catch (Exception e) {
            // The exception is only printed to the stack trace; nothing reaches the Logger or
            // JavaScript.
            e.printStackTrace();
        }
    }

    /**
     * Colours are added in the same order as the entries, so colour i paints slice i.
     */
    private void setData(List<PieChartContent> pieChartContents) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        //颜色集合
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < pieChartContents.size(); i++) {
            //根据pieChartContents的个数设置条目，依次将pieChartContent信息赋值到pieEntry中
            entries.add(new PieEntry(pieChartContents.get(i).getNumber(), pieChartContents.get(i).getChildTitle()));

            //设置pieChartContents颜色的RGB值
            colors.add(Color.parseColor(pieChartContents.get(i).getColor()));
        }
        //数据和颜色设置
        PieDataSet pieDataSet = new PieDataSet(entries, "Election Results");
        //不显示数值
        pieDataSet.setDrawValues(false);

        // 为DataSet中的数据匹配上颜色集(饼图Chart默认有多种颜色)
        //添加颜色数组
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        //数值按百分比格式显示
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        // Replaces any earlier data; highlightValues(null) then clears a stale tap highlight, and
        // invalidate redraws.
        pieChart.setData(pieData);
        //刷新显示
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
