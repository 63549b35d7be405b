/*
 * Shows a combined bar and line chart in a Weex page. The constructor creates the CombinedChart,
 * and initComponentHostView returns that same instance. setDisplayData, called from JavaScript,
 * parses a JSON string into x-axis labels, line series, bar groups and their names, colours and
 * positions. It fills in defaults where the optional arrays are missing, then passes everything to
 * CombinedChartManager to draw. Any parsing failure is logged and swallowed, so that call draws
 * nothing new.
 */
package com.aldemex.weexframe.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.CombinedChart;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.weex.CombinedChartManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class CombinedChartComponent extends WXComponent<CombinedChart> {

    /**
     * The one chart instance, built in the constructor and returned as the host view, so
     * setDisplayData always draws onto the view that is on screen.
     */
    private CombinedChart combinedChart;

    public CombinedChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Built here rather than in initComponentHostView, so the field is already set when Weex
        // asks for the host view.
        combinedChart = new CombinedChart(getContext());
        combinedChart.getDescription().setEnabled(false);
        // The no-data text comes from a string resource and stays visible until setDisplayData
        // succeeds.
        combinedChart.setNoDataText(YCResourcesUtil.getStringFromRes(R.string.custom_chat_not_data));
        combinedChart.setNoDataTextColor(Color.BLACK);
    }

    @Override
    protected CombinedChart initComponentHostView(@NonNull Context context) {
        return combinedChart;
    }

    /**
     * Runs on the UI thread because it changes a view. It expects xAxisValues, lineChartYs (one
     * inner array per line), barChartYs.barValues (one inner array per bar group), and optional
     * names, colours, positions, isShowRightY and pageNum.
     */
    @JSMethod(uiThread = true)
    public void setDisplayData(String data) {
        Logger.json(data);
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            /**
             * 挂载数据
             */
            JSONArray xAxisValues = jsonObject.getJSONArray("xAxisValues");
            JSONArray lineNames = jsonObject.getJSONArray("lineNames");
            JSONArray lineColors = jsonObject.getJSONArray("lineColors");
            // lineChartYs has no null check, so if it is missing, the size call below throws and
            // the catch block ends the call.
            JSONArray lineChartYs = jsonObject.getJSONArray("lineChartYs");
            JSONArray linePosition = jsonObject.getJSONArray("linePosition");

            // barChartYs and its barValues are also required: a missing object or array throws
            // before anything is drawn.
            JSONObject barChartYs = jsonObject.getJSONObject("barChartYs");
            JSONArray barValues = barChartYs.getJSONArray("barValues");
            JSONArray barColors = barChartYs.getJSONArray("barColors");
            JSONArray barPosition = barChartYs.getJSONArray("position");
            JSONArray barNames = barChartYs.getJSONArray("barNames");

            String isShowRightY = jsonObject.getString("isShowRightY");
            // getIntValue gives 0 when pageNum is missing; the value is only passed on to
            // CombinedChartManager.
            int weexPageId = jsonObject.getIntValue("pageNum");

            //数据
            List<String> xData = new ArrayList<>();
            List<List<Float>> lineYData = new ArrayList<>();
            List<String> lineNamesLs = new ArrayList<>();
            List<Integer> lineColorsLs = new ArrayList<>();
            List<Integer> linePositionLs = new ArrayList<>();
            List<String> barYData = new ArrayList<>();
            List<Integer> barColorsLs = new ArrayList<>();
            List<Integer> barPositionsLs = new ArrayList<>();
            List<String> barNamesLs = new ArrayList<>();

            //添加x轴数据
            for (int i = 0; i < xAxisValues.size(); i++) {
                // String.valueOf lets numeric labels pass as text.
                xData.add(String.valueOf(xAxisValues.get(i)));
            }
            //添加折线y轴数据
            int lineCount = 0;
            for (int i = 0; i < lineChartYs.size(); i++) {
                JSONArray chartData = lineChartYs.getJSONArray(i);
                List<Float> chartDataList = new ArrayList<>();
                for (int j = 0; j < chartData.size(); j++) {
                    // Each value is parsed from its string form, so both 3.5 and "3.5" work; a
                    // non-numeric value throws NumberFormatException and aborts the whole call.
                    chartDataList.add(Float.parseFloat(String.valueOf(chartData.get(j))));
                }
                lineYData.add(chartDataList);
                // lineCount ends equal to lineChartYs.size() and is only used to size the default
                // lists below.
                lineCount++;
            }
            //添加折线名称数据
            if (lineNames != null && lineNames.size() > 0) {
                for (int i = 0; i < lineNames.size(); i++) {
                    lineNamesLs.add(String.valueOf(lineNames.get(i)));
                }
            } else {
                for (int a = 0; a < lineCount; a++) {
                    lineNamesLs.add("");
                }
            }
            //添加折线颜色数据
            if (lineColors != null && lineColors.size() > 0) {
                for (int i = 0; i < lineColors.size(); i++) {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an invalid
                    // string throws IllegalArgumentException, which the catch block handles.
                    lineColorsLs.add(Color.parseColor(String.valueOf(lineColors.get(i))));
                }
            } else {
                for (int a = 0; a < lineCount; a++) {
                    lineColorsLs.add(Color.BLACK);
                }
            }
            //添加折线位置数据
            if (linePosition != null && linePosition.size() > 0) {
                for (int i = 0; i < linePosition.size(); i++) {
                    linePositionLs.add(Integer.parseInt(String.valueOf(linePosition.get(i))));
                }
            } else {
                for (int b = 0; b < lineCount; b++) {
                    linePositionLs.add(0);
                }
            }

            int barCount = 0;
            //添加柱状图数据，每个x位置的各组数值以逗号拼接
            if (barValues.size() > 0) {
                int barSize = barValues.size();
                // barCount is the number of groups, not x positions, so the default names, colours
                // and positions below are one per group.
                barCount = barSize;
                JSONArray barlistJSONArray = barValues.getJSONArray(0);
                int barListSize = barlistJSONArray.size();
                for (int i = 0; i < barListSize; i++) {
                    StringBuilder joinedValues = new StringBuilder();
                    for (int j = 0; j < barSize; j++) {
                        if (j == 0) {
                            joinedValues.append(barValues.getJSONArray(j).get(i));
                        } else {
                            joinedValues.append(",").append(barValues.getJSONArray(j).get(i));
                        }
                    }
                    barYData.add(joinedValues.toString());
                }
            }
            //添加柱状图名称数据
            if (barNames != null && barNames.size() > 0) {
                for (int i = 0; i < barNames.size(); i++) {
                    barNamesLs.add(String.valueOf(barNames.get(i)));
                }
            } else {
                for (int a = 0; a < barCount; a++) {
                    barNamesLs.add("");
                }
            }
            //添加柱状图颜色数据
            if (barColors != null && barColors.size() > 0) {
                for (int i = 0; i < barColors.size(); i++) {
                    barColorsLs.add(Color.parseColor(String.valueOf(barColors.get(i))));
                }
            } else {
                for (int a = 0; a < barCount; a++) {
                    barColorsLs.add(Color.BLACK);
                }
            }
            //添加柱状图位置数据
            if (barPosition != null && barPosition.size() > 0) {
                for (int i = 0; i < barPosition.size(); i++) {
                    barPositionsLs.add(Integer.parseInt(String.valueOf(barPosition.get(i))));
                }
            } else {
                for (int b = 0; b < barCount; b++) {
                    barPositionsLs.add(0);
                }
            }

            // Shown by default when isShowRightY is missing or empty. "1" keeps it shown; any
            // other non-empty value, such as "0", hides it.
            boolean show = true;
            if (!TextUtils.isEmpty(isShowRightY)){
                if (isShowRightY.equals("1")){
                    show = true;
                }else {
                    show = false;
                }
            }

            // A new manager is made on each call. The lists are passed in parallel, so entry i of
            // each names, colours or positions list refers to the same series.
            new CombinedChartManager(getContext(), combinedChart, weexPageId).showCombinedChart(xData, barYData, lineYData, barNamesLs, lineNamesLs, barColorsLs, lineColorsLs, barPositionsLs, linePositionLs,show);
        } catch (Exception e) {
            // The exception is not passed back to JavaScript; only its message is logged.
            Logger.e("CombineChartComponentlineNameError=" + e.getMessage());
            e.printStackTrace();
        }
    }
}
