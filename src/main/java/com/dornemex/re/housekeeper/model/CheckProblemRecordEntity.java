/*
 * Holds one history record of a problem as an ORMLite row keyed by _id. It keeps two in-memory
 * image lists, imgUrlList and handUrlList, and one stored urlList. Each list setter stores its
 * list and rewrites urlList from it, but only when the list is non-empty, so urlList follows the
 * last non-empty list set. getImgUrlList returns handUrlList whenever it has entries and otherwise
 * returns imgUrlList.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

public class CheckProblemRecordEntity extends BaseEntity {
    private static final long serialVersionUID = -5751570303581995865L;
    @DatabaseField
    public long _index                 ;
    @DatabaseField
    public String id                   = "";
    @DatabaseField(id = true)
    public String _id                  = "";
    @DatabaseField
    public String createTime           = "";
    @DatabaseField
    public String employeeName         = "";
    @DatabaseField
    public String description            = "";
    @DatabaseField
    public String state                  = "";
    @DatabaseField
    public String returnReason         = "";
    @DatabaseField
    public String number         = "";
    @DatabaseField
    public String childStatus         = "";
    
    @DatabaseField
    public String checkProblemId       = "";
    /**
     * Neither image list is a column; after a reload both start as new empty lists, and only
     * urlList carries stored image data.
     */
    private ArrayList<CheckImgUrlEntity> imgUrlList        = new ArrayList<CheckImgUrlEntity>();
    private ArrayList<CheckImgUrlEntity> handUrlList       = new ArrayList<CheckImgUrlEntity>();
    @DatabaseField
    public String imgDataList          = "";
    @DatabaseField
    public String imgPathList          = "";
    @DatabaseField
    public String urlList              = "";
    
    @DatabaseField
    public String ecId                 = "";
    @DatabaseField
    public String userId               = "";
    @DatabaseField
    public String projectId            = "";
    @DatabaseField
    public String checkBatchID         = "";
    @DatabaseField
    public String checkBuildingId      = ""; // 楼栋id
    @DatabaseField
    public String buildingId              = "";
    @DatabaseField
    public String roomId               = "";
    @DatabaseField
    public String type                 = "";
    @DatabaseField
    public String remade               = "";
    
    public CheckProblemRecordEntity() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }
    
    public void setHandUrlList(ArrayList<CheckImgUrlEntity> handUrlList) {
        this.handUrlList = handUrlList;
        // Null or empty returns early and leaves urlList as before. For example, setImgUrlList
        // with two images followed by setHandUrlList(empty list) keeps the urlList built from
        // those two images.
        if (this.handUrlList == null || this.handUrlList.size() == 0) {
            return;
        }
        this.urlList = SdcardBitmapUtil.toUrlList(this.handUrlList);
    }
    
    public void setImgUrlList(ArrayList<CheckImgUrlEntity> imgUrlList) {
        this.imgUrlList = imgUrlList;
        // Same guard as setHandUrlList. Calling this after a non-empty setHandUrlList rewrites
        // urlList from imgUrlList, even though getImgUrlList still returns handUrlList.
        if (this.imgUrlList == null || this.imgUrlList.size() == 0) {
            return;
        }
        this.urlList = SdcardBitmapUtil.toUrlList(this.imgUrlList);
    }

    public ArrayList<CheckImgUrlEntity> getImgUrlList() {
        // A null or empty handUrlList falls through to imgUrlList, which is null if setImgUrlList
        // was last given null.
        if (handUrlList != null && handUrlList.size() > 0) {
            return handUrlList;
        } else {
            return imgUrlList;
        }
    }
}
