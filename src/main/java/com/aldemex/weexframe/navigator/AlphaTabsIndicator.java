/*
 * Horizontal tab bar whose AlphaTabView children act as tabs, optionally kept in step with a
 * ViewPager. Initialization collects the children, gives each one a click listener and, when a
 * pager is set, adds a page listener. It runs on first use or from a task posted in the
 * constructor. Clicks, page scrolls and page selection all write the shared mCurrentItem index and
 * set the tabs' icon alpha, and the selected index is kept in saved instance state.
 */
package com.aldemex.weexframe.navigator;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AlphaTabsIndicator extends LinearLayout {

    /**
     * Bundle keys under which onSaveInstanceState stores the parent's state and the selected
     * index.
     */
    private static final String STATE_INSTANCE = "instance_state";
    private static final String STATE_ITEM = "state_item";
    private ViewPager mViewPager;
    /**
     * Filled by init in child order, so a list index is both the child position and the pager page
     * index; null until init runs.
     */
    private List<AlphaTabView> mTabViews;
    /**
     * Index of the selected tab, written by clicks, page callbacks and state restore; init reads
     * it to choose the first highlighted tab.
     */
    private int mCurrentItem = 0;
    private boolean initialized;
    /**
     * Captured once in init; children added or removed later are not counted.
     */
    private int mChildCounts;
    private OnTabDoubleClickListener doubleClickListener;
    /**
     * Time in ms of the last repeat click on the already selected tab, or 0 after a double click
     * fired; starting at 0 means the first repeat click only records its time.
     */
    private long doubleClickFirstTime = 0;

    public AlphaTabsIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Deferred to the message queue so that children added by XML inflation after the
        // constructor are present when init counts them.
        post(new Runnable() {
            @Override
            public void run() {
                ensureInit();
            }
        });
    }

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 和ViewPager进行关联，设置相应的监听等
     *
     * @param mViewPager
     */
    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
        // Calls init directly rather than ensureInit, so setting a pager rebuilds the tab list and
        // checks the pager's adapter count against the children.
        init();
    }

    /**
     * 设置双击回调
     * @param listener
     */
    public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
        this.doubleClickListener = listener;
        ensureInit();
    }

    /**
     * 获取当前显示的Item
     * @return
     */
    public AlphaTabView getCurrentItemView() {
        ensureInit();
        // During a swipe mCurrentItem tracks the left page of the scroll, so this can return that
        // tab rather than the finally selected one.
        return mTabViews.get(mCurrentItem);
    }

    /**
     * 通过位置获取TabView
     * @param position
     * @return
     */
    public AlphaTabView getTabView(int position) {
        ensureInit();
        return mTabViews.get(position);
    }

    /**
     * 移除所有的小红点
     */
    public void removeAllBadge() {
        ensureInit();
        for (AlphaTabView mTabView : mTabViews) {
            mTabView.removeShow();
        }
    }

    /**
     * 通过点击方式设置当前选中的Tab
     * @param position 当前Tab的位置
     */
    public void setTabCurrentItem(int position) {
        // Returning early for the current index means this path never reaches the double-click
        // handling.
        if (mCurrentItem == position) {
            return;
        }
        if (position < mChildCounts && position > -1) {
            if (mTabViews != null) {
                // performClick runs MyOnClickListener, so highlighting, the pager switch and
                // mCurrentItem all update through one path; before init mTabViews is null and
                // nothing happens.
                mTabViews.get(position).performClick();
            }
        }
    }

    /**
     * 是否已经初始化，如果没有就进行初始化
     */
    private void ensureInit() {
        if (!initialized) {
            init();
        }
    }

    /**
     * 进行TabView的初始化
     */
    private void init() {
        // Set first so the ensureInit calls from public methods never run init twice.
        initialized = true;
        mTabViews = new ArrayList<>();
        //获取孩子的个数
        mChildCounts = getChildCount();
        //给ViewPager添加数据的改变的监听事件
        if (mViewPager != null) {
            // A pager without an adapter is rejected before its page count is compared to the
            // children.
            if (mViewPager.getAdapter() == null) {
                throw new NullPointerException("viewpager的adapter为null");
            }
            // Each page needs a matching tab, e.g. an adapter with 4 pages and 3 children throws
            // here.
            if (mViewPager.getAdapter().getCount() != mChildCounts) {
                //抛出异常
                throw new IllegalArgumentException("子View数量必须和ViewPager条目数量一致");
            }
            mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        }

        for (int i = 0; i < mChildCounts; i++) {
            // Every child must be an AlphaTabView; any other view type aborts init.
            if (!(getChildAt(i) instanceof AlphaTabView)) {
                //子View必须是AlphaTabView
                throw new IllegalArgumentException("TabIndicator的子View必须是TabView");
            }
            final AlphaTabView tabView = (AlphaTabView) getChildAt(i);
            mTabViews.add(tabView);
            tabView.setOnClickListener(new MyOnClickListener(i));
        }
        //设置初始显示
        mTabViews.get(mCurrentItem).setTabViewSelect(true);
        // Highlights the tab at mCurrentItem, which is 0 unless restored state set it earlier;
        // with no children this lookup throws IndexOutOfBoundsException.
        mTabViews.get(mCurrentItem).setIconAlpha(1.0f);
    }


    /**
     * Click handler bound to one tab index at init: selects that tab, jumps the pager to it and
     * detects double clicks on the tab that was already selected.
     */
    private class MyOnClickListener implements OnClickListener {

        private int currentIndex;

        MyOnClickListener(int i) {
            this.currentIndex = i;
        }

        @Override
        public void onClick(View v) {
            // Captured before mCurrentItem changes so a click on the already selected tab can be
            // told apart from a switch.
            int previousItem = mCurrentItem;
            resetState();
            //让mTabView和viewPager脱离关系
            mTabViews.get(currentIndex).setTabViewSelect(true);
            mTabViews.get(currentIndex).setIconAlpha(1.0f);
            if (mViewPager != null) {
                // No smooth scroll, so the pager jumps straight to the page; if the page changes,
                // onPageSelected applies the same highlight again.
                mViewPager.setCurrentItem(currentIndex, false);
            }
            //处理双击
            if (doubleClickListener != null && previousItem == currentIndex) {
                long currentTime = System.currentTimeMillis();
                // Example with a 300 ms timeout: a repeat click at 1000 ms stores 1000; another at
                // 1200 ms gives 200 < 300 and fires the callback, then the time resets so a third
                // click starts a new pair.
                if (currentTime - doubleClickFirstTime < ViewConfiguration.getDoubleTapTimeout()) {
                    doubleClickListener.onTabDoubleClick(currentIndex);
                    doubleClickFirstTime = 0;
                } else {
                    doubleClickFirstTime = currentTime;
                }
            }
            mCurrentItem = currentIndex;
        }
    }

    /**
     * 重置所有的状态
     */
    private void resetState() {
        // Deselects every tab and makes every icon fully transparent; callers then highlight one
        // tab.
        for (int i = 0; i < mChildCounts; i++) {
            mTabViews.get(i).setTabViewSelect(false);
            mTabViews.get(i).setIconAlpha(0f);
        }
    }

    private class MyOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction scrolled from page position toward position + 1, so
            // the two icons cross-fade: at position 1 and offset 0.3, tab 1 gets alpha 0.7 and tab
            // 2 gets 0.3. At offset 0 the right neighbour is not touched, so the last page never
            // indexes past the list.
            if (positionOffset > 0) {
                //让左右都有一定的透明度变化
                mTabViews.get(position).setIconAlpha(1 - positionOffset);
                mTabViews.get(position + 1).setIconAlpha(positionOffset);
            }
            // Tracks the left page of the scroll, not the selected page, until onPageSelected sets
            // the final index.
            mCurrentItem = position;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Resetting first clears partial alpha left by scrolling before the selected tab is
            // made opaque.
            resetState();
            mTabViews.get(position).setTabViewSelect(true);
            mTabViews.get(position).setIconAlpha(1.0f);
            mCurrentItem = position;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Parent state is nested in a Bundle so onRestoreInstanceState can unwrap it next to the
        // index.
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_ITEM, mCurrentItem);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle sis = (Bundle) state;
            mCurrentItem = sis.getInt(STATE_ITEM);
            // Before init only the index is stored, and init later highlights it; after init the
            // highlight is applied now. The ViewPager's page is not changed here.
            if (mTabViews == null || mTabViews.isEmpty()) {
                super.onRestoreInstanceState(sis.getParcelable(STATE_INSTANCE));
            } else {
                resetState();
                mTabViews.get(mCurrentItem).setTabViewSelect(true);
                mTabViews.get(mCurrentItem).setIconAlpha(1.0f);
                super.onRestoreInstanceState(sis.getParcelable(STATE_INSTANCE));
            }
        } else {
            // State that is not a Bundle did not come from onSaveInstanceState above and goes
            // straight to the parent.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Receives the tab index when the already selected tab is clicked twice within the double-tap
     * timeout.
     */
    public interface OnTabDoubleClickListener {
        void onTabDoubleClick(int position);
    }

}
