/*
 * Keeps per-room check rows in the CheckRoomModelEntity table, each with hasProblem, status and
 * isPos values, scoped by batch, user, project and type. Saves go through the inherited dao's
 * createOrUpdate and deletes through executeRaw. Lookups query the readable SQLite database
 * directly and map each row with cursorToEntity. Rooms are matched by the roomId column, and every
 * bind value passes through toArgs in placeholder order. Lookups catch all exceptions and return
 * an empty list or a new entity, never null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckRoomModelDao extends BaseDao<CheckRoomModelEntity, Long> {
    public CheckRoomModelDao() {
        super(DatabaseHelper.getInstance(), "CheckRoomModelEntity", CheckRoomModelEntity.class);
    }
    /**
     * 新增或更新
     */
    public void insertOrUpdate(CheckRoomModelEntity pz) {

        try {
            // A failing save is only printed, so the caller gets no signal.
            dao.createOrUpdate(pz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        // Values are bound in placeholder order: userId first, then checkBatchID, buildingId,
        // projectId and type.
        String sql = "delete from CheckRoomModelEntity where userId=? and checkBatchID = ? and buildingId = ? and projectId = ? and type = ?";

        try {
            // The statement runs through executeRaw; the count of removed rows is not used.
            dao.executeRaw(sql, toArgs(userId, checkBatchId, buildingId, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public void deleteAllByRoomId(String checkBatchId, String roomId, String userId, String projectId, String type) {
        // Clears one room's rows within one batch. Here checkBatchID is the first placeholder, so
        // the argument order differs from deleteAllByType.
        String sql = "delete from CheckRoomModelEntity where checkBatchID=? and roomId = ? and userId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, toArgs(checkBatchId, roomId, userId, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public ArrayList<CheckRoomModelEntity> findAllByIsPos(String isPos, String checkBatchId, String buildingId, String buildUnitId, String userId, String ecId, String projectId, String type) {
        try {
            // Matches a whole building within a batch on isPos, with no unit or floor condition.
            String sql = "select distinct * from CheckRoomModelEntity where isPos=?"
                    + " and checkBatchID = ? and buildingId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(isPos, checkBatchId, buildingId, userId, projectId, type));
            // The null check sits outside the try. The finally therefore closes every cursor that
            // was opened, including on the early return of answers.
            if (cursor != null) {
                try {
                    ArrayList<CheckRoomModelEntity> answers = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }
                    if (answers.size() > 0) {
                        return answers;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (java.lang.Exception e) {
        }
        return new ArrayList<>();
    }
    /**
     * 根据id获取
     */
    public ArrayList<CheckRoomModelEntity> findByRoomIdNotCheckBatchID(String roomId, String buildingId, String userId, String ecId, String projectId, String type){
        try {
            // There is no checkBatchID condition, so rows for that roomId from every batch are
            // returned.
            String sql = "select distinct * from CheckRoomModelEntity where userId=? and roomId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(userId, roomId, projectId, type));
            if (cursor != null) {
                try {
                    ArrayList<CheckRoomModelEntity> answers = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }
                    if (answers.size() > 0) {
                        return answers;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    public CheckRoomModelEntity findByRoomId(String checkBatchId, String roomId, String buildingId, String userId, String ecId, String projectId, String type) {
        try {
            String sql = "select distinct * from CheckRoomModelEntity where checkBatchID=? and roomId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(checkBatchId, roomId, userId, projectId, type));
            if (cursor != null) {
                try {
                    // Returns on the first row, so when several rows match only one is mapped. The
                    // finally still closes the cursor.
                    while (cursor.moveToNext()) {
                        return cursorToEntity(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        // No match, or any exception, ends here with a freshly constructed entity instead of null.
        return new CheckRoomModelEntity();
    }

    /**
     * 转为查询参数，null 按字符串 "null" 绑定
     */
    private static String[] toArgs(String... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // For example, toArgs(null, "r1") gives {"null", "r1"}, so a null filter only matches
            // the text null.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * 转实体
     */
    private CheckRoomModelEntity cursorToEntity(Cursor cursor) {
        CheckRoomModelEntity answer = new CheckRoomModelEntity();

        // Columns are looked up by name. An exception while mapping reaches the caller's catch and
        // discards the whole result.
        answer.hasProblem = cursor.getString(cursor.getColumnIndex("hasProblem"));
        answer.status = cursor.getString(cursor.getColumnIndex("status"));
        answer.isPos = cursor.getString(cursor.getColumnIndex("isPos"));
        answer.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        answer.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        answer.userId = cursor.getString(cursor.getColumnIndex("userId"));

        answer.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        answer.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        answer.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        answer.type = cursor.getString(cursor.getColumnIndex("type"));
        answer._id = cursor.getString(cursor.getColumnIndex("_id"));
        answer.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        return answer;
    }
}
