/*
 * Single place for list refresh indicators: each call returns a new classic header or footer built
 * with the given layout's context.
 */
package com.aldemex.weexframe.widget.pullrefresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 列表统一的下拉刷新头部和上拉加载尾部
 */
public class PullRefreshFactory {

    public static RefreshHeader createRefreshHeader(SmartRefreshLayout refreshLayout) {
        // Only the layout's context is used; the caller still has to set the result on the layout.
        return new ClassicsHeader(refreshLayout.getContext());
    }

    public static RefreshFooter createRefreshFooter(SmartRefreshLayout refreshLayout) {
        return new ClassicsFooter(refreshLayout.getContext());
    }
}
