/*
 * Image view measured as a square whose side follows the width.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EqualRatioImageView extends AppCompatImageView {
    public EqualRatioImageView(Context context) {
        super(context);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the width spec's size, not the final measured width. A width spec of AT_MOST 200 makes
     * the height exactly 200, even if the width ends up smaller.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is forced to the width
        super.onMeasure(widthMeasureSpec, MeasureSpec
                .makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.EXACTLY));
    }
}
