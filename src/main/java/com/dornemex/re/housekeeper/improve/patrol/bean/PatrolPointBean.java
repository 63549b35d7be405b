/*
 * Read-only holder for a patrol point's ID and name; PatrolPointFragment passes the ID on to the
 * point detail screen.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 巡更点位
 */
public class PatrolPointBean {

    private String id;//点位ID
    private String name;//点位名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
