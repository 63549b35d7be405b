/*
 * Draws a fixed-size circular progress ring: a white square, a grey track circle, and a
 * brand-colored arc that starts at the top and runs clockwise for sweepAngle degrees. setProgress
 * turns a value and a maximum into that angle and invalidates. init computes the size, radius,
 * stroke and arc rectangle once from dp values. For sweeps from 25 degrees up to but not including
 * 360, onDraw trims the arc by changeAngles at each end and paints filled circles there as rounded
 * caps. All drawing shares one Paint, so each step sets its own color and style.
 */
package com.aldemex.ibp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.aldemex.scan.R;
import com.aldemex.weexframe.util.ConversionUtil;

public class IBPRentDateView extends View {
    private Paint mPaint;
    /**弧起始角度*/
    private float mStartAngles=-90;
    /**弧扫过的角度*/
    private float sweepAngle;//0~360
    private int mStrokeWidth = 13;
    private RectF rectF = null;
    @ColorInt private int colorBlue;

    /**控件宽和高*/
    private int viewWidth;
    private int viewHeight;
    private int radius = 0;//半径
    /**圆心*/
    private Point point;
    private int pointWhiteRadius = 0;//扫描弧终点半径
    private final int MIN_ANGLE_DRAW_PORT_CIRCLE = 25;//最小角度绘制端点

    public IBPRentDateView(Context context) {
        super(context);
        init(context);
    }

    public IBPRentDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IBPRentDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setProgress(int currentProgress, int maxProgress) {
        if (maxProgress ==0){
            sweepAngle = 0;
        }else{
            // Example: setProgress(3, 10) gives 360*3/10 = 108 degrees. Progress above the maximum
            // is capped at 360, and a negative value gives a negative angle that onDraw skips.
            sweepAngle = Math.min(360.0f*currentProgress/maxProgress,360);
        }
        invalidate();
    }

    private void init(Context context) {
        Resources resources = getResources();
        colorBlue = resources.getColor(R.color.app_color_brand);
        setPaint();

        viewWidth = ConversionUtil.dp2px(context,200f);
        viewHeight = ConversionUtil.dp2px(context,200f);
        mStrokeWidth = ConversionUtil.dp2px(context,13f);
        pointWhiteRadius = ConversionUtil.dp2px(context,5f)/2;//5表示直径
        int x = viewWidth / 2;
        int y = viewHeight / 2;
        point = new Point(x,y);
        radius = x < y ? x : y ;

        // At density 1, x = y = radius = 100 and the stroke is 13, so the inset 13/2 is 6. The
        // rectangle is then (6, 6, 194, 194), which puts the arc on the center line of the track
        // drawn at radius 94.
        float l = x - radius + mStrokeWidth/2;//左部
        float t = y - radius + mStrokeWidth/2;//顶部
        float r = x + radius - mStrokeWidth/2;//右部
        float b = y + radius - mStrokeWidth/2;//底部
        rectF = new RectF(l,t,r,b);//适配控件大小
    }

    private void setPaint() {
        mPaint = new Paint();
        //用于防止边缘锯齿
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // The size from init always wins, so layout parameters cannot enlarge or shrink the ring.
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawBottomRing(canvas);
        if (sweepAngle>0){
            //计算扫过后的次起始角度，因为圆点的存在，在小角度时计算要注意
            float changeAngles =(float) (mStrokeWidth/2.0f * 90 / ((radius* Math.PI) / 2));//此函数确保小角度下端点不会超过起始位置
            drawProgressRing(canvas,changeAngles);
            if (sweepAngle < 360 && sweepAngle >= MIN_ANGLE_DRAW_PORT_CIRCLE){
                drawStartCircle(canvas);
                drawEndCircle(canvas,changeAngles);
            }
        }
    }

    /**画背景 约束自控件大小*/
    private void drawBackground(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0,0,viewWidth,viewHeight,mPaint);
    }

    /**画底部环*/
    private void drawBottomRing(Canvas canvas) {
        mPaint.setColor(0xFFE8EEF0);//底色颜色
        mPaint.setStrokeWidth(mStrokeWidth);//设置画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);//设置绘制风格空心
        //画底色的圆环
        canvas.drawCircle(point.x,point.y,radius-mStrokeWidth/2,mPaint);
    }

    /**画进度环*/
    private void drawProgressRing(Canvas canvas,float changeAngles) {
        mPaint.setColor(colorBlue);//进度颜色
        mPaint.setStrokeWidth(mStrokeWidth);//设置画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);//画自己的圆弧，设置绘制风格空心

        //画圆弧，两端不起始点风格均为“平”样式
        float tmpSweepAngle = sweepAngle;
        float tmpStartAngles = mStartAngles;
        //如果小于25度，则让大端扫得角度和扇头一样
        if (sweepAngle >= MIN_ANGLE_DRAW_PORT_CIRCLE && sweepAngle<360) tmpSweepAngle = sweepAngle - 2 * changeAngles;//小角度起始位置倾斜补救
        // For 108 degrees and changeAngles 3.72, the arc starts at -86.28 and sweeps 100.55
        // degrees, leaving 3.72 degrees at each end for the cap circles.
        if (sweepAngle >= MIN_ANGLE_DRAW_PORT_CIRCLE && sweepAngle<360) tmpStartAngles = mStartAngles + changeAngles;//小角度起始位置倾斜补救

        canvas.drawArc(rectF,tmpStartAngles,tmpSweepAngle,false,mPaint);
    }

    /**画起点圆环*/
    private void drawStartCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);//设置绘制风格实心

        int x = point.x +  mStrokeWidth/2;
        // Shifting x by half the stroke approximates the point changeAngles past the top, where
        // the trimmed arc begins. mStrokeWidth/20 is an integer division and adds 0 while the
        // stroke is under 20 px.
        int y = (point.y -radius) + mStrokeWidth/2 + mStrokeWidth/20;
        mPaint.setColor(colorBlue);
        canvas.drawCircle(x,y,mStrokeWidth/2,mPaint);
    }

    /**画扫过的弧环*/
    private void drawEndCircle(Canvas canvas,float changeAngles) {
        mPaint.setStyle(Paint.Style.FILL);//设置绘制风格实心

        //计算圆点坐标
        int x = (int) ((point.x + (radius - mStrokeWidth/2) * Math.cos(Math.toRadians(90 - (sweepAngle - changeAngles)))));
        int y = (int) ((point.y - (radius - mStrokeWidth/2) * Math.sin(Math.toRadians(90 - (sweepAngle - changeAngles)))));
        mPaint.setColor(colorBlue);//设置弧端点
        canvas.drawCircle(x,y,mStrokeWidth/2,mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x,y,pointWhiteRadius,mPaint);//画白色填充末端点
    }
}
