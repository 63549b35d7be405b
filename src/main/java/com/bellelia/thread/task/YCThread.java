/*
 * Thread subclass carrying a ThreadPriority, LOW by default, ordered by its numeric value like
 * YCRunnable.
 */
package com.bellelia.thread.task;

import com.bellelia.thread.ThreadPriority;

public abstract class YCThread extends Thread implements YCPriorityComparable {

    private ThreadPriority mPriority = ThreadPriority.LOW;

    public YCThread() {

    }

    public YCThread(ThreadPriority priority) {
        mPriority = priority;
    }

    @Override
    public void setPriority(ThreadPriority mPriority) {
        this.mPriority = mPriority;
    }

    @Override
    public ThreadPriority getYCPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(YCPriorityComparable o) {
        if (o == null) {
            return 1;
        }
        return this.getYCPriority().getPriorityValue() - o.getYCPriority().getPriorityValue();
    }

    @Override
    public boolean equals(Object o) {
        // Thread keeps Object's identity equals, so only the same instance matches.
        return o instanceof YCPriorityComparable && ((YCPriorityComparable) o).getYCPriority() == this.getYCPriority() && super.equals(o);
    }
}
