/*
 * Links one park-period record, identified by a Long id, to a park id.
 */
package com.aldemex.weexframe.business.system.park.module;

/**
 * 园区时段信息
 */
public class ParkPeriodModule {

    /**
     * A boxed Long, so it can be null when no id has been assigned.
     */
    private Long id;
    private String parkId;

    public ParkPeriodModule(Long id, String parkId) {
        this.id = id;
        this.parkId = parkId;
    }

    public ParkPeriodModule() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParkId() {
        return this.parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }
}
