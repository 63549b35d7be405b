/*
 * Lets a task carry a ThreadPriority and be ordered by it through Comparable.
 */
package com.bellelia.thread.task;

import com.bellelia.thread.ThreadPriority;

public interface YCPriorityComparable extends Comparable<YCPriorityComparable> {
    ThreadPriority getYCPriority();

    void setPriority(ThreadPriority mPriority);
}
