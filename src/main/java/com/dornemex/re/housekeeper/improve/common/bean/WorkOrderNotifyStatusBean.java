/*
 * Holds two status strings for work order add and send notifications.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 工单消息提醒
 *
 */
public class WorkOrderNotifyStatusBean {

    //消息配置接收状态
    public String workOrderADDStatus;
    public String workOrderSendStatus;
}
