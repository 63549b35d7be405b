/*
 * Zoomable image view that can also draw floor-plan parts as coloured boxes and report taps on
 * them. A PhotoViewAttacher handles zoom, pan and tap detection; single taps go to the room parts
 * first and otherwise to the photo and view tap listeners. Part coordinates are in the plan's own
 * units (imgWidth × imgHeight). getPartMatrix maps them to view pixels, and both onDraw and tap
 * hit-testing use it, so drawn boxes and tap areas always agree. setRoomPartList stores the data,
 * and one of the two render methods chooses whether the image itself is drawn.
 */
package com.dornemex.re.housekeeper.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;

/**
 * 可缩放的图片。查房时用来显示户型图：户型图按原图尺寸(imgWidth x imgHeight)缩放到View中，
 * 各检查部位按其横纵坐标和宽高画成方框并标出名称和问题数，点击方框回调OnRoomPartTapListener。
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher mAttacher;
    private final Paint mPartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Never null; setRoomPartList replaces a null list with an empty one.
     */
    private ArrayList<CheckPartEntity> mRoomPartList = new ArrayList<CheckPartEntity>();
    private float mImgWidth;
    private float mImgHeight;
    /**
     * Parts are hidden until one of the render methods is called, while the image shows by
     * default.
     */
    private boolean mShowRoomParts;
    private boolean mShowRoomSrc = true;
    private PhotoViewAttacher.OnRoomPartTapListener mOnRoomPartTapListener;
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The tap is offered to the room parts first; the default handling, which reaches the
        // photo and view tap listeners, runs only when no part was hit.
        mAttacher = new PhotoViewAttacher(this) {
            @Override
            protected void onSingleTap(float x, float y) {
                if (!dispatchRoomPartTap(x, y)) {
                    super.onSingleTap(x, y);
                }
            }
        };
        // The attacher's listeners are installed once and forward to fields, so the public setters
        // can be called at any time, including with null.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mOnPhotoTapListener != null) {
                    mOnPhotoTapListener.onPhotoTap(view, x, y);
                }
            }
        });
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mOnViewTapListener != null) {
                    mOnViewTapListener.onViewTap(view, x, y);
                }
            }
        });
        mPartPaint.setStyle(Paint.Style.STROKE);
        mPartPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setOnRoomPartTapListener(PhotoViewAttacher.OnRoomPartTapListener listener) {
        mOnRoomPartTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before mAttacher is assigned, hence the null
        // check. update keeps the zoom matrix in step with the new drawable.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    /**
     * 户型图原始尺寸、显示尺寸和检查部位
     */
    public void setRoomPartList(float imgWidth, float imgHeight, int contentWidth, int contentHeight,
                                ArrayList<CheckPartEntity> roomPartList) {
        // Does not redraw. A render method must be called afterwards, and the minimum size is set
        // to the given content size.
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mRoomPartList = roomPartList == null ? new ArrayList<CheckPartEntity>() : roomPartList;
        setMinimumWidth(contentWidth);
        setMinimumHeight(contentHeight);
    }

    /**
     * 显示户型图和检查部位
     */
    public void renderRoomSrcAndPartList() {
        mShowRoomSrc = true;
        mShowRoomParts = true;
        invalidate();
    }

    /**
     * 没有户型图时只画检查部位
     */
    public void renderRoomPartList() {
        mShowRoomSrc = false;
        mShowRoomParts = true;
        invalidate();
    }

    /**
     * 户型图坐标到View坐标的变换：有图时跟随图片的缩放拖动，无图时按原图尺寸适应View
     */
    private Matrix getPartMatrix() {
        Matrix matrix = new Matrix();
        Drawable d = getDrawable();
        if (mShowRoomSrc && d != null && d.getIntrinsicWidth() > 0 && mImgWidth > 0) {
            // Maps plan units to drawable pixels, then applies the current zoom and pan. Example:
            // imgWidth 1000 and intrinsic width 500 give scale 0.5, so a part at x = 200 lands at
            // 100 drawable px before the draw matrix.
            matrix.setScale(d.getIntrinsicWidth() / mImgWidth, d.getIntrinsicHeight() / mImgHeight);
            matrix.postConcat(mAttacher.getDrawMatrix());
        } else if (mImgWidth > 0 && mImgHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // Without the image, the whole plan is fitted and centred in the view, keeping its
            // aspect ratio. If the sizes are not known yet, the identity matrix is returned and
            // raw plan units are used.
            matrix.setRectToRect(new RectF(0, 0, mImgWidth, mImgHeight),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    private RectF getPartRect(CheckPartEntity part, Matrix matrix) {
        float left = parse(part.horizontal);
        float top = parse(part.vertical);
        // horizontal and vertical give the top-left corner in plan units. mapRect turns the box
        // into view-space bounds, the same space as tap coordinates.
        RectF rect = new RectF(left, top, left + parse(part.width), top + parse(part.height));
        matrix.mapRect(rect);
        return rect;
    }

    private static float parse(String value) {
        try {
            // Null values (as judged by TextUtil.isNull) and unparsable values become 0. For
            // example, a width of "abc" gives a zero-width box.
            return TextUtil.isNull(value) ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private boolean dispatchRoomPartTap(float x, float y) {
        // Returns false when parts are hidden or no listener is set, so the tap falls through to
        // normal photo handling.
        if (!mShowRoomParts || mOnRoomPartTapListener == null) {
            return false;
        }
        Matrix matrix = getPartMatrix();
        for (CheckPartEntity part : mRoomPartList) {
            // Parts are tested in list order and the first containing box wins, even if others
            // overlap.
            if (getPartRect(part, matrix).contains(x, y)) {
                mOnRoomPartTapListener.onRoomPartTap(part);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In parts-only mode the image is skipped and only the boxes are drawn.
        if (mShowRoomSrc) {
            super.onDraw(canvas);
        }
        if (!mShowRoomParts) {
            return;
        }
        Matrix matrix = getPartMatrix();
        for (CheckPartEntity part : mRoomPartList) {
            RectF rect = getPartRect(part, matrix);
            // Any problem count above 0 draws the box and label in red with the count shown, e.g.
            // "name(3)". Otherwise the box is green with just the name.
            boolean hasProblem = parse(part.problemCount) > 0;
            mPartPaint.setColor(hasProblem ? Color.parseColor("#F25B4B") : Color.parseColor("#1AAD19"));
            canvas.drawRect(rect, mPartPaint);
            mTextPaint.setColor(mPartPaint.getColor());
            String label = hasProblem ? part.name + "(" + part.problemCount + ")" : part.name;
            // The offsets are raw pixels: 4px in from the left edge, with the baseline one text
            // height plus 2px below the top.
            canvas.drawText(label, rect.left + 4, rect.top + mTextPaint.getTextSize() + 2, mTextPaint);
        }
    }
}
