/*
 * Horizontal tab strip driven by a ViewPager: setViewPager registers this view as the pager's
 * page-change listener and builds one TextView tab per adapter page inside a single LinearLayout.
 * Page scroll callbacks update mCurrentTab and mCurrentPositionOffset, and both the auto-scroll
 * and onDraw read these fields, so the indicator line slides between tabs while the user swipes.
 * onPageSelected only recolors text. The indicator is painted in onDraw rather than added as a
 * child view.
 */
package com.dornemex.lib.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * des: 与ViewPager联动的滑动标签栏，标签文字取自 PagerAdapter.getPageTitle，选中标签下方画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#2AB36D");
    private static final int COLOR_UNSELECTED = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator thickness in px, converted from 2dp once at construction.
     */
    private final float mIndicatorHeight;
    /**
     * Horizontal padding of each tab in px (15dp); it also insets the indicator so the line spans
     * only the text area.
     */
    private final int mTabPadding;

    private ViewPager mViewPager;
    /**
     * Tab that the indicator starts from; during a swipe this is the left page of the pair, which
     * is not always the selected page.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab to the next tab, as reported by
     * onPageScrolled.
     */
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to the full width when the tabs are narrower than the view,
        // so the weight-1 tabs share the spare space.
        setFillViewport(true);
        // Makes sure onDraw runs, because onDraw is the only place the indicator is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp2px(2);
        mTabPadding = (int) dp2px(15);
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * 关联ViewPager，按其适配器重建标签；适配器数据变化后再次调用即可刷新
     */
    public void setViewPager(ViewPager viewPager) {
        // Both the pager and its adapter are required, because the tabs are built from the
        // adapter's count and titles.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = viewPager;
        // Removing the listener first stops repeated calls from registering it twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 重建标签
     */
    private void notifyDataSetChanged() {
        // Clears the old tabs so that a second call replaces them completely.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tabView = new TextView(getContext());
            // Null page titles are shown as empty text.
            tabView.setText(title == null ? "" : title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // WRAP_CONTENT with weight 1 lets each tab take its text width plus an equal share of
            // any leftover width.
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the pager's current item into 0..count-1. For example, count 3 and current 5 give
        // 2. With zero pages this gives 0, getChildAt(0) is null, and nothing is drawn or
        // scrolled.
        mCurrentTab = Math.min(mViewPager.getCurrentItem(), Math.max(count - 1, 0));
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tabView = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    private void scrollToCurrentTab() {
        View tabView = mTabsContainer.getChildAt(mCurrentTab);
        if (tabView == null) {
            return;
        }
        // Shifts the target as the swipe moves on: an offset of 0.5 on a 200px tab adds 100px.
        int offset = (int) (mCurrentPositionOffset * tabView.getWidth());
        // 选中标签尽量居中
        int newScrollX = tabView.getLeft() + offset - (getWidth() - tabView.getWidth()) / 2;
        // Example: tab left 600, tab width 200, offset 0 and view width 400 give 600 - 100 = 500,
        // which centers the tab; negative values near the first tabs are clamped to 0.
        smoothScrollTo(Math.max(newScrollX, 0), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called over and over while dragging; position is the left page of the pair, so the
        // indicator moves toward position + 1.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected state and text colors change here; the indicator's position comes from
        // onPageScrolled.
        mCurrentTab = position;
        updateTabSelection(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist or while mCurrentTab is out of range.
        View currentTab = mTabsContainer.getChildAt(mCurrentTab);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // 滑动中指示线向下一个标签过渡
        View nextTab = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Linear interpolation: going from left 0 and right 100 toward a next tab at left 100 and
        // right 250, an offset of 0.4 gives left 40 and right 160.
        if (mCurrentPositionOffset > 0 && nextTab != null) {
            left += mCurrentPositionOffset * (nextTab.getLeft() - left);
            right += mCurrentPositionOffset * (nextTab.getRight() - right);
        }
        int height = getHeight();
        // The bar fills the bottom mIndicatorHeight px and is inset by the tab padding on both
        // sides.
        canvas.drawRect(left + mTabPadding, height - mIndicatorHeight, right - mTabPadding, height, mIndicatorPaint);
    }

    /**
     * Converts dp to px with the current display density; 15dp at density 2.0 gives 30px, which is
     * truncated to int for mTabPadding.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
