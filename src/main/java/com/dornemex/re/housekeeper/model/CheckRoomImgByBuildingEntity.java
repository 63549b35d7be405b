/*
 * Maps one image URL to a batch and building ID as an ORMLite row. The primary key is the url
 * itself, so one URL is stored only once per table, whatever its batch or building.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class CheckRoomImgByBuildingEntity extends BaseEntity {
    private static final long serialVersionUID = 2361320599457008115L;
    @DatabaseField
    public String                checkBatchID     = ""; //任务id
    @DatabaseField
    public String                buildingId          = ""; //楼栋Id
    @DatabaseField(id = true)
    public String                url              = ""; //楼栋图片url
    @DatabaseField
    public String                ecId = "";
    @DatabaseField
    public String                userId           = "";
    @DatabaseField
    public String                projectId        = "";
    @DatabaseField
    public String                type             = ""; // "0":ftp 路径   "1":网络资源
    
    public CheckRoomImgByBuildingEntity(){}
    
}
