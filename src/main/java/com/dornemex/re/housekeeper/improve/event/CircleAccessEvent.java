/*
 * Carries two flags; a new instance has both set to false.
 */
package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：圈子入口是否可见、是否有新消息
 */
public class CircleAccessEvent {

    public boolean showAccess;

    public boolean hasNewMsg;
}
