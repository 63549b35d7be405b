/*
 * Displays notices as pages in a ViewPager, one page per inner list of NoticeDataModel, together
 * with a row of dot indicators. fullData replaces the held groups and calls refreshView.
 * refreshView first resizes the indicator row, then rebuilds page contents while reusing page
 * layouts the adapter already holds. The page-change listener keeps only the dot for the current
 * page selected. The notice click listener is attached to each item as pages are rebuilt, so
 * setOnNoticeClickListener must come before fullData to take effect.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bellelia.utils.Utils;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.adapter.NoticeViewPagerAdapter;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;

import java.util.ArrayList;
import java.util.List;

public class NoticeFrameView extends LinearLayout {
    /**
     * Groups copied from the last fullData call. Each inner list is one page, and its size is the
     * number of items on that page.
     */
    private List<List<NoticeDataModel>> noticeDataList;
    private ViewPager viewPager;
    private NoticeViewPagerAdapter pagerAdapter;
    private LinearLayout mIndicatorLayout;
    private NoticeItemView.OnNoticeClickListener listener;

    /**
     * Pixel gap between items within a page, converted from 8dp.
     */
    private int noticeItemMargin;
    /**
     * Pixel gap to the right of each indicator except the last, converted from 3dp.
     */
    private int indicatorMargin;

    public NoticeFrameView(Context context) {
        super(context);
        init();
    }

    public NoticeFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        noticeItemMargin = Utils.dp2px(getContext(), 8.0F);
        indicatorMargin = Utils.dp2px(getContext(), 3.0F);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.notice_frame_view, this, true);

        mIndicatorLayout = root.findViewById(R.id.notice_indicator);

        pagerAdapter = new NoticeViewPagerAdapter(getContext());
        viewPager = root.findViewById(R.id.notice_ViewPager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the dot whose index equals the new page and clears all the others.
                int childCount = mIndicatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mIndicatorLayout.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The caller's outer list is copied into this view's own list, so changes to the outer list
     * reach the pager only through another fullData call. Null is treated as no groups.
     */
    public void fullData(List<List<NoticeDataModel>> newList) {
        if (noticeDataList == null) {
            noticeDataList = new ArrayList<>();
        } else {
            noticeDataList.clear();
        }
        if (newList != null) {
            noticeDataList.addAll(newList);
        }

        refreshView();
    }


    public void setOnNoticeClickListener(NoticeItemView.OnNoticeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dots are refreshed before pages, and both steps read noticeDataList.
     */
    private void refreshView() {
        refreshDotLayout();
        refreshNoticeLayout();
    }

    /**
     * Brings the dot count to the group count, selects the first dot and leaves no right margin
     * after the last dot. With one group or none, the row is only hidden and its existing dots are
     * kept.
     */
    private void refreshDotLayout() {
        int newSize = noticeDataList.size();
        int childCount = mIndicatorLayout.getChildCount();
        // 数据不超过一组时隐藏指示器
        if (newSize <= 1) {
            mIndicatorLayout.setVisibility(GONE);
        } else {
            mIndicatorLayout.setVisibility(VISIBLE);
            // Shrinking example: with 4 dots and 2 groups, dots 3 and 2 are removed walking
            // backwards so indices stay valid. Dot 1 then loses its margin and dot 0 is selected.
            if (newSize <= childCount) {
                // 新数据组数不多于已有指示器个数，移除多余的指示器
                for (int i = childCount - 1; i >= 0; i--) {
                    if (i > newSize - 1) {
                        mIndicatorLayout.removeViewAt(i);
                    } else {
                        View child = mIndicatorLayout.getChildAt(i);
                        child.setSelected(i == 0);
                        if (i == newSize - 1) {
                            LayoutParams params = (LayoutParams) child.getLayoutParams();
                            params.rightMargin = 0;
                        }
                    }
                }
            } else { // 其余情况
                // Growing example: with 2 dots and 4 groups, old dot 1 gets its margin back, then
                // dots 2 and 3 are appended, and only dot 3 is left without a margin.
                for (int i = 0; i < newSize; i++) {
                    View child;
                    if (i < childCount) {
                        child = mIndicatorLayout.getChildAt(i);
                        if (i == childCount - 1) {
                            LayoutParams params = (LayoutParams) child.getLayoutParams();
                            params.rightMargin = indicatorMargin;
                        }
                        child.setSelected(i == 0);
                    } else {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setBackgroundResource(R.drawable.bg_indicator_round);
                        LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (i != newSize - 1) {
                            params.rightMargin = indicatorMargin;
                        }
                        imageView.setSelected(i == 0);
                        mIndicatorLayout.addView(imageView, params);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds page contents against the adapter's current view list. Surplus pages are dropped,
     * LinearLayout pages are emptied and reused, missing pages are created, and every notice item
     * is built anew.
     */
    private void refreshNoticeLayout() {
        // Works on a copy, so the adapter sees the result only through update.
        List<View> viewList = new ArrayList<>(pagerAdapter.getViewList());
        // Every page is detached from the pager first, so reused page layouts have no parent when
        // the rebuilt list is handed back.
        for (int index = viewPager.getChildCount() - 1; index >= 0; index--) {
            viewPager.removeViewAt(index);
        }

        int pageCount = noticeDataList.size();
        // 确保与新数据数量一致
        for (int index = viewList.size() - 1; index > pageCount - 1; index--) {
            viewList.remove(index);
        }
        for (int index = 0; index < pageCount; index++) {
            // 每组数量
            int size = noticeDataList.get(index).size();

            LinearLayout pageLayout = null;
            if (index < viewList.size()) {
                View child = viewList.get(index);
                if (child instanceof LinearLayout) {
                    pageLayout = (LinearLayout) child;
                    pageLayout.removeAllViews();
                }
            }
            // The new page is inserted at this index so list positions keep matching group
            // positions.
            if (pageLayout == null) {
                pageLayout = new LinearLayout(getContext());
                pageLayout.setOrientation(VERTICAL);
                viewList.add(index, pageLayout);
            }

            for (int i = 0; i < size; i++) {
                NoticeItemView itemView = new NoticeItemView(getContext());
                itemView.fullData(noticeDataList.get(index).get(i));
                itemView.addOnNoticeClickListener(listener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins go between items only: in a page of 3, items 0 and 1 get a bottom
                // margin, and a single item gets none.
                if (size > 1 && i != size - 1) {
                    params.bottomMargin = noticeItemMargin;
                }
                pageLayout.addView(itemView, params);
            }
        }

        pagerAdapter.update(viewList);

        // After a refresh the pager returns to the first page, matching the dot selected at index
        // 0, unless there are no pages or it is already there.
        if (pageCount > 0 && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }
}
