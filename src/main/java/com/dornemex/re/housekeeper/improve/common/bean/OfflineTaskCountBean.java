package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 维保和巡检工单数量
 *
 */
public class OfflineTaskCountBean {

    /**保养数量*/
    public int mainCount;
    /**巡检数量*/
    public int insCount;
    /**总数*/
    public int total;
}
