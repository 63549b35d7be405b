/*
 * Computes each item's offsets from its adapter position and the grid's span count, so that every
 * column keeps the same width.
 */
package com.aldemex.weexframe.widget.flow;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距: 列与列之间 horizontalSpace, 行与行之间 verticalSpace(单位 px), 首行之上和两边不留间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Layout managers other than GridLayoutManager are treated as one column: left and right
        // become 0, and every item after the first gets the top gap.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // 每列分到的左右间距之和相同, 列宽因此一致
        outRect.left = column * horizontalSpace / spanCount;
        // Example with 3 columns and 30 px: column 0 gets 0/20, column 1 gets 10/10 and column 2
        // gets 20/0, so each column loses 20 px.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Only items in the first row (position below spanCount) have no top gap.
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
