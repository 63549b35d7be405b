// Stand-in for the unpublished SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A header with a "second floor": its children are the floor's views, and a child that is itself
 * a RefreshHeader is the ordinary header inside it. A pull past floorRage times the ordinary
 * header's height, when released, asks the OnTwoLevelListener and opens the floor over the whole
 * layout if it agrees; with pull-to-close on, pushing the open floor back up closes it.
 */
public class TwoLevelHeader extends FrameLayout implements RefreshHeader {

    private RefreshHeader mInnerHeader;
    private boolean mEnableTwoLevel = true;
    private boolean mEnablePullToCloseTwoLevel = true;
    private float mFloorRage = 1.9f;
    private OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader setEnableTwoLevel(boolean enabled) {
        mEnableTwoLevel = enabled;
        return this;
    }

    public TwoLevelHeader setEnablePullToCloseTwoLevel(boolean enabled) {
        mEnablePullToCloseTwoLevel = enabled;
        return this;
    }

    /**
     * How far, in heights of the ordinary header, a pull must go to reach the second floor.
     */
    public TwoLevelHeader setFloorRage(float rage) {
        mFloorRage = rage;
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    public boolean isEnableTwoLevel() {
        return mEnableTwoLevel;
    }

    public boolean isEnablePullToCloseTwoLevel() {
        return mEnablePullToCloseTwoLevel;
    }

    public float getFloorRage() {
        return mFloorRage;
    }

    /**
     * The layout calls this when a pull is released past the floor line: true opens the floor.
     * Without a listener the floor opens.
     */
    public boolean onTwoLevel(RefreshLayout refreshLayout) {
        return mTwoLevelListener == null || mTwoLevelListener.onTwoLevel(refreshLayout);
    }

    /**
     * Height of the ordinary header inside, which sets where a pull starts a refresh; 0 without one.
     */
    public int getInnerHeaderHeight() {
        RefreshHeader inner = findInnerHeader();
        return inner == null ? 0 : inner.getView().getMeasuredHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        RefreshHeader inner = findInnerHeader();
        if (inner != null) {
            inner.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        RefreshHeader inner = findInnerHeader();
        if (inner != null) {
            inner.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        RefreshHeader inner = findInnerHeader();
        return inner == null ? 0 : inner.onFinish(refreshLayout, success);
    }

    private RefreshHeader findInnerHeader() {
        if (mInnerHeader == null || !isInside(mInnerHeader.getView())) {
            mInnerHeader = findHeaderIn(this);
        }
        return mInnerHeader;
    }

    private boolean isInside(View view) {
        for (Object parent = view.getParent(); parent != null; parent = ((View) parent).getParent()) {
            if (parent == this) {
                return true;
            }
            if (!(parent instanceof View)) {
                return false;
            }
        }
        return false;
    }

    private static RefreshHeader findHeaderIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RefreshHeader) {
                return (RefreshHeader) child;
            }
            if (child instanceof ViewGroup) {
                RefreshHeader found = findHeaderIn((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
