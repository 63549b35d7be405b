/*
 * Represents one check problem as a row stored through ORMLite. Only fields marked @DatabaseField
 * become columns, and _id is the primary key. Most setters copy their argument through, but a few
 * keep related fields in step. setImgUrlList recomputes urlList from the image list,
 * setCheckItemName falls back to what setWoPartName stored, and the two child-list setters replace
 * null with an empty list. The child lists, woPartName, submitType, childJsonList and
 * categoryCount carry no @DatabaseField, so they live in memory only and come back as their
 * initial values when a row is read from the table.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;

public class CheckProblemDetailEntity extends BaseEntity {
    private static final long serialVersionUID = -7428156811141328126L;
    /**
     * Starts as a fresh ResultEntity rather than null, and is not a column.
     */
    public ResultEntity       resultEntity                = new ResultEntity();
    /**
     * Has no initializer, so as a long it is 0 until assigned.
     */
    @DatabaseField
    public long               _index                      ;
    @DatabaseField
    public String             number                      = "";
    @DatabaseField
    public String             rectificationTime           = "";
    @DatabaseField
    public String             recheckResult               = "";
    /**
     * id is an ordinary column; uniqueness is required of _id below, not of this field.
     */
    @DatabaseField
    public String             id                          = "";
    /**
     * Defaults to empty, so each row needs its own _id before storing; two rows left at the
     * default share one key.
     */
    @DatabaseField(id = true)
    public String             _id                         = "";
    @DatabaseField
    public String             checkRoomID                 = "";
    @DatabaseField
    public String             checkItemDescriptionID      = "";
    @DatabaseField
    public String             checkItemDescriptionName    = "";
    @DatabaseField
    public String             creator                     = "";
    @DatabaseField
    public String             description                 = "";
    @DatabaseField
    public String             status                      = "";
    @DatabaseField
    public String             checkPartID                 = "";
    @DatabaseField
    public String             checkPartName               = "";
    @DatabaseField
    public String             checkRoomPartName           = "";
    @DatabaseField
    public String             checkItemID                 = "";
    @DatabaseField
    public String             checkItemName               = "";
    /**
     * Not a column, so it is "" again after a reload. setCheckItemName falls back to it, so call
     * setWoPartName before setCheckItemName when both are used.
     */
    public String             woPartName                  = "";
    @DatabaseField
    public String             remade                      = "";
    @DatabaseField
    public String             ecId                        = "";
    @DatabaseField
    public String             userId                      = "";
    @DatabaseField
    public String             projectId                   = "";
    /**
     * The list itself is not stored; only urlList, derived from it in setImgUrlList, is. Assigning
     * or editing the list any other way leaves urlList as it was.
     */
    private ArrayList<CheckImgUrlEntity> imgUrlList       = new ArrayList<CheckImgUrlEntity>();
    @DatabaseField
    public String             imgDataList                 = "";
    @DatabaseField
    public String             imgPathList                 = "";
    @DatabaseField
    public String             urlList                     = "";
    @DatabaseField
    public String             supplierID                  = "";
    @DatabaseField
    public String             responsibilityUnitID        = "";
    @DatabaseField
    public String             supplierName                = "";
    @DatabaseField
    public String             responsibilityUnitName      = "";
    @DatabaseField
    public String             checkDate                   = "";
    @DatabaseField
    public String             returned                    = "";
    @DatabaseField
    public String             canceld                     = "";
    @DatabaseField
    public String             cancelReason                = "";
    @DatabaseField
    public String             cancelExplain               = "";
    @DatabaseField
    public String             returnReason                = "";
    @DatabaseField
    public String             returnExplain               = "";
    @DatabaseField
    public String             checkBatchID                = "";
    @DatabaseField
    public String             checkBuildingId             = ""; // 楼栋id
    @DatabaseField
    public String             buildingId                  = "";
    @DatabaseField
    public String             roomId                      = "";
    @DatabaseField
    public String             type                        = "";
    @DatabaseField
    public String             roomModelID                 = ""; // 基准房ID
    @DatabaseField
    public String             roomModelName               = "";
    @DatabaseField
    public String             roomModelImageName          = "";
    @DatabaseField
    public String             urgency                     = "";
    @DatabaseField
    public String             createTime                  = "";
    @DatabaseField
    public String             checkRoomPartID             = "";
    @DatabaseField
    public String             roomModelImageID            = "";
    @DatabaseField
    public String             checkProblemType            = "";
    /**
     * Neither child list is a column; after a reload both are new empty lists, whatever was set
     * before storing.
     */
    public ArrayList<CheckProblemNumberEntity>       checkProblemList = new ArrayList<CheckProblemNumberEntity>();
    public ArrayList<CheckProblemRecordEntity>       checkProblemRecordList = new ArrayList<CheckProblemRecordEntity>();
    public String             submitType                  = ""; // 提交类型，0为直接提交，1为整改单
    public String             childJsonList               = ""; // 上传时的子对象
    public int                categoryCount               = 0; // 选品类份数
    
    public CheckProblemDetailEntity() {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRectificationTime(String rectificationTime) {
        this.rectificationTime = rectificationTime;
    }

    public void setRecheckResult(String recheckResult) {
        this.recheckResult = recheckResult;
    }

    /**
     * Stores woPartName and also writes it to checkItemName; a null or empty value leaves both
     * unchanged.
     */
    public void setWoPartName(String checkItemName) {
        if (!TextUtil.isNull(checkItemName)) {
            this.woPartName = checkItemName;
            this.checkItemName = checkItemName;
        }
    }

    /**
     * A null or empty name falls back to woPartName, which is "" until setWoPartName stores one.
     */
    public void setCheckItemName(String checkItemName) {
        if (!TextUtil.isNull(checkItemName)) {
            this.checkItemName = checkItemName;
        } else {
            // For example, after setWoPartName("A"), setCheckItemName("") gives checkItemName "A";
            // without the earlier call it gives "".
            this.checkItemName = woPartName;
        }
    }

    /**
     * Returns the stored list object itself, so changes made through it do not refresh urlList.
     */
    public ArrayList<CheckImgUrlEntity> getImgUrlList() {
        return imgUrlList;
    }

    public void setCheckProblemType(String checkProblemType) {
        this.checkProblemType = checkProblemType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckRoomID(String checkRoomID) {
        this.checkRoomID = checkRoomID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCheckItemDescriptionID(String checkItemDescriptionID) {
        this.checkItemDescriptionID = checkItemDescriptionID;
    }

    public void setCheckItemDescriptionName(String checkItemDescriptionName) {
        this.checkItemDescriptionName = checkItemDescriptionName;
    }

    public void setCheckRoomPartName(String checkRoomPartName) {
        this.checkRoomPartName = checkRoomPartName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * urlList is rebuilt here and nowhere else in this class, so it reflects the list only as it
     * stood at this call. There is no guard, so an empty list still rewrites urlList.
     */
    public void setImgUrlList(ArrayList<CheckImgUrlEntity> imgUrlList) {
        this.imgUrlList = imgUrlList;
        this.urlList = SdcardBitmapUtil.toUrlList(this.imgUrlList);
    }

    public void setCheckPartID(String checkPartID) {
        this.checkPartID = checkPartID;
    }

    public void setCheckPartName(String checkPartName) {
        this.checkPartName = checkPartName;
    }

    public void setCheckItemID(String checkItemID) {
        this.checkItemID = checkItemID;
    }

    public void setRemade(String remade) {
        this.remade = remade;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public void setCanceld(String canceld) {
        this.canceld = canceld;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelExplain(String cancelExplain) {
        this.cancelExplain = cancelExplain;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setReturnExplain(String returnExplain) {
        this.returnExplain = returnExplain;
    }
    
    public void setCheckProblemRecordList(ArrayList<CheckProblemRecordEntity> checkProblemRecordList) {
        // A null argument becomes a new empty list, so later reads can iterate without a null
        // check.
        if (checkProblemRecordList == null) {
            this.checkProblemRecordList = new ArrayList<CheckProblemRecordEntity>();
        } else {
            this.checkProblemRecordList = checkProblemRecordList;
        }
    }
    
    public void setCheckProblemList(ArrayList<CheckProblemNumberEntity> checkProblemList) {
        // Same null-to-empty rule as setCheckProblemRecordList.
        if (checkProblemList == null) {
            this.checkProblemList = new ArrayList<CheckProblemNumberEntity>();
        } else {
            this.checkProblemList = checkProblemList;
        }
    }
}
