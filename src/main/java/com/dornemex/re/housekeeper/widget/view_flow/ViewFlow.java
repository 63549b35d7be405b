/*
 * Pages an Adapter horizontally. Each child is one view wide and is laid out at its adapter index
 * times the width, and scrollX chooses which page shows. Only the current page and mSideBuffer
 * pages on each side are attached; loadViews rebuilds them whenever the index or the data changes,
 * and mChildPositions tells onLayout each child's index. A touch drags scrollX, and release picks
 * a page by fling speed or by the nearest position. A Scroller then animates there, and
 * computeScroll commits the new index, reloads and notifies the ViewSwitchListener once the
 * animation ends.
 */
package com.dornemex.re.housekeeper.widget.view_flow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.Map;

/**
 * 横向分页容器：每页占满宽度，左右滑动或setSelection切换，当前页两侧各保留mSideBuffer页。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling speed in px per second, the unit that computeCurrentVelocity(1000) gives.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private int mCurrentAdapterIndex;
    /**
     * With 2, at most five pages are attached: the current page plus two on each side.
     */
    private int mSideBuffer = 2;
    private boolean mEnableScroll = true;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * The page being animated to, committed by computeScroll; -1 when none is pending.
     */
    private int mNextScreen = -1;

    private ViewSwitchListener mViewSwitchListener;
    /** 布局中的子页与其在适配器中的位置 */
    private final Map<View, Integer> mChildPositions = new HashMap<View, Integer>();

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 当前页两侧各保留几页
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    /**
     * 是否允许手势左右滑动；不允许时只能通过setSelection切换
     */
    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is detached so its changes no longer reload this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Any change or invalidation rebuilds the attached window from the current
                    // index.
                    loadViews();
                }

                @Override
                public void onInvalidated() {
                    loadViews();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts at the first page.
        mCurrentAdapterIndex = 0;
        loadViews();
        scrollTo(0, 0);
    }

    @Override
    public View getSelectedView() {
        if (mAdapter == null || mCurrentAdapterIndex >= mAdapter.getCount()) {
            return null;
        }
        // Builds the view through the adapter with no convertView instead of returning the
        // attached child.
        return mAdapter.getView(mCurrentAdapterIndex, null, this);
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Clamps the position, e.g. with 5 pages, 9 becomes 4.
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Clears any pending snap so computeScroll does not overwrite this index after the aborted
        // animation.
        mNextScreen = -1;
        mCurrentAdapterIndex = position;
        loadViews();
        // Jumps without animation; the listener is notified even if the page did not change.
        scrollTo(position * getWidth(), 0);
        notifySwitched();
    }

    /**
     * 屏幕旋转后按新宽度对齐当前页
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the width used is the one after the new layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(mCurrentAdapterIndex * getWidth(), 0);
            }
        });
    }

    /**
     * 把当前页及两侧缓冲页放进布局，其余移出
     */
    private void loadViews() {
        // Removal here is layout-only; a single requestLayout follows once the window is rebuilt.
        removeAllViewsInLayout();
        mChildPositions.clear();
        if (mAdapter == null) {
            requestLayout();
            return;
        }
        int count = mAdapter.getCount();
        if (mCurrentAdapterIndex >= count) {
            // After the data shrinks, the index is clamped, e.g. 7 with 3 items becomes 2; with no
            // items it becomes 0 and no child is added.
            mCurrentAdapterIndex = Math.max(0, count - 1);
        }
        // Window bounds are clipped to the list, e.g. index 1 with buffer 2 gives pages 0 to 3.
        int first = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
        int last = Math.min(count - 1, mCurrentAdapterIndex + mSideBuffer);
        for (int i = first; i <= last; i++) {
            View child = mAdapter.getView(i, null, this);
            // A view can have only one parent, so a view still held elsewhere is detached before
            // it is added.
            if (child.getParent() instanceof ViewGroup && child.getParent() != this) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // Records the adapter index that onLayout uses to place the child.
            mChildPositions.put(child, i);
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is exactly as wide as this view.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The height is passed on exactly unless it is unconstrained.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Integer position = mChildPositions.get(child);
            int index = position != null ? position : i;
            // e.g. with width 1080, page 3 gets left 3240; the fallback to child order is used
            // only for views missing from the map.
            int childLeft = index * width;
            child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
        }
        // Realigns to the current page after a size change, but not during an animation, which
        // this would cut short.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentAdapterIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableScroll || getChildCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A touch during a running animation is taken at once so the moving page can be
                // caught.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(ev.getX() - mLastMotionX);
                float yDiff = Math.abs(ev.getY() - mLastMotionY);
                // Takes over only for a horizontal move past the touch slop that is larger than
                // the vertical move, which leaves vertical scrolling to the children.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableScroll || getChildCount() == 0) {
            return false;
        }
        // One tracker per gesture, recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (mLastMotionX - ev.getX());
                mLastMotionX = ev.getX();
                // e.g. 4 pages 1080 wide allow scrollX from 0 to 3240.
                int maxScroll = (mAdapter.getCount() - 1) * getWidth();
                int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity is a swipe to the right, which goes back one page; a fling
                // moves at most one page from the current index.
                if (velocityX > SNAP_VELOCITY && mCurrentAdapterIndex > 0) {
                    snapToScreen(mCurrentAdapterIndex - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
                    snapToScreen(mCurrentAdapterIndex + 1);
                } else {
                    int width = getWidth();
                    // Otherwise it snaps to the nearest page: scrollX 1700 at width 1080 gives
                    // (1700 + 540) / 1080 = 2.
                    snapToScreen(width == 0 ? mCurrentAdapterIndex : (getScrollX() + width / 2) / width);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, mAdapter.getCount() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is 2 ms per pixel, capped at 600 ms, e.g. 200 px takes 400 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each call during drawing moves one step and asks for another frame until the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != -1) {
            // The index changes only after the animation has ended, so the window is reloaded once
            // the motion stops.
            int next = mNextScreen;
            mNextScreen = -1;
            if (next != mCurrentAdapterIndex) {
                mCurrentAdapterIndex = next;
                loadViews();
                notifySwitched();
            }
        }
    }

    private void notifySwitched() {
        if (mViewSwitchListener != null && mAdapter != null && mAdapter.getCount() > 0) {
            // Passes a view built through the adapter, not the attached child.
            mViewSwitchListener.onSwitched(mAdapter.getView(mCurrentAdapterIndex, null, this),
                    mCurrentAdapterIndex);
        }
    }

    /**
     * 切换到某一页后的回调
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
