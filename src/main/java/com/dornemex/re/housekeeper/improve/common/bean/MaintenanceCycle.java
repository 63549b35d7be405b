/*
 * Lists the maintenance cycles, each pairing a code string mCycle with a Chinese display label
 * mName; besides fixed periods it has ALL, several times a month and custom ("define") entries.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 保养周期
 *
 */
public enum MaintenanceCycle {

    ALL("all","所有"),
    EACH_MONTH("month","每月"),
    DUAL_MONTH("double_month","双月"),
    EACH_QUARTER("quarter","每季"),
    EACH_YEAR("year","每年"),
    HALF_YEAR("half_year","半年"),
    MANY_TIMES_MONTH("many_month","每月多次"),
    CUSTOM_CYCLE("define","自定义");

    public String mCycle;
    public String mName;

    MaintenanceCycle(String cycle,String name){
        this.mCycle = cycle;
        this.mName = name;
    }
}
