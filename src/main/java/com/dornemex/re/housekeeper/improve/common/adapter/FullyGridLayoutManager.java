/*
 * Grid layout manager that reports it cannot scroll vertically, so a RecyclerView using it does
 * not scroll vertically on its own.
 */
package com.dornemex.re.housekeeper.improve.common.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌在滚动布局里的网格：高度随内容撑开，所有行都排出来，列表自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
