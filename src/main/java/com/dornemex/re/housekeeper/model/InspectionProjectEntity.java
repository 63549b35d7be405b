/*
 * Holds one inspection item for a piece of equipment on a plan date. It is stored as an ORMLite
 * row and also carries extra in-memory screen state. Fields marked @DatabaseField are table
 * columns. The unannotated fields (save_status, installAddress, devicesCode, equipmentEnity,
 * isCheck, checkParams) live only in the object. The constructor fills most string fields with
 * empty strings, so callers can read them without null checks. The setters copy values in, and
 * toString renders nearly every field as name='value' pairs.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.List;

public class InspectionProjectEntity extends BaseEntity {
    private static final long serialVersionUID = 2778124275833107578L;
    /**
     * This is a plain column, not the row key, so ORMLite does not require it to be unique across
     * rows.
     */
    @DatabaseField
    public String id;

    /**
     * id = true makes this the ORMLite identity column, so lookups, updates and deletes by id use
     * this value. The constructor starts it as an empty string, so two entities left at that
     * default carry the same key; each stored row needs a distinct value here.
     */
    @DatabaseField(id = true)
    public String idAddPlanDate;

    @DatabaseField
    public String insProId;

    @DatabaseField
    public String ecId;

    @DatabaseField
    public String equId;

    @DatabaseField
    public String equName;

    @DatabaseField
    public String checkName;

    @DatabaseField
    public String methods;

    @DatabaseField
    public String requirements;

    @DatabaseField
    public String isMai;

    @DatabaseField
    public String maiNumber;

    @DatabaseField
    public String description;

    @DatabaseField
    public String urlList;

    @DatabaseField
    public String imgPathList;

    @DatabaseField
    public String imgDataList;

    @DatabaseField
    public String BigImgUrl;

    @DatabaseField
    public String SmallImgUrl;

    @DatabaseField
    public String status;

    public String save_status;

    @DatabaseField
    public String createTime;

    @DatabaseField
    public String userId;

    @DatabaseField
    public String userName;

    @DatabaseField
    public String isSubmitSuc;

    @DatabaseField
    public String planDate;

    @DatabaseField
    public String projectId;

    @DatabaseField
    public String level;

    @DatabaseField
    public String planDateTime;

    @DatabaseField
    public String endDate;

    @DatabaseField
    public String equipHitchTypeName;

    @DatabaseField
    public String equipHitchTypeID;

    @DatabaseField
    public String delayDate;

    @DatabaseField
    public String performDate;

    // 图片识别成功 的路径
    @DatabaseField
    public String scanSucImgPath;

    @DatabaseField
    public String cycle;

    @DatabaseField
    public String planDelayDate;

    /**
     * handlerID, handlerName, isSafeEqu and planEndDay are columns that the constructor does not
     * initialise. Unlike the other columns, they stay null until set or loaded. toString prints
     * planEndDay but leaves out the other three.
     */
    @DatabaseField
    public String handlerID;

    @DatabaseField
    public String handlerName;

    @DatabaseField
    public String isSafeEqu;

    @DatabaseField
    public String planEndDay;

    public String installAddress;

    public String devicesCode;

    public InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEnity;

    public boolean isCheck;
    public List<InsCheckParamsEntity> checkParams;

    public void setDelayDate(String delayDate) {
        this.delayDate = delayDate;
    }

    public void setPerformDate(String performDate) {
        this.performDate = performDate;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 主键，由id+planDate相加得到
    public void setIdAddPlanDate(String idAddPlanDate) {
        this.idAddPlanDate = idAddPlanDate;
    }

    public void setInsProId(String insProId) {
        this.insProId = insProId;
    }

    public void setEcId(String ecId) {
        this.ecId = ecId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public void setEquName(String equName) {
        this.equName = equName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public void setMethods(String methods) {
        this.methods = methods;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public void setIsMai(String isMai) {
        this.isMai = isMai;
    }

    public void setMaiNumber(String maiNumber) {
        this.maiNumber = maiNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * It only overwrites urlList when TextUtil.isNull reports false for the argument. A value that
     * TextUtil.isNull flags keeps the previous urlList instead of clearing it; on a fresh object
     * that is the constructor's empty string. This is the one setter here that cannot be used to
     * blank its field.
     */
    public void setUrlList(String urlList) {
        if (!TextUtil.isNull(urlList)) {
            this.urlList = urlList;
        }
    }

    public void setImgPathList(String imgPathList) {
        this.imgPathList = imgPathList;
    }

    public void setImgDataList(String imgDataList) {
        this.imgDataList = imgDataList;
    }

    public void setBigImgUrl(String bigImgUrl) {
        BigImgUrl = bigImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        SmallImgUrl = smallImgUrl;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setIsSubmitSuc(String isSubmitSuc) {
        this.isSubmitSuc = isSubmitSuc;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setPlanDateTime(String planDateTime) {
        this.planDateTime = planDateTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEquipHitchTypeName(String equipHitchTypeName) {
        this.equipHitchTypeName = equipHitchTypeName;
    }

    public void setEquipHitchTypeID(String equipHitchTypeID) {
        this.equipHitchTypeID = equipHitchTypeID;
    }

    /**
     * Sets every persisted string to an empty string except handlerID, handlerName, isSafeEqu and
     * planEndDay, and sets save_status as well. installAddress and devicesCode are left null.
     */
    public InspectionProjectEntity() {
        super();
        this.id = "";
        this.idAddPlanDate = "";
        this.insProId = "";
        this.ecId = "";
        this.equId = "";
        this.equName = "";
        this.checkName = "";
        this.methods = "";
        this.requirements = "";
        this.isMai = "";
        this.maiNumber = "";
        this.description = "";
        this.urlList = "";
        this.imgPathList = "";
        this.imgDataList = "";
        this.BigImgUrl = "";
        this.SmallImgUrl = "";
        this.status = "";
        this.save_status = "";
        this.createTime = "";
        this.userId = "";
        this.userName = "";
        this.isSubmitSuc = "";

        this.planDate = "";
        this.projectId = "";
        this.level = "";
        this.planDateTime = "";
        this.endDate = "";
        this.equipHitchTypeName = "";
        this.equipHitchTypeID = "";
        this.delayDate = "";
        this.performDate = "";
        this.scanSucImgPath = "";
        this.cycle = "";
        this.planDelayDate = "";
    }

    @Override
    public String toString() {
        // Omits save_status, handlerID, handlerName and isSafeEqu. The nested equipmentEnity and
        // checkParams are printed through their own toString, and null fields appear as the text
        // null.
        return "InspectionProjectEntity{" +
                "id='" + id + '\'' +
                ", idAddPlanDate='" + idAddPlanDate + '\'' +
                ", insProId='" + insProId + '\'' +
                ", ecId='" + ecId + '\'' +
                ", equId='" + equId + '\'' +
                ", equName='" + equName + '\'' +
                ", checkName='" + checkName + '\'' +
                ", methods='" + methods + '\'' +
                ", requirements='" + requirements + '\'' +
                ", isMai='" + isMai + '\'' +
                ", maiNumber='" + maiNumber + '\'' +
                ", description='" + description + '\'' +
                ", urlList='" + urlList + '\'' +
                ", imgPathList='" + imgPathList + '\'' +
                ", imgDataList='" + imgDataList + '\'' +
                ", BigImgUrl='" + BigImgUrl + '\'' +
                ", SmallImgUrl='" + SmallImgUrl + '\'' +
                ", status='" + status + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isSubmitSuc='" + isSubmitSuc + '\'' +
                ", planDate='" + planDate + '\'' +
                ", projectId='" + projectId + '\'' +
                ", level='" + level + '\'' +
                ", planDateTime='" + planDateTime + '\'' +
                ", endDate='" + endDate + '\'' +
                ", equipHitchTypeName='" + equipHitchTypeName + '\'' +
                ", equipHitchTypeID='" + equipHitchTypeID + '\'' +
                ", delayDate='" + delayDate + '\'' +
                ", performDate='" + performDate + '\'' +
                ", scanSucImgPath='" + scanSucImgPath + '\'' +
                ", cycle='" + cycle + '\'' +
                ", planDelayDate='" + planDelayDate + '\'' +
                ", installAddress='" + installAddress + '\'' +
                ", devicesCode='" + devicesCode + '\'' +
                ", equipmentEnity=" + equipmentEnity +
                ", isCheck=" + isCheck +
                ", checkParams=" + checkParams +
                ", planEndDay='" + planEndDay + '\'' +
                '}';
    }

}
