/*
 * Alphabet index bar that draws a column of letters at the right edge, tracks which letter the
 * finger is over, reports each change to an OnTouchLetterChangeListener and shows a popup bitmap
 * with an enlarged letter beside the finger. dispatchTouchEvent maps the touch to a row, lets the
 * onInterceptViewTouchEvent hook veto it, then updates mChoose, mCenterY and mRatio and
 * invalidates. onDraw reads that state, and rows are sized in onMeasure, so touches map correctly
 * only after a measure pass.
 */
package com.aldemex.weexframe.widget.contact;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.tencent.TCUtil;

import java.util.Arrays;
import java.util.List;

/**
 * description: 带动画的索引
 */
public class WaveSideBarView extends View {
    private static final String TAG = "WaveSlideBarView";
    protected List<String> mLetters;// 需要显示的字母表
    protected int mHeight;// 当前View的高度
    protected int mPadding;
    protected int mWidth;// 当前View的宽度
    protected int mItemHeight;// 每一项的高度
    protected float mTextSize;// 字母是SP,非SP的问题
    private float mLargeTextSize;// 选中放大后字母的尺寸
    protected int mTextColor;//字体颜色
    private int mWaveColor;// 波浪的颜色
    private int mTextColorChoose;// 选中的字体颜色
    private int mRadius;// 波浪的半径大小
    private int mBallRadius;// 气泡小球的半径
    protected Paint mLettersPaint = new Paint();// 画笔：绘制字母
    private Paint mTextPaint = new Paint();// 画笔：绘制放大选中的字母
    private Paint mWavePaint = new Paint();// 画笔：绘制波形
    protected Bitmap mBitmapPopBg;
    protected float mPosX;// x坐标点
    /**
     * -1 means no letter; the down and move handlers set it only for in-range indexes, and up or
     * cancel resets it to -1.
     */
    private int mChoose = -1;// 当前选中的字母的下表
    protected float mPosY;// 选中点的Y坐标
    /**
     * Touch handling sets 0 on release and 1 on move; drawBallPath slides the popup by it, and
     * drawChooseText draws the large letter only from 0.9 up.
     */
    protected float mRatio;// 气泡滑出的比例
    private Path mWavePath = new Path();// 波浪的path
    private int mCenterY;// 当event事件改变时的Y坐标，即手指滑动时的Y坐标
    private Path mBallPath = new Path();// 气泡部分的path
    private float mBallCentreX;
    protected float mBaseline;
    private Path mChooseTestBallPath = new Path();
    ValueAnimator mRatioAnimator;
    /**
     * Letter x is mWidth - mTextSize * 1.2; a width of 60 and a text size of 30 give x 24.
     */
    public static final float XSCALE = 1.2f;

    /**
     * 初始化，添加默认低于数据和颜色值
     */
    private void init(Context context,  AttributeSet attrs) {
        mLetters = Arrays.asList(context.getResources().getStringArray(R.array.waveSideBarLetters));
        mTextColor = context.getResources().getColor(R.color.app_text_color_level1);
        mWaveColor = context.getResources().getColor(R.color.app_color_brand);
        mTextColorChoose = context.getResources().getColor(android.R.color.white);
        mTextSize = (float) TCUtil.sp2px(context, 11);
        mLargeTextSize = (float) TCUtil.sp2px(context, 32);
        mPadding = TCUtil.dp2pxConvertInt(context, 20);
        mRadius = TCUtil.dp2pxConvertInt(context, 20);
        mBallRadius = TCUtil.dp2pxConvertInt(context, 24);
        if (attrs != null) {
            // The numeric indexes are positions in the WaveSideBarView styleable and must follow
            // its attribute order; sizes and radii are read as plain float and int values, not as
            // dimensions.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveSideBarView);
            mTextColor = typedArray.getColor(5, mTextColor);
            mTextColorChoose = typedArray.getColor(2, mTextColorChoose);
            mTextSize = typedArray.getFloat(6, mTextSize);
            mLargeTextSize = typedArray.getFloat(3, mLargeTextSize);
            mWaveColor = typedArray.getColor(0, mWaveColor);
            mRadius = typedArray.getInt(4, mRadius);
            mBallRadius = typedArray.getInt(1, mBallRadius);
            typedArray.recycle();
        }

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(mWaveColor);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColorChoose);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(mLargeTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context,AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentY = event.getY();
        float currentX = event.getX();
        int lastChoose = mChoose;
        final int newChoose = getChooseLetterIndex(event);

        if (onInterceptViewTouchEvent(event, newChoose)) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press left of the last 2 * mRadius pixels is declined, and returning false on
                // ACTION_DOWN means the view gets no later events of that gesture. Example: width
                // 120 and radius 40 reject x below 40.
                if (currentX < mWidth - mRadius * 2)
                    return false;
                dispatchTouchDownEvent(lastChoose, newChoose);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchTouchMoveEvent(currentY, lastChoose, newChoose);
                break;
            case MotionEvent.ACTION_UP:
            // Release clears both the choice and the ratio, which removes the enlarged letter and
            // the highlight circle on the next draw.
            case MotionEvent.ACTION_CANCEL:
                mRatio = 0f;
                mChoose = -1;
                invalidate();
                break;
        }

