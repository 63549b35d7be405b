/*
 * Gives every item the same inset on all four sides, so the insets of two neighbours add up to the
 * gap between them.
 */
package com.aldemex.weexframe.widget.flow;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项四周留出相同的间距(单位 px)的一半, 相邻两项之间正好一个间距
 */
public class FlowSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FlowSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division: an odd space such as 9 gives 4 px per side, so neighbours end up 8 px
        // apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
