/*
 * Stores one numbered problem entry as an ORMLite row keyed by _id, with most fields as string
 * columns that default to empty. Its one derived value is urlList. setImgUrlList keeps the given
 * image list and rewrites urlList from it through SdcardBitmapUtil.toUrlList. This matters because
 * the list itself is a private non-column field, and only urlList survives storage. Every other
 * setter copies its argument unchanged.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

public class CheckProblemNumberEntity extends BaseEntity {
    private static final long serialVersionUID = -1124611442613372790L;
    /**
     * Has no initializer, so as a long it is 0 until assigned.
     */
    @DatabaseField
    public long _index                  ;
    @DatabaseField
    public String id                    = "";
    /**
     * Primary key; it defaults to empty, so rows that are never given an _id collide on "".
     */
    @DatabaseField(id = true)
    public String _id                   = "";
    @DatabaseField
    public String checkRoomID           = "";
    @DatabaseField
    public String questionID            = "";
    @DatabaseField
    public String questionName          = "";
    @DatabaseField
    public String description           = "";
    @DatabaseField
    public String status                = "";
    @DatabaseField
    public String checkPartID           = "";
    @DatabaseField
    public String checkPartName         = "";
    @DatabaseField
    public String checkItemID           = "";
    @DatabaseField
    public String checkItemName         = "";
    @DatabaseField
    public String remade                = "";
    
    @DatabaseField
    public String number                = "";
    @DatabaseField
    public String rectificationTime     = "";
    @DatabaseField
    public String recheckResult         = "";
    
    @DatabaseField
    public String ecId                  = "";
    @DatabaseField
    public String userId                = "";
    @DatabaseField
    public String projectId             = "";
    @DatabaseField
    public String checkBatchID          = "";
    @DatabaseField
    public String roomId                = "";
    @DatabaseField
    public String type                  = "";
    @DatabaseField
    public String checkProblemId        = "";
    /**
     * Not a column; a row read back from the table gets a new empty list here, and only urlList
     * keeps the stored image data.
     */
    private ArrayList<CheckImgUrlEntity> imgUrlList         = new ArrayList<CheckImgUrlEntity>();
    @DatabaseField
    public String imgDataList           = "";
    @DatabaseField
    public String imgPathList           = "";
    @DatabaseField
    public String urlList               = "";
    @DatabaseField
    public String checkBuildingId       = ""; // 楼栋id
    @DatabaseField
    public String buildingId              = "";
    @DatabaseField
    public String checkItemDescriptionName = "";
    
    public CheckProblemNumberEntity() {
    }

    public ArrayList<CheckImgUrlEntity> getImgUrlList() {
        return imgUrlList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckRoomID(String checkRoomID) {
        this.checkRoomID = checkRoomID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * There is no empty-list guard, so even an empty list rewrites urlList, unlike the image
     * setters of CheckProblemRecordEntity.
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

    /**
     * Stores the value as given, with no fallback to another name as in CheckProblemDetailEntity.
     */
    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public void setRemade(String remade) {
        this.remade = remade;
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
}
