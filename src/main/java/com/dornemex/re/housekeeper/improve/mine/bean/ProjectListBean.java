/*
 * Holds the top-level project nodes as a list under orgUnits.
 */
package com.dornemex.re.housekeeper.improve.mine.bean;

import java.util.List;

/**
 * 项目切换列表
 */
public class ProjectListBean {
    public List<ProjectBean> orgUnits;
}
