/*
 * Stores a project's manual-download state for one user with ORMLite. It also holds a time value
 * and a list of equipment problem types that are kept only in memory.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * @自定义Entity功能描述： 读设计手册
 */
public class ProjectTypeEntity extends BaseEntity {
    private static final long serialVersionUID = 285658732496517087L;
    @DatabaseField(id = true)
    public String _id = ""; /*_id*/
    @DatabaseField
    public String projectId = ""; /*项目ID*/
    @DatabaseField
    public String ecId = ""; /*ecId*/
    @DatabaseField
    public String userId = ""; /*userId*/
    @DatabaseField
    public String userName = ""; /*userName*/
    /*Item*/
    @DatabaseField
    public String name = ""; /*项目名字*/
    @DatabaseField
    public String bookZipState = ""; /*默认、"1"*/
    /**
     * Progress is stored as text, and its meaning depends on whether the value falls in 0–39 or
     * 40–100.
     */
    @DatabaseField
    public String processInfo = ""; //0-39  已下载  40-100 未下载进度
    /**
     * Not annotated, so it is never stored.
     */
    public String   time        = ""; /* 当前时间 */
    /**
     * Not stored, and null until set.
     */
    public ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equHitchTypeList = null; /* 设备问题 */

}
