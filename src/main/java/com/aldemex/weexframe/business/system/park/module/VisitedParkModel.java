/*
 * Records a visited-park entry with a Long id and the user it belongs to.
 */
package com.aldemex.weexframe.business.system.park.module;

/**
 * 用户访问过的园区
 */
public class VisitedParkModel {

    /**
     * Boxed, so it can stay null when no id has been assigned.
     */
    private Long id;
    private String userId;

    public VisitedParkModel(Long id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public VisitedParkModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
