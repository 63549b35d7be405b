/*
 * Stores and reads history records of deal-room submissions for one user in the
 * DealRoomSubmitHistoryEntity table. toHistoryEntity turns a DealRoomSubmitEntity into a history
 * entity in memory. insertOrUpdate writes that entity through the inherited dao, and
 * findAllByUserId reads a user's rows back with a raw SQLite query that cursorToEntity maps column
 * by column. deleteAllByUserId clears one user's rows. Every method catches its own exceptions, so
 * callers never see a failure: writes only print a stack trace, and the read falls back to an
 * empty list.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.util.Log;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitHistoryEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The table name and entity class passed to the base constructor bind the inherited dao to
 * DealRoomSubmitHistoryEntity rows keyed by a String id. The raw SQL below names the same table,
 * so a rename must change both places.
 */
public class DealRoomSubmitHistoryDao extends BaseDao<DealRoomSubmitHistoryEntity,String>{

    public DealRoomSubmitHistoryDao() {
        super(DatabaseHelper.getInstance(), "DealRoomSubmitHistoryEntity", DealRoomSubmitHistoryEntity.class);
    }

    /**
     * Inserts the entity or overwrites a stored row, as createOrUpdate decides. A SQLException is
     * printed and swallowed, so the caller gets no sign that nothing was saved. The log line runs
     * only after a successful write and prints bookZipState at error level.
     */
    public void insertOrUpdate(DealRoomSubmitHistoryEntity list){
        try {
            dao.createOrUpdate(list);
            Log.e("==========",list.bookZipState+"================");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteAllByUserId(String userId) {

        // The delete goes through executeRaw; its count of removed rows is not returned to the
        // caller.
        String sql = "delete from DealRoomSubmitHistoryEntity where userId=?";
        try {
            // String.valueOf turns a null userId into the text "null", so a null argument deletes
            // rows whose userId is literally that string rather than rows holding SQL NULL.
            dao.executeRaw(sql, String.valueOf(userId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads through the helper's readable SQLite database directly instead of the inherited dao,
     * and maps each row with cursorToEntity. The result is never null: no rows, a failed query or
     * a failed mapping all end in a new empty list, and a failure partway through the loop drops
     * the rows already read.
     */
    public ArrayList<DealRoomSubmitHistoryEntity> findAllByUserId(String userId){

        Cursor c = null;
        try {
            // DISTINCT removes only rows that are identical in every column, so two rows that
            // differ only in _id both come back. Rows come newest first only as far as SQLite's
            // ordering of submitTime allows; if the values are text, they compare character by
            // character, so "9" sorts ahead of "10".
            String sql = "select distinct * from DealRoomSubmitHistoryEntity where userId = ?" + " order by submitTime desc" ;
            c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(userId)});
            if (c!=null){
                ArrayList<DealRoomSubmitHistoryEntity> result = new ArrayList<DealRoomSubmitHistoryEntity>();
                while (c.moveToNext()){
                    DealRoomSubmitHistoryEntity  submitRoom = cursorToEntity(c);
                    result.add(submitRoom);
                }
                if (result.size()>0) {
                    return result;
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early return of the filled list.
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<DealRoomSubmitHistoryEntity>();
    }

    /**
     * Builds a history entity by copying field references from a submit entity, and keeps _id and
     * id unchanged. Nothing is written to the database until the result is passed to
     * insertOrUpdate. A null argument throws a NullPointerException at the first field.
     */
    public DealRoomSubmitHistoryEntity toHistoryEntity(DealRoomSubmitEntity entity){
        DealRoomSubmitHistoryEntity historyEntity = new DealRoomSubmitHistoryEntity();
        historyEntity._id = entity._id;
        historyEntity.idAddSubmitType = entity.idAddSubmitType;
        historyEntity.submitType = entity.submitType;
        historyEntity.submitTime = entity.submitTime;
        historyEntity.createTime = entity.createTime;
        historyEntity.ecId = entity.ecId;
        historyEntity.userId = entity.userId;
        historyEntity.projectId = entity.projectId;
        historyEntity.checkBatchID = entity.checkBatchID;
        historyEntity.customerID = entity.customerID;
        historyEntity.customerName = entity.customerName;
        historyEntity.customerPhone = entity.customerPhone;
        historyEntity.waterNumber = entity.waterNumber;
        historyEntity.electricNumber = entity.electricNumber;
        historyEntity.gasNumber = entity.gasNumber;
        historyEntity.waterDegree = entity.waterDegree;
        historyEntity.electricDegree = entity.electricDegree;
        historyEntity.gasDegree = entity.gasDegree;
        historyEntity.description = entity.description;
        historyEntity.roomId = entity.roomId;
        historyEntity.type = entity.type;
        historyEntity.checkRoomId = entity.checkRoomId;
        historyEntity.checkProblemId = entity.checkProblemId;
        historyEntity.cancelReason = entity.cancelReason;
        historyEntity.unDeliveryReason = entity.unDeliveryReason;
        historyEntity.unDeliveryDescription = entity.unDeliveryDescription;
        historyEntity.returnReason = entity.returnReason;
        historyEntity.imgIds = entity.imgIds;
        historyEntity.checkPartId = entity.checkPartId;
        historyEntity.checkItemId = entity.checkItemId;
        historyEntity.checkRoomPartID = entity.checkRoomPartID;
        historyEntity.checkItemDescriptionID = entity.checkItemDescriptionID;
        historyEntity.checkItemDescriptionName = entity.checkItemDescriptionName;
        historyEntity.urgency = entity.urgency;
        historyEntity.imgId = entity.imgId;
        historyEntity.imgPathList = entity.imgPathList;
        historyEntity.imgDataList = entity.imgDataList;
        historyEntity.checkRoomPartName = entity.checkRoomPartName;
        historyEntity.checkItemName = entity.checkItemName;
        historyEntity.status = entity.status;
        historyEntity.keyNumber = entity.keyNumber;
        historyEntity.checkProblemType = entity.checkProblemType;
        historyEntity.childJsonList = entity.childJsonList;
        historyEntity.creator = entity.creator;
        historyEntity.checkDate = entity.checkDate;
        historyEntity.remade = entity.remade;
        historyEntity.roomModelImageID = entity.roomModelImageID;
        historyEntity.roomModelImageName = entity.roomModelImageName;
        historyEntity.roomModelID = entity.roomModelID;
        historyEntity.roomModelName = entity.roomModelName;
        historyEntity.checkBuildingId = entity.checkBuildingId;
        historyEntity.buildingId = entity.buildingId;
        historyEntity.urlList = entity.urlList;
        historyEntity.number = entity.number;
        historyEntity.possessionOrderRecordId = entity.possessionOrderRecordId;
        historyEntity.bookZipState = entity.bookZipState;
        historyEntity.processInfo = entity.processInfo;

        historyEntity.id = entity.id;
        historyEntity.supplierID = entity.supplierID;
        historyEntity.responsibilityUnitID = entity.responsibilityUnitID;
        historyEntity.supplierName = entity.supplierName;
        historyEntity.responsibilityUnitName = entity.responsibilityUnitName;
        historyEntity.roomName = entity.roomName;
        return historyEntity;
    }

    /**
     * Reads each field as a String by column name. If a named column is absent, getColumnIndex
     * returns -1 and the read throws, which findAllByUserId turns into an empty list. Some fields
     * that toHistoryEntity copies, such as status, creator, checkDate, buildingId and
     * supplierName, are not read here, so entities from findAllByUserId keep their default values
     * for them.
     */
    private DealRoomSubmitHistoryEntity cursorToEntity(Cursor cursor){
        DealRoomSubmitHistoryEntity  e = new DealRoomSubmitHistoryEntity();
        e.idAddSubmitType = cursor.getString(cursor.getColumnIndex("idAddSubmitType"));
        e.submitType = cursor.getString(cursor.getColumnIndex("submitType"));
        e.submitTime = cursor.getString(cursor.getColumnIndex("submitTime"));
        e.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        e.userId = cursor.getString(cursor.getColumnIndex("userId"));
        e.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        e.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        e.customerID = cursor.getString(cursor.getColumnIndex("customerID"));
        e.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
        e.customerPhone = cursor.getString(cursor.getColumnIndex("customerPhone"));
        e.waterDegree = cursor.getString(cursor.getColumnIndex("waterDegree"));
        e.electricDegree = cursor.getString(cursor.getColumnIndex("electricDegree"));
        e.gasDegree = cursor.getString(cursor.getColumnIndex("gasDegree"));
        e.description = cursor.getString(cursor.getColumnIndex("description"));
        e.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        e.type = cursor.getString(cursor.getColumnIndex("type"));
        e.checkRoomId = cursor.getString(cursor.getColumnIndex("checkRoomId"));
        e.checkProblemId = cursor.getString(cursor.getColumnIndex("checkProblemId"));
        e.cancelReason = cursor.getString(cursor.getColumnIndex("cancelReason"));
        e.unDeliveryReason = cursor.getString(cursor.getColumnIndex("unDeliveryReason"));
        e.unDeliveryDescription = cursor.getString(cursor.getColumnIndex("unDeliveryDescription"));
        e.returnReason = cursor.getString(cursor.getColumnIndex("returnReason"));
        e.imgIds = cursor.getString(cursor.getColumnIndex("imgIds"));
        e.checkRoomPartID = cursor.getString(cursor.getColumnIndex("checkRoomPartID"));
        e.checkPartId = cursor.getString(cursor.getColumnIndex("checkPartId"));
        e.checkItemId = cursor.getString(cursor.getColumnIndex("checkItemId"));
        e.checkItemDescriptionID = cursor.getString(cursor.getColumnIndex("checkItemDescriptionID"));
        e.urgency = cursor.getString(cursor.getColumnIndex("urgency"));
        e.imgId = cursor.getString(cursor.getColumnIndex("imgId"));
        e.waterNumber = cursor.getString(cursor.getColumnIndex("waterNumber"));
        e.electricNumber = cursor.getString(cursor.getColumnIndex("electricNumber"));
        e.gasNumber = cursor.getString(cursor.getColumnIndex("gasNumber"));
        e.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        e.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
        e.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        e.keyNumber = cursor.getString(cursor.getColumnIndex("keyNumber"));
        e.checkProblemType = cursor.getString(cursor.getColumnIndex("checkProblemType"));
        e.childJsonList = cursor.getString(cursor.getColumnIndex("childJsonList"));
        e._id = cursor.getString(cursor.getColumnIndex("_id"));
        e.roomModelImageID = cursor.getString(cursor.getColumnIndex("roomModelImageID"));
        e.roomModelImageName = cursor.getString(cursor.getColumnIndex("roomModelImageName"));
        e.roomModelName = cursor.getString(cursor.getColumnIndex("roomModelName"));
        e.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
        e.number = cursor.getString(cursor.getColumnIndex("number"));
        e.id = cursor.getString(cursor.getColumnIndex("id"));
        e.possessionOrderRecordId = cursor.getString(cursor.getColumnIndex("possessionOrderRecordId"));
        e.supplierID = cursor.getString(cursor.getColumnIndex("supplierID"));
        e.responsibilityUnitID = cursor.getString(cursor.getColumnIndex("responsibilityUnitID"));
        e.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
        e.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));
        e.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));
        return e;
    }
}
