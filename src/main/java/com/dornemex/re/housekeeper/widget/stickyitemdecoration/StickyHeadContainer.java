/*
 * Holds the pinned group header above a list and is driven by StickyItemDecoration. scrollChild
 * shifts the header up by a non-positive offset. onDataChange tells the callback which header
 * position to show, but only when it differs from the last one.
 */
package com.dornemex.re.housekeeper.widget.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 悬停在列表顶部的分组头，由StickyItemDecoration根据滚动位置移动和刷新内容
 */
public class StickyHeadContainer extends FrameLayout {

    /**
     * Cached so the translation is set only when it changes.
     */
    private int mOffset;
    /**
     * -1 until the first change, so the first position always reaches the callback.
     */
    private int mLastStickyPosition = -1;
    private DataCallback mDataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /**
     * 下一个分组头顶上来时，把当前头往上推
     */
    public void scrollChild(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            setTranslationY(offset);
        }
    }

    /**
     * 当前悬停的分组变为position对应的分组
     */
    public void onDataChange(int stickyPosition) {
        if (mDataCallback != null && mLastStickyPosition != stickyPosition) {
            mDataCallback.onDataChange(stickyPosition);
        }
        // Stored even with no callback, so a callback set later is not told about the current
        // position until it changes or reset is called.
        mLastStickyPosition = stickyPosition;
    }

    public void reset() {
        // Forces the next onDataChange to fire, even for the same position.
        mLastStickyPosition = -1;
    }

    public interface DataCallback {
        void onDataChange(int pos);
    }
}
