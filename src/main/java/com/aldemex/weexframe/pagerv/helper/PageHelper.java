package com.aldemex.weexframe.pagerv.helper;

import java.util.List;

/**
 * 分页器: K 为页的索引类型, T 为数据项类型, H 为列表项的 ViewHolder 类型
 */
public abstract class PageHelper<K, T, H> {

    /**
     * key 是否是第一页
     */
    protected abstract boolean isFirstPage(K firstKey, K key);

    /**
     * 由当前页和这一页的数据得出下一页的索引
     */
    protected abstract K getNextPageKey(K pageKey, List<T> items);
}
