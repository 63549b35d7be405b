/*
 * Holds detail for a room model as an ORMLite row keyed by _id, plus two non-column lists of model
 * images and check parts. Both lists start empty, and both setters swap null for an empty list.
 * Callers can therefore iterate them without null checks unless they assign the public fields
 * directly. After a row is read back, the lists and resultEntity start fresh, since only the
 * annotated string fields are stored.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckRoomModelEntity extends BaseEntity {
    private static final long serialVersionUID = -7595886462976899663L;
    public ResultEntity resultEntity     = new ResultEntity();
    @DatabaseField(id = true)
    public String            _id             = "";
    @DatabaseField
    public String            hasProblem      = "";
    @DatabaseField
    public String            status          = "";
    @DatabaseField
    public String            isPos           = "";
    @DatabaseField
    public String            ecId            = "";
    @DatabaseField
    public String            userId          = "";
    @DatabaseField
    public String            projectId       = "";
    @DatabaseField
    public String            checkBatchID    = "";
    @DatabaseField
    public String            roomId          = "";
    @DatabaseField
    public String            type            = "";
    @DatabaseField
    public String            checkBuildingId = "";
    @DatabaseField
    public String            buildingId         = "";
    /**
     * Neither list is a column; its contents are lost when the row is stored and read back.
     */
    public ArrayList<RoomModelImageEntity>     roomModelImage  = new ArrayList<RoomModelImageEntity>();
    public ArrayList<CheckPartEntity>         checkPartList   = new ArrayList<CheckPartEntity>();

    public CheckRoomModelEntity() {
    }

    public void setHasProblem(String hasProblem) {
        this.hasProblem = hasProblem;
    }

    public void setRoomModelImage(
            ArrayList<RoomModelImageEntity> roomModelImage) {
        // A null argument becomes a new empty list instead of being stored as null.
        if (roomModelImage == null) {
            this.roomModelImage = new ArrayList<RoomModelImageEntity>();
        } else {
            this.roomModelImage = roomModelImage;
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsPos(String isPos) {
        this.isPos = isPos;
    }

    public void setCheckPartList(ArrayList<CheckPartEntity> checkPartList) {
        if (checkPartList == null) {
            this.checkPartList = new ArrayList<CheckPartEntity>();
        } else {
            this.checkPartList = checkPartList;
        }
    }
}
