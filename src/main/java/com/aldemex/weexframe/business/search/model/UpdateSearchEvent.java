/*
 * Holds one public flag, isLoadMoreBack, which stays false unless the sender sets it.
 */
package com.aldemex.weexframe.business.search.model;

/**
 * 用作通知刷新
 */
public class UpdateSearchEvent {
    public boolean isLoadMoreBack = false;
}
