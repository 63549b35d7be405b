/*
 * One home list entry: a notice category code and its payload.
 */
package com.dornemex.re.housekeeper.wojia.bean;

/**
 * 首页列表的一组通知：type为NoticeType中的分类，data为该组的数据
 */
public class IndexBean<T> {
    public int type;
    public T data;
}
