/*
 * Stores meter-reading room rows in the RoomEntity table and reads them back for one building
 * unit. Rows are written one by one through the ORMLite dao. findAll builds a raw SELECT on the
 * shared DatabaseHelper's readable database, sorts the rows in SQL and maps each one with
 * cursorToEntity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.RoomEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RoomDao extends BaseDao<RoomEntity, Long> {

    public RoomDao() {
        super(DatabaseHelper.getInstance(), RoomEntity.class.getSimpleName(),
                RoomEntity.class);
    }

    /**
     * A null list is ignored. Each createOrUpdate has its own try, so a row that fails is printed
     * and the remaining rows are still written.
     */
    public void insertOrUpdateList(List<RoomEntity> resultList) {
        if (resultList == null)
            return;
        for (int i = 0; i < resultList.size(); i++) {
            try {

                RoomEntity result = resultList.get(i);
                dao.createOrUpdate(result);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<RoomEntity> query(String userId) {
        try {
            dao.queryBuilder().where().eq("userId", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Selects rooms by building, user, unit, meterType (the type argument), project and
     * meterLocType (the method argument), in the order of the six placeholders. The result is
     * sorted in SQL. No match, a null cursor or any exception gives an empty list.
     */
    public List<RoomEntity> findAll(String isSubmitUnit, String buildingId, String userId,
                                    String floorName, String unitId, String type, String projectId, String method) {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select distinct * from RoomEntity where buildingId = ?");
            builder.append(" and userId = ?");
            builder.append(" and unitId = ?");
            builder.append(" and meterType = ?");
            builder.append(" and projectId = ?");
            builder.append(" and meterLocType = ?");

            // REPLACE removes dashes and +0 turns what is left into a number from its leading
            // digits, so rooms sort by value rather than text. For example, 1-102, 1-1001 and
            // 1-201 become 1102, 11001 and 1201, and sort as 1-102, 1-201, 1-1001. Ties, including
            // names with no leading digits (which all become 0), fall back to text order. number
            // is then sorted the same way.
            builder.append(" order by REPLACE( roomName,'-','')+0 ASC, roomName ASC," +
                    "REPLACE(number,'-','')+0,REPLACE(number,'-','')");

            String sql = builder.toString();
            // The array order must stay in step with the placeholders appended above: buildingId,
            // userId, unitId, type, projectId, method.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{buildingId, userId, unitId, type, projectId, method});
            if (cursor == null) {
                return new ArrayList<>();
            }
            // 将Cursor中的数据转换为实体类对象
            ArrayList<RoomEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursorToEntity(cursor));
            }
            if (list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Maps columns by name and reads all of them as strings. A name not in the result gets index
     * -1 from getColumnIndex.
     */
    private RoomEntity cursorToEntity(Cursor cursor) {
        RoomEntity resultData = new RoomEntity();
        resultData.roomIdAddMeterType = cursor.getString(cursor.getColumnIndex("roomIdAddMeterType"));
        resultData.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        resultData.buildingName = cursor.getString(cursor.getColumnIndex("buildingName"));
        resultData.unitId = cursor.getString(cursor.getColumnIndex("unitId"));
        resultData.unitName = cursor.getString(cursor.getColumnIndex("unitName"));
        resultData.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        resultData.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
        resultData.thisReading = cursor.getString(cursor.getColumnIndex("thisReading"));
        resultData.lastReading = cursor.getString(cursor.getColumnIndex("lastReading"));
        resultData.meterType = cursor.getString(cursor.getColumnIndex("meterType"));
        resultData.meterLocType = cursor.getString(cursor.getColumnIndex("meterLocType"));
        resultData.meterName = cursor.getString(cursor.getColumnIndex("meterName"));
        resultData.isBack = cursor.getString(cursor.getColumnIndex("isBack"));
        resultData.userId = cursor.getString(cursor.getColumnIndex("userId"));
        resultData.userName = cursor.getString(cursor.getColumnIndex("userName"));
        resultData.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        resultData.isSubmitUnit = cursor.getString(cursor.getColumnIndex("isSubmitUnit"));
        resultData.range = cursor.getString(cursor.getColumnIndex("range"));
        resultData.ratio = cursor.getString(cursor.getColumnIndex("ratio"));
        resultData.meterId = cursor.getString(cursor.getColumnIndex("meterId"));
        resultData.meterDetailId = cursor.getString(cursor.getColumnIndex("meterDetailId"));
        resultData.meterMark = cursor.getString(cursor.getColumnIndex("meterMark"));
        resultData.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        resultData.headId = cursor.getString(cursor.getColumnIndex("headId"));
        resultData.number = cursor.getString(cursor.getColumnIndex("number"));
        resultData.customerID = cursor.getString(cursor.getColumnIndex("customerID"));
        resultData.floor = cursor.getString(cursor.getColumnIndex("floor"));
        return resultData;
    }

}
