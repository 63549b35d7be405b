/*
 * Equipment record used for inspection. The @DatabaseField columns, keyed by equID, hold identity,
 * address, type, status and other text, while the photo, inspection, maintenance and plan lists
 * are not columns and live only in memory. The constructor creates empty equInspectList, insList
 * and maiList; equPhotoList and both plan-entry lists stay null until assigned. String columns
 * default to the empty string. The setters store values as given, except setInspectProjectList,
 * which swaps null for an empty list.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class InspectEquipmentEntity extends BaseEntity
{

    private static final long serialVersionUID = 4418724923293510162L;

    /**
     * Not persisted and not initialized here, so it is null until other code assigns it.
     */
    public ArrayList<PhotoEntity> equPhotoList;
    @DatabaseField(id=true)
    public String equID = "";
    @DatabaseField
    public String inspectNum = "";
    @DatabaseField
    public String installAddress= "";
    @DatabaseField
    public String equNumber = "";
    @DatabaseField
    public String equName= "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectID = "";
    @DatabaseField
    public String equTypeID = "";
    @DatabaseField
    public String checkStatus = "";
    @DatabaseField
    public String level = "";
    @DatabaseField
    public String pID = "";
    @DatabaseField
    public String isLockStr = "";
    @DatabaseField
    public String typeStr = "";
    @DatabaseField
    public String maiUnit = "";
    @DatabaseField
    public String customer = "";
    @DatabaseField
    public String factoryTime = "";
    @DatabaseField
    public String purDate = "";
    @DatabaseField
    public String installDate = "";
    @DatabaseField
    public String insEmpName = "";
    @DatabaseField
    public String maiEmpName = "";

    @DatabaseField
    public String equSubareaName = "";
    
    public ArrayList<InspectionRecordEntity> insList;

    public ArrayList<MaintenanceRecordEntity> maiList;
    
    /**
     * Both plan-entry lists start null, unlike insList and maiList, which the constructor fills.
     */
    public ArrayList<MaintenanceRecordEntity> equMaiPlanEntryVoList;
    
    public ArrayList<InspectionRecordEntity> equInsPlanEntryVoList;
    
    @DatabaseField
    public String specification = "";
    
    public ArrayList<InspectProjectEntity> equInspectList;
    
    @DatabaseField
    public String devicePicUrls = "";
    
    /**
     * super() runs first, then three of the lists are created so callers can add to them straight
     * away.
     */
    public InspectEquipmentEntity()
    {
        super();
        equInspectList = new ArrayList<InspectProjectEntity>();
        insList = new ArrayList<InspectionRecordEntity>();
        maiList = new ArrayList<MaintenanceRecordEntity>();
    }

    /**
     * A null argument installs a new empty list instead, keeping equInspectList non-null. A
     * non-null list is stored as is, so later changes made through the caller's reference show
     * here.
     */
    public void setInspectProjectList(ArrayList<InspectProjectEntity> equInspectList)
    {
        if (equInspectList == null)
        {
            this.equInspectList = new ArrayList<InspectProjectEntity>();
            return;
        }
        this.equInspectList = equInspectList;
    }

    public void setEquID(String equID)
    {
        this.equID = equID;
    }

    public void setInspectNum(String inspectNum)
    {
        this.inspectNum = inspectNum;
    }

    public void setInstallAddress(String installAddress)
    {
        this.installAddress = installAddress;
    }

    public void setEquNumber(String equNumber)
    {
        this.equNumber = equNumber;
    }

    public void setEquName(String equName)
    {
        this.equName = equName;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setprojectID(String projectID)
    {
        this.projectID = projectID;
    }
    
    public void setEquTypeID(String equTypeID)
    {
        this.equTypeID = equTypeID;
    }
    
    public void setCheckStatus(String checkStatus)
    {
        this.checkStatus = checkStatus;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }
    
}
