/*
 * Stores inspection equipment groups per user and project in the InspectionEquGroupEntity table.
 * Lists are saved item by item through the ORMLite dao inherited from BaseDao and are cleared per
 * user and project with raw SQL. The two finders run raw queries on DatabaseHelper's readable
 * database and map the first matching row with cursorToEntity. When nothing matches or a query
 * fails, they return a blank group instead of null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class InspectionEquGroupDao extends BaseDao<InspectionEquGroupListEntity.InspectionEquGroupEntity, Long> {

    public InspectionEquGroupDao() {
        super(DatabaseHelper.getInstance(), "InspectionEquGroupEntity", InspectionEquGroupListEntity.InspectionEquGroupEntity.class);
    }

    /**
     * Each group is saved by its own createOrUpdate call, so an item that fails is printed and the
     * loop goes on; a null list does nothing.
     */
    public void insertOrUpdateList(ArrayList<InspectionEquGroupListEntity.InspectionEquGroupEntity> temps) {
        if (temps != null) {
            for (int i = 0; i < temps.size(); i++) {
                try {
                    dao.createOrUpdate(temps.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除当前用户和项目下的所有设备组
     *
     * @param customerId
     * @param projectId
     */
    public void deleteAll(String customerId, String projectId) {
        // userId is compared with the customer id. String.valueOf turns a null id into the text
        // "null", so nothing is deleted in that case unless a row holds that text.
        String execSql = "delete from InspectionEquGroupEntity where userId=? and projectId = ?";
        try {
            dao.executeRaw(execSql, String.valueOf(customerId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询实体类
     *
     * @param cursor
     * @return
     */
    private InspectionEquGroupListEntity.InspectionEquGroupEntity cursorToEntity(Cursor cursor) {
        // Copies one row by column name into a new group, reading every field as a string.
        InspectionEquGroupListEntity.InspectionEquGroupEntity temp = new InspectionEquGroupListEntity.InspectionEquGroupEntity();
        temp.id = cursor.getString(cursor.getColumnIndex("id"));
        temp.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        temp.number = cursor.getString(cursor.getColumnIndex("number"));
        temp.name = cursor.getString(cursor.getColumnIndex("name"));
        temp.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        temp.userId = cursor.getString(cursor.getColumnIndex("userId"));
        temp.userName = cursor.getString(cursor.getColumnIndex("userName"));
        temp.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        return temp;
    }

    /**
     * id搜索设备名称
     *
     * @param contractId
     * @param id
     * @return
     */
    public InspectionEquGroupListEntity.InspectionEquGroupEntity findVagueNameById(String customerId, String
            userName, String contractId, String id) {
        // id is compared by exact equality, not LIKE; the userName argument is not bound into the
        // query.
        String execSql = "select distinct * from InspectionEquGroupEntity where userId=?" +
                " and id = ? and projectId = ?";
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.rawQuery(execSql, new String[]{String.valueOf(customerId), String.valueOf(id),
                    String.valueOf(contractId)});
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Returning from inside the loop still runs the inner finally, so the
                        // cursor is closed whether or not a row is found.
                        return cursorToEntity(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        // Any exception, or a query with no rows, ends here with a new blank group.
        return new InspectionEquGroupListEntity.InspectionEquGroupEntity();
    }

    /**
     * id搜索设备名称
     *
     * @param contractId
     * @param id
     * @return
     */
    public InspectionEquGroupListEntity.InspectionEquGroupEntity findNameByIdAndPlanDate(String customerId, String
            userName, String contractId, String id, String planDate) {
        // planDate must equal the stored value exactly, unlike the LIKE match on inspectDate in
        // InspectProjectDao, so the caller's date format must match the saved one.
        String execSql = "select distinct * from InspectionEquGroupEntity where userId=?" +
                " and id = ? and planDate = ? and projectId = ?";
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.rawQuery(execSql, new String[]{String.valueOf(customerId), String.valueOf(id),
                    String.valueOf(planDate), String.valueOf(contractId)});
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        return cursorToEntity(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return new InspectionEquGroupListEntity.InspectionEquGroupEntity();
    }
}
