/*
 * Records finger strokes as paths and redraws them all on every frame. Each down starts a new path
 * with its own paint, taken from the current colour and width. Later setColor or setWidth calls
 * therefore only affect strokes begun afterwards. Moves extend the current path, and any other
 * action ends it.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片涂鸦层：手指划过的轨迹按当前颜色和粗细画出，盖在图片上
 */
public class CustomPaintView extends View {

    /**
     * Parallel to mPaints: index i of one list always pairs with index i of the other, since both
     * are added to and cleared together.
     */
    private final List<Path> mPaths = new ArrayList<Path>();
    private final List<Paint> mPaints = new ArrayList<Paint>();
    private int mColor = Color.RED;
    private float mWidth = 5f;
    /**
     * Null between strokes; moves are ignored while it is null.
     */
    private Path mCurrentPath;

    public CustomPaintView(Context context) {
        super(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    /**
     * 清除所有笔迹
     */
    public void clear() {
        mPaths.clear();
        mPaints.clear();
        mCurrentPath = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(mColor);
                paint.setStrokeWidth(mWidth);
                mPaths.add(mCurrentPath);
                mPaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(x, y);
                }
                break;
            default:
                // Besides up and cancel, this also catches multi-touch actions, which end the
                // stroke as well.
                mCurrentPath = null;
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }
}
