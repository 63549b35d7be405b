/*
 * Stores and queries check parts in the CheckPartEntity table, each row carrying its batch,
 * building, room, room-model image, user, project and type. Writes go through the inherited dao
 * with createOrUpdate, and deletes run raw SQL through dao.executeRaw. The finders run raw SQL on
 * the shared DatabaseHelper's readable database and turn each row into an entity with
 * cursorToEntity. Every write, delete and finder catches its own exceptions, so a failure shows up
 * only as a printed stack trace, an empty list or an empty entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckPartEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckPartDao extends BaseDao<CheckPartEntity, Long> {
    public CheckPartDao() {
        super(DatabaseHelper.getInstance(), "CheckPartEntity", CheckPartEntity.class);
    }

    /**
     * A single upsert; a failure is printed and swallowed.
     */
    public void insertOrUpdate(CheckPartEntity checkPartEntity) {
            try {
                dao.createOrUpdate(checkPartEntity);
            } catch (SQLException e) {
                e.printStackTrace();
            }

    }

    /**
     * Upserts one entity at a time with no transaction, so a failing entity is skipped while the
     * rest are still saved. A null or empty list writes nothing.
     */
    public void insertOrUpdateList(ArrayList<CheckPartEntity> CheckPartEntities) {
        int size;
        int i;
        if (CheckPartEntities != null) {
            size = CheckPartEntities.size();
            for (i = 0; i < size; i++) {
                try {
                    dao.createOrUpdate(CheckPartEntities.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes only rows whose type column equals the empty string. Rows with a NULL type are kept,
     * because NULL = '' is not true in SQL.
     */
    public void deleteAllWhenTypeNull(String username) {
        String sql = "";
        sql = "delete from CheckPartEntity where userId=? and type = ''";
        try {
            dao.executeRaw(sql, String.valueOf(username));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByType(String checkBatchID, String type, String username, String building, String type1) {
        String sql = "";
        // Arguments bind by position: userId takes username, checkBatchID takes checkBatchID,
        // buildingId takes type, projectId takes building and type takes type1. Reordering either
        // the placeholders or the arguments changes which rows are deleted.
        sql = "delete from CheckPartEntity where userId=? and checkBatchID = ? and buildingId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, String.valueOf(username), String.valueOf(checkBatchID), String.valueOf(type),
                    String.valueOf(building), String.valueOf(type1));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByRoomModelImageID(String type, String checkBatchId, String roomModelImageID, String projectId, String username, String type1) {
        String sql = "";
        // Placeholders bind by position: checkBatchID to type, roomId to checkBatchId,
        // roomModelImageID to roomModelImageID, userId to projectId, projectId to username and
        // type to type1. Rows match only when callers pass their values in that order.
        sql = "delete from CheckPartEntity where checkBatchID=? and roomId = ? and roomModelImageID = ? and userId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, String.valueOf(type), String.valueOf(checkBatchId), String.valueOf(roomModelImageID),
                    String.valueOf(projectId), String.valueOf(username), String.valueOf(type1));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过用户ID查询类型为空的CheckPartEntity
     *  @param checkBatchId
     * @param userId
     * @param projectId
     */
    public ArrayList<CheckPartEntity> findAllByRoomIdAndTypeNull(String checkBatchId, String userId, String projectId) {

        Cursor c = null;
        try {
            // The filter is just the user plus an empty-string type, so the result spans every
            // batch, room and project of that user.
            String sql = "select distinct * from CheckPartEntity where userId=? and type = ''";
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(userId)});
            if (null != c) {
                ArrayList<CheckPartEntity> CheckPartEntities = new ArrayList<CheckPartEntity>();
                while (c.moveToNext()) {

                    CheckPartEntities.add(cursorToEntity(c));
                }
                // No rows and an exception both return a fresh empty list, never null.
                if (CheckPartEntities.size() > 0) {
                    return CheckPartEntities;
                }
            }
        } catch (Exception ex) {

        } finally {
            // Closing the cursor in finally also covers the early return.
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<CheckPartEntity>();

    }

    /**
     * 通过房间ID查询CheckPartEntity
     *  @param checkBatchId
     * @param buildingId
     * @param roomName
     * @param roomModelImageID
     * @param roomId
     * @param username
     * @param checkBuildingId
     * @param projectId
     * @param type
     */
    public ArrayList<CheckPartEntity> findAllByRoomId(String checkBatchId, String buildingId, String roomName, String roomModelImageID, String roomId, String username, String checkBuildingId, String projectId, String type) {

        Cursor c = null;
        try {
            // The six placeholders are filled by position: checkBatchId, buildingId, then roomName
            // against roomId, then username, projectId and type. String.valueOf binds a null
            // argument as the text "null", so it matches only a stored "null".
            String sql = "select distinct * from CheckPartEntity where checkBatchID=? and buildingId = ? and roomId = ? and userId = ? and projectId = ? and type = ?";
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(checkBatchId), String.valueOf(buildingId),
                            String.valueOf(roomName), String.valueOf(username), String.valueOf(projectId),
                            String.valueOf(type)});
            if (null != c) {
                ArrayList<CheckPartEntity> CheckPartEntities = new ArrayList<CheckPartEntity>();
                while (c.moveToNext()) {

                    CheckPartEntities.add(cursorToEntity(c));
                }
                if (CheckPartEntities.size() > 0) {
                    return CheckPartEntities;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<CheckPartEntity>();

    }

    /**
     * 通过户型图ID查询CheckPartEntity
     *  @param checkBatchId
     * @param buildingId
     * @param roomName
     * @param roomModelImageID
     * @param roomId
     * @param propertyName
     * @param checkBuildingId
     * @param projectId
     * @param type
     */
    public ArrayList<CheckPartEntity> findAllByRoomModelImageID(String checkBatchId, String buildingId, String roomName, String roomModelImageID, String roomId, String propertyName, String checkBuildingId, String projectId, String type) {

        Cursor c = null;
        try {
            // The seven placeholders are filled by position: checkBatchId, buildingId, roomName
            // for roomId, roomModelImageID, propertyName for userId, projectId and type. Compared
            // with findAllByRoomId, this narrows the rows to one room-model image.
            String sql = "select distinct * from CheckPartEntity where checkBatchID=? and buildingId = ? and roomId = ? and roomModelImageID = ? and userId = ? and projectId = ? and type = ?";
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(checkBatchId), String.valueOf(buildingId),
                            String.valueOf(roomName), String.valueOf(roomModelImageID), String.valueOf(propertyName),
                            String.valueOf(projectId), String.valueOf(type)});
            // As in the other finders, no rows or an exception gives an empty list.
            if (null != c) {
                ArrayList<CheckPartEntity> CheckPartEntities = new ArrayList<CheckPartEntity>();
                while (c.moveToNext()) {

                    CheckPartEntities.add(cursorToEntity(c));
                }
                if (CheckPartEntities.size() > 0) {
                    return CheckPartEntities;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<CheckPartEntity>();

    }

    /**
     * 通过部位自身ID查询CheckPartEntity
     *
     * @param checkBatchID
     * @param buildingID
     * @param roomID
     * @param roomModelImageID
     * @param id
     * @param checkPartID
     * @param roomName
     * @param username
     * @param checkBuildingId
     * @param projectId
     * @param type
     * @return 查询到的第一条记录，没有时返回空实体
     */
    public CheckPartEntity findBySelfID(String checkBatchID, String buildingID, String roomID, String roomModelImageID, String id, String checkPartID, String roomName, String username, String checkBuildingId, String projectId, String type) {


        Cursor c = null;
        try {
            String sql;

            // When several rows satisfy all eight conditions, only the first one SQLite returns is
            // used, since there is no order by.
            sql = "select distinct * from CheckPartEntity where checkBatchID=? and buildingId = ? and roomId = ? and id = ? and checkPartID = ? and userId = ? and projectId = ? and type = ?";

            // Bound by position: checkBatchID, buildingID, roomID, id, checkPartID, username,
            // projectId, type.
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(checkBatchID), String.valueOf(buildingID),
                            String.valueOf(roomID), String.valueOf(id), String.valueOf(checkPartID),
                            String.valueOf(username), String.valueOf(projectId), String.valueOf(type)});
            if (null != c) {

                // The return inside the loop stops at the first row, and the finally block still
                // closes the cursor before the method returns.
                while (c.moveToNext()) {
                    return cursorToEntity(c);
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        // No match, a null cursor or an exception all produce a new empty entity, so the result is
        // never null.
        return new CheckPartEntity();

    }


    /**
     * cursor转换CheckPartEntity
     *
     * @param c
     * @return CheckPartEntity
     */
    private CheckPartEntity cursorToEntity(Cursor c) {
        // Reads 25 columns by name, each as a string, so values such as horizontal, vertical,
        // width and height must be parsed by the caller before any arithmetic. An exception raised
        // here propagates to the calling finder, which catches it and returns its empty result.
        CheckPartEntity entity = new CheckPartEntity();
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.name = c.getString(c.getColumnIndex("name"));
        entity.checkTemplateID = c.getString(c.getColumnIndex("checkTemplateID"));
        entity.checkPartID = c.getString(c.getColumnIndex("checkPartID"));
        entity.checkPart = c.getString(c.getColumnIndex("checkPart"));
        entity.partProblemCount = c.getString(c.getColumnIndex("partProblemCount"));
        entity.roomModelID = c.getString(c.getColumnIndex("roomModelID"));
        entity.horizontal = c.getString(c.getColumnIndex("horizontal"));
        entity.vertical = c.getString(c.getColumnIndex("vertical"));
        entity.width = c.getString(c.getColumnIndex("width"));
        entity.height = c.getString(c.getColumnIndex("height"));
        entity.problemCount = c.getString(c.getColumnIndex("problemCount"));
        entity.roomModelImageID = c.getString(c.getColumnIndex("roomModelImageID"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.checkBatchID = c.getString(c.getColumnIndex("checkBatchID"));
        entity.checkBuildingId = c.getString(c.getColumnIndex("checkBuildingId"));
        entity.roomId = c.getString(c.getColumnIndex("roomId"));
        entity.type = c.getString(c.getColumnIndex("type"));
        entity.passProblemCount = c.getString(c.getColumnIndex("passProblemCount"));
        entity._id = c.getString(c.getColumnIndex("_id"));
        entity.roomModelName = c.getString(c.getColumnIndex("roomModelName"));
        entity.roomModelImageName = c.getString(c.getColumnIndex("roomModelImageName"));
        entity.buildingId = c.getString(c.getColumnIndex("buildingId"));
        return entity;

    }



}
