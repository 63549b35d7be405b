/*
 * Linear layout manager whose only change is that an IndexOutOfBoundsException during child layout
 * is logged instead of thrown.
 */
package com.aldemex.weexframe.widget.recycles;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

/**
 * 数据在刷新时被其他线程改动会让 RecyclerView 布局越界, 这里捕获后跳过本次布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(e, "WrapContentLinearLayoutManager onLayoutChildren");
        }
    }
}
