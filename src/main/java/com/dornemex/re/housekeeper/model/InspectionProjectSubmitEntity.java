/*
 * Holds the fields of an inspection item for submission, stored as an ORMLite row keyed by
 * idAddPlanDate. Most columns default to empty strings at declaration. Identity in collections
 * follows that key alone, through equals and hashCode.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class InspectionProjectSubmitEntity extends BaseEntity{

    private static final long serialVersionUID = -8937954737530017408L;

    @DatabaseField
    public String id = "";

    @DatabaseField(id = true)
    public String idAddPlanDate = "";

    @DatabaseField
    public String insProId  = "";

    @DatabaseField
    public String ecId = "";

    @DatabaseField
    public String equId = "";

    @DatabaseField
    public String equName = "";

    @DatabaseField
    public String checkName = "";

    @DatabaseField
    public String methods = "";

    @DatabaseField
    public String requirements = "";

    @DatabaseField
    public String isMai = "";

    @DatabaseField
    public String maiNumber = "";

    @DatabaseField
    public String description = "";

    @DatabaseField
    public String urlList = "";

    @DatabaseField
    public String imgPathList = "";

    @DatabaseField
    public String imgDataList = "";

    @DatabaseField
    public String BigImgUrl = "";

    @DatabaseField
    public String SmallImgUrl = "";

    @DatabaseField
    public String status = "";

    @DatabaseField
    public String createTime = "";

    @DatabaseField
    public String userId = "";

    @DatabaseField
    public String userName = "";

    @DatabaseField
    public String isSubmitSuc = "";

    @DatabaseField
    public String planDate = "";

    @DatabaseField
    public String projectId = "";

    @DatabaseField
    public String level = "";

    @DatabaseField
    public String planDateTime = "";

    @DatabaseField
    public String endDate = "";

    @DatabaseField
    public String equipHitchTypeName = "";

    @DatabaseField
    public String equipHitchTypeID = "";

    @DatabaseField
    public String delayDate = "";

    @DatabaseField
    public String performDate = "";

    // 图片识别成功 的路径
    @DatabaseField
    public String scanSucImgPath = "";

    @DatabaseField
    public String planDelayDate = "";

    /**
     * handlerID, handlerName and isSafeEqu have no initialiser, so unlike the other columns they
     * stay null until assigned.
     */
    @DatabaseField
    public String handlerID;

    @DatabaseField
    public String handlerName;

    @DatabaseField
    public String isSafeEqu;

    /**
     * This is not a column, so equCheckResult is never persisted and is null on rows loaded from
     * the table.
     */
    public String equCheckResult;

    /**
     * Hashes only idAddPlanDate, matching equals, so a HashSet keeps just one submission per key.
     * A null key hashes to 0.
     */
    @Override
    public int hashCode() {
        return idAddPlanDate == null ? 0 : idAddPlanDate.hashCode();
    }

    /**
     * Two submissions are equal when their idAddPlanDate strings match, whatever the other fields
     * hold. For example, two objects keyed "a" with different status values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof InspectionProjectSubmitEntity)
                && idAddPlanDate.equals(((InspectionProjectSubmitEntity)o).idAddPlanDate);
    }
}
