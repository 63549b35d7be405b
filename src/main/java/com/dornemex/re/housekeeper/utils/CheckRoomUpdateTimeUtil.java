/*
 * Keeps the last server update times of the room-inspection base data, one SharedPreferences file
 * per data kind. Four kinds store a single value under the fixed key "time". The two per-building
 * kinds key each value by "batchId_buildingId", so one file holds an entry for every building.
 * Every getter returns "" when nothing is stored, which callers can read as "no earlier download".
 * Each clear method wipes the whole file. For per-building data, that drops the times of all
 * buildings at once.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 查房基础数据的服务器更新时间（增量下载用），保存在 SharedPreferences 中；未保存时为 ""
 */
public class CheckRoomUpdateTimeUtil {

    /** 责任单位列表更新时间存储文件名 */
    private static final String SUPPLIER_LIST_TIME_FILE_NAME = "check.room.supplier.list.time.file.name";
    /** 户型部位及检查项更新时间存储文件名 */
    private static final String PART_LIST_AND_CHECK_ITEM_TIME_FILE_NAME = "check.room.part.list.and.check.item.time.file.name";
    /** 户型部位及检查项（项目）更新时间存储文件名 */
    private static final String PART_LIST_AND_CHECK_ITEM_PROJECT_TIME_FILE_NAME = "check.room.part.list.and.check.item.project.time.file.name";
    /** 户型图更新时间存储文件名 */
    private static final String MODEL_IMG_TIME_FILE_NAME = "check.room.model.img.time.file.name";
    /** 楼栋责任单位关系更新时间存储文件名，键为 批次id_楼栋id */
    private static final String SUPPLIER_RELATION_BY_BUILDING_TIME_FILE_NAME = "check.room.supplier.relation.by.building.time.file.name";
    /** 楼栋问题更新时间存储文件名，键为 批次id_楼栋id */
    private static final String CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME = "check.room.check.problem.by.building.time.file.name";

    /**
     * Shared key for the four kinds that hold only one time each.
     */
    private static final String TIME_KEY_VALUE = "time";

    /**
     * MODE_PRIVATE keeps these files readable only by this app.
     */
    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The "" default separates "never stored" from a real time without any null checks.
     */
    private static String get(Context context, String fileName, String key) {
        return getSp(context, fileName).getString(key, "");
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    private static void set(Context context, String fileName, String key, String time) {
        getSp(context, fileName).edit().putString(key, time).apply();
    }

    /**
     * Removes every key in the file, not only "time", which matters for the per-building files.
     */
    private static void clear(Context context, String fileName) {
        getSp(context, fileName).edit().clear().apply();
    }

    /**
     * Empty until setSupplierList_Time has been called, or again after clearSupplierList_Time.
     */
    public static String getSupplierList_Time(Context context) {
        return get(context, SUPPLIER_LIST_TIME_FILE_NAME, TIME_KEY_VALUE);
    }

    public static void setSupplierList_Time(Context context, String time) {
        set(context, SUPPLIER_LIST_TIME_FILE_NAME, TIME_KEY_VALUE, time);
    }

    public static void clearSupplierList_Time(Context context) {
        clear(context, SUPPLIER_LIST_TIME_FILE_NAME);
    }

    /**
     * Stored in a separate file from the project variant below, so the two times never overwrite
     * each other.
     */
    public static String getCheckRoomPartListAndCheckItemByRoomModel_Time(Context context) {
        return get(context, PART_LIST_AND_CHECK_ITEM_TIME_FILE_NAME, TIME_KEY_VALUE);
    }

    public static void setCheckRoomPartListAndCheckItemByRoomModel_Time(Context context, String time) {
        set(context, PART_LIST_AND_CHECK_ITEM_TIME_FILE_NAME, TIME_KEY_VALUE, time);
    }

    public static void clearCheckRoomPartListAndCheckItemByRoomModel_Time(Context context) {
        clear(context, PART_LIST_AND_CHECK_ITEM_TIME_FILE_NAME);
    }

    /**
     * Uses its own file, so clearing the room-model time leaves this one intact.
     */
    public static String getCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(Context context) {
        return get(context, PART_LIST_AND_CHECK_ITEM_PROJECT_TIME_FILE_NAME, TIME_KEY_VALUE);
    }

    public static void setCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(Context context, String time) {
        set(context, PART_LIST_AND_CHECK_ITEM_PROJECT_TIME_FILE_NAME, TIME_KEY_VALUE, time);
    }

    public static void clearCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(Context context) {
        clear(context, PART_LIST_AND_CHECK_ITEM_PROJECT_TIME_FILE_NAME);
    }

    /**
     * Update time for the room-model images, kept apart from the part and check-item times.
     */
    public static String getCheckRoomModelImg_Time(Context context) {
        return get(context, MODEL_IMG_TIME_FILE_NAME, TIME_KEY_VALUE);
    }

    public static void setCheckRoomModelImg_Time(Context context, String time) {
        set(context, MODEL_IMG_TIME_FILE_NAME, TIME_KEY_VALUE, time);
    }

    public static void clearCheckRoomModelImg_Time(Context context) {
        clear(context, MODEL_IMG_TIME_FILE_NAME);
    }

    /**
     * @param batchIdAndBuildingId 批次id_楼栋id
     */
    public static String getSupplierRelationByBuilding_Time(Context context, String batchIdAndBuildingId) {
        // For example, batch "B1" and building "K3" use the key "B1_K3". Each building keeps its
        // own time, and an unknown pair returns "".
        return get(context, SUPPLIER_RELATION_BY_BUILDING_TIME_FILE_NAME, batchIdAndBuildingId);
    }

    /**
     * @param batchIdAndBuildingId 批次id_楼栋id
     */
    public static void setSupplierRelationByBuilding_Time(Context context, String batchIdAndBuildingId, String time) {
        set(context, SUPPLIER_RELATION_BY_BUILDING_TIME_FILE_NAME, batchIdAndBuildingId, time);
    }

    /**
     * Clears the times of every batch and building together; the code offers no single-key
     * removal.
     */
    public static void clearSupplierRelationByBuilding_Time(Context context) {
        clear(context, SUPPLIER_RELATION_BY_BUILDING_TIME_FILE_NAME);
    }

    /**
     * @param batchIdAndBuildingId 批次id_楼栋id
     */
    public static String getCheckProblemByBuilding_Time(Context context, String batchIdAndBuildingId) {
        // Keyed by batchId_buildingId in the same way as the supplier relations, but in a separate
        // file.
        return get(context, CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME, batchIdAndBuildingId);
    }

    /**
     * @param batchIdAndBuildingId 批次id_楼栋id
     */
    public static void setCheckProblemByBuilding_Time(Context context, String batchIdAndBuildingId, String time) {
        set(context, CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME, batchIdAndBuildingId, time);
    }

    /**
     * Wipes the problem update times of all buildings together.
     */
    public static void clearCheckProblemByBuilding_Time(Context context) {
        clear(context, CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME);
    }
}
