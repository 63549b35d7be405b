/*
 * On every list draw, finds the group header that owns the first visible row and shows it in
 * StickyHeadContainer. A header is any item whose view type equals the given type. When the next
 * header's view comes up into the pinned area, the container shifts up by the overlap, so the new
 * header appears to push the old one out.
 */
package com.dornemex.re.housekeeper.widget.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分组头悬停：找到屏幕顶端所在的分组（itemViewType为stickyType的项开始一组），
 * 让StickyHeadContainer显示该组的头，下一组的头顶上来时把它推上去。
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mStickyHeadContainer;
    private final int mStickyHeadType;

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyHeadType) {
        mStickyHeadContainer = stickyHeadContainer;
        mStickyHeadType = stickyHeadType;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The first visible position is read only through LinearLayoutManager, so other layout
        // managers hide the pinned header.
        if (adapter == null || adapter.getItemCount() == 0
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            mStickyHeadContainer.reset();
            mStickyHeadContainer.setVisibility(View.INVISIBLE);
            return;
        }
        int firstVisible = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }
        int stickyPosition = -1;
        // Walks back from the first visible row to the nearest header at or above it.
        for (int i = firstVisible; i >= 0; i--) {
            if (adapter.getItemViewType(i) == mStickyHeadType) {
                stickyPosition = i;
                break;
            }
        }
        // Rows above the first header belong to no group, so nothing is pinned.
        if (stickyPosition == -1) {
            mStickyHeadContainer.reset();
            mStickyHeadContainer.setVisibility(View.INVISIBLE);
            return;
        }
        mStickyHeadContainer.onDataChange(stickyPosition);
        mStickyHeadContainer.setVisibility(View.VISIBLE);

        // 下一个分组头进入悬停头的范围时往上推
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only headers below the first visible row can push the pinned one.
            if (position > firstVisible && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mStickyHeadType) {
                int top = child.getTop();
                int headHeight = mStickyHeadContainer.getHeight();
                if (top < headHeight) {
                    // e.g. a pinned height of 100 and a next-header top of 60 give offset -40.
                    offset = top - headHeight;
                }
                // Stops at the first header found in child order.
                break;
            }
        }
        mStickyHeadContainer.scrollChild(offset);
    }
}
