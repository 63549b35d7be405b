/*
 * Holds the total count of hot activities and a list of them; both are set from outside, and the
 * list stays null until then.
 */
package com.aldemex.weexframe.business.home.model;

import java.util.List;

/**
 * 首页热门活动列表
 */
public class MainHotActiveListModel {

    //活动总数
    private int total;
    private List<ActiveModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ActiveModel> getList() {
        return list;
    }

    public void setList(List<ActiveModel> list) {
        this.list = list;
    }
}
