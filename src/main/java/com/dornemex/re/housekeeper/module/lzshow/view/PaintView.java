/*
 * Signature pad with a fixed pixel size. Each touch stroke is drawn live as a Path and, when the
 * finger lifts, is drawn into a white ARGB bitmap that is created on the first lift. onDraw paints
 * white, then that bitmap, then any stroke in progress. The bitmap stays null until the first
 * stroke ends, and clear() drops it so the pad counts as unsigned again.
 */
package com.dornemex.re.housekeeper.module.lzshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 电子签名画板：在固定大小的白底画布上手写，getCachebBitmap返回签名图，未书写时为null
 */
public class PaintView extends View {

    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Exists only after at least one completed stroke; mCacheCanvas draws into it.
     */
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    /**
     * Previous touch point, used as the control point for smoothing.
     */
    private float mLastX;
    private float mLastY;

    public PaintView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        setFocusable(true);
    }

    /**
     * 签名图片；还没有写过时为null
     */
    public Bitmap getCachebBitmap() {
        return mCacheBitmap;
    }

    /**
     * 清空签名
     */
    public void clear() {
        mCacheBitmap = null;
        mCacheCanvas = null;
        mPath.reset();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always the width and height passed to
        // the constructor.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the last point to the midpoint between the last and current
                // points; for example, last (10,10) and now (20,30) add a curve that ends at
                // (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the exact lift point, since the quadTo steps stop at
                // midpoints.
                mPath.lineTo(x, y);
                if (mCacheBitmap == null) {
                    mCacheBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                    mCacheCanvas = new Canvas(mCacheBitmap);
                    mCacheCanvas.drawColor(Color.WHITE);
                }
                // The finished stroke is copied into the bitmap and the path is reset, so from
                // then on onDraw draws it only from the bitmap.
                mCacheCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                break;
        }
        // Redraws on every event so the live path follows the finger; returning true keeps the
        // MOVE and UP events of the gesture coming to this view.
        invalidate();
        return true;
    }
}
