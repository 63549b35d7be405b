// Stand-in for the unpublished SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view with a header above it and a footer below it. Pulling the content down
 * past the header's height and letting go refreshes, pulling it up past the footer's height (or
 * scrolling to its end) loads more; finishRefresh / finishLoadMore close them again. The pull
 * offset ("spinner") moves header, content and footer together.
 *
 * Children from XML: the first RefreshHeader child is the header, the first RefreshFooter child the
 * footer, the first other child the content. A missing header or footer gets the classic one.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 300;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private boolean mAutoRefreshPending;
    private boolean mFinishRefreshPending;

    private final int mTouchSlop;
    private final int mDefaultInternalHeight;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mDragging;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = this::loadMoreAtContentEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultInternalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        setClipToPadding(false);
        if (attrs == null) {
            // Built in code: no onFinishInflate will come.
            ensureHeaderAndFooter();
        }
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null && !(child instanceof RefreshInternal)) {
                mContent = child;
            }
        }
        ensureHeaderAndFooter();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A content view added from code (not from XML) also becomes the content.
        if (mContent == null && !(child instanceof RefreshInternal)) {
            mContent = child;
        }
    }

    private void ensureHeaderAndFooter() {
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addInternalView(header.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer == null) {
            return this;
        }
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == this) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addInternalView(footer.getView());
        return this;
    }

    private void addInternalView(View view) {
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, params);
        }
        applySpinner();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---------------------------------------------------------------- settings

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    // ---------------------------------------------------------------- refresh and load more

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None || mAutoRefreshPending) {
            return false;
        }
        mAutoRefreshPending = true;
        // Runs once the layout is attached, so listeners set right after this call are the ones
        // that hear about the refresh.
        post(() -> {
            mAutoRefreshPending = false;
            if (mEnableRefresh && mState == RefreshState.None) {
                setState(RefreshState.RefreshReleased);
                animateSpinner(getHeaderHeight(), false, this::notifyRefreshing);
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Closes as soon as the queued message runs; the library's no-argument finishRefresh waits
        // until a minimum time has passed since the refresh opened.
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                int hold = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
                postDelayed(() -> {
                    if (mState == RefreshState.RefreshFinish) {
                        animateSpinner(0, false, () -> setState(RefreshState.None));
                    }
                }, Math.max(hold, 0));
            } else if (mState == RefreshState.RefreshReleased) {
                // Still opening: it finishes as soon as it is refreshing.
                mFinishRefreshPending = true;
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Closes on the next message, with no minimum time since loading opened, unlike the
        // library's no-argument finishLoadMore.
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        post(() -> {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                int hold = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
                postDelayed(() -> {
                    if (mState == RefreshState.LoadFinish) {
                        animateSpinner(0, false, () -> setState(RefreshState.None));
                    }
                }, Math.max(hold, 0));
            }
        });
        return this;
    }

    private void notifyRefreshing() {
        // The multi-purpose listener never hears onRefresh here, and with no refresh listener the
        // refresh stays open until finishRefresh is called; the library also calls the
        // multi-purpose listener's onRefresh and, when neither listener is set, closes the refresh
        // by itself after a few seconds.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mFinishRefreshPending) {
            mFinishRefreshPending = false;
            finishRefresh();
        }
    }

    private void notifyLoading() {
        // The multi-purpose listener never hears onLoadMore here, and with no load-more listener
        // loading stays open; the library also calls the multi-purpose listener's onLoadMore and,
        // when neither listener is set, finishes loading by itself after a short wait.
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void loadMoreAtContentEnd() {
        if (mState != RefreshState.None || !mEnableLoadMore || mLoadMoreListener == null || mContent == null) {
            return;
        }
        View scrollable = findScrollable(mContent);
        if (scrollable != null && scrollable.canScrollVertically(-1) && !scrollable.canScrollVertically(1)) {
            setState(RefreshState.LoadReleased);
            animateSpinner(-getFooterHeight(), false, this::notifyLoading);
        }
    }

    private void openTwoLevel() {
        setState(RefreshState.TwoLevelReleased);
        animateSpinner(getMeasuredHeight(), false, () -> setState(RefreshState.TwoLevel));
    }

    private void closeTwoLevel() {
        setState(RefreshState.TwoLevelFinish);
        animateSpinner(0, false, () -> setState(RefreshState.None));
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    // ---------------------------------------------------------------- the spinner

    private int getHeaderHeight() {
        int height = 0;
        if (mRefreshHeader instanceof TwoLevelHeader) {
            height = ((TwoLevelHeader) mRefreshHeader).getInnerHeaderHeight();
        } else if (mRefreshHeader != null) {
            height = mRefreshHeader.getView().getMeasuredHeight();
        }
        return height > 0 ? height : mDefaultInternalHeight;
    }

    private int getFooterHeight() {
        int height = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
        return height > 0 ? height : mDefaultInternalHeight;
    }

    private TwoLevelHeader getTwoLevelHeader() {
        if (mRefreshHeader instanceof TwoLevelHeader && ((TwoLevelHeader) mRefreshHeader).isEnableTwoLevel()) {
            return (TwoLevelHeader) mRefreshHeader;
        }
        return null;
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        int oldSpinner = mSpinner;
        mSpinner = spinner;
        applySpinner();
        if (spinner > 0 || oldSpinner > 0) {
            int headerHeight = getHeaderHeight();
            int maxDrag = getTwoLevelHeader() != null ? Math.max(getMeasuredHeight(), headerHeight)
                    : (int) (headerHeight * MAX_DRAG_RATE);
            int offset = Math.max(spinner, 0);
            float percent = offset * 1f / headerHeight;
            if (mRefreshHeader != null) {
                mRefreshHeader.onMoving(isDragging, percent, offset, headerHeight, maxDrag);
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, offset, headerHeight, maxDrag);
                }
            }
        }
        // Footer moves reach only the footer here; the library also passes them to the
        // multi-purpose listener's onFooterMoving.
        if ((spinner < 0 || oldSpinner < 0) && mRefreshFooter != null) {
            int footerHeight = getFooterHeight();
            int offset = Math.max(-spinner, 0);
            mRefreshFooter.onMoving(isDragging, offset * 1f / footerHeight, offset, footerHeight,
                    (int) (footerHeight * MAX_DRAG_RATE));
        }
    }

    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(mSpinner);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(mSpinner);
        }
    }

    private void animateSpinner(int target, boolean isDragging, Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), isDragging));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                moveSpinner(target, isDragging);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width = mContent.getMeasuredWidth() + horizontalPadding;
            height = mContent.getMeasuredHeight() + verticalPadding;
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(width - horizontalPadding, 0);
        int innerHeight = Math.max(height - verticalPadding, 0);
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mContent && child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        internalHeightSpec(child, innerHeight));
            }
        }
    }

    private static int internalHeightSpec(View child, int parentHeight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params != null && params.height >= 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        if (params != null && params.height == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            contentBottom = mContent.getBottom();
        } else {
            contentBottom = b - t - getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent || child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                // Below the content, shown by a negative spinner.
                child.layout(left, contentBottom, left + width, contentBottom + height);
            } else {
                // Above the content, shown by a positive spinner.
                child.layout(left, top - height, left + width, top);
            }
        }
        applySpinner();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Pulls are found only by intercepting raw touch events; the library also takes part in
        // nested scrolling, which this stub does not.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return false;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfPulled(event)) {
                    return true;
                }
                drag(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private boolean startDragIfPulled(MotionEvent event) {
        if (mDragging) {
            return true;
        }
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        boolean pull = false;
        if (mState == RefreshState.TwoLevel) {
            pull = dy < 0 && mRefreshHeader instanceof TwoLevelHeader
                    && ((TwoLevelHeader) mRefreshHeader).isEnablePullToCloseTwoLevel();
        } else if (mState == RefreshState.None && (mAnimator == null || !mAnimator.isRunning())) {
            View scrollable = mContent == null ? null : findScrollableAt(mContent, event.getX(), event.getY());
            if (dy > 0) {
                pull = (mEnableRefresh || getTwoLevelHeader() != null)
                        && (scrollable == null || !scrollable.canScrollVertically(-1));
            } else {
                pull = mEnableLoadMore && (scrollable == null || !scrollable.canScrollVertically(1));
            }
        }
        if (pull) {
            mDragging = true;
            mDragStartY = event.getY();
            mDragStartSpinner = mSpinner;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return pull;
    }

    private void drag(float y) {
        float dy = y - mDragStartY;
        if (mState == RefreshState.TwoLevel) {
            // Pushing the open second floor back up.
            moveSpinner(Math.max(0, Math.min(mDragStartSpinner, mDragStartSpinner + (int) dy)), true);
            return;
        }
        int headerHeight = getHeaderHeight();
        int spinner = mDragStartSpinner + (int) (dy * DRAG_RATE);
        TwoLevelHeader twoLevelHeader = getTwoLevelHeader();
        if (spinner >= 0) {
            int max = twoLevelHeader != null ? Math.max(getMeasuredHeight(), headerHeight)
                    : (int) (headerHeight * MAX_DRAG_RATE);
            spinner = Math.min(spinner, max);
            moveSpinner(spinner, true);
            if (twoLevelHeader != null && spinner >= headerHeight * twoLevelHeader.getFloorRage()) {
                setState(RefreshState.ReleaseToTwoLevel);
            } else if (mEnableRefresh && spinner >= headerHeight) {
                setState(RefreshState.ReleaseToRefresh);
            } else {
                setState(spinner > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
            }
        } else {
            int footerHeight = getFooterHeight();
            spinner = Math.max(spinner, -(int) (footerHeight * MAX_DRAG_RATE));
            moveSpinner(spinner, true);
            setState(-spinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        switch (mState) {
            case ReleaseToTwoLevel: {
                TwoLevelHeader twoLevelHeader = getTwoLevelHeader();
                if (twoLevelHeader != null && twoLevelHeader.onTwoLevel(this)) {
                    openTwoLevel();
                } else {
                    animateSpinner(0, false, () -> setState(RefreshState.None));
                }
                break;
            }
            case ReleaseToRefresh:
                setState(RefreshState.RefreshReleased);
                animateSpinner(getHeaderHeight(), false, this::notifyRefreshing);
                break;
            case ReleaseToLoad:
                setState(RefreshState.LoadReleased);
                animateSpinner(-getFooterHeight(), false, this::notifyLoading);
                break;
            case TwoLevel:
                if (mSpinner < mDragStartSpinner * 0.8f) {
                    closeTwoLevel();
                } else {
                    animateSpinner(mDragStartSpinner, false, null);
                }
                break;
            default:
                animateSpinner(0, false, () -> setState(RefreshState.None));
                break;
        }
    }

    /**
     * The innermost view under (x, y) that scrolls vertically, else the first such view inside
     * the content, else null.
     */
    private static View findScrollableAt(View view, float x, float y) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // (x, y) in the group's own coordinates, scrolled content included.
            float localX = x - view.getLeft() - view.getTranslationX() + group.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()) {
                    View found = findScrollableAt(child, localX, localY);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return findScrollable(view);
    }

    private static View findScrollable(View view) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
