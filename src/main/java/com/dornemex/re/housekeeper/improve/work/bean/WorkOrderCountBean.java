/*
 * Work order totals; the presenter forwards only grabTotal, as an event count.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

public class WorkOrderCountBean {

    public int grabTotal;
    public int pendingTotal;
    public int processingTotal;
}
