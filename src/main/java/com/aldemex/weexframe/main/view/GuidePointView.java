/*
 * Draws a row of indicator bars: one wide bar in the select colour at the current position and
 * narrow bars in the normal colour for the other indexes, each separated by a fixed gap. The bar
 * count comes from setSize and the selected index from position(), which clamps against that count
 * and redraws. Call setSize before position(), because the clamp reads size. onMeasure sizes the
 * view to fit the whole row.
 */
package com.aldemex.weexframe.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aldemex.weexframe.R;

public class GuidePointView extends View {
    private int size = 0;
    private int position = 0;
    private int pointHeight;
    private int pointBigWidth;
    private int pointSmallWidth;
    private int pointSpace;
    private int pointRadius;
    private Paint mPaint;
    private int selectColor;
    private int normalColor;

    public GuidePointView(Context context) {
        super(context);
        init();
    }

    public GuidePointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuidePointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are read once as pixel dimensions and truncated to whole pixels by the int cast, so
     * every bar edge falls on an integer coordinate.
     */
    private void init() {
        pointHeight = (int)getResources().getDimension(R.dimen.guide_point_height);
        pointBigWidth = (int)getResources().getDimension(R.dimen.guide_point_big_width);
        pointSmallWidth = (int)getResources().getDimension(R.dimen.guide_point_small_width);
        pointSpace = (int)getResources().getDimension(R.dimen.guide_point_space);
        pointRadius = (int)getResources().getDimension(R.dimen.guide_point_radius);

        selectColor = getResources().getColor(R.color.guide_point_select);
        normalColor = getResources().getColor(R.color.guide_point_normal);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * With size 3, an input of 5 becomes min(2, 5) = 2. With size 0, min gives -1 and max then
     * raises it to 0.
     */
    public void position(int position) {
        // clamp to [0, size - 1]
        this.position = Math.min(size - 1, position);
        this.position = Math.max(0, this.position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One wide bar plus size - 1 narrow bars and gaps; for size 3, big 20, small 8 and space 6
        // this is 20 + 16 + 12 = 48. Height is always pointHeight.
        int width = pointBigWidth + (size - 1) * pointSmallWidth + (size - 1) * pointSpace;
        setMeasuredDimension(width, pointHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(selectColor);
        // Every bar before the selected one is narrow, so with small 8, space 6 and position 2,
        // left = 16 + 12 = 28.
        int left = position * pointSmallWidth + position * pointSpace;
        // The rounded-rect overload taking float edges exists only from Lollipop; older versions
        // get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, 0, left + pointBigWidth, pointHeight, pointRadius, pointRadius, mPaint);
        } else {
            canvas.drawRect(left, 0, left + pointBigWidth, pointHeight, mPaint);
        }
        mPaint.setColor(normalColor);
        for (int i = 0; i < size; i++) {
            if (i < position) {
                left = i * pointSmallWidth + i * pointSpace;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(left, 0, left + pointSmallWidth, pointHeight, pointRadius, pointRadius, mPaint);
                } else {
                    canvas.drawRect(left, 0, left + pointSmallWidth, pointHeight, mPaint);
                }

            } else if (i > position) {
                // points after the selected one are shifted by the wide selected point
                left = (i - 1) * pointSmallWidth + i * pointSpace + pointBigWidth;
                // With small 8, space 6, big 20 and position 1, index 3 starts at 16 + 18 + 20 =
                // 54, which is 6 past index 2 ending at 48.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(left, 0, left + pointSmallWidth, pointHeight, pointRadius, pointRadius, mPaint);
                } else {
                    canvas.drawRect(left, 0, left + pointSmallWidth, pointHeight, mPaint);
                }
            }
        }
    }
}
