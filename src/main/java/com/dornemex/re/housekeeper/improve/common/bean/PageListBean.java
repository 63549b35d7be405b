/*
 * Generic page of results: the rows plus current page, row count and total.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

import java.util.List;

/**
 * 网络接口返回分页列表格式
 */
public class PageListBean<T> {

    public int current;
    public int rowCount;
    public int total;
    public List<T> rows;
}
