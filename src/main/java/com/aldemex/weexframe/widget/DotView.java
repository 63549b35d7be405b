/*
 * Draws one filled, anti-aliased circle whose diameter and color come from styled attributes and
 * can be changed later. The view measures itself as a square of the dot size, and the bounds
 * rectangle supplies the circle's center. The size field, the bounds and the measured size
 * therefore have to change together, as setDotSize does.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.aldemex.weexframe.R;

public class DotView extends View {

    /**
     * Diameter in pixels. An unset attribute gives 0, so the view measures 0 by 0 and nothing
     * shows.
     */
    private int mDotSize;
    private Paint mDotPaint;
    private RectF mDotBounds;

    public DotView(Context context) {
        this(context,null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // styleable indices: 0 color, 1 size
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotView, defStyleAttr, 0);
        mDotSize = typedArray.getDimensionPixelSize(1,0);
        int dotColor = typedArray.getColor(0,0);
        typedArray.recycle();

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(dotColor);

        mDotBounds = new RectF();
        // Bounds follow the dot size; setDotSize updates them so the center matches the radius.
        mDotBounds.set(0,0, mDotSize, mDotSize);
    }

    public void setDotSize(int dotSize) {
        if (mDotSize != dotSize){
            mDotSize = dotSize;
            mDotBounds.set(0,0, mDotSize, mDotSize);
            // Requests a layout so the measured size follows the new dot size, then redraws.
            requestLayout();
            invalidate();
        }
    }

    public void setDotColor(@ColorInt int dotColor){
        // Skips the redraw when the color is unchanged. A color change needs only a redraw, not a
        // layout.
        if (mDotPaint.getColor() != dotColor){
            mDotPaint.setColor(dotColor);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are ignored: the specs only feed super, and the result is
        // replaced by a square of mDotSize.
        setMeasuredDimension(mDotSize,mDotSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = mDotBounds.centerX();
        float cy = mDotBounds.centerY();
        // Example: size 10 gives bounds (0, 0, 10, 10), center (5, 5) and radius 5.0, filling the
        // view edge to edge. The float division keeps an odd size exact, so 9 gives a radius of
        // 4.5.
        canvas.drawCircle(cx,cy,mDotSize / 2.0f,mDotPaint);
    }
}
