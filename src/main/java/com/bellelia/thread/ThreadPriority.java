/*
 * Sort key for tasks waiting in the pool's queue: HIGH is 0 and runs before LOW, which is 1.
 */
package com.bellelia.thread;

/**
 * 任务优先级, 值越小越先执行
 */
public enum ThreadPriority {
    HIGH(0),
    LOW(1);

    private final int priorityValue;

    ThreadPriority(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    public int getPriorityValue() {
        return priorityValue;
    }
}
