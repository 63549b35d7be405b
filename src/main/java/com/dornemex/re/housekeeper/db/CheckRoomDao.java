/*
 * Reads and writes check-room rows in the CheckRoomEntity table, each keyed by user, project and
 * type, and most also by check batch and building. Writes go through the inherited dao: deletes
 * use executeRaw and saves use createOrUpdate. Every lookup instead opens the readable SQLite
 * database from the same DatabaseHelper singleton, runs a raw SELECT DISTINCT and maps each row
 * with cursorToEntity. All bind values pass through toArgs, so each argument list must follow the
 * order of the ? marks in its SQL, not the method's parameter order. Checked SQL errors are only
 * printed, and lookups catch every exception and return an empty list or a new entity instead of
 * null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckRoomDao extends BaseDao<CheckRoomEntity, Long> {
    public CheckRoomDao() {
        // The raw SQL strings below name the CheckRoomEntity table directly, so they must stay in
        // step with the table name passed here.
        super(DatabaseHelper.getInstance(), "CheckRoomEntity", CheckRoomEntity.class);
    }

    /**
     * 删除
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        // The placeholders run userId, checkBatchID, buildingId, projectId, type, so toArgs lists
        // userId first even though checkBatchId is the first parameter. Swapping them would
        // compare values against the wrong columns and usually delete nothing.
        String sql = "delete from CheckRoomEntity where userId=? and checkBatchID = ? and buildingId = ? and projectId = ? and type = ?";
        try {
            // executeRaw is used to run the DELETE. Failures are only printed, so the caller cannot
            // tell whether rows were removed.
            dao.executeRaw(sql, toArgs(userId, checkBatchId, buildingId, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public void deleteAllByIsPos(String isPos, String checkBatchId, String buildingId, String buildUnitId, String floor, String userId, String projectId, String type) {
        // Scopes the delete to one floor of one unit, and all eight columns must match. toArgs
        // follows the placeholder order isPos, userId, checkBatchID, buildingId, buildUnitID,
        // floor, projectId, type.
        String sql = "delete from CheckRoomEntity where isPos=? and userId = ? and checkBatchID = ? and buildingId = ?"
                + " and buildUnitID = ? and floor = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, toArgs(isPos, userId, checkBatchId, buildingId, buildUnitId, floor, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same eight-column scope as deleteAllByIsPos, with status in the first slot instead
     * of isPos. Rows on that floor with any other status are kept.
     */
    public void deleteAllByStatus(String status, String checkBatchId, String buildingId, String buildUnitId, String floor, String userId, String projectId, String type) {
        String sql = "delete from CheckRoomEntity where status=? and userId = ? and checkBatchID = ? and buildingId = ?"
                + " and buildUnitID = ? and floor = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, toArgs(status, userId, checkBatchId, buildingId, buildUnitId, floor, projectId, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增或更新
     */
    public void insertOrUpdate(CheckRoomEntity pz) {
        // A null entity is ignored without touching the database or printing anything.
        if (pz == null) {
            return;
        }

        try {
            // A checked SQLException is printed and swallowed, so the caller cannot tell whether
            // the row was written.
            dao.createOrUpdate(pz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateList(ArrayList<CheckRoomEntity> list) {
        if (list == null) {
            return;
        }

        // Each item is saved with its own catch. If item 2 of 5 fails, the error is printed, item
        // 1 stays saved and items 3 to 5 are still attempted.
        for (int i = 0; i < list.size(); i++) {
            try {
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据id获取
     */
    public ArrayList<CheckRoomEntity> findByRoomIdNotCheckBatchID(String roomId, String buildingId, String userId, String ecId, String projectId, String type) {
        try {
            // The roomId argument is bound to the id column, and there is no checkBatchID
            // condition. Matching rows from every batch for that user, project and type are
            // returned.
            String sql = "select distinct * from CheckRoomEntity where userId=? and id = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            // The cursor is closed once read. A query that finds no rows, or any exception, falls
            // through to a new empty list.
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(userId, roomId, projectId, type));
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    public CheckRoomEntity findByRoomId(String status, String checkBatchId, String buildingId, String roomId, String floor, String userId, String ecId, String projectId, String type){
        try {
            // Seven values are bound in placeholder order: status, checkBatchID, buildingId, id
            // (from roomId), userId, projectId, type.
            String sql = "select distinct * from CheckRoomEntity where status=? and checkBatchID = ? and buildingId = ?"
                    + " and id = ? and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(status, checkBatchId, buildingId, roomId, userId, projectId, type));
            try {
                if (cursor != null) {
                    // The loop returns on its first pass, so only the first matching row is
                    // mapped, and the finally still closes the cursor. There is no ORDER BY, so
                    // when several rows match, SQLite decides which one comes first.
                    while (cursor.moveToNext()) {
                        return cursorToEntity(cursor);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        // Reached on no match or on any exception. Callers get a freshly constructed entity rather
        // than null, and a miss looks the same as an error.
        return new CheckRoomEntity();
    }

    public ArrayList<CheckRoomEntity> findAllByIsPos(String isPos, String checkBatchId, String buildingId, String buildUnitId, String userId, String ecId, String projectId, String type) {
        try {
            // Matches a whole building within one batch, with no unit or floor condition, for rows
            // whose isPos equals the given value.
            String sql = "select distinct * from CheckRoomEntity where isPos=? and checkBatchID = ? and buildingId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(isPos, checkBatchId, buildingId, userId, projectId, type));
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (java.lang.Exception e) {
        }

        return new ArrayList<>();
    }
    public ArrayList<CheckRoomEntity> findAllByStatus(String status, String checkBatchId, String buildingId, String buildUnitId, String userId, String ecId, String projectId, String type) {
        try {
            // Same building-wide filter as findAllByIsPos, with status in place of isPos. Any
            // exception, including one while mapping a row, discards the rows already read and
            // yields an empty list.
            String sql = "select distinct * from CheckRoomEntity where status=? and checkBatchID = ? and buildingId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(status, checkBatchId, buildingId, userId, projectId, type));
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (java.lang.Exception e) {
        }

        return new ArrayList<>();
    }

    public ArrayList<CheckRoomEntity> findAllByIsPosAndFloor(String isPos, String checkBatchId, String buildingId, String buildUnitId, String floor, String roomName, String userId, String ecId, String projectId, String type) {
        try {
            // Narrows the match to one unit and floor. Rows come back sorted by roomName
            // ascending, so the list order does not depend on SQLite.
            String sql = "select distinct * from CheckRoomEntity where isPos=? and checkBatchID = ? and buildingId = ?"
                    + " and buildUnitID = ? and floor = ? and userId = ? and projectId = ? and type = ? order by roomName asc";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(isPos, checkBatchId, buildingId, buildUnitId, floor, userId, projectId, type));
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }
    public ArrayList<CheckRoomEntity> findAllByStatusAndFloor(String status, String checkBatchId, String buildingId, String buildUnitId, String floor, String roomName, String userId, String ecId, String projectId, String type) {
        try {
            // Status counterpart of findAllByIsPosAndFloor, with the same eight bound values in
            // the same order and the same roomName sort.
            String sql = "select distinct * from CheckRoomEntity where status=? and checkBatchID = ? and buildingId = ?"
                    + " and buildUnitID = ? and floor = ? and userId = ? and projectId = ? and type = ? order by roomName asc";
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, toArgs(status, checkBatchId, buildingId, buildUnitId, floor, userId, projectId, type));
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (java.lang.Exception e) {
        }

        return new ArrayList<>();
    }

    public ArrayList<CheckRoomEntity> findAllByFuzzy(String checkBatchId, String buildingId, String roomName, String buildUnitId, String userId, String ecId, String projectId, String type) {
        try {
            // sql2 has seven placeholders because it compares userId twice. Both argument lists
            // below repeat userId so that counts and positions line up with their query.
            String sql2 = "select distinct * from CheckRoomEntity where userId=? and checkBatchID = ? and buildingId = ?"
                    + " and roomName like ? and userId = ? and projectId = ? and type = ?";
            String sql = "select distinct * from CheckRoomEntity where userId=? and checkBatchID = ? and buildingId = ?"
                    + " and userId = ? and projectId = ? and type = ?";
            // 房间名为空时不做模糊匹配
            boolean hasRoomName = !TextUtil.isNull(roomName);
            // With roomName "101" the fourth value becomes "%101%", so LIKE matches names such as
            // "101" or "A1012". Otherwise six values are bound for sql.
            String[] args = hasRoomName
                    ? toArgs(userId, checkBatchId, buildingId, "%" + roomName + "%", userId, projectId, type)
                    : toArgs(userId, checkBatchId, buildingId, userId, projectId, type);
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
            // The query and the argument list are both chosen by hasRoomName. Changing one without
            // the other would bind values to the wrong placeholders.
            Cursor cursor = sqLiteDatabase.rawQuery(hasRoomName ? sql2 : sql, args);
            try {
                if (cursor != null) {
                    ArrayList<CheckRoomEntity> answers = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        answers.add(cursorToEntity(cursor));
                    }

                    if (answers.size() > 0) {
                        return answers;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (java.lang.Exception e) {
        }

        return new ArrayList<>();
    }

    /**
     * 转为查询参数，null 按字符串 "null" 绑定
     */
    private static String[] toArgs(String... values) {
        // For example, toArgs("u1", null) gives {"u1", "null"}. A null filter therefore matches
        // only rows whose column holds the text null, never rows where it is SQL NULL.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * 转实体
     */
    private CheckRoomEntity cursorToEntity(Cursor cursor) {
        // Columns are read by name, so the SELECT must return every column listed here. Any
        // exception while mapping reaches the calling lookup, whose catch turns it into an empty
        // list or a new entity.
        CheckRoomEntity answer = new CheckRoomEntity();

        answer.id = cursor.getString(cursor.getColumnIndex("id"));
        answer.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        answer.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
        answer.buildUnitID = cursor.getString(cursor.getColumnIndex("buildUnitID"));
        answer.buildUnit = cursor.getString(cursor.getColumnIndex("buildUnit"));

        answer.status = cursor.getString(cursor.getColumnIndex("status"));
        answer.floorId = cursor.getString(cursor.getColumnIndex("floorId"));
        answer.floor = cursor.getString(cursor.getColumnIndex("floor"));
        answer.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        answer.userId = cursor.getString(cursor.getColumnIndex("userId"));
        answer.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        answer.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        answer.type = cursor.getString(cursor.getColumnIndex("type"));
        // Both the id and _id columns are read, into separate fields.
        answer._id = cursor.getString(cursor.getColumnIndex("_id"));
        answer.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        answer.isPos = cursor.getString(cursor.getColumnIndex("isPos"));

        return answer;
    }
}
