/*
 * Draws a white dashed connector with filled dots at its ends, configured through the LineView
 * styleable attributes. init reads the attributes and prepares a single shared Paint and Path.
 * onMeasure records the spec sizes, and onDraw uses them to place the shape chosen by line_style.
 * STRAIGHT draws a vertical line at x = mRadius between two dots. RIGHT_BOTTOM also turns the line
 * right along the bottom, ending at a dot near the bottom-right corner. LEFT_TOP draws nothing.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;

public class LineView extends View {
    private Paint mPaint;
    private Path mPath;
    private LineStyle mLineStyle;
    private int mRadius;
    private float mHorizontalLength;
    private int mHeight, mWidth;
    private int mEndPointPadding;

    enum LineStyle {
        /**
         * 线段的样式，此属性可自定义扩展
         * 直线
         */
        STRAIGHT,
        /**
         * 右下方
         */
        RIGHT_BOTTOM,
        /**
         * 左上方
         */
        LEFT_TOP
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Dot radius and end-point padding both come from Utils.dip2px(3), and every coordinate in
        // onDraw is built from these two values.
        mRadius = Utils.dip2px(3);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dip2px(1));

        // Dash pattern: segments of dip2px(6) drawn, then gaps of dip2px(2), starting at phase 0.
        PathEffect effect = new DashPathEffect(new float[]{Utils.dip2px(6), Utils.dip2px(2)}, 0);
        mPaint.setPathEffect(effect);
        mPath = new Path();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineView);
        mHorizontalLength = typedArray.getDimension(R.styleable.LineView_horizontal_length, 0);
        // Only the values 0, 1 and 2 map to a style; when the attribute is absent, 0 gives
        // STRAIGHT.
        int style = typedArray.getInt(R.styleable.LineView_line_style, 0);
        switch (style) {
            case 0:
                mLineStyle = LineStyle.STRAIGHT;
                break;
            case 1:
                mLineStyle = LineStyle.RIGHT_BOTTOM;
                break;
            case 2:
                mLineStyle = LineStyle.LEFT_TOP;
                break;
        }
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        typedArray.recycle();
        mEndPointPadding = Utils.dip2px(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever the mode, so under an AT_MOST spec this is the parent's
        // bound rather than the measured width.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mLineStyle) {
            case STRAIGHT:
                // The shared Paint switches to FILL for the dots and back to STROKE for the path;
                // left on FILL, the dashed path would be filled instead of stroked.
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mRadius, mRadius + mEndPointPadding, mRadius, mPaint);
                canvas.drawCircle(mRadius, mHeight - mRadius - mEndPointPadding, mRadius, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                // The Path is reused on every draw, so reset keeps old segments from piling up.
                mPath.reset();
                // Example with mRadius = mEndPointPadding = 6, dip2px(2) = 4 and mHeight = 200:
                // the top dot spans y 6 to 18, and the line runs from y 22 to y 190, inside the
                // bottom dot centred at 188.
                mPath.moveTo(mRadius, mRadius * 2 + Utils.dip2px(2) + mEndPointPadding);
                mPath.lineTo(mRadius, mHeight - Utils.dip2px(2) - mEndPointPadding);
                canvas.drawPath(mPath, mPaint);
                break;
            case RIGHT_BOTTOM:
                mPaint.setStyle(Paint.Style.FILL);
                // Example with mWidth = 100 and mRadius = mEndPointPadding = 6: the corner dot is
                // centred at x = 100 - 12 - 6 = 82, the same x where the horizontal run below
                // ends.
                canvas.drawCircle(mWidth - mRadius * 2 - mEndPointPadding, mHeight - mRadius - mEndPointPadding, mRadius, mPaint);
                canvas.drawCircle(mRadius, mRadius + mEndPointPadding, mRadius, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                mPath.reset();
                mPath.moveTo(mRadius, mRadius * 2 + Utils.dip2px(2) + mEndPointPadding);
                mPath.lineTo(mRadius, mHeight - Utils.dip2px(2) - mEndPointPadding);
                mPath.lineTo(mWidth - mEndPointPadding - mRadius * 2, mHeight - Utils.dip2px(2) - mEndPointPadding);
                canvas.drawPath(mPath, mPaint);
                break;
            case LEFT_TOP:
                break;
        }
    }
}
