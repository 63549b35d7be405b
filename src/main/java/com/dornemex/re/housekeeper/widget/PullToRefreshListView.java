/*
 * A ListView with a pull-down header that asks for a refresh. The header sits above the first row,
 * hidden by a negative top padding equal to its height. While the list is at the top, downward
 * drags reveal it at half the finger distance and switch between the pull and release states.
 * Releasing in the release state enters refreshing, shows the whole header and calls the listener;
 * the caller must call onRefreshComplete to hide it again. The class also swaps paging footers and
 * tells subclasses through onPull when a pull starts and ends.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

/**
 * 下拉刷新的ListView：在列表顶部下拉超过头部高度后松开，回调OnRefreshListener.onRefresh()，
 * 数据回来后调用onRefreshComplete()收起头部。
 */
public class PullToRefreshListView extends ListView {

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /** 手指移动距离与头部露出距离的比例 */
    private static final int PULL_RATIO = 2;

    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderTipsTv;
    /**
     * A fixed 56dp in pixels, e.g. 112px at density 2. It serves both as the hidden offset and as
     * the release threshold.
     */
    private int mHeaderHeight;

    /**
     * Only changeState writes this, and it also sets the header's text and progress bar to match.
     */
    private int mState = STATE_DONE;
    /**
     * True while a drag that started at, or reached, the top of the list is being treated as a
     * pull.
     */
    private boolean mPulling;
    /**
     * The Y where the pull began. It is reset when a drag reaches the top midway, so the offset
     * starts from zero.
     */
    private float mStartY;

    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);

        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        mHeaderView.addView(mHeaderProgress);

        mHeaderTipsTv = new TextView(context);
        mHeaderTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderTipsTv.setMinimumHeight(mHeaderHeight);
        mHeaderTipsTv.setGravity(Gravity.CENTER);
        mHeaderTipsTv.setText(R.string.hk_screens_pull_to_refresh);
        mHeaderView.addView(mHeaderTipsTv);

        // Padding of minus the header height hides the header above the list until a pull reveals
        // it.
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        // Added as a non-selectable header, so it is position 0 and the first data row is position
        // 1.
        addHeaderView(mHeaderView, null, false);
    }

    private View mPageLoadingView;
    private View mPageReloadingView;

    /**
     * 分页列表底部的"正在加载"和"重新加载"：换新的适配器时替换掉上一个适配器的
     */
    public void setPageFooters(View loadingView, View reloadingView) {
        // Removing the previous pair first keeps repeated calls from stacking footers.
        if (mPageLoadingView != null) {
            removeFooterView(mPageLoadingView);
        }
        if (mPageReloadingView != null) {
            removeFooterView(mPageReloadingView);
        }
        mPageLoadingView = loadingView;
        mPageReloadingView = reloadingView;
        addFooterView(loadingView, null, false);
        addFooterView(reloadingView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        changeState(STATE_DONE);
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header, so a pull only begins when the header row is visible,
                // meaning the list is at its top.
                mPulling = getFirstVisiblePosition() == 0;
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && getFirstVisiblePosition() == 0) {
                    mPulling = true;
                    mStartY = ev.getY();
                }
                if (mPulling && mState != STATE_REFRESHING) {
                    // Half the drag distance. With a 112px header, a 300px drag gives 150, past
                    // the threshold, so release. A 100px drag gives 50 and a padding of -62, so
                    // pull.
                    int offset = (int) ((ev.getY() - mStartY) / PULL_RATIO);
                    if (offset > 0) {
                        onPull(true);
                        mHeaderView.setPadding(0, offset - mHeaderHeight, 0, 0);
                        changeState(offset >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                        // Keeps the list pinned at the top while the header grows. Returning true
                        // stops the list from scrolling with the finger.
                        setSelection(0);
                        return true;
                    } else if (mState != STATE_DONE) {
                        // Dragging back above the start point hides the header again. When the
                        // state is already done, the move falls through and scrolls the list
                        // normally.
                        changeState(STATE_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull that never passed the threshold just collapses. In the refreshing state
                // the header stays open.
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    changeState(STATE_REFRESHING);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else if (mState == STATE_PULL_TO_REFRESH) {
                    changeState(STATE_DONE);
                }
                mPulling = false;
                onPull(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 开始或结束下拉，子类可据此禁止外层的横向滑动
     */
    protected void onPull(boolean pulling) {
    }

    private void changeState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                mHeaderProgress.setVisibility(GONE);
                mHeaderTipsTv.setText(R.string.hk_screens_pull_to_refresh);
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderProgress.setVisibility(GONE);
                mHeaderTipsTv.setText(R.string.hk_screens_release_to_refresh);
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(VISIBLE);
                mHeaderTipsTv.setText(R.string.hk_screens_refreshing);
                // Zero padding shows the whole header while the refresh runs. During this state,
                // moves skip the pull logic and scroll the list normally.
                mHeaderView.setPadding(0, 0, 0, 0);
                break;
            default:
                mHeaderProgress.setVisibility(GONE);
                mHeaderTipsTv.setText(R.string.hk_screens_pull_to_refresh);
                mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
