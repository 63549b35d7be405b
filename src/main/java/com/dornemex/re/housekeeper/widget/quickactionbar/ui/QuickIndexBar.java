/*
 * Draws A to Z stacked in equal-height cells and turns the touch position into a letter. A press
 * or drag reports a letter only when the finger enters a new cell, and highlights that letter in
 * black. Lifting or cancel clears the highlight and calls onFinished.
 */
package com.dornemex.re.housekeeper.widget.quickactionbar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排A-Z，手指按住或滑过某个字母时回调，抬起时回调onFinished
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    /**
     * The cell under the finger, or -1 when untouched; used both for the highlight and to detect a
     * change of letter.
     */
    private int mTouchIndex = -1;
    private OnLetterUpdateListener mListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setListener(OnLetterUpdateListener listener) {
        mListener = listener;
    }

    private float getCellHeight() {
        // e.g. a height of 520 gives cells of 20 px.
        return getMeasuredHeight() * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getCellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            mPaint.getTextBounds(letter, 0, letter.length(), mTextBounds);
            // Centers the letter horizontally in the bar.
            float x = getMeasuredWidth() / 2f - mPaint.measureText(letter) / 2f;
            // The baseline sits at the cell center plus half the glyph height, which centers the
            // glyph vertically.
            float y = cellHeight * i + cellHeight / 2f + mTextBounds.height() / 2f;
            mPaint.setColor(i == mTouchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(letter, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // e.g. with 20 px cells, y 45 gives index 2, "C"; the cast truncates toward zero,
                // so y just above the top still gives 0.
                int index = (int) (event.getY() / getCellHeight());
                // Below the bar the index is 26 or more and is ignored.
                if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onLetterUpdate(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                if (mListener != null) {
                    // Called on every lift, even if no letter was reported.
                    mListener.onFinished();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onFinished();
    }
}
