/*
 * Supplies a ViewPager with pages that the caller builds: update replaces the whole page list and
 * notifies the pager, instantiateItem attaches the stored view for a position, and destroyItem
 * detaches it. getItemPosition reports every page as gone, so each update makes the pager rebuild
 * all of its pages.
 */
package com.aldemex.weexframe.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的adapter
 */
public class NoticeViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * update copies the entries of the passed list into this one, so later changes to the caller's
     * list do not reach the pager.
     */
    private List<View> viewList = new ArrayList<>();

    public NoticeViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void update(List<View> list) {
        viewList.clear();
        // A null list leaves the adapter empty, and getCount then returns 0.
        if (null != list)
            viewList.addAll(list);
        notifyDataSetChanged();
    }

    public List<View> getViewList() {
        return viewList;
    }

    /**
     * page的数量
     */
    @Override
    public int getCount() {
        return viewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // A position past the end of the list gets an empty TextView, so the pager still receives
        // a view.
        if (viewList.size() > position) {
            view = viewList.get(position);
        } else {
            view = new TextView(context);
        }
        // A view that already has a parent is not added again, because ViewGroup.addView throws
        // for a child that is attached elsewhere.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
