/*
 * Shows a donut chart whose slice titles sit outside the ring on connector lines. setDisplayData
 * parses a title and a list of slices, sorts them in ascending order if asked, and configures the
 * hole, centre text and a hidden legend. It then calls setPieChartData, which builds a
 * CustomPieDataSet with one colour per slice and the values hidden. output is a logging helper
 * that lists the slice titles.
 */
package com.aldemex.weexframe.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.weex.component.module.CustomPieDataSet;
import com.aldemex.weexframe.weex.component.module.PieChartContent;
import com.aldemex.weexframe.weex.component.widget.FixCoverPieChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class LabelLinesPieChartComponent extends WXComponent<PieChart> {

    /**
     * Declared as PieChart but always holds the FixCoverPieChart made in the constructor.
     */
    private PieChart pieChart;

    public LabelLinesPieChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        pieChart = new FixCoverPieChart(getContext());
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(YCResourcesUtil.getStringFromRes(R.string.custom_chat_not_data));
        pieChart.setNoDataTextColor(Color.BLACK);
    }

    @Override
    protected PieChart initComponentHostView(@NonNull Context context) {
        return pieChart;
    }

    /**
     * Expects a title (rendered as HTML in the centre), a content array of {childTitle, number,
     * color}, and optional sort and holeRadiusPercent fields.
     */
    @JSMethod(uiThread = true)
    public void setDisplayData(String data) {
        // The raw input is logged at error level on every call.
        Logger.e("PieChartComponent2=" + data);
        try {
            //解析传入的数据
            JSONObject jsonObject = JSONObject.parseObject(data);
            String title = jsonObject.getString("title");
            JSONArray content = jsonObject.getJSONArray("content");
            List<PieChartContent> pieChartContents = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                JSONObject ob = content.getJSONObject(i);
                String childTitle = ob.getString("childTitle");
                // getFloat returns a boxed Float, so a slice with no number throws
                // NullPointerException when unboxed, and the catch block ends the call.
                float number = ob.getFloat("number");
                String color = ob.getString("color");
                pieChartContents.add(new PieChartContent(childTitle, number, color));
            }
            // getBooleanValue gives false when sort is missing, so sorting only happens when it is
            // asked for.
            boolean sort = jsonObject.getBooleanValue("sort");
            if (sort) {
                sort(pieChartContents);
            }
            // Slice values are taken as percentages of the total rather than raw numbers.
            pieChart.setUsePercentValues(true);
            // The wide 20-unit margins leave room for the titles drawn outside the slices.
            pieChart.setExtraOffsets(20, 20, 20, 20);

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
            // 设置中间的小圆和大圆之间的那个半透明圆圈的半径
            pieChart.setTransparentCircleRadius(0);

            // The value is a fraction scaled by 100 and truncated. For example, 0.6 gives 60 and
            // 0.555 gives 55, while -0.1 gives -10, which fails the check and falls back to 50. A
            // missing value also gives 50.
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
            // 是否绘制中间的文字
            pieChart.setDrawCenterText(true);

            // 设置初始旋转的角度
            pieChart.setRotationAngle(0);
            // 设置是否可以手动旋转
            pieChart.setRotationEnabled(false);
            //设置是否可以显示文字，highlight的时候会用到
            pieChart.setHighlightPerTapEnabled(true);//触摸时有文字显示

            //不显示图例
            pieChart.getLegend().setEnabled(false);//不显示图例，和图例相关的设置全部无效

            // Data is attached only after the chart is configured, so the settings above apply to
            // the first draw.
            setPieChartData(pieChartContents);
        } catch (Exception e) {
            // Only the raw input is logged, not the exception message.
            Logger.e("PieChartComponentdataError=" + data);
            e.printStackTrace();
        }
    }

    /**
     * Entries and colours are appended in the same order, so colour i always paints slice i, after
     * any sorting.
     */
    private void setPieChartData(List<PieChartContent> pieChartContents) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        //颜色集合
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < pieChartContents.size(); i++) {
            //根据pieChartContents的个数设置条目，依次将pieChartContent信息赋值到pieEntry中
            entries.add(new PieEntry(pieChartContents.get(i).getNumber(), pieChartContents.get(i).getChildTitle()));

            //设置pieChartContents颜色的RGB值
            colors.add(Color.parseColor(pieChartContents.get(i).getColor()));
        }
        //数据和颜色和线条设置
        CustomPieDataSet pieDataSet = new CustomPieDataSet(entries, "");

        //不显示数值
        pieDataSet.setDrawValues(false);

        // 为DataSet中的数据匹配上颜色集(饼图Chart默认有多种颜色)
        //添加颜色数组
        pieDataSet.setColors(colors);
        // 设置线的颜色跟随数据
        pieDataSet.setValueLineColorWithData(true);
        // 设置文字的颜色跟随数据
        pieDataSet.setLabelColorWithData(true);
        // 设置线和点的距离
        pieDataSet.setValueLinePart1OffsetPercentage(80f);
        // 设置线的长度
        pieDataSet.setValueLinePart1Length(0.4f);
        // Together with the two settings above, this sets how far from the slice the connector
        // line starts and how long each of its two segments is.
        pieDataSet.setValueLinePart2Length(0.8f);

        // Child titles are drawn outside the slices, at the end of the connector lines configured
        // above.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(pieDataSet);
        //数值按百分比格式显示
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieChart.setData(pieData);
        //刷新显示
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * 升序排列
     *
     * @param list
     */
    private void sort(List<PieChartContent> list) {
        // Sorts by number in ascending order using the sign of the difference rather than an int
        // cast, so a gap of 0.3 is not truncated to 0. Equal numbers keep their input order
        // because Collections.sort is stable.
        Collections.sort(list, new Comparator<PieChartContent>() {
            @Override
            public int compare(PieChartContent o1, PieChartContent o2) {
                float x = o1.getNumber() - o2.getNumber();
                if (x > 0) {
                    return 1;
                } else if (x < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Builds one string of the tag plus tab-separated slice titles and logs it under the
     * "pie_debug" tag.
     */
    private void output(String tag, List<PieChartContent> list) {
        String s = new String();
        s += tag + "\n";
        for (PieChartContent pieChartrep : list) {
            s += (pieChartrep.getChildTitle() + "\t");
        }
        Log.i("pie_debug", s);
    }
}