        return true;
    }

    public boolean onInterceptViewTouchEvent(MotionEvent event, int currentLetterIndex) {
        return false;
    }

    public int getChooseLetterIndex(MotionEvent event) {
        // Rows as drawLetters lays them out: y 250 with padding 20 and item height 36 gives 6.
        // Callers drop indexes outside 0..size-1.
        return (int) ((event.getY() - mPadding) / mItemHeight);
    }

    /**
     * Fires the listener only when the row changes to an in-range index; mCenterY and mRatio are
     * left alone, so the popup appears only on the first move.
     */
    private void dispatchTouchDownEvent(int lastChoose, int newChoose) {
        if (lastChoose != newChoose && newChoose >= 0 && newChoose < mLetters.size()) {
            mChoose = newChoose;
            if (listener != null) {// 更新和滑动位置的监听
                listener.onLetterChange(mLetters.get(newChoose));
            }
        }
    }

    private void dispatchTouchMoveEvent(float y, int lastChoose, int newChoose) {
        // The popup follows the finger and is shown on every move, even when the index is out of
        // range; the listener fires only when the row changes.
        mCenterY = (int) y;
        if (lastChoose != newChoose && newChoose >= 0 && newChoose < mLetters.size()) {
            mChoose = newChoose;
            if (listener != null) {// 更新和滑动位置的监听
                listener.onLetterChange(mLetters.get(newChoose));
            }
        }
        mRatio = 1f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = getMeasuredWidth();
        // Rows share the height below the top padding by integer division, so mLetters must be
        // non-empty; height 956, padding 20 and 26 letters give 36 px rows.
        mItemHeight = (mHeight - mPadding) / mLetters.size();
        mPosX = mWidth - mTextSize * XSCALE;// x坐标即是字母坐在的x坐标轴

        // The popup bitmap is decoded again on each measure pass; drawBallPath needs it set before
        // the first draw.
        mBitmapPopBg = BitmapFactory.decodeResource(getResources(), R.drawable.pop_words);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawLetters sets mPosY and mBaseline, and drawBallPath sets mBallCentreX,
        // before drawChooseText reads them.
        drawLetters(canvas);
        drawBallPath(canvas);// 画气泡
        drawChooseText(canvas);
    }

    public void drawLetters(Canvas canvas) {
        for (int i = 0; i < mLetters.size(); i++) {
            mLettersPaint.reset();// 重置画笔
            mLettersPaint.setColor(mTextColor);
            mLettersPaint.setAntiAlias(true);
            mLettersPaint.setTextSize(mTextSize);
            mLettersPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mLettersPaint.getFontMetrics();
            mBaseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            // posY is a text baseline, half the text height below the row top. Example: text
            // height 30, row 36, padding 20 and row 2 give 15 + 72 + 20 = 107.
            float posY = mBaseline / 2 + mItemHeight * i + mPadding;
            // The chosen row is not drawn here; its baseline is saved so drawChooseText can redraw
            // it in the selected colour.
            if (i == mChoose) {
                mPosY = posY;
            }else if (i < mLetters.size()) {
                canvas.drawText(mLetters.get(i), mPosX, posY, mLettersPaint);
            }

        }
    }

    private void drawChooseText(Canvas canvas) {
        if (mChoose != -1) {
            mLettersPaint.reset();
            mLettersPaint.setColor(mTextColorChoose);
            mLettersPaint.setTextSize(mTextSize);
            mLettersPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mLetters.get(mChoose), mPosX, mPosY, mLettersPaint);
            if (mRatio >= 0.9f) {
                String text = mLetters.get(mChoose);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float tempBaseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
                canvas.drawText(text, mBallCentreX, mCenterY + tempBaseline / 2, mTextPaint);
            }
        }
    }

    /**
     * 绘制小球的动态效果
     */
    private void drawBallPath(Canvas canvas) {
        // Ratio 0 puts the centre mBallRadius past the right edge, and ratio 1 moves it left by 2
        // * (mRadius + mBallRadius); width 300, radius 40 and ball radius 48 give 348 and 172.
        mBallCentreX = (mWidth + mBallRadius - (mRadius * 2 + mBallRadius * 2) * mRatio);// 小球绘制的x值圆心
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float tempBaseline = Math.abs(-fontMetrics.bottom - fontMetrics.top);
        // The bitmap is drawn on every frame, offset left of the ball centre by 2.55 text sizes
        // and up from the finger by one large-text height.
        canvas.drawBitmap(mBitmapPopBg, mBallCentreX - mTextSize * 1.5f * 1.7f, mCenterY - tempBaseline, mWavePaint);
        if (mChoose != -1) {
            mChooseTestBallPath.reset();
            // mPosY is a baseline, so the circle is raised half the letter height to sit on the
            // glyph; its radius is half mBallRadius.
            mChooseTestBallPath.addCircle(mPosX, mPosY -mBaseline/2, mBallRadius / 2, Path.Direction.CW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mChooseTestBallPath.op(mWavePath, Path.Op.DIFFERENCE);
            }
            mChooseTestBallPath.close();
            canvas.drawPath(mChooseTestBallPath, mWavePaint);
        }

    }

    private void startAnimator(float... values) {
        if (mRatioAnimator == null) mRatioAnimator = new ValueAnimator();
        mRatioAnimator.cancel();
        mRatioAnimator.setFloatValues(values);
        mRatioAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRatio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRatioAnimator.start();
    }

    /**
     * 用于对外回调触摸字母改变事件
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    // 对外公开接口部分
    private OnTouchLetterChangeListener listener;

    /**
     * Only one listener is held; a later call replaces it, and null is allowed since the handlers
     * check for it.
     */
    public void setOnTouchLetterChangeListener(
            OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public List<String> getLetters() {
        return mLetters;
    }

    public void setLetters(List<String> letters) {
        this.mLetters = letters;
        // Measures again, so mItemHeight follows the new count, and redraws.
        requestLayout();
        invalidate();
    }

    /**
     * Exposes the private mChoose, which is -1 when nothing is chosen, so subclasses such as
     * CustomWaveSideBarView can skip the chosen row.
     */
    public int getChoose() {
        return mChoose;
    }


}
