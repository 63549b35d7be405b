/*
 * Carries a single count, given to the constructor and read through mCount.
 */
package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：待办数量变化
 */
public class TodoCountEvent {

    public int mCount;

    public TodoCountEvent(int count) {
        mCount = count;
    }
}
