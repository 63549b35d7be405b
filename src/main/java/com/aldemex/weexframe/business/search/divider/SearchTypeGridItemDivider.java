/*
 * Adds a fixed gap above every grid item outside the first row, so rows are spaced apart but
 * nothing is added above the top row. It only sets offsets and draws nothing, so the gap shows the
 * RecyclerView's background.
 */
package com.aldemex.weexframe.business.search.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 过滤第一行的分隔
 */

public class SearchTypeGridItemDivider extends RecyclerView.ItemDecoration {
    private int rawHeight;

    public SearchTypeGridItemDivider(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position: with spanCount 3, positions 0 to 2 get no offset and position
        // 3 onward get rawHeight on top.
        int position = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        if (isFirstRaw(position, spanCount)) {
            return;
        }
        outRect.set(0, rawHeight, 0, 0);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            return layoutManager.getSpanCount();
        }
        // Any non-grid layout counts as one column, so only position 0 is skipped.
        return 1;
    }

    private boolean isFirstRaw(int position, int spanCount) {
        if (position < spanCount) {
            return true;
        }
        return false;
    }
}
