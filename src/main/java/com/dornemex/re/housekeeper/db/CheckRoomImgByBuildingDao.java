/*
 * Stores and reads image rows, each with a url, for one building in a check batch, scoped by user,
 * project and type. Writes use the inherited dao. findAllByBuildingId runs a raw SELECT DISTINCT
 * on the readable SQLite database and maps rows with cursorToEntity. Every bind value passes
 * through toArgs in placeholder order.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckRoomImgByBuildingEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckRoomImgByBuildingDao extends BaseDao<CheckRoomImgByBuildingEntity, Long> {
    public CheckRoomImgByBuildingDao() {
        super(DatabaseHelper.getInstance(), "CheckRoomImgByBuildingEntity", CheckRoomImgByBuildingEntity.class);
    }

    /**
     * 删除
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        // userId is bound first to match the first placeholder, ahead of checkBatchID, even though
        // checkBatchId is the first parameter.
        String sql = "delete from CheckRoomImgByBuildingEntity where userId=?"
                + " and checkBatchID = ? and buildingId = ? and projectId = ? and type = ?";

        try {
            // This uses a raw DELETE through executeRaw. Errors are only printed.
            dao.executeRaw(sql, toArgs(userId, checkBatchId, buildingId, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 新增或更新
     */
    public void insertOrUpdate(CheckRoomImgByBuildingEntity pz) {
        // A null entity returns at once, with no database call.
        if (pz == null) {
            return;
        }

        try {
            // A SQLException is only printed, so a failed save is invisible to the caller.
            dao.createOrUpdate(pz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ecId and orgId are accepted but not part of the filter. On error or no rows this returns an
     * empty list, never null. The cursor is always closed.
     */
    public ArrayList<CheckRoomImgByBuildingEntity> findAllByBuildingId(String checkBatchId, String buildingId, String ecId, String userId, String orgId, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from CheckRoomImgByBuildingEntity where checkBatchID=? and buildingId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            // Five values are bound in placeholder order: checkBatchID, buildingId, userId,
            // projectId, type.
            cursor = sqLiteDatabase.rawQuery(sql, toArgs(checkBatchId, buildingId, userId, projectId, type));
            if (cursor != null) {
                ArrayList<CheckRoomImgByBuildingEntity> answers = new ArrayList<>();

                while (cursor.moveToNext()) {
                    answers.add(cursorToEntity(cursor));
                }

                if (answers.size() > 0) {
                    return answers;
                }
            }
        } catch (java.lang.Exception e) {
        } finally {
            // Declaring cursor outside the try lets this single finally close it on every path,
            // including the early return of answers.
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<>();
    }

    /**
     * 转为查询参数，null 按字符串 "null" 绑定
     */
    private static String[] toArgs(String... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * 转实体
     */
    private CheckRoomImgByBuildingEntity cursorToEntity(Cursor cursor) {
        // Only these seven columns are copied. Any other field of the entity keeps whatever its
        // constructor sets.
        CheckRoomImgByBuildingEntity answer = new CheckRoomImgByBuildingEntity();
        answer.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        answer.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        answer.userId = cursor.getString(cursor.getColumnIndex("userId"));
        answer.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        answer.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        answer.type = cursor.getString(cursor.getColumnIndex("type"));
        answer.url = cursor.getString(cursor.getColumnIndex("url"));


        return answer;
    }
}
