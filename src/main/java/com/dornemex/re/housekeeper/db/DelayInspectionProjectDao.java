/*
 * Caches inspection-item results whose submission is postponed, in the
 * DelayInspectionProjectEntity table, looked up by user, project and equipment. Writes go through
 * the inherited ORMLite dao with createOrUpdate and executeRaw. Reads bypass that dao: they run
 * raw SQL on DatabaseHelper's readable database and copy each row into an entity by column name.
 * toDelayEntity turns an ordinary inspection item into a cacheable copy stamped with a delay date,
 * and findAll turns cached rows back into ordinary items, so items round-trip between the two
 * entity types. Failures are printed or swallowed, never rethrown.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.DelayInspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 设备巡检 延期提交的缓存点检项
 */
public class DelayInspectionProjectDao extends BaseDao<DelayInspectionProjectEntity, Long> {

    /**
     * Binds this dao to the shared DatabaseHelper instance and to the
     * "DelayInspectionProjectEntity" table, the same name the raw SQL below uses.
     */
    public DelayInspectionProjectDao() {
        super(DatabaseHelper.getInstance(), "DelayInspectionProjectEntity", DelayInspectionProjectEntity.class);
    }

    /**
     * 删除指定用户和项目下的所有记录
     */
    public void deleteAll(String userId ,String projectId){
        // Removes every cached row of that user and project, whatever its equipment, plan date or
        // delay date; a failure is only printed.
        String sql = "delete from DelayInspectionProjectEntity where userId=? and projectId = ?";
        try {
            // The delete goes through executeRaw, so the statement runs at once. String.valueOf
            // turns a null id into the text "null", which matches no real row instead of failing.
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存列表
     * @param list
     */
    public void insertOrUpdateList(ArrayList<DelayInspectionProjectEntity> list) {
        // A null list is a no-op, and an empty list loops zero times.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            try {
                // Each element is saved on its own: createOrUpdate inserts it when its id is not
                // stored yet and updates the stored row otherwise. A failing element is printed
                // and skipped while the rest are still saved, so the list can end up partly
                // written.
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存单条记录
     * @param list
     */
    public void insertOrUpdate(DelayInspectionProjectEntity list) {
        // Null is ignored and nothing is written.
        if (list == null) return;
        try {
            dao.createOrUpdate(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据设备id查询对应设备下的延期提交的点检项结果
     * @return
     */
    public DelayInspectionProjectEntity findSingleByPlanData(String equId,String userid,String status,String projectId,String planDate) {
        DelayInspectionProjectEntity entity = null;
        Cursor cursor = null;
        try {
            // All four conditions are exact matches; distinct only drops rows that are identical
            // in every column.
            String sql = "select distinct * from DelayInspectionProjectEntity where equId=? and userId = ?"
                    +" and planDate = ? and projectId = ?" ;
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(equId), String.valueOf(userid), String.valueOf(planDate), String.valueOf(projectId)});
            // Never returns null: no cursor, no matching row or any exception all give a fresh
            // empty DelayInspectionProjectEntity, so callers must tell "not found" apart by
            // looking at its fields.
            if (cursor == null) return new DelayInspectionProjectEntity();
            // The loop returns on its first row, so it acts as an if; when several rows match,
            // only the first in cursor order is used.
            while (cursor.moveToNext()) {
                // The boolean overload is used because it builds a DelayInspectionProjectEntity
                // and also reads delayDate.
                entity = cursorToEntity(cursor,true);
                return entity;
            }
        } catch (Exception ignored) {

        } finally {
            // This finally also runs after the return inside the loop, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new DelayInspectionProjectEntity();
    }

    /**
     * 根据设备id，userId，查询该设备下对应的延期提交的点检项信息
     *
     * @return
     */
    public ArrayList<InspectionProjectEntity> findAll(String equId,String userid,String status,String projectId,String delayDate) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from DelayInspectionProjectEntity where equId=? and userId = ?"
                    +" and delayDate like ? and projectId = ?" ;
            // delayDate is wrapped in % wildcards for LIKE, so it matches any stored value that
            // contains it; for example "ab" matches "xaby". A null delayDate gives the pattern
            // "%null%".
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(equId), String.valueOf(userid), "%" + delayDate + "%", String.valueOf(projectId)});
            // The result is never null; an empty result and any exception both give a new empty
            // list. The status argument is unused.
            if (cursor == null) return  new ArrayList<>();
            ArrayList<InspectionProjectEntity> list = new ArrayList<>();
            // Each row becomes an ordinary InspectionProjectEntity through the one-argument
            // overload, which leaves delayDate out.
            while (cursor.moveToNext()) {
                list.add(cursorToEntity(cursor));
            }
            if (list.size() > 0) return list;
        } catch (Exception ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 根据游标填充点检项实体
     *
     * @param cursor
     * @return
     */
    private InspectionProjectEntity cursorToEntity(Cursor cursor) {
        // Reads the row the cursor is currently on and does not move it, so the caller must
        // already have advanced it with moveToNext.
        InspectionProjectEntity delayEntity = new InspectionProjectEntity();
        // Columns are looked up by name, and getColumnIndex returns -1 for a name the cursor
        // lacks; any exception raised while reading is caught by the calling query, which then
        // returns an empty result.
        delayEntity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        delayEntity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));


        delayEntity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        delayEntity.id = cursor.getString(cursor.getColumnIndex("id"));
        delayEntity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        delayEntity.equId = cursor.getString(cursor.getColumnIndex("equId"));
        delayEntity.equName = cursor.getString(cursor.getColumnIndex("equName"));
        delayEntity.checkName = cursor.getString(cursor.getColumnIndex("checkName"));
        delayEntity.methods = cursor.getString(cursor.getColumnIndex("methods"));
        delayEntity.requirements = cursor.getString(cursor.getColumnIndex("requirements"));
        delayEntity.isMai = cursor.getString(cursor.getColumnIndex("isMai"));
        delayEntity.maiNumber = cursor.getString(cursor.getColumnIndex("maiNumber"));
        delayEntity.description = cursor.getString(cursor.getColumnIndex("description"));
        delayEntity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
        delayEntity.status = cursor.getString(cursor.getColumnIndex("status"));
        delayEntity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        delayEntity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        delayEntity.isSubmitSuc = cursor.getString(cursor.getColumnIndex("isSubmitSuc"));
        delayEntity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        delayEntity.insProId = cursor.getString(cursor.getColumnIndex("insProId"));
        // BigImgUrl and SmallImgUrl keep their capital first letters both as field names and as
        // column names.
        delayEntity.BigImgUrl= cursor.getString(cursor.getColumnIndex("BigImgUrl"));
        delayEntity.SmallImgUrl = cursor.getString(cursor.getColumnIndex("SmallImgUrl"));
        delayEntity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        delayEntity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        delayEntity.level = cursor.getString(cursor.getColumnIndex("level"));
        return delayEntity;
    }

    /**
     * 根据游标填充delayEntity
     *
     * @param cursor
     * @param b 仅用于区分重载
     * @return
     */
    private DelayInspectionProjectEntity cursorToEntity(Cursor cursor,boolean b) {
        // Does the same mapping as the one-argument overload, but into a
        // DelayInspectionProjectEntity, and also reads the delayDate column; the boolean itself is
        // never read.
        DelayInspectionProjectEntity delayEntity = new DelayInspectionProjectEntity();
        delayEntity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        delayEntity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));


