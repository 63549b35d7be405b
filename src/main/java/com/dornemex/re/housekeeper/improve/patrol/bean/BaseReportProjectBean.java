/*
 * Holds a list of ProjectBean entries in the public field projects, null until assigned.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * 所建项目数量
 */

public class BaseReportProjectBean {

    public List<ProjectBean> projects;

}
