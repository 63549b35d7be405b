/*
 * Wraps the notice response: a status string plus the notices as a list of lists.
 */
package com.aldemex.weexframe.business.home.model;

import java.util.List;

/**
 * 园区公告接口的返回: ret 为 "0" 时 data 为按页分组的公告
 */
public class NoticeBean {

    private String ret;
    /**
     * Stays null until set by the caller.
     */
    private List<List<NoticeDataModel>> data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<List<NoticeDataModel>> getData() {
        return data;
    }

    public void setData(List<List<NoticeDataModel>> data) {
        this.data = data;
    }
}