        delayEntity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        delayEntity.id = cursor.getString(cursor.getColumnIndex("id"));
        delayEntity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        delayEntity.equId = cursor.getString(cursor.getColumnIndex("equId"));
        delayEntity.equName = cursor.getString(cursor.getColumnIndex("equName"));
        delayEntity.checkName = cursor.getString(cursor.getColumnIndex("checkName"));
        delayEntity.methods = cursor.getString(cursor.getColumnIndex("methods"));
        delayEntity.requirements = cursor.getString(cursor.getColumnIndex("requirements"));
        delayEntity.isMai = cursor.getString(cursor.getColumnIndex("isMai"));
        delayEntity.maiNumber = cursor.getString(cursor.getColumnIndex("maiNumber"));
        delayEntity.description = cursor.getString(cursor.getColumnIndex("description"));
        delayEntity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
        delayEntity.status = cursor.getString(cursor.getColumnIndex("status"));
        delayEntity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        delayEntity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        delayEntity.isSubmitSuc = cursor.getString(cursor.getColumnIndex("isSubmitSuc"));
        delayEntity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        delayEntity.insProId = cursor.getString(cursor.getColumnIndex("insProId"));
        delayEntity.BigImgUrl= cursor.getString(cursor.getColumnIndex("BigImgUrl"));
        delayEntity.SmallImgUrl = cursor.getString(cursor.getColumnIndex("SmallImgUrl"));
        delayEntity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        delayEntity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        delayEntity.level = cursor.getString(cursor.getColumnIndex("level"));
        // delayDate is the one column that the other overload does not read.
        delayEntity.delayDate = cursor.getString(cursor.getColumnIndex("delayDate"));
        return delayEntity;
    }


    /**
     *
     * @param entity 普通点检项对象
     * @param planDateMonth 延期日期，findAll 按包含关系匹配
     * @return
     */
    public DelayInspectionProjectEntity toDelayEntity(InspectionProjectEntity entity,String planDateMonth){
        // Builds the cache entity in memory only: nothing is written here, so the caller still has
        // to save it, for example with insertOrUpdate. A null entity throws a NullPointerException
        // at the first field read.
        DelayInspectionProjectEntity dentity = new DelayInspectionProjectEntity();
        dentity.idAddPlanDate = entity.idAddPlanDate;
        dentity.imgPathList = entity.imgPathList;


        dentity.planDate = entity.planDate;
        dentity.id = entity.id;
        dentity.ecId = entity.ecId;
        dentity.equId = entity.equId;
        dentity.equName = entity.equName;
        dentity.checkName = entity.checkName;
        dentity.methods = entity.methods;
        dentity.requirements = entity.requirements;
        dentity.isMai = entity.isMai;
        dentity.maiNumber = entity.maiNumber;
        dentity.description = entity.description;
        dentity.urlList = entity.urlList;
        dentity.status = entity.status;
        dentity.userId = entity.userId;
        dentity.userName = entity.userName;
        dentity.isSubmitSuc = entity.isSubmitSuc;
        dentity.createTime = entity.createTime;
        dentity.insProId = entity.insProId;
        dentity.BigImgUrl= entity.BigImgUrl;
        dentity.SmallImgUrl = entity.SmallImgUrl;
        dentity.projectId =entity.projectId;
        dentity.imgDataList = entity.imgDataList;
        dentity.level = entity.level;
        // The delay date is the only field not taken from the source item, and it is the value
        // that findAll later matches with LIKE.
        dentity.delayDate = planDateMonth;
        return dentity;
    }


}
