/*
 * Binds each CombinedChartTipContent to a row inflated from item_combinedchart_tip, with the
 * CommonAdapter base calling convert once per visible position.
 */
package com.aldemex.weexframe.weex;

import android.content.Context;

import com.aldemex.weexframe.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CombinedChartTipAdapter extends CommonAdapter<CombinedChartTipContent> {
    public CombinedChartTipAdapter(Context context, List<CombinedChartTipContent> contentList) {
        super(context, R.layout.item_combinedchart_tip, contentList);
    }

    @Override
    protected void convert(ViewHolder holder, CombinedChartTipContent combinedChartTipContent, int position) {
        holder.setText(R.id.title_tv, combinedChartTipContent.getTitle());
        holder.setText(R.id.content_tv, combinedChartTipContent.getNumber());
        // Only the number text is recolored per item, and the title's color is never set here.
        holder.setTextColor(R.id.content_tv, combinedChartTipContent.getColor());
    }
}
