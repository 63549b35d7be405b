/*
 * Clips itself and its children to a rounded rectangle through a view outline, with an 8 dp radius
 * that setCornerRadii can replace in pixels.
 */
package com.aldemex.weexframe.widget.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 四角为圆角的 ConstraintLayout, 子 View 按圆角裁剪
 */
public class RoundConstraintLayout extends ConstraintLayout {

    private static final float CORNER_RADIUS_DP = 8;

    private float cornerRadius;

    public RoundConstraintLayout(Context context) {
        // Each constructor chains to the three-argument one, so the outline is always set up.
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads cornerRadius on each outline query, so a new radius takes effect once the
                // outline is invalidated.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Without this the outline would shape only shadows, not clip the drawing.
        setClipToOutline(true);
    }

    /**
     * 圆角半径(px)
     */
    public void setCornerRadii(float radius) {
        cornerRadius = radius;
        // Makes the provider run again with the new radius.
        invalidateOutline();
    }

    /**
     * 圆角内的背景色
     */
    public void setRoundBackgroundColor(int color) {
        // A plain background colour; the outline clipping is what gives it rounded corners.
        setBackgroundColor(color);
    }
}
