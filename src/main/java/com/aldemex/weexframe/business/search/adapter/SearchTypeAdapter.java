/*
 * Binds a list of search types, each shown as text plus an icon, and marks one of them as
 * selected; setSelectPosition moves the mark and rebinds only the two affected rows.
 */
package com.aldemex.weexframe.business.search.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.model.SearchType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchTypeAdapter extends CommonAdapter<SearchType> {
    private int selectPosition = 0;

    public SearchTypeAdapter(Context context, int layoutId, List<SearchType> datas) {
        super(context, layoutId, datas);
    }

    public void setSelectPosition(int position) {
        if (position == this.selectPosition) {
            return;
        }
        // The old index is kept so that both the row losing the mark and the row gaining it are
        // rebound; passing the current index returns at once.
        int oldSelectPosition = this.selectPosition;
        this.selectPosition = position;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(ViewHolder holder, SearchType searchType, int position) {
        TextView textView = (TextView) holder.getView(R.id.search_type_text);
        ImageView imageView = (ImageView) holder.getView(R.id.search_type_select);

        textView.setText(searchType.getTypeName());
        // An icon id of 0 means none, so the default drawable is used.
        if (searchType.getIconRes() != 0) {
            imageView.setImageResource(searchType.getIconRes());
        } else {
            imageView.setImageResource(R.drawable.search_type_bg);
        }

        imageView.setSelected(position == this.selectPosition);
        textView.setSelected(position == this.selectPosition);
    }

    public SearchType getItem(int position) {
        // Out-of-range positions, negatives included, give null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return getDatas().get(position);
        }
        return null;
    }
}
