/*
 * RecyclerView that caps its measured height at a size read from its attributes, by turning the
 * height spec into an AT_MOST limit before the normal measure pass.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;

/**
 * 可通过属性限制最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Stays 0 when no attribute is given or the one-argument constructor is used; 0 or less means
     * no cap.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the styleable's attribute at index 0; match_parent (-1) or wrap_content (-2) is
        // negative and so leaves the height uncapped.
        this.mMaxHeight = ta.getLayoutDimension(0, this.mMaxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With a 600 px cap, content 900 px tall measures 600 and scrolls, while content 300 px
        // tall measures 300; the parent's own spec is replaced, not combined.
        heightSpec = this.mMaxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(this.mMaxHeight, View.MeasureSpec.AT_MOST) : heightSpec;

        super.onMeasure(widthSpec, heightSpec);
    }
}
