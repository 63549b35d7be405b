/*
 * Pager keyed by integer page number, where each next key is the current key plus one.
 */
package com.aldemex.weexframe.pagerv.helper;

import java.util.List;

/**
 * 以page为索引的分页器
 */

public class IndexPageHelper<T, H> extends PageHelper<Integer, T, H> {

    @Override
    protected boolean isFirstPage(Integer firstKey, Integer key) {
        return firstKey.equals(key);
    }

    @Override
    protected Integer getNextPageKey(Integer pageKey, List<T> items) {
        // The loaded items are ignored, so even an empty page advances, for example from 3 to 4.
        return pageKey + 1;
    }
}
