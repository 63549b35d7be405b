/*
 * Holds one inspection record row, keyed by idAddPlanDate in an ORMLite table, plus in-memory
 * fields for list display and photos. Image data reaches the table only as strings. setImgUrl
 * turns a list of CheckImgUrlEntity into the urlList column, while imgDataList and imgPathList are
 * set directly.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class InspectionRecordEntity extends BaseEntity{
    private static final long serialVersionUID = -3580785099311071444L;

    @DatabaseField
    public String equProID = "";

    public String insProID  = "";

    @DatabaseField(id = true)
    public String idAddPlanDate = "";

    @DatabaseField
    public String planDate = "";

    @DatabaseField
    public String status = "";

    @DatabaseField
    public String description = "";

    @DatabaseField
    public String insEmpName = "";

    @DatabaseField
    public String insCycle = "";

    @DatabaseField
    public String equProName = "";

    /**
     * Like insProID, checkName lives in memory only.
     */
    public String checkName = "";

    @DatabaseField
    public String performDate = "";

    @DatabaseField
    public String equName = "";

    @DatabaseField
    public String equID = "";

    @DatabaseField
    public String userId = "";

    @DatabaseField
    public String projectID = "";

    /**
     * thumbUrls and bigUrls are the only columns here without an initialiser, so they stay null
     * until assigned.
     */
    @DatabaseField
    public String thumbUrls;

    @DatabaseField
    public String bigUrls;

    /**
     * This list is not persisted and is a fresh empty list after a load; urlList is its stored
     * string form.
     */
    private ArrayList<CheckImgUrlEntity> imgUrl = new ArrayList<>();

    public List<SaveFileBean> insPhotoList;

    @DatabaseField
    public String imgDataList = "";

    @DatabaseField
    public String imgPathList = "";

    @DatabaseField
    public String urlList = "";

    /**
     * A memory-only flag that stays false unless set.
     */
    public boolean isHeader;

    public void setEquProID(String equProID) {
        this.equProID = equProID;
    }

    public void setIdAddPlanDate(String idAddPlanDate) {
        this.idAddPlanDate = idAddPlanDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInsEmpName(String insEmpName) {
        this.insEmpName = insEmpName;
    }

    public void setInsCycle(String insCycle) {
        this.insCycle = insCycle;
    }

    public void setEquProName(String equProName) {
        this.equProName = equProName;
    }

    public void setPerformDate(String performDate) {
        this.performDate = performDate;
    }

    /**
     * Keeps the list and rewrites urlList from it through SdcardBitmapUtil.toUrlList, so the two
     * stay in step. A later setUrlList call replaces urlList without touching imgUrl.
     */
    public void setImgUrl(ArrayList<CheckImgUrlEntity> imgUrl) {
        this.imgUrl = imgUrl;
        this.urlList = SdcardBitmapUtil.toUrlList(imgUrl);
    }

    public void setEquName(String equName) {
        this.equName = equName;
    }

    public void setEquID(String equID) {
        this.equID = equID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setImgDataList(String imgDataList) {
        this.imgDataList = imgDataList;
    }

    public void setImgPathList(String imgPathList) {
        this.imgPathList = imgPathList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    public String getEquProID() {
        return equProID;
    }

    public String getPerformDate() {
        return performDate;
    }

    public String getStatus() {
        return status;
    }
}
