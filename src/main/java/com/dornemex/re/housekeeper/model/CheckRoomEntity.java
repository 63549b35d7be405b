/*
 * Represents one room entry as an ORMLite row keyed by _id. The room's problem details, model
 * detail and possession order are held as non-column objects. The room identifier lives in two
 * fields: roomId is private and not a column, while id is a column. setRoomId writes both, but
 * setId writes only id. setCheckRoomDetail swaps null for an empty list.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckRoomEntity extends BaseEntity {
    private static final long serialVersionUID = -1092511655168633853L;
    /**
     * These three members are not columns; after a reload they start as an empty list and new
     * objects.
     */
    public ArrayList<CheckProblemDetailEntity> checkRoomDetail    = new ArrayList<CheckProblemDetailEntity>();
    public CheckRoomModelEntity               roomModelDetail   = new CheckRoomModelEntity();
    public PossessionOrderEntity              possessionOrder   = new PossessionOrderEntity();
    @DatabaseField
    public String id                  = ""; // roomId
    @DatabaseField(id = true)
    public String _id                 = "";
    @DatabaseField
    public String checkBatchID        = "";
    /**
     * Private, not a column and without a getter; after a reload it is "" while id keeps the
     * stored value.
     */
    private String roomId              = "";
    @DatabaseField
    public String roomName            = "";
    @DatabaseField
    public String buildUnitID         = "";
    @DatabaseField
    public String buildUnit           = "";
    @DatabaseField
    public String status              = "";
    @DatabaseField
    public String floorId             = "";
    @DatabaseField
    public String floor               = "";
    @DatabaseField
    public String ecId                = "";
    @DatabaseField
    public String userId              = "";
    @DatabaseField
    public String projectId           = "";
    @DatabaseField
    public String checkBuildingId     = "";
    @DatabaseField
    public String buildingId             = "";
    @DatabaseField
    public String type                = "";
    @DatabaseField
    public String isPos               = "";
    
    public CheckRoomEntity() {
    }

    public void setCheckRoomDetail(ArrayList<CheckProblemDetailEntity> checkRoomDetail) {
        // A null list becomes a new empty list, so callers can iterate without a null check.
        if (checkRoomDetail == null) {
            this.checkRoomDetail = new ArrayList<CheckProblemDetailEntity>();
        } else {
            this.checkRoomDetail = checkRoomDetail;
        }
    }
    
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        this.id = roomId;
    }

    /**
     * Writes id only. For example, setRoomId("r1") followed by setId("r2") leaves id "r2" and
     * roomId "r1".
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setCheckBatchID(String checkBatchID) {
        this.checkBatchID = checkBatchID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setBuildUnitID(String buildUnitID) {
        this.buildUnitID = buildUnitID;
    }

    public void setBuildUnit(String buildUnit) {
        this.buildUnit = buildUnit;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
