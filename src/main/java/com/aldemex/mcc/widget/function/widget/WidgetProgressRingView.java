/*
 * Draws a round progress indicator: a filled disc, a border ring stroked at the same radius, and a
 * pie slice that grows clockwise from the top. Attributes are read once in the constructor, radii
 * left at zero are derived from the view size at the first draw, and setPercent stores the
 * progress and requests a redraw.
 */
package com.aldemex.mcc.widget.function.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aldemex.mcc.widget.R;

public class WidgetProgressRingView extends View {

    private Paint mPaint = new Paint();
    /**
     * Progress on a 0 to 100 scale; onDraw turns it into degrees.
     */
    float percent = 0.0f;
    /**
     * Border width when ringBound is unset, and the inset used to size the fan when fanRadius is
     * unset.
     */
    private int defaultRingBound = (int) getResources().getDimension(R.dimen.mcc_widget_ring_bound);

    // 图背景环的颜色
    private int mRingBoundColor;
    // 背景环内部填充颜色
    private int mRingColor;
    //背景环半径
    private int mRingRadius;
    //外圆环宽度
    private int mRingBound;
    //扇形的颜色
    private int mFanColor;
    //扇形半径
    private int mFanRadius;

    public WidgetProgressRingView(Context context) {
        this(context, null);
    }

    public WidgetProgressRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetProgressRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetProgressRingView);
        mRingBoundColor = typedArray.getColor(R.styleable.WidgetProgressRingView_ringBoundColor, 0xFF30AAFF);
        mRingColor = typedArray.getColor(R.styleable.WidgetProgressRingView_ringColor, 0xFF30AAFF);
        mRingRadius = (int) typedArray.getDimension(R.styleable.WidgetProgressRingView_ringRadius, 0);
        mRingBound = (int) typedArray.getDimension(R.styleable.WidgetProgressRingView_ringBound, defaultRingBound);
        mFanColor = typedArray.getColor(R.styleable.WidgetProgressRingView_fanColor, 0xFF30AAFF);
        mFanRadius = (int) typedArray.getDimension(R.styleable.WidgetProgressRingView_fanRadius, 0);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = Math.min(centerX, centerY);
        // Defaults to half the shorter side, so a 200x120 view gives a radius of 60. The field
        // keeps that value, so later draws ignore resizes.
        if (mRingRadius == 0) {
            mRingRadius = radius;
        }
        // With a ring radius of 60 and a default bound of 8 px the fan gets 52; the max keeps very
        // small views at 0 instead of a negative radius.
        if (mFanRadius <= 0) {
            mFanRadius = Math.max(0, mRingRadius - defaultRingBound);
        }
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, mRingRadius, mPaint);

        mPaint.setColor(mRingBoundColor);
        //设置空心
        mPaint.setStyle(Paint.Style.STROKE);
        //设置空心线宽
        mPaint.setStrokeWidth(mRingBound);
        //抗锯齿
        mPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, mRingRadius, mPaint);

        mPaint.setStrokeWidth(mFanRadius);
        mPaint.setColor(mFanColor);
        //以View为中心，绘制矩形.
        RectF rectf = new RectF(centerX - mFanRadius, centerY - mFanRadius, centerX + mFanRadius, centerY + mFanRadius);
        //需要画弧线角度
        int angle = (int) (percent * 360 / 100);
        mPaint.setStyle(Paint.Style.FILL);
        // Start angle 270 is twelve o'clock and positive sweeps run clockwise; useCenter with FILL
        // style draws a wedge rather than an arc line.
        canvas.drawArc(rectf, 270, angle, true, mPaint);
    }
}
