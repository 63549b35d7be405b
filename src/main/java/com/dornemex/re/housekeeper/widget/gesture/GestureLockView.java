/*
 * Draws a square 3x3 pad of points and records the points a finger passes over, in order and each
 * at most once. Point i sits in column i % 3 and row i / 3. A touch within a quarter cell of a
 * center selects that point. When the finger lifts, the selected indices are joined into a digit
 * string and passed to the listener. The trail stays on screen until clear or the next touch.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势密码盘：手指依次连过的点（编号0-8）组成密码，抬起时回调
 */
public class GestureLockView extends View {

    private static final int SIZE = 3;

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Selected indices in touch order; the listener's string is built from this list.
     */
    private final List<Integer> mSelected = new ArrayList<Integer>();
    /**
     * Last finger position, used for the trailing line; -1 means no finger is down.
     */
    private float mMoveX = -1;
    private float mMoveY = -1;
    /**
     * Chooses the error color for the selected points and lines.
     */
    private boolean mError;
    private OnGestureFinishListener mListener;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        mListener = listener;
    }

    /**
     * 清除轨迹；error为true时先以红色显示当前轨迹
     */
    public void clear(boolean error) {
        mError = error;
        // With error true, the list is kept so the wrong trail is redrawn in the error color; the
        // next ACTION_DOWN clears it.
        if (!error) {
            mSelected.clear();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width, so the pad is always square.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / (float) SIZE;
    }

    private float centerX(int index) {
        // e.g. cell 300 and index 5 give column 2, row 1, and center (750, 450).
        return cellSize() * (index % SIZE) + cellSize() / 2;
    }

    private float centerY(int index) {
        return cellSize() * (index / SIZE) + cellSize() / 2;
    }

    private int hit(float x, float y) {
        // A quarter cell, the same radius used for the outline circles.
        float radius = cellSize() / 4;
        for (int i = 0; i < SIZE * SIZE; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: the down event falls through so the point under the
                // first touch is selected too.
                mSelected.clear();
                mError = false;
            case MotionEvent.ACTION_MOVE:
                int index = hit(event.getX(), event.getY());
                // Points already used are skipped, so a password holds each digit at most once and
                // has at most 9 digits.
                if (index != -1 && !mSelected.contains(index)) {
                    mSelected.add(index);
                }
                mMoveX = event.getX();
                mMoveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveX = -1;
                mMoveY = -1;
                // A touch that hit no point sends no callback.
                if (mListener != null && !mSelected.isEmpty()) {
                    StringBuilder password = new StringBuilder();
                    for (Integer i : mSelected) {
                        // e.g. points 0, 4, 8 give "048".
                        password.append(i);
                    }
                    mListener.onGestureFinish(password.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mError ? Color.parseColor("#F25B4B") : Color.parseColor("#1AAD19");
        float radius = cellSize() / 4;
        for (int i = 0; i < SIZE * SIZE; i++) {
            boolean selected = mSelected.contains(i);
            // Selected points are filled at half the radius; the others are gray outlines.
            mPointPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPointPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            mPointPaint.setColor(selected ? color : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), selected ? radius / 2 : radius, mPointPaint);
        }
        mLinePaint.setColor(color);
        for (int i = 1; i < mSelected.size(); i++) {
            canvas.drawLine(centerX(mSelected.get(i - 1)), centerY(mSelected.get(i - 1)),
                    centerX(mSelected.get(i)), centerY(mSelected.get(i)), mLinePaint);
        }
        // The line from the last point to the finger is drawn only while the finger is down.
        if (!mSelected.isEmpty() && mMoveX >= 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mMoveX, mMoveY, mLinePaint);
        }
    }

    public interface OnGestureFinishListener {
        void onGestureFinish(String password);
    }
}
