/*
 * Copies data onto a possession order entity and saves it through
 * PossessionOrderDao.insertOrUpdate, so each call writes the changed entity to the database at
 * once. One method replaces the image path list. The other copies room, customer and meter-reading
 * fields from a DealRoomSubmitEntity, together with the batch and building IDs.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;

import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;

public class PossessionOrderUtil {
    public static void updatePossessionOrderImgPathList(Activity activity, PossessionOrderEntity entity, String imgPathList) {
        entity.imgPathList = imgPathList;
        new PossessionOrderDao().insertOrUpdate(entity);
    }

    public static void updatePossessionOrderEntity(Activity activity, PossessionOrderEntity entity, DealRoomSubmitEntity room, String checkBatchID, String buildingId){
        // The entity is changed in place, so the caller's object holds the new values even before
        // the save.
        entity.keyNumber = room.keyNumber;
        entity.checkBatchID = checkBatchID;
        entity.buildingId = buildingId;
        entity.roomID = room.roomId;
        entity.customerID = room.customerID;
        entity.customerName = room.customerName;
        entity.customerPhone = room.customerPhone;
        entity.description = room.description;

        entity.waterNumber = room.waterNumber;
        entity.waterDegree = room.waterDegree;

        entity.electricNumber = room.electricNumber;
        entity.electricDegree = room.electricDegree;

        entity.gasNumber = room.gasNumber;
        entity.gasDegree = room.gasDegree;

        new PossessionOrderDao().insertOrUpdate(entity);
    }
}
