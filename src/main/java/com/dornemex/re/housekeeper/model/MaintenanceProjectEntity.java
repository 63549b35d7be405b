/*
 * Describes one maintenance task item for an equipment part on a plan date, stored by ORMLite with
 * equPartIdAddPlanDate as its id. It holds the work record: numbers, hours, cost, type and class
 * codes, before and after images, status, submit result, fault type and timing. A few unannotated
 * fields (equipmentEnity, overDay, isCheck, entryID) live only in memory. Setters assign directly,
 * with two exceptions: setEntryID also writes equPartId, and the two main image URL setters ignore
 * input that TextUtil.isNull flags, so an earlier URL is kept.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.TextUtil;

public class MaintenanceProjectEntity extends BaseEntity {

    private static final long serialVersionUID = 121571925848660703L;

    /**
     * Back link to the owning equipment row; not a column, so it is null after a database load
     * until code sets it again.
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equipmentEnity; //对应设备数据项
    public @DatabaseField
    String equId = "";
    public @DatabaseField
    String equName = "";
    public @DatabaseField
    String equPartId = "";
    /**
     * ORMLite id column; it must be unique per row, so it has to be set before saving, and nothing
     * here combines equPartId and planDate.
     */
    public @DatabaseField(id = true)
    String equPartIdAddPlanDate = "";//equPartId加planDate保证唯一性
    public @DatabaseField
    String equPartName = "";
    public @DatabaseField
    String partParam = "";
    public @DatabaseField
    String maiNo = ""; //维护编号
    public @DatabaseField
    String isMaiNo = "";//（1:计划编号;0:生成编号）
    public @DatabaseField
    String planDate = "";
    public @DatabaseField
    String description = "";
    public @DatabaseField
    String manHaur = "";//工时
    public @DatabaseField
    String money = "";//费用
    public @DatabaseField
    String isMai = "";  //是否维护（0:未维护；1：保养；2：维修）
    public @DatabaseField
    String maiClass = "";//1:岗位自维；2:专业维护；3:维护厂家
    public @DatabaseField
    String maiType = "";//（1:保养;2:维修）
    public @DatabaseField
    String beforeImgUrl = "";//N 缺省:维修前地址
    public @DatabaseField
    String beforeBigImgUrl = "";
    public @DatabaseField
    String beforeSmallImgUrl = "";
    public @DatabaseField
    String afterImgUrl = "";//N 缺省:维修后地址
    public @DatabaseField
    String afterBigImgUrl = "";
    public @DatabaseField
    String afterSmallImgUrl = "";
    public @DatabaseField
    String status = "";//任务状态 0:维保中；1：维保完成；2:待确认；3：待处理(故障)；4:处理中(故障)；5：完成(故障)
    public @DatabaseField
    String isSubmitSuc = "";//是否成功提交服务器标识（1:成功；2：失败）
    public @DatabaseField
    String emId = ""; //设备id
    public @DatabaseField
    String maiPlanId = ""; //所属维保计划单ID
    public @DatabaseField
    String createTime = "";//生成时间
    public @DatabaseField
    String userId = "";
    public @DatabaseField
    String userName = "";
    public @DatabaseField
    String projectId = "";
    /**
     * The four image path and data fields are single strings, so any list of images must be packed
     * into and read back from one column.
     */
    public @DatabaseField
    String beforeImgPathList = "";   //维修前图片路径
    public @DatabaseField
    String beforeImgDataList = "";   //维修前图片数据
    public @DatabaseField
    String afterImgPathList = ""; //维修后图片路径
    public @DatabaseField
    String afterImgDataList = "";  //维修后图片数据
    public @DatabaseField
    String equipHitchTypeName = "";   //故障类型
    public @DatabaseField
    String equipHitchTypeID = "";    //故障类型ID
    public @DatabaseField
    String planDelayDate = "";//任务延期日期
    public @DatabaseField
    String planDateTime = "";//计划任务创建时间
    public @DatabaseField
    String workTimeRange = "";    //时间范围
    public @DatabaseField
    String performDate = "";//任务完成时间
    public @DatabaseField
    String scanSucImgPath = "";    //扫码保养成功图片,如果状态为7【project_status_7】代表扫码成功。已当前返回的第一个图片为扫码成功时拍摄的图片，其他为现场图片
    public @DatabaseField
    String cycle = "";//当前任务对应的维护周期
    public int overDay;//不需要数据库保存
    /**
     * Not stored; defaults to false on every object created or loaded.
     */
    public boolean isCheck;
    /**
     * Not stored; it reaches storage only through setEntryID copying it into equPartId.
     */
    public String entryID = "";
    /**
     * Unlike most string columns here, handlerID and handlerName have no initializer, so they are
     * null until assigned.
     */
    public @DatabaseField
    String handlerID;              //添加维护编号时，处理人ID，需要保存提交

    public @DatabaseField
    String handlerName;
    public @DatabaseField
    String delayMaiDay = ""; //延期天数--周期转化成天数，对应服务端：4W-28D 2M-60D等

    /**
     * Writes two fields: setEntryID("P7") makes entryID and equPartId "P7", and a later
     * setEquPartId changes only equPartId.
     */
    public void setEntryID(String entryID) {
        this.entryID = entryID;
        this.equPartId = entryID;
    }

    public void setPlanDateTime(String planDateTime) {
        this.planDateTime = planDateTime;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public void setEquName(String equName) {
        this.equName = equName;
    }

    public void setEquPartId(String equPartId) {
        this.equPartId = equPartId;
    }

    public void setEquPartIdAddPlanDate(String equPartIdAddPlanDate) {
        this.equPartIdAddPlanDate = equPartIdAddPlanDate;
    }

    public void setEquPartName(String equPartName) {
        this.equPartName = equPartName;
    }

    public void setPartParam(String partParam) {
        this.partParam = partParam;
    }

    public void setMaiNo(String maiNo) {
        this.maiNo = maiNo;
    }

    public void setIsMaiNo(String isMaiNo) {
        this.isMaiNo = isMaiNo;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setManHaur(String manHaur) {
        this.manHaur = manHaur;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIsMai(String isMai) {
        this.isMai = isMai;
    }

    public void setMaiClass(String maiClass) {
        this.maiClass = maiClass;
    }

    public void setMaiType(String maiType) {
        this.maiType = maiType;
    }

    /**
     * Leaves the previous value in place when TextUtil.isNull rejects the input; the big and small
     * URL setters have no such guard.
     */
    public void setBeforeImgUrl(String beforeImgUrl) {
        if (!TextUtil.isNull(beforeImgUrl)) {
            this.beforeImgUrl = beforeImgUrl;
        }
    }

    public void setBeforeBigImgUrl(String beforeBigImgUrl) {
        this.beforeBigImgUrl = beforeBigImgUrl;
    }

    public void setBeforeSmallImgUrl(String beforeSmallImgUrl) {
        this.beforeSmallImgUrl = beforeSmallImgUrl;
    }

    /**
     * Same guard as setBeforeImgUrl, so calling it with a value TextUtil.isNull rejects does not
     * clear an existing after-image URL.
     */
    public void setAfterImgUrl(String afterImgUrl) {
        if (!TextUtil.isNull(afterImgUrl)) {
            this.afterImgUrl = afterImgUrl;
        }
    }

    public void setAfterBigImgUrl(String afterBigImgUrl) {
        this.afterBigImgUrl = afterBigImgUrl;
    }

    public void setAfterSmallImgUrl(String afterSmallImgUrl) {
        this.afterSmallImgUrl = afterSmallImgUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsSubmitSuc(String isSubmitSuc) {
        this.isSubmitSuc = isSubmitSuc;
    }

    public void setEmId(String emId) {
        this.emId = emId;
    }

    public void setMaiPlanId(String maiPlanId) {
        this.maiPlanId = maiPlanId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setBeforeImgPathList(String beforeImgPathList) {
        this.beforeImgPathList = beforeImgPathList;
    }

    public void setBeforeImgDataList(String beforeImgDataList) {
        this.beforeImgDataList = beforeImgDataList;
    }

    public void setAfterImgPathList(String afterImgPathList) {
        this.afterImgPathList = afterImgPathList;
    }

    public void setAfterImgDataList(String afterImgDataList) {
        this.afterImgDataList = afterImgDataList;
    }

    public void setEquipHitchTypeName(String equipHitchTypeName) {
        this.equipHitchTypeName = equipHitchTypeName;
    }

    public void setEquipHitchTypeID(String equipHitchTypeID) {
        this.equipHitchTypeID = equipHitchTypeID;
    }

    /**
     * overDay is in memory only, so it reads 0 after a database load until setOverDay runs.
     */
    public int getOverDay() {
        return overDay;
    }

    public void setOverDay(int overDay) {
        this.overDay = overDay;
    }
}
