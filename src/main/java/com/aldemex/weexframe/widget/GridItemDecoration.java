/*
 * Spaces out the items of a RecyclerView that uses a GridLayoutManager by filling each item's
 * offset rectangle from its adapter position alone. The column is the position modulo the span
 * count, and the column gap is split between each item's left and right sides so that every column
 * gets the same total inset. Any other layout manager gets no offsets.
 */
package com.aldemex.weexframe.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc item之间添加分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridItemDecoration";

    private int mColumnSpace; //列分割线
    private int mRowSpace; //行分割线
    /**
     * When true, the outer left and right edges also get a gap, and the gaps run above the first
     * row and below every row.
     */
    private boolean mIncludeEdge;

    public GridItemDecoration(boolean includeEdge, int rowSpace, int columnSpace) {
        mIncludeEdge = includeEdge;
        mRowSpace = rowSpace;
        mColumnSpace = columnSpace;
    }

    public GridItemDecoration(int rowSpace, int columnSpace) {
        this(false, rowSpace, columnSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // Each item is assumed to take one span, e.g. position 5 with spanCount 4 gives column
            // 1.
            int column = position % spanCount;
            getGridItemOffsets(outRect, position, column, spanCount);

        }
    }

    private void getGridItemOffsets(Rect outRect, int position, int column, int spanCount) {
        if (mIncludeEdge) {
            if (mColumnSpace > 0) {
                //如果是包裹两侧
                //left = space*(spanCount-column)/spanCount;right = space*(column+1)/spanCount;
                outRect.left = mColumnSpace * (spanCount - column) / spanCount;
                outRect.right = mColumnSpace * (column + 1) / spanCount;
            }
            // With includeEdge only the first row gets a top gap; every row gets a bottom gap.
            if (position < spanCount) {
                outRect.top = mRowSpace;
            }
            outRect.bottom = mRowSpace;
        } else {
            if (mColumnSpace > 0) {
                //如果不是包裹两侧
                //left = space*column/spanCount;right = space*(spanCount-1-column)/spanCount;
                outRect.left = mColumnSpace * column / spanCount;
                outRect.right = mColumnSpace * (spanCount - 1 - column) / spanCount;
            }
            // Every row but the first gets a top gap, so rows are separated by mRowSpace and the
            // grid has no gap at its top or bottom.
            if (position >= spanCount) {
                outRect.top = mRowSpace;
            }
        }
    }

}
