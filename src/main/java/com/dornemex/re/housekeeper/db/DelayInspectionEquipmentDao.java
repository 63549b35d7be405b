/*
 * Keeps equipment inspection entries that carry a delay date in the DelayInspectionEquipmentEntity
 * table, scoped by user and project. Writes go through the inherited dao one entity at a time, and
 * deletes use raw SQL for one user and project. The two finders run raw SQLite queries and map
 * only the first row with cursorToEntity. toPlanEntity converts a stored entry back to an
 * InspectionEquipmentEntity in memory. Errors never reach callers: writes print them, and finders
 * return an empty entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class DelayInspectionEquipmentDao extends BaseDao<DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity,Long>{

    public DelayInspectionEquipmentDao() {
        super(DatabaseHelper.getInstance(), "DelayInspectionEquipmentEntity", DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity.class);
    }

    public void insertOrUpdate(DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity list){
        if (list == null) {
            return;
        }
        try {
            dao.createOrUpdate(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entity is saved inside its own try, so a failing item is printed and skipped while the
     * rest are still written. There is no transaction, so part of a list can end up saved. A null
     * list does nothing.
     */
    public void insertOrUpdateList(ArrayList<DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity> list){
        if (list != null){
            for (int i = 0;i<list.size();i++){
                try {
                    dao.createOrUpdate(list.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void deleteAll(String userId,String projectId) {

        String sql = "delete from DelayInspectionEquipmentEntity where userId=? and projectId = ?";
        try {
            // Both ids pass through String.valueOf, so a null one is matched as the text "null".
            dao.updateRaw(sql, String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the current row column by column as Strings, including delayDate, which toPlanEntity
     * does not carry over.
     */
    private DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity cursorToEntity(Cursor cursor) {
        DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity item = new DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity();
        item.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        item.number = cursor.getString(cursor.getColumnIndex("number"));
        item.equTypeID = cursor.getString(cursor.getColumnIndex("equTypeID"));
        item.id = cursor.getString(cursor.getColumnIndex("id"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.installAddress = cursor.getString(cursor.getColumnIndex("installAddress"));
        item.level = cursor.getString(cursor.getColumnIndex("level"));
        item.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        item.checkStatus = cursor.getString(cursor.getColumnIndex("checkStatus"));
        item.status = cursor.getString(cursor.getColumnIndex("status"));
        item.userId = cursor.getString(cursor.getColumnIndex("userId"));
        item.userName = cursor.getString(cursor.getColumnIndex("userName"));
        item.stu = cursor.getString(cursor.getColumnIndex("stu"));
        item.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        item.delayDate = cursor.getString(cursor.getColumnIndex("delayDate"));
        return item;
    }

    /**
     * Copies the shared fields into a new InspectionEquipmentEntity and leaves delayDate behind,
     * so the result holds only the plan date. No database access happens here, and a null argument
     * throws a NullPointerException.
     */
    public InspectionEquipmentListEntity.InspectionEquipmentEntity toPlanEntity(DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity list){
        InspectionEquipmentListEntity.InspectionEquipmentEntity item = new InspectionEquipmentListEntity.InspectionEquipmentEntity();
        item.idAddPlanDate = list.idAddPlanDate;
        item.number = list.number;
        item.equTypeID = list.equTypeID;
        item.id = list.id;
        item.name = list.name;
        item.installAddress = list.installAddress;
        item.level = list.level;
        item.planDate = list.planDate;
        item.checkStatus = list.checkStatus;
        item.status = list.status;
        item.userId = list.userId;
        item.userName = list.userName;
        item.stu = list.stu;
        item.projectId = list.projectId;
        return item;
    }
    /**
     * Matches on user, id and project, bound in the same order as the placeholders. Only the first
     * row is mapped, and no ORDER BY decides which row that is when several match. When nothing
     * matches or anything throws, a new empty entity is returned rather than null, so callers must
     * check its fields to tell a miss from a hit.
     */
    public DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity findVagueNameById(String userId, String equTypeID,String projectId,String id){
        Cursor c = null;
        try {
            String sql = "select distinct * from DelayInspectionEquipmentEntity where userId"
                    + "=? and id = ? and projectId = ?";
            c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(userId), String.valueOf(id), String.valueOf(projectId)});
            if (c!=null&&c.moveToNext()){
                DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity  item = cursorToEntity(c);
                return item;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity();
    }

    public DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity findNameByIdAndPlanDate(String userId, String equTypeID,String projectId,String id,String planDate){
        Cursor c = null;
        try {
            String sql = "select distinct * from DelayInspectionEquipmentEntity where userId"
                    + "=? and id = ? and delayDate like ? and projectId = ?";
            // The filter is on delayDate, not planDate, and it is a substring match: a planDate of
            // "X" matches a delayDate of "aXb". A null planDate becomes "%null%", and any % or _
            // inside planDate acts as a wildcard.
            c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(userId), String.valueOf(id), "%" + planDate + "%", String.valueOf(projectId)});
            if (c!=null&&c.moveToNext()){
                DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity  item = cursorToEntity(c);
                return item;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity();
    }
}
