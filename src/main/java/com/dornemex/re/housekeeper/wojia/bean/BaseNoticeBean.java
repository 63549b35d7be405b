/*
 * Holds the home page notice groups; the repair work order list is its only group.
 */
package com.dornemex.re.housekeeper.wojia.bean;

import java.util.List;

/**
 * 我家首页通知（报修工单等）
 */
public class BaseNoticeBean {

    private List<WorkOrderListBean> workOrderList;

    public List<WorkOrderListBean> getWorkOrderList() {
        return workOrderList;
    }

    /**
     * 报修工单
     */
    public static class WorkOrderListBean {
    }
}
