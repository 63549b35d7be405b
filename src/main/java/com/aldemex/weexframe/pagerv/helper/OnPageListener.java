/*
 * Callback asked to load the page identified by the given key.
 */
package com.aldemex.weexframe.pagerv.helper;

public interface OnPageListener<K> {

    /**
     * 获取下一页数据
     */
    void loadPage(K nextPageKey);
}
