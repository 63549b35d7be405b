/*
 * Draws a solid colored bar of fixed height under every visible RecyclerView item and reserves
 * that height as bottom spacing. The color comes from a color resource. Optional left and right
 * margins shorten the bar, and when the left margin is positive, all three margins also become
 * item offsets.
 */
package com.aldemex.mcc.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: RecyclerView分割线
 */

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    // 左边距
    private int dividerMarginLeft = 0;
    // 右边距
    private int dividerMarginRight = 0;
    // 上边距
    private int dividerMarginTop = 0;
    private int dividerHeight;
    private Paint dividerPaint;

    public RecyclerViewDivider(Context context,@ColorRes int colorId, int dividerHeight) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(colorId));
        this.dividerHeight = dividerHeight;

    }

    public RecyclerViewDivider(Context context,@ColorRes int colorId, int dividerHeight, int marginLeft, int marginTaight,
                               int marginTop) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(colorId));
        this.dividerHeight = dividerHeight;
        this.dividerMarginLeft = marginLeft;
        this.dividerMarginRight = marginTaight;
        this.dividerMarginTop = marginTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With a left margin of 0, only the bottom offset is set. With a positive left margin, the
        // whole rect is replaced; for example, margins 16, 16 and 8 give (16, 8, 16,
        // dividerHeight), so the right and top margins act as spacing only in that case.
        outRect.bottom = dividerHeight;
        if (dividerMarginLeft > 0) {
            outRect.set(dividerMarginLeft, dividerMarginTop, dividerMarginRight, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        // The bar spans the parent width minus padding and margins; for example, width 1080, no
        // padding and margins of 16 and 16 give a bar from 16 to 1064.
        int left = parent.getPaddingLeft() + dividerMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - dividerMarginRight;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Each bar starts at the child's bottom edge and fills the dividerHeight pixels
            // reserved below it.
            canvas.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
