/*
 * Records which park a user has chosen, as a pair of user id and park id.
 */
package com.aldemex.weexframe.business.system.park.module;

/**
 * 用户选择的园区
 */
public class UserParkModule {

    private String userId;
    private String parkId;

    public UserParkModule(String userId, String parkId) {
        this.userId = userId;
        this.parkId = parkId;
    }

    /**
     * Leaves both ids null until the setters run.
     */
    public UserParkModule() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParkId() {
        return this.parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }
}
