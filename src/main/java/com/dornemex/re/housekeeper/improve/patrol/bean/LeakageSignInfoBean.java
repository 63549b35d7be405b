/*
 * Carries three missed-sign counts, for last month, last week and yesterday, each an int read and
 * written through plain accessors.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 周讯、月讯信息
 */

public class LeakageSignInfoBean {

    /**
     * All three default to 0, so a count that was never set reads as zero.
     */
    private int lastmonthCount;
    private int lastweekCount;
    private int yesterdayCount;

    public int getLastmonthCount() {
        return lastmonthCount;
    }

    public void setLastmonthCount(int lastmonthCount) {
        this.lastmonthCount = lastmonthCount;
    }

    public int getLastweekCount() {
        return lastweekCount;
    }

    public void setLastweekCount(int lastweekCount) {
        this.lastweekCount = lastweekCount;
    }

    public int getYesterdayCount() {
        return yesterdayCount;
    }

    public void setYesterdayCount(int yesterdayCount) {
        this.yesterdayCount = yesterdayCount;
    }
}
