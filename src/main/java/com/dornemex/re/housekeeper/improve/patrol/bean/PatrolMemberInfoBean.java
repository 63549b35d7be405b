/*
 * Read-only data holder for one patrol member: name, post or department and patrol status, exposed
 * through getters with no setters.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 巡更人员
 */
public class PatrolMemberInfoBean {

    private String name;//姓名
    private String department;//岗位/部门
    private String status;//巡更状态

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getStatus() {
        return status;
    }
}
