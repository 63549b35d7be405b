/*
 * Read-only holder for a project that can be chosen for the patrol report: ID, name and
 * coordinates, with longitude and latitude as doubles that stay 0 when never assigned.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 巡更报表可选的项目
 */
public class ProjectBean {

    private String id;//项目ID
    private String name;//项目名称
    private double longitude;//项目经度
    private double latitude;//项目纬度

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
