/*
 * Stores and reads maintenance records for one piece of equipment in the local SQLite database.
 * Writes go through the inherited ORMLite dao one entity at a time, and the filtered reads use raw
 * SQL cursors that cursorToEntity turns into entities. Queries are scoped by account and project:
 * most methods take userId and projectID as arguments, while queryAll reads both from the stored
 * login. getsTheLastRecordOfAllItems builds on the three-argument findAll and keeps the latest
 * performed record for each equipment part.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维保记录
 */
public class MaintenanceRecordDao extends BaseDao<MaintenanceRecordEntity, Long> {

    /**
     * Binds this DAO to the shared DatabaseHelper instance and to the MaintenanceRecordEntity
     * table and class.
     */
    public MaintenanceRecordDao() {
        super(DatabaseHelper.getInstance(), "MaintenanceRecordEntity", MaintenanceRecordEntity.class);
    }

    /**
     * Runs a DELETE through executeRaw. String.valueOf turns a null id into the text "null", so a
     * null argument matches only rows holding that literal.
     */
    public void deleteAll(String userId, String projectID) {
        String sql = "delete from MaintenanceRecordEntity where userId = ? and projectID = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each element on its own, so a failing element is printed and skipped while the
     * elements before and after it are still written. A null list writes nothing.
     */
    public void insertOrUpdateList(List<MaintenanceRecordEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    dao.createOrUpdate(list.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null entity is ignored rather than passed to createOrUpdate, which inserts when the id is
     * new and updates the stored row otherwise.
     */
    public void insertOrUpdate(MaintenanceRecordEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据设备id,获取该设备下的所有维保记录详情列表
     */
    public ArrayList<MaintenanceRecordEntity> findAll(String equID, String userId, String projectID, String date, String equPartId) {
        Cursor cursor = null;
        try {
            // distinct * drops rows that are identical in every column. planDate is matched as a
            // substring because the date argument is wrapped in % on both sides: an empty date
            // gives %% and matches any non-null planDate, while a null date becomes the text
            // %null%.
            String sql = "select distinct * from MaintenanceRecordEntity where equID = ? and userId = ?"
                    + " and planDate like ? and projectID = ? and equPartID = ?";

            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(equID), String.valueOf(userId), "%" + date + "%",
                    String.valueOf(projectID), String.valueOf(equPartId)});
            // No rows and any exception both end in the fresh empty list below, so callers never
            // get null.
            if (cursor != null) {
                ArrayList<MaintenanceRecordEntity> list = new ArrayList<MaintenanceRecordEntity>();
                while (cursor.moveToNext()) {
                    MaintenanceRecordEntity entity = cursorToEntity(cursor);
                    list.add(entity);
                }
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including after a list has been returned,
            // because finally runs before the return completes.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<MaintenanceRecordEntity>();
    }

    /**
     * 根据设备id,获取该设备下的所有维保记录详情列表
     */
    public ArrayList<MaintenanceRecordEntity> findAll(String equID, String userId, String projectID) {
        Cursor cursor = null;
        try {
            // Works like the five-argument findAll but without the date and part filters. There is
            // no ORDER BY, so rows come in whatever order SQLite returns them.
            String sql = "select distinct * from MaintenanceRecordEntity where equID = ? and userId = ? and projectID = ?";

            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(equID), String.valueOf(userId), String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<MaintenanceRecordEntity> list = new ArrayList<MaintenanceRecordEntity>();
                while (cursor.moveToNext()) {
                    MaintenanceRecordEntity entity = cursorToEntity(cursor);
                    list.add(entity);
                }
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<MaintenanceRecordEntity>();
    }

    /**
     * 获取该设备下的所有维保记录列表
     */
    public List<MaintenanceRecordEntity> queryAll(String equipmentID) {
        try {
            // Account and project come from the stored login rather than from arguments, so the
            // result follows whoever is logged in.
            String customerId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
            String projectId = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
            QueryBuilder<MaintenanceRecordEntity, Long> queryBuilder = dao.queryBuilder();
            // orderBy with false sorts by planDate descending, newest plan first. The three eq
            // terms are joined by and(), so all of them must hold.
            return queryBuilder.orderBy("planDate", false).where().eq("equID", equipmentID)
                    .and().eq("userId", customerId)
                    .and().eq("projectID", projectId).query();

        } catch (SQLException e) {
            LogUtils.e("设备巡查,维保数据", e);
        }
        // Reached only after a SQLException has been logged; the caller then gets an empty list
        // instead of null.
        return new ArrayList<MaintenanceRecordEntity>();
    }

    /**
     * 获取该设备所有项目的同一次最近的维保信息
     */
    public ArrayList<MaintenanceRecordEntity> getsTheLastRecordOfAllItems(String equID, String userId, String projectID) {
        // Rows come from the three-argument findAll, so every record of this equipment for this
        // user and project is scanned, whatever its plan date.
        ArrayList<MaintenanceRecordEntity> all = findAll(equID, userId, projectID);
        Map<String, MaintenanceRecordEntity> maintenanceRecordEntityMap = new HashMap<>();
        List<String> equItemIds = new ArrayList<>();
        for (MaintenanceRecordEntity recordEntity : all) {
            // Records with status "4" take no part in the result. status is dereferenced here, so
            // each row is expected to carry a non-null status.
            if (recordEntity.status.equals("4")) {
                continue;
            }
            // The map keeps one record per equPartID. A stored record is replaced only when the
            // new row's performDate, parsed as yyyy-MM-dd HH:mm:ss, is strictly later; on a tie
            // the record seen first stays.
            if (maintenanceRecordEntityMap.containsKey(recordEntity.equPartID)) {
                MaintenanceRecordEntity recordEntity1 = maintenanceRecordEntityMap.get(recordEntity.equPartID);
                if (AssistUtil.toChangeStringToDate(recordEntity1.performDate, "yyyy-MM-dd HH:mm:ss").getTime() <
                        AssistUtil.toChangeStringToDate(recordEntity.performDate, "yyyy-MM-dd HH:mm:ss").getTime()) {//判断日期大小
                    maintenanceRecordEntityMap.put(recordEntity.equPartID, recordEntity);
                }
            } else {
                maintenanceRecordEntityMap.put(recordEntity.equPartID, recordEntity);
            }
            // equItemIds records each part id once, in the order it was first seen, because the
            // HashMap has no order of its own. Example: rows A at t1, B at t2 and A at t3, with t3
            // later than t1, give [A at t3, B at t2].
            if (!equItemIds.contains(recordEntity.equPartID)) {
                equItemIds.add(recordEntity.equPartID);
            }
        }
        ArrayList<MaintenanceRecordEntity> maintenanceRecordEntities = new ArrayList<>();
        for (String it : equItemIds) {
            // Every id in equItemIds was put into the map in the same pass, so each id yields
            // exactly one record.
            if (maintenanceRecordEntityMap.containsKey(it)) {
                maintenanceRecordEntities.add(maintenanceRecordEntityMap.get(it));
            }
        }
        return maintenanceRecordEntities;
    }


    /**
     * Copies the listed columns by name into a new entity; fields not read here keep the values
     * the no-arg constructor gives them.
     */
    private MaintenanceRecordEntity cursorToEntity(Cursor cursor) {
        MaintenanceRecordEntity entity = new MaintenanceRecordEntity();
        entity.equPartID = cursor.getString(cursor.getColumnIndex("equPartID"));
        entity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate")); //维保ID+计划时间
        entity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));//计划维保时间
        entity.performDate = cursor.getString(cursor.getColumnIndex("performDate"));//维保时间
        entity.status = cursor.getString(cursor.getColumnIndex("status"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));//维保描述
        entity.maiEmpName = cursor.getString(cursor.getColumnIndex("maiEmpName"));//维保人名称

        entity.maiCycle = cursor.getString(cursor.getColumnIndex("maiCycle")); //期间
        entity.equPartsName = cursor.getString(cursor.getColumnIndex("equPartsName")); //系统组成
        entity.equName = cursor.getString(cursor.getColumnIndex("equName")); //设备台账名称
        entity.equID = cursor.getString(cursor.getColumnIndex("equID")); //设备台账Id

        entity.userId = cursor.getString(cursor.getColumnIndex("userId")); //账号
        entity.projectID = cursor.getString(cursor.getColumnIndex("projectID")); //项目Id

        entity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList")); //图片数据
        entity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList")); //图片地址
        entity.urlList = cursor.getString(cursor.getColumnIndex("urlList")); //上传成功的服务器地址
        return entity;
    }
}
