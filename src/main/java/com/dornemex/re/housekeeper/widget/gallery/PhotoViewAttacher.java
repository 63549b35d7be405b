/*
 * Adds pinch zoom, double-tap zoom, dragging and tap callbacks to an ImageView by driving its
 * image matrix. The drawn matrix is the base matrix followed by a user matrix. The base matrix
 * fits the drawable centered inside the padded view. The user matrix collects every scale and
 * translate from the two gesture detectors. After each change, checkAndDisplayMatrix recenters or
 * pulls back the mapped image rectangle and pushes the product to the view. Any change to the
 * layout bounds rebuilds the base matrix and discards the user zoom.
 */
package com.dornemex.re.housekeeper.widget.gallery;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.dornemex.re.housekeeper.model.CheckPartEntity;

/**
 * 给ImageView加上缩放和拖动：双指缩放、双击放大/还原、放大后拖动；
 * 单击图片内回调OnPhotoTapListener（坐标为图片内的比例0-1），单击图片外回调OnViewTapListener。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Zoom limits are relative to the fitted size, because getScale reads only the user matrix: 1
     * is the fitted image and 4 is four times that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds only the user's scale and translation; update() resets it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused output of getDrawMatrix, overwritten on every call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so the returned RectF is overwritten by the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // ImageView uses setImageMatrix only with the MATRIX scale type.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // Skips the step when already at a limit and still pushing outward, e.g.
                        // at 4 with factor 1.2; pinching back in from a limit is still allowed.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            // Clamps the product and turns it back into a relative factor: at 3.5
                            // with factor 1.5, the target 5.25 becomes 4, so real is 4 / 3.5 ≈
                            // 1.14.
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            float real = target / scale;
                            // Scaling around the pinch focus keeps the point under the fingers in
                            // place.
                            mSuppMatrix.postScale(real, real, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });

        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two gestures don't fight over
                // translation.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the last position minus the current one, so they are negated
                // to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed taps arrive only after the double-tap timeout, so a double tap never
                // also fires a single-tap callback.
                onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles: below 2 (e.g. at 1 or 1.5) goes to 2; at 2 or more it returns to 1.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
        // The view may have no size yet, in which case the base matrix stays identity until
        // onLayoutChange calls update again.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * 单击：落在图片内时回调图片内的比例坐标，否则回调View坐标
     */
    protected void onSingleTap(float x, float y) {
        RectF displayRect = getDisplayRect();
        // getDisplayRect is null when no drawable is set, so the tap then reaches only the view
        // listener.
        if (displayRect != null && displayRect.contains(x, y)) {
            if (mPhotoTapListener != null) {
                // Maps the tap to a 0-1 fraction of the shown image: with left 100, width 800 and
                // x 500 the result is 0.5.
                float xResult = (x - displayRect.left) / displayRect.width();
                float yResult = (y - displayRect.top) / displayRect.height();
                mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
                return;
            }
        }
        // Also reached for taps inside the image when no photo listener is set.
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(mImageView, x, y);
        }
    }

    public float getScale() {
        // Only the x scale is read; every scale here uses the same factor on both axes, so it is
        // the zoom over the fitted size.
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focalX, float focalY) {
        // Turns the absolute target into a relative factor: going from 1.5 to 2 posts 2 / 1.5 ≈
        // 1.33.
        float real = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)) / getScale();
        mSuppMatrix.postScale(real, real, focalX, focalY);
        checkAndDisplayMatrix();
    }

    /**
     * 图片在View中的显示区域（含缩放和拖动）
     */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable bounds through the base and user matrices into view coordinates.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * 当前的绘制矩阵：适应View的基础矩阵加上用户的缩放拖动
     */
    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the base fit, so user translations are in view
        // pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * 图片或View大小改变后重新计算居中适应的基础矩阵
     */
    public void update() {
        // Discards any user zoom and drag before refitting.
        mSuppMatrix.reset();
        updateBaseMatrix(mImageView.getDrawable());
        checkAndDisplayMatrix();
    }

    private void updateBaseMatrix(Drawable d) {
        mBaseMatrix.reset();
        // Padding is subtracted so the fitted image sits inside the content area.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // With no drawable or no size yet, the base stays identity.
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio, fits the whole image and centers it.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = mImageView.getWidth();
            float viewHeight = mImageView.getHeight();
            float deltaX = 0;
            float deltaY = 0;
            // A side no wider than the view is centered, e.g. view 1080 with rect width 800 at
            // left 100 gives deltaX = 140 - 100 = 40.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            // The correction goes into the user matrix, so later gestures start from the corrected
            // position.
            mSuppMatrix.postTranslate(deltaX, deltaY);
        }
        // The matrix is pushed to the view even when there is no drawable.
        mImageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable, the detectors are skipped and only a lifted finger counts, as a tap.
        if (mImageView.getDrawable() == null) {
            // 没有图片时仍然响应单击
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onSingleTap(event.getX(), event.getY());
            }
            return true;
        }
        if (v.getParent() != null) {
            // 放大时拖动图片，不让外层（如ViewPager）拦截
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event; the scale detector goes first so onScroll can check
        // isInProgress.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        // Returning true keeps this view as the target of the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any change to the bounds resets the zoom through update.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /**
     * 单击图片内
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * 单击图片外（或没有图片）
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * 单击户型图上的某个检查部位
     */
    public interface OnRoomPartTapListener {
        void onRoomPartTap(CheckPartEntity roomPart);
    }
}
