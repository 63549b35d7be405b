/*
 * Draws a horizontal divider above each item of a search-result RecyclerView, choosing none, thin
 * or thick from the item's place in the grouped data of a SearchResultAdapter. getDividerRect maps
 * a child view to its group and its index within that group, picks the divider type, and packs the
 * divider height into the top of a Rect, with horizontal insets for thin lines. getItemOffsets
 * reserves that height as top spacing, and onDraw rebuilds the same Rect for each visible child
 * and paints it into that space. Colors are fixed in the constructor, and both heights stay zero
 * until setDividerHeight runs.
 */
package com.aldemex.weexframe.business.search.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.business.search.adapter.SearchResultAdapter;
import com.aldemex.weexframe.business.search.adapter.holder.SearchAdapterViewHolder;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;

/**
 * 分割线绘制在 item 的上方
 *
 * 分割线的样式分为三种:
 *
 * （1）不需要分割线: 首组的 title，以及每组中的第一条数据
 * （2）淡色的分割线: 其他数据和 more 上
 * （3）粗的分割线:   非首组信息中 title上
 *
 * Title
 * item
 * item
 * more
 *
 */

public class SearchRecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Type codes compared only inside this class; NONE ends up as an all-zero Rect, so the item
     * gets no offset.
     */
    private final int DIVIDER_TYPE_NONE = 0x01;
    private final int DIVIDER_TYPE_THIN = 0x02;// 细的线
    private final int DIVIDER_TYPE_THICK = 0x03;// 粗的线

    /**
     * Holds resolved color values, not resource ids; only THIN uses thinDividerColor, and every
     * other type is painted with thickDividerColor.
     */
    private @ColorInt
    int thinDividerColor;

    private @ColorInt
    int thickDividerColor;

    private int thinDividerHeight;

    private int thickDividerHeight = 0;

    /**
     * Right edge of full-width dividers; thin dividers subtract the holder's right inset from it.
     */
    private int screenWidth;

    /**
     * Reused for every draw; only its color changes per child.
     */
    private Paint dividerPaint = new Paint();

    /**
     * Resource ids are turned into color ints once, here, through Resources.getColor.
     */
    public SearchRecyclerViewDivider(Context context, @ColorRes int thinColor, @ColorRes int thickColor, int screenW) {
        this.thinDividerColor = context.getResources().getColor(thinColor);
        this.thickDividerColor = context.getResources().getColor(thickColor);
        this.screenWidth = screenW;
    }

    /**
     * Note the argument order: thick height first, then thin.
     */
    public void setDividerHeight(int thickDividerHeight, int thinDividerHeight) {
        this.thickDividerHeight = thickDividerHeight;
        this.thinDividerHeight = thinDividerHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        DividerInfo info = getDividerRect(view, parent);
        if (info == null || info.dividerRect == null) {
            return;
        }
        // 只保留顶部的间距作为分割线的高度
        info.dividerRect.left = 0;
        info.dividerRect.right = 0;
        info.dividerRect.bottom = 0;
        // outRect.top is the divider height, so the item is pushed down by exactly that much, e.g.
        // 2 px for a thin divider with thinDividerHeight 2; a NONE item gets 0.
        outRect.set(info.dividerRect);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            // getDividerRect builds a new Rect on each call, so changing it here does not affect
            // the offsets.
            DividerInfo info = getDividerRect(child, parent);
            if (info == null || info.dividerRect == null) {
                continue;
            }
            // The Rect arrives with top = height and bottom = 0 and becomes the gap just above the
            // child: with height 2 and child top 300, top becomes 298 and bottom 300, and the left
            // and right insets are kept.
            info.dividerRect.top = child.getTop() - info.dividerRect.top;
            info.dividerRect.bottom = child.getTop() - info.dividerRect.bottom;
            if (info.dividerType == DIVIDER_TYPE_THIN) {
                dividerPaint.setColor(thinDividerColor);
            } else {
                // THICK and NONE both reach this branch; a NONE Rect has zero height, so nothing
                // visible is drawn.
                dividerPaint.setColor(thickDividerColor);
            }
            c.drawRect(info.dividerRect, dividerPaint);
        }
    }

    /**
     * Returns null when the adapter is not a SearchResultAdapter or the child has no adapter
     * position, such as during removal; otherwise it returns an info object, even for NONE.
     */
    private DividerInfo getDividerRect(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof SearchResultAdapter)) {
            return null;
        }

        SearchResultAdapter resultAdapter = (SearchResultAdapter) adapter;
        int position = parent.getChildAdapterPosition(child);
        if (position < 0) {
            return null;
        }
        SearchItemModel curModel;
        SearchItemModel preModel = null;
        // index[0] selects the group in getData(), and index[1] is the item's place among that
        // group's display items.
        int[] index = resultAdapter.getGroupPosition(position);
        SearchGroupModel groupModel = resultAdapter.getData().get(index[0]);
        curModel = groupModel.getDisplayItem(index[1]);
        // preModel is the previous display item in the same group; it stays null for the group's
        // first item and is used only in the thin case.
        if (index[1] - 1 >= 0) {
            preModel = groupModel.getDisplayItem(index[1] - 1);
        }

        int dividerType = DIVIDER_TYPE_NONE;
        // A title gets a thick line except in group 0. A more row always gets a thin line. Any
        // other row gets a thin line unless it is the group's first data row, which is index 1
        // behind a title or index 0 without one.
        if (curModel.isTitle()) {
            if (index[0] == 0) {
                dividerType = DIVIDER_TYPE_NONE;// 首组的标题不需要分割线
            } else {
                dividerType = DIVIDER_TYPE_THICK;
            }
        } else if (!curModel.isMore()) {
            int hasTitleIndex = groupModel.hasTitle() ? 1 : 0;
            if (index[1] == hasTitleIndex) {// 每组的首条数据不需要分割线
                dividerType = DIVIDER_TYPE_NONE;
            } else {
                dividerType = DIVIDER_TYPE_THIN;
            }
        } else {
            dividerType = DIVIDER_TYPE_THIN;
        }

        Rect outRect = new Rect();
        DividerInfo info;
        switch (dividerType) {
            case DIVIDER_TYPE_THICK:
                outRect.set(0, thickDividerHeight, screenWidth, 0);
                break;
            case DIVIDER_TYPE_THIN:
                int[] leftRightMerge = getTopDividerMarginLeftRight(preModel, child, parent);
                // Uses the holder's left and right insets: [32, 0] with screenWidth 1080 and thin
                // height 1 gives Rect(32, 1, 1080, 0). Any other array length falls back to the
                // full width.
                if (leftRightMerge.length == 2) {
                    outRect.set(leftRightMerge[0], thinDividerHeight, screenWidth - leftRightMerge[1], 0);
                } else {
                    outRect.set(0, thinDividerHeight, screenWidth, 0);
                }
                break;
            // NONE leaves outRect as Rect(0, 0, 0, 0).
            default:
                break;
        }

        info = new DividerInfo();
        info.dividerType = dividerType;
        info.dividerRect = outRect;
        return info;
    }

    /**
     * Lets the holder choose insets based on the previous item; holders of any other type get {0,
     * 0}, which means a full-width line.
     */
    @NonNull
    private int[] getTopDividerMarginLeftRight(SearchItemModel preModel, View child, RecyclerView parent) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
        if (viewHolder instanceof SearchAdapterViewHolder) {
            return ((SearchAdapterViewHolder) viewHolder).getTopDividerMarginLeftRight(preModel);
        } else {
            return new int[2];
        }
    }

    /**
     * Pairs the chosen type with its Rect: top holds the height, left and right the horizontal
     * extent, and bottom is 0.
     */
    private class DividerInfo {
        private int dividerType;
        private Rect dividerRect;
    }
}
