/*
 * Carries a single public count, which stays zero until the sender sets it.
 */
package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：订单中心待处理（抢单）数量
 */
public class WorkOrderCountEvent {

    public int count;
}
