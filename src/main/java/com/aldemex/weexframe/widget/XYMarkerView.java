/*
 * Chart marker for a combined bar and line chart that shows, for the highlighted x position, one
 * row per bar series and per line series, each with its name, color and value. The x value is
 * truncated to an index into the per-position data. A title from the shared x-axis formatter goes
 * above a RecyclerView of rows. The marker is drawn centred above the highlighted point.
 */
package com.aldemex.weexframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.weex.CombinedChartTipAdapter;
import com.aldemex.weexframe.weex.CombinedChartTipContent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class XYMarkerView extends MarkerView {

    private List<String> xAxisValues;
    /**
     * One string per x index; each is comma-separated, with field i belonging to bar series i.
     */
    private List<String> barChartYs;
    /**
     * Indexed first by line series, then by x index.
     */
    private List<List<Float>> lineChartYs;
    private List<String> barNames;
    private List<String> lineNames;
    private List<Integer> barColors;
    private List<Integer> lineColors;
    private final ValueFormatter xAxisValueFormatter;
    private TextView titleTv;
    private RecyclerView contentRcv;
    private final DecimalFormat format;
    private Context context;
    public XYMarkerView(Context context, List<String> xAxisValues,
                        List<String> barChartYs,
                        List<List<Float>> lineChartYs,
                        List<String> barNames,
                        List<String> lineNames,
                        List<Integer> barColors,
                        List<Integer> lineColors,
                        ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.context = context;
        this.xAxisValues = xAxisValues;
        this.barChartYs = barChartYs;
        this.lineChartYs = lineChartYs;
        this.barNames = barNames;
        this.lineNames = lineNames;
        this.barColors = barColors;
        this.lineColors = lineColors;
        this.xAxisValueFormatter = xAxisValueFormatter;

        titleTv = findViewById(R.id.title_tv);
        contentRcv = findViewById(R.id.content_rcv);
        format = new DecimalFormat("###.0");
    }
    /**
     * 把字符串的小数点后面的无用0去掉
     */
    public static String replaceZero(String s) {
        // Only strings with a dot are trimmed: "12.50" becomes "12.5", "3.0" becomes "3", while
        // "100" is left alone so its zeros survive.
        if (s != null && s.indexOf(".") >= 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
    // 每次Marker重新绘制时调用
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        List<CombinedChartTipContent> contents = new ArrayList<>();
        for (int i = 0; i < barNames.size(); i++) {
            CombinedChartTipContent content = new CombinedChartTipContent();
            content.setTitle(barNames.get(i));
            content.setColor(barColors.get(i));
            // The bar names, bar colors and comma fields for this x must have the same count, or
            // get or the array index throws.
            content.setNumber(barChartYs.get((int) e.getX()).split(",")[i]);
            contents.add(content);
        }
        for (int i = 0; i < lineNames.size(); i++) {
            CombinedChartTipContent content = new CombinedChartTipContent();
            content.setTitle(lineNames.get(i));
            content.setColor(lineColors.get(i));
            // A float prints like "3.0", so replaceZero turns it into "3".
            content.setNumber(replaceZero(lineChartYs.get(i).get((int)e.getX())+""));
            contents.add(content);
        }
        CombinedChartTipAdapter contentAdapter = new CombinedChartTipAdapter(context, contents);
        contentRcv.setAdapter(contentAdapter);
        contentRcv.setLayoutManager(new LinearLayoutManager(context));

        String day = xAxisValueFormatter.getFormattedValue(e.getX());
        titleTv.setText(day);
        // The base call comes last so it works from the new title and rows.
        super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffset() {
         // Shifts left by half the width and up by the full height; integer division means a width
         // of 201 shifts by 100.
         return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
