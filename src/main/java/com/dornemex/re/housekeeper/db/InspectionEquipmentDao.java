/*
 * Reads and writes inspection equipment rows in the local SQLite store. It mixes ORMLite builders
 * on the inherited dao with hand-built SQL run on DatabaseHelper's readable database. Writes use
 * createOrUpdate, or deletes scoped by user and project. Reads match on user, project, equipment
 * id and a plan or delay date, and raw rows become entities through cursorToEntity. Caller values
 * go into raw SQL only after escapeSql doubles their quotes. The find methods catch their
 * exceptions and return an empty list or a blank entity, and the builder queries that take an
 * isSafeEqu flag pass it to one helper, which splits safety equipment from the rest.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectionEquipmentDao extends BaseDao<InspectionEquipmentEntity, Long> {
    public InspectionEquipmentDao() {
        // BaseDao gets the shared DatabaseHelper instance, the table name and the entity class;
        // the dao field used by every builder and executeRaw call below is inherited from it.
        super(DatabaseHelper.getInstance(), "InspectionEquipmentEntity",
                InspectionEquipmentEntity.class);
    }

    /**
     * 转义SQL字符串中的单引号，null按"null"拼接
     */
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text "null", so a null argument matches rows whose
        // column holds that word rather than SQL NULL; each single quote is doubled, e.g. a'b
        // becomes a''b, so the value stays inside its quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 删除当前用户和项目下的所有数据
     */
    public void deleteByUserID() {
        DeleteBuilder<InspectionEquipmentEntity, Long> builder = null;
        try {
            builder = dao.deleteBuilder();
            // Both ids come from the stored login: the customer id is compared with the userId
            // column and the project id with projectId, so only the current account's rows in the
            // current project are removed; any exception is printed and swallowed.
            builder.where().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据设备id和计划日期删除巡检设备
     */
    public void deleteByEquIDAndPlanDate(String EquId, String userId, String projectId, String planDate) {
        // All four conditions must hold, so one call removes the rows of a single equipment id on
        // a single plan date for one user and project.
        String sql = "delete from InspectionEquipmentEntity where id='"+escapeSql(EquId)+"' and userId = '"+escapeSql(userId)+"' and planDate = '"+escapeSql(planDate)+"' and projectId = '"+escapeSql(projectId)+"'";
        try {
            // executeRaw is used to run a DELETE statement. Any SQLException is only printed, so a
            // failed delete leaves the rows in place without the caller knowing.
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 插入或更新一个数据
     *
     * @param entity
     * @return
     */
    public boolean insertOrUpdate(InspectionEquipmentEntity entity) {
        CreateOrUpdateStatus status = null;
        if (entity == null) {
            // A null entity is rejected before the database is touched.
            return false;
        }
        try {
            status = this.dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // True only when createOrUpdate inserted a new row; updating an existing row gives false,
        // and so does an SQLException, which leaves status null.
        return status != null ? status.isCreated() : false;
    }

    /**
     * 插入或更新集合数据
     *
     * @param list
     * @return
     */
    public boolean insertOrUpdateList(ArrayList<InspectionEquipmentEntity> list) {
        CreateOrUpdateStatus status = null;
        boolean isCreated = false;
        int listSize = 0;
        if (list == null) return false;
        listSize = list.size();
        for (int listCount = 0; listCount < listSize; listCount++) {
            try {
                status = this.dao.createOrUpdate(list.get(listCount));
                // isCreated stays true once any element is inserted, so the result is true if at
                // least one row was new and false if every element only updated, failed, or the
                // list was empty or null; a failing element does not stop the loop.
                if (status.isCreated()) isCreated = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isCreated;
    }

    /**
     * 根据巡检分类id查询巡检设备id,时间(周一至周日)
     *
     * @param equTypeID
     * @return
     */
    public ArrayList<InspectionEquipmentEntity> findAll(String equTypeID, String userId,
                                                        String userName, String projectId, String planDate) {
        Cursor c = null;
        try {
            // The SQL narrows by type, user and project only; the week filter on planDate is
            // applied in Java below, so every matching row is read and converted first.
            String sql = "select distinct * from InspectionEquipmentEntity where equTypeID='"+escapeSql(equTypeID)+"' and userId = '"+escapeSql(userId)+"' and projectId = '"+escapeSql(projectId)+"'";
            // The query goes straight to the readable database instead of the ORMLite dao, so the
            // cursor it opens must be closed, which the finally block does.
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            c = db.rawQuery(sql,null);
            if(c!=null){
                ArrayList<InspectionEquipmentEntity> list = new ArrayList<InspectionEquipmentEntity>();
                while(c.moveToNext()){
                    InspectionEquipmentEntity entity = cursorToEntity(c);
                    // The week bounds depend only on the planDate argument, so they come out the
                    // same on every pass even though they are recomputed for each row.
                    Date newDate = AssistUtil.toChangeStringToDate(planDate, "yyyy-MM-dd");
                    // 当前周一
                    String monday = AssistUtil.getCurrentMonday(newDate);
                    //上一周日
                    String preSunday = AssistUtil.getPreviousSunday(newDate);
                    // 转换成date对象
                    Date mondayDate = AssistUtil.toChangeStringToDate(monday, "yyyy-MM-dd");
                    Date sundayDate = AssistUtil.toChangeStringToDate(preSunday, "yyyy-MM-dd");
                    // 时间转换成date对象
                    Date planDateDate = AssistUtil.toChangeStringToDate(entity.planDate, "yyyy-MM-dd");

                    // A row is skipped when compareDate returns -1 against the Monday bound or 1
                    // against the previous-Sunday bound; every other row is added.
                    if (AssistUtil.compareDate(planDateDate, mondayDate) == -1 || AssistUtil.compareDate(planDateDate, sundayDate) == 1) {
                        continue;
                    } else {
                        list.add(entity);
                    }
                }
                // An empty filtered list falls through to the fresh empty list at the end, which
                // is also what any exception produces, since the catch block is empty.
                if(list.size()>0){
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<InspectionEquipmentEntity>();
    }

    /**
     * Copies the columns named below from the row the cursor currently points at into a new
     * entity, reading each as a string. It never moves the cursor, so callers position it first,
     * and entity fields not listed keep their defaults.
     */
    private InspectionEquipmentEntity cursorToEntity(Cursor c){
        InspectionEquipmentEntity entity = new InspectionEquipmentEntity();
        entity.idAddPlanDate = c.getString(c.getColumnIndex("idAddPlanDate"));
        entity.number = c.getString(c.getColumnIndex("number"));
        entity.equTypeID = c.getString(c.getColumnIndex("equTypeID"));
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.name = c.getString(c.getColumnIndex("name"));
        entity.installAddress = c.getString(c.getColumnIndex("installAddress"));
        entity.level = c.getString(c.getColumnIndex("level"));
        entity.planDate = c.getString(c.getColumnIndex("planDate"));
        entity.checkStatus = c.getString(c.getColumnIndex("checkStatus"));
        entity.status = c.getString(c.getColumnIndex("status"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.userName = c.getString(c.getColumnIndex("userName"));
        entity.stu = c.getString(c.getColumnIndex("stu"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.delayDate = c.getString(c.getColumnIndex("delayDate"));
        entity.equTypeName = c.getString(c.getColumnIndex("equTypeName"));
        entity.planEndDay = c.getString(c.getColumnIndex("planEndDay"));
        entity.planDelayDate = c.getString(c.getColumnIndex("planDelayDate"));
        entity.equSubareaID = c.getString(c.getColumnIndex("equSubareaID"));
        return entity;
    }

    /**
     * 根据ID查询巡检设备
     *
     * @param userId
     * @param customerId
     * @param id         巡检设备ID
     * @return
     */
    public InspectionEquipmentEntity findVagueNameById(String userId,
                                                       String customerId, String id, boolean isSafeEqu) {
        InspectionEquipmentEntity inspectionEquipmentEntity = null;
        try {
            // Three equality conditions are set first, because handleSafeEquCondition appends to
            // whatever the Where already holds; only the first match is used.
            Where where = this.dao.queryBuilder().distinct().where().eq("userId", userId).and().eq("id", id).and().eq("projectId", customerId);
            handleSafeEquCondition(isSafeEqu, where);
            List<InspectionEquipmentEntity> matches = where.query();
            if (!ListUtils.isEmpty(matches)) {
                inspectionEquipmentEntity = matches.get(0);
            }
        } catch (Exception e) {
            LogUtils.e("根据ID查巡检设备", e);
        }
        // A missing match or any logged exception yields a new, empty entity, so the method never
        // returns null.
        if (inspectionEquipmentEntity == null) {
            inspectionEquipmentEntity = new InspectionEquipmentEntity();
        }
        return inspectionEquipmentEntity;
    }

    /**
     * 查询巡检设备
     *
     * @param userId
     * @param customerId
     * @param id         巡检设备id
     * @return
     */
    public InspectionEquipmentEntity findNameByIdAndPlanDelayDate(String userId,
                                                                  String customerId, String id, String planDelayDate, boolean isSafeEqu) {
        InspectionEquipmentEntity inspectionEquipmentEntity = null;
        try {
            // Same lookup as findVagueNameById with one more equality, on planDelayDate.
            Where where = this.dao.queryBuilder().distinct().where().eq("userId", userId).and().eq("id", id).and()
                    .eq("projectId", customerId).and().eq("planDelayDate", planDelayDate);
            handleSafeEquCondition(isSafeEqu, where);
            List<InspectionEquipmentEntity> matches = where.query();
            if (!ListUtils.isEmpty(matches)) {
                inspectionEquipmentEntity = matches.get(0);
            }
        } catch (Exception e) {
            LogUtils.e("根据ID,具体时间,查巡检设备", e);
        }
        if (inspectionEquipmentEntity == null) {
            inspectionEquipmentEntity = new InspectionEquipmentEntity();
        }
        return inspectionEquipmentEntity;
    }

    /**
     * 查询巡检设备
     *
     * @param userId
     * @param customerId
     * @param id         巡检设备id
     * @return
     */
    public InspectionEquipmentEntity findNameByIdAndPlanDate(String userId, String userName,
                                                             String customerId, String id, String planDate) {

        SQLiteDatabase db;
        InspectionEquipmentEntity entity = null;
        Cursor c = null;
        try {
            // Unlike the builder lookups, this raw query matches planDate and applies no isSafeEqu
            // filter.
            String sql = "select distinct * from InspectionEquipmentEntity where userId='"+escapeSql(userId)+"' and id = '"+escapeSql(id)+"' and planDate = '"+escapeSql(planDate)+"' and projectId = '"+escapeSql(customerId)+"'";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            c = db.rawQuery(sql,null);
            // Only the first row is converted; moveToNext positions the cursor on it, and no row
            // leaves entity null so the blank entity below is returned.
            if(c!=null && c.moveToNext()){
                entity = cursorToEntity(c);
            }

        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (entity == null) {
            entity = new InspectionEquipmentEntity();
        }
        return entity;
    }

    /**
     * 获取提交界面数据
     *
     * @param equipment
     * @param context
     * @return
     */
    public InspectionEquipmentEntity getSubmitEntityFromDb(InspectionEquipmentEntity equipment, Context context) {
        // The stored customer id is passed as userId and the stored project id as customerId, so
        // they are matched against the userId and projectId columns; equipment must not be null,
        // since its id and planDate are read.
        InspectionEquipmentEntity entity = findNameByIdAndPlanDate(LoginStoreUtil.getCustomerId(context),LoginStoreUtil.getUserName(context), LoginStoreUtil.getProjectId(context), equipment.id, equipment.planDate);
        if (entity == null) {
            entity = new InspectionEquipmentEntity();
        }
        return entity;
    }

    /**
     * 获取提交界面数据
     *
     * @param
     * @param context
     * @return
     */
    public InspectionEquipmentEntity getSubmitEntityFromDb(String equipmentId, String date, Context context) {
        // Same lookup as the other overload, with the equipment id and plan date given directly
        // instead of read from an entity.
        InspectionEquipmentEntity entity = findNameByIdAndPlanDate(LoginStoreUtil.getCustomerId(context),LoginStoreUtil.getUserName(context), LoginStoreUtil.getProjectId(context), equipmentId, date);
        if (entity == null) {
            entity = new InspectionEquipmentEntity();
        }
        return entity;
    }

    /**
     * 根据客户id和projectId删除巡检设备
     *
     * @param customerId
     * @param projectId
     */
    public void delete(String customerId, String projectId, boolean isSafeEqu) {
        try {
            DeleteBuilder<InspectionEquipmentEntity, Long> builder = this.dao.deleteBuilder();
            Where where = builder.where();
            where.eq("projectId", projectId).and().eq("userId", customerId);
            // The safety flag limits the delete to one group, either isSafeEqu "1" rows or all
            // others, so one call clears only that group for this user and project.
            handleSafeEquCondition(isSafeEqu, where);
            // The deleted row count is only logged, not returned.
            int deleteNum = builder.delete();
            LogUtils.d("删除巡检设备,安全管理:"+isSafeEqu+",数量:"+deleteNum);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到延期日（stu=7）的巡检设备
     *
     * @param userId
     * @param userName
     * @param customerId
     * @return
     */
    public ArrayList<InspectionEquipmentEntity> findCurrentDate_Stu7(String userId,
                                                                     String userName, String customerId, String planDelayDate) {
        Cursor c = null;
        try {
            // The stu value 7 is fixed in the SQL, so only rows with that status on the given
            // delay date are returned; no rows or any exception gives an empty list.
            String sql = "select distinct * from InspectionEquipmentEntity where userId='"+escapeSql(userId)+"' and planDelayDate = '"+escapeSql(planDelayDate)+"' and stu = '7' and projectId = '"+escapeSql(customerId)+"'";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            c = db.rawQuery(sql,null);
            if(c!=null){
                ArrayList<InspectionEquipmentEntity> list = new ArrayList<InspectionEquipmentEntity>();
                while(c.moveToNext()){
                    list.add(cursorToEntity(c));
                }
                if(list.size()>0){
                    return list;
                }
            }

        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<InspectionEquipmentEntity>();
    }

    /**
     * 得到某天的巡检设备
     *
     * @param userId
     * @param customerId
     * @return
     */
    public ArrayList<InspectionEquipmentEntity> findCurrentDate_StuAll(String userId,
                                                                       String customerId, String planDelayDate, boolean isSafeEqu) {
        try {
            Where where = this.dao.queryBuilder().distinct().where().eq("userId", userId).and()
                    .eq("planDelayDate", planDelayDate).and().eq("projectId", customerId);
            handleSafeEquCondition(isSafeEqu, where);
            List<InspectionEquipmentEntity> list = where.query();
            // The query result is copied into a new ArrayList; an empty result, or an exception
            // logged at debug level, returns a new empty list.
            if (ListUtils.isEmpty(list)) return new ArrayList<>();
            return new ArrayList<InspectionEquipmentEntity>(list);
        } catch (Exception e) {
            LogUtils.d("巡检设备查询", e);
            return new ArrayList<>();
        }
    }

    /**
     * When isSafeEqu is true, only rows whose isSafeEqu column equals "1" are kept. Otherwise a
     * null-or-not-"1" clause is joined through where.and(...) with the conditions already on
     * where, so rows without a flag count as non-safety equipment. It builds on the existing
     * clauses, so callers add it last.
     */
    private void handleSafeEquCondition(boolean isSafeEqu, Where<InspectionEquipmentEntity, Long> where) throws SQLException {
        if (isSafeEqu) {
            where.and().eq("isSafeEqu", "1");
        } else {
            where.and(where.isNull("isSafeEqu").or().ne("isSafeEqu", "1"), where);
        }
    }

    /**
     * Like the builder overload, but narrowed by equSubareaID and built as raw SQL, so no
     * isSafeEqu filter applies; no rows or any exception gives an empty list.
     */
    public ArrayList<InspectionEquipmentEntity> findCurrentDate_StuAll(String userId,
                                                                       String userName, String customerId, String equSubareaID, String planDelayDate) {
        Cursor c = null;
        try {
            String sql = "select distinct * from InspectionEquipmentEntity where userId='"+escapeSql(userId)+"' and equSubareaID = '"+escapeSql(equSubareaID)+"' and planDelayDate = '"+escapeSql(planDelayDate)+"' and projectId = '"+escapeSql(customerId)+"'";

            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            c = db.rawQuery(sql,null);
            if(c!=null){
                ArrayList<InspectionEquipmentEntity> list = new ArrayList<InspectionEquipmentEntity>();
                while(c.moveToNext()){
                    list.add(cursorToEntity(c));
                }
                if(list.size()>0){
                    return list;
                }
            }


        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<InspectionEquipmentEntity>();
    }
}
