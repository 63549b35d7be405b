/*
 * Base for runnable tasks that carry a ThreadPriority, LOW unless given in the constructor or
 * changed later. compareTo orders tasks by the priority's numeric value, ascending.
 */
package com.bellelia.thread.task;

import com.bellelia.thread.ThreadPriority;

public abstract class YCRunnable implements Runnable, YCPriorityComparable {

    private ThreadPriority mPriority = ThreadPriority.LOW;

    public YCRunnable() {

    }

    public YCRunnable(ThreadPriority priority) {
        mPriority = priority;
    }

    @Override
    public ThreadPriority getYCPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(ThreadPriority mPriority) {
        this.mPriority = mPriority;
    }

    @Override
    public boolean equals(Object o) {
        // Because super is Object, this holds only for the very same instance, so the priority
        // check never makes two distinct tasks equal.
        return o instanceof YCPriorityComparable && ((YCPriorityComparable) o).getYCPriority() == this.getYCPriority() && super.equals(o);
    }

    @Override
    public int compareTo(YCPriorityComparable o) {
        if (o == null) {
            return 1;
        }
        // Subtracts the values, so 3 against 1 gives 2 and higher values sort later; a null
        // argument always ranks below this task.
        return this.getYCPriority().getPriorityValue() - o.getYCPriority().getPriorityValue();
    }
}
