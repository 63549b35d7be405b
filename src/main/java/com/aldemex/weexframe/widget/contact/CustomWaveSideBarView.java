/*
 * Variant of WaveSideBarView with a fixed 18sp row height and the letter column centred vertically
 * in the view. getChooseLetterIndex and drawLetters share one top offset, which is half the height
 * left over after the rows, so a touch maps to the row laid out under it.
 * onInterceptViewTouchEvent makes the base dispatchTouchEvent skip touches whose index falls
 * outside the column.
 */
package com.aldemex.weexframe.widget.contact;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.tencent.TCUtil;

public class CustomWaveSideBarView extends WaveSideBarView {
    private static final String TAG = "CustomWaveSideBarView";
    private Context context;

    public CustomWaveSideBarView(Context context) {
        this(context,null);
    }

    public CustomWaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomWaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public int getChooseLetterIndex(MotionEvent event) {
        // Example: height 1200, item height 36 and 26 letters leave 264 px, so the column starts
        // at 132; y 300 gives (168 / 936) * 26, about 4.67, truncated to row 4.
        float walleyBlankY = (mHeight - mItemHeight * mLetters.size()) / 2;
        return (int) ((event.getY() - walleyBlankY) / (mItemHeight * mLetters.size()) * mLetters.size());
    }

    @Override
    public boolean onInterceptViewTouchEvent(MotionEvent event, int currentLetterIndex) {
        // Indexes from 0 through size pass on to the base handlers; anything else is consumed
        // here, and returning true makes dispatchTouchEvent return false for the event.
        if (currentLetterIndex >= 0 && currentLetterIndex <= mLetters.size()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mRatio = 0f;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure already sets these fields with a row size derived from the height; they
        // are overwritten here so rows keep the fixed 18sp height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mItemHeight = TCUtil.sp2px(context,18);
        mPosX = mWidth - mTextSize * XSCALE;

        mBitmapPopBg = BitmapFactory.decodeResource(getResources(), R.drawable.pop_words);
    }

    @Override
    public void drawLetters(Canvas canvas) {
        /*计算字母部分的总高度*/
        int LettersHeight = mItemHeight * mLetters.size();
        /*计算字母的起始Y值*/
        float walleyBlankY = (mHeight - LettersHeight) / 2;

        for (int i = 0; i < mLetters.size(); i++) {
            mLettersPaint.reset();// 重置画笔
            mLettersPaint.setColor(mTextColor);
            mLettersPaint.setAntiAlias(true);
            mLettersPaint.setTextSize(mTextSize);
            mLettersPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mLettersPaint.getFontMetrics();
            mBaseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            float posY = walleyBlankY + mItemHeight * i ;
            if (i == getChoose()) {
                mPosY = posY;
            }else if (i < mLetters.size()) {
                canvas.drawText(mLetters.get(i), mPosX, posY, mLettersPaint);
            }

        }
    }
}
