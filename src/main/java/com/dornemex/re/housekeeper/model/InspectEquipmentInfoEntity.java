/*
 * Equipment information row keyed by idAddPlanDate. It holds the plan date, inspector and
 * maintainer names, level, and identity and location text for one piece of equipment. Its
 * inspection and maintenance record lists are not columns and live only in memory. Every string
 * column starts as the empty string and both lists start empty. Most setters store their argument
 * unchanged, but setInsList and setMaiList ignore null, so the lists never become null through
 * them. Fields without setters, such as pID, isLockStr, purDate and installDate, are assigned
 * directly.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class InspectEquipmentInfoEntity extends BaseEntity
{

    private static final long serialVersionUID = -6040360844599808847L;

    /**
     * Created at declaration, so the list exists before any setter runs; it is not stored in the
     * database.
     */
    public ArrayList<InspectionRecordEntity> insList = new ArrayList<InspectionRecordEntity>();
    
    public ArrayList<MaintenanceRecordEntity> maiList = new ArrayList<MaintenanceRecordEntity>();
    
    /**
     * Primary key: two objects with the same idAddPlanDate map to the same ORMLite row.
     */
    @DatabaseField(id=true)
    public String idAddPlanDate = "";
    
    @DatabaseField
    public String planDate= "";
    
    @DatabaseField
    public String insEmpName = "";
    
    @DatabaseField
    public String maiEmpName = "";

    @DatabaseField
    public String level = "";
    
    @DatabaseField
    public String equNumber= "";
    
    @DatabaseField
    public String installAddress = "";
    
    @DatabaseField
    public String equName= "";
    
    @DatabaseField
    public String specification= "";
    
    @DatabaseField
    public String equID = "";
    
    @DatabaseField
    public String equSubareaName = "";
    
    @DatabaseField
    public String equTypeID = "";

    @DatabaseField
    public String equProName= "";
    
    @DatabaseField
    public String equPartName= "";
    
    @DatabaseField
    public String userId = "";
    
    @DatabaseField
    public String projectID = "";
    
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

    public void setIdAddPlanDate(String idAddPlanDate)
    {
        this.idAddPlanDate = idAddPlanDate;
    }

    public void setPlanDate(String planDate)
    {
        this.planDate = planDate;
    }

    public void setInsEmpName(String insEmpName)
    {
        this.insEmpName = insEmpName;
    }

    public void setMaiEmpName(String maiEmpName)
    {
        this.maiEmpName = maiEmpName;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public void setEquNumber(String equNumber)
    {
        this.equNumber = equNumber;
    }

    public void setInstallAddress(String installAddress)
    {
        this.installAddress = installAddress;
    }
    
    public void setEquName(String equName)
    {
        this.equName = equName;
    }
    
    public void setSpecification(String specification)
    {
        this.specification = specification;
    }

    public void setEquID(String equID)
    {
        this.equID = equID;
    }

    public void setEquSubareaName(String equSubareaName)
    {
        this.equSubareaName = equSubareaName;
    }

    public void setEquTypeID(String equTypeID)
    {
        this.equTypeID = equTypeID;
    }

    public void setEquProName(String equProName)
    {
        this.equProName = equProName;
    }

    public void setEquPartName(String equPartName)
    {
        this.equPartName = equPartName;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setProjectID(String projectID)
    {
        this.projectID = projectID;
    }

    /**
     * A null argument leaves the current list in place, including any entries it already has. This
     * differs from InspectEquipmentEntity.setInspectProjectList, which swaps null for a new empty
     * list.
     */
    public void setInsList(ArrayList<InspectionRecordEntity> insList)
    {
        if (insList == null)
            return;
        
        this.insList = insList;
    }

    /**
     * Same null rule as setInsList: null is ignored and the previous maintenance list stays.
     */
    public void setMaiList(ArrayList<MaintenanceRecordEntity> maiList)
    {
        if (maiList == null)
            return;

        this.maiList = maiList;
    }
    
}
