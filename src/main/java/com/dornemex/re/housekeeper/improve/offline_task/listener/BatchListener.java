/*
 * Lets a host screen toggle a page's batch-operation mode.
 */
package com.dornemex.re.housekeeper.improve.offline_task.listener;

public interface BatchListener {
    void switchBatchStatus();
}
