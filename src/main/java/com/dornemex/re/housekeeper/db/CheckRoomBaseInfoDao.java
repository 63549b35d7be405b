/*
 * Saves and reads room-check base info rows in the CheckRoomBaseInfoEntity table. Writes go
 * through create-or-update on the inherited dao, and a raw delete clears the rows of one user and
 * project. A raw query reads them back, and cursorToEntity maps the row by column name. Unlike the
 * check-problem daos, the base class here takes Long as its second type argument.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;

import java.sql.SQLException;

/**检查中房间基础信息
 */
public class CheckRoomBaseInfoDao extends BaseDao<CheckRoomBaseInfoEntity, Long> {

    /**
     * Binds the base class to the shared DatabaseHelper instance and the CheckRoomBaseInfoEntity
     * table.
     */
    public CheckRoomBaseInfoDao() {
        super(DatabaseHelper.getInstance(), "CheckRoomBaseInfoEntity",
                CheckRoomBaseInfoEntity.class);
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdate(CheckRoomBaseInfoEntity entity){
        try{
            dao.createOrUpdate(entity);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes every row for this user and project. A null value becomes the text "null" through
     * String.valueOf.
     */
    public void delete(String userId,String projectId){
        String sql = "delete from CheckRoomBaseInfoEntity where userId=? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Filters only on userId and projectId and returns the first matching row. With no match, or
     * on an exception, it returns a blank entity rather than null.
     */
    public CheckRoomBaseInfoEntity find(String ecId, String userId, String userName, String projectId) {
        String sql = "select distinct * from CheckRoomBaseInfoEntity where "+
                "userId=? and projectId = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance()
                    .getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(userId),
                            String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursorToEntity(cursor);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new CheckRoomBaseInfoEntity();
    }



    /**
     * 将cursor转为实体
     */
    private CheckRoomBaseInfoEntity cursorToEntity(Cursor cursor) {
        // Copies the columns by name as strings, so each listed column must exist in the table.
        CheckRoomBaseInfoEntity entity = new CheckRoomBaseInfoEntity();
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));
        entity.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));
        return entity;
    }
}
