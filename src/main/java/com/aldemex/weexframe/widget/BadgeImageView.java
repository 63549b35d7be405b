/*
 * Extends RoundedImageView with an optional oval badge drawn in the top-right corner. Badge color,
 * size and stroke come from styled attributes read once in the constructor. setDisplayBadge builds
 * the GradientDrawable the first time it is shown, attaches this view as its callback and triggers
 * redraws. setFrame keeps the badge pinned to the right edge whenever the frame changes, and
 * onDraw paints it over the image only while display is on.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldemex.weexframe.R;

public class BadgeImageView extends RoundedImageView {

    private int mBadgeStrokeWidth;
    private int mBadgeStrokeColor;

    private boolean mDisplayBadge;
    private int mBadgeSize;
    private int mBadgeColor;

    /**
     * Null until the badge is first shown; after that it is kept and reused, even while hidden.
     */
    private GradientDrawable mBadgeDrawable;

    public BadgeImageView(Context context) {
        this(context,null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width is truncated by getDimensionPixelOffset, while getDimensionPixelSize
        // rounds the badge size and keeps any nonzero size at least one pixel. Every value
        // defaults to 0, so an unset size gives an empty badge.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeImageView, defStyleAttr, 0);

        // styleable indices: 0 color, 1 size, 2 stroke color, 3 stroke width
        mBadgeStrokeWidth = typedArray.getDimensionPixelOffset(3,0);
        mBadgeStrokeColor = typedArray.getColor(2,0);
        mBadgeSize = typedArray.getDimensionPixelSize(1,0);
        mBadgeColor = typedArray.getColor(0,0);
        typedArray.recycle();

    }

    /**
     * Does nothing when the flag is unchanged. The drawable and its first bounds are created only
     * on the first show.
     */
    public void setDisplayBadge(boolean displayBadge) {
        if (displayBadge != mDisplayBadge) {
            mDisplayBadge = displayBadge;
            if (mDisplayBadge) {
                if (null == mBadgeDrawable) {
                    initBadgeDrawable();
                    configDotBounds();
                }
                // Attaching the callback lets invalidateSelf reach this view, which verifyDrawable
                // must accept or the invalidate is ignored.
                mBadgeDrawable.setCallback(this);
                mBadgeDrawable.invalidateSelf();
            } else {
                if (null != mBadgeDrawable) {
                    // Invalidated before the callback is cleared, so the view redraws once more
                    // and drawBadge, now seeing the flag off, leaves the badge out.
                    mBadgeDrawable.invalidateSelf();
                    mBadgeDrawable.setCallback(null);
                }
            }
        }
    }

    private void initBadgeDrawable() {
        mBadgeDrawable = new GradientDrawable();
        mBadgeDrawable.setShape(GradientDrawable.OVAL);
        mBadgeDrawable.setColor(mBadgeColor);
        mBadgeDrawable.setSize(mBadgeSize, mBadgeSize);
        mBadgeDrawable.setStroke(mBadgeStrokeWidth,mBadgeStrokeColor);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Claiming the badge drawable lets its invalidateSelf calls redraw this view.
        return who == mBadgeDrawable || super.verifyDrawable(who);
    }

    private void configDotBounds() {
        if (mBadgeDrawable == null) {
            return;
        }

        final int newWidth = mBadgeDrawable.getIntrinsicWidth();
        // Uses the intrinsic size set by setSize. Example: width 100 and badge size 16 give bounds
        // (84, 0, 100, 16). Before layout getWidth is 0, so the left edge is -16 until setFrame
        // recomputes it.
        final int newLeft = getWidth() - newWidth;

        mBadgeDrawable.setBounds(newLeft, 0, newLeft + newWidth,
                mBadgeDrawable.getIntrinsicHeight());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs after super.setFrame, so getWidth already returns the new width here.
        final boolean changed = super.setFrame(l, t, r, b);
        // Returns early while no badge exists; once one does, every frame change moves it to the
        // new right edge.
        configDotBounds();
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBadge(canvas);
    }

    private void drawBadge(Canvas canvas) {
        // The drawable outlives hiding, so the flag decides whether it paints.
        if (mDisplayBadge && null != mBadgeDrawable) {
            mBadgeDrawable.draw(canvas);
        }
    }
}
