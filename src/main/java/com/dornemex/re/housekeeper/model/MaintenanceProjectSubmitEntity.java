/*
 * Holds a stored copy of a task's columns for submission, with its own ORMLite table keyed by
 * equPartIdAddPlanDate. It has no methods, so its public fields are assigned directly. Compared
 * with MaintenanceProjectEntity it has no workTimeRange, cycle or in-memory fields, so those
 * values do not survive a copy into this type.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class MaintenanceProjectSubmitEntity extends BaseEntity {

    private static final long serialVersionUID = 1656015873721079845L;

    public @DatabaseField String equId = "";
    public @DatabaseField String equName = "";
    public @DatabaseField String equPartId = "";
    /**
     * ORMLite id column; it must be unique per row, so it has to be set before saving, and rows
     * left at "" would share one key.
     */
    public @DatabaseField(id=true) String equPartIdAddPlanDate = "";//equPartId加planDate保证唯一性
    public @DatabaseField String equPartName = "";
    public @DatabaseField String partParam = "";
    public @DatabaseField String maiNo = ""; //维护编号
    public @DatabaseField String isMaiNo = "";//（1:计划编号;0:生成编号）
    public @DatabaseField String planDate = "";
    public @DatabaseField String description = "";
    public @DatabaseField String manHaur = "";//工时
    public @DatabaseField String money = "";//费用
    public @DatabaseField String isMai = "";
    public @DatabaseField String maiClass = "";//1:岗位自维；2:专业维护；3:维护厂家
    public @DatabaseField String maiType = "";//（1:保养;2:维修）
    public @DatabaseField String beforeImgUrl = "";//N 缺省:维修前地址
    public @DatabaseField String beforeBigImgUrl = "";
    public @DatabaseField String beforeSmallImgUrl = "";
    public @DatabaseField String afterImgUrl = "";//N 缺省:维修后地址
    public @DatabaseField String afterBigImgUrl = "";
    public @DatabaseField String afterSmallImgUrl = "";
    public @DatabaseField String status = "";//任务状态
    public @DatabaseField String isSubmitSuc = "";//是否成功提交服务器标识（1:成功；2：失败）
    public @DatabaseField String emId = ""; //设备id
    public @DatabaseField String maiPlanId = ""; //所属维保计划单ID
    public @DatabaseField String createTime = "";
    public @DatabaseField String userId = "";
    public @DatabaseField String userName = "";
    public @DatabaseField String projectId = "";
    public @DatabaseField String beforeImgPathList = "";   //维修前图片路径
    public @DatabaseField String beforeImgDataList = "";   //维修前图片数据
    public @DatabaseField String afterImgPathList = ""; //维修后图片路径
    public @DatabaseField String afterImgDataList = "";  //维修后图片数据
    public @DatabaseField String equipHitchTypeName = "";   //故障类型
    public @DatabaseField String equipHitchTypeID = "";    //故障类型ID
    public @DatabaseField String planDelayDate = "";//任务延期日期
    public @DatabaseField String planDateTime = "";//计划任务创建时间
    public @DatabaseField String performDate = "";//任务完成时间
    public @DatabaseField String scanSucImgPath = "";    //扫码保养成功图片,如果状态为7【project_status_7】代表扫码成功。已当前返回的第一个图片为扫码成功时拍摄的图片，其他为现场图片

    /**
     * handlerID, handlerName and delayMaiDay have no initializer, so they are null until assigned;
     * in MaintenanceProjectEntity delayMaiDay defaults to "" instead.
     */
    public @DatabaseField String handlerID;              //添加维护编号时，处理人ID，需要保存提交
    public @DatabaseField String handlerName;            //添加维护编号时，处理人名称，需要保存提交
    public @DatabaseField String delayMaiDay; //延期天数--周期转化成天数，对应服务端：4W-28D 2M-60D等

}
