/*
 * Subclass of the library's SmartRefreshLayout under the same simple name that adds only the two
 * constructors, so layouts can refer to it through this package.
 */
package com.aldemex.weexframe.widget.homepullextend;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的下拉刷新布局: 下拉可刷新, 继续下拉进入二楼(停车卡)
 */
public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
