/*
 * Keeps maintenance equipment tasks in a local table, scoped by user and project. Writes go
 * through ORMLite's createOrUpdate, deletes through executeRaw, and reads through raw cursors
 * mapped by cursorToEntity. The single-row lookups return a new empty entity instead of null when
 * nothing matches, and the list lookups return an empty list. The four-argument
 * findCurrentDate_StuAll also fills each equipment's task list, overdue count and submit count
 * from MaintenanceProjectDao and MaintenanceProjectSubmitDao. getSubmitEntityFromDb reads the
 * stored login and delegates to findNameByIdAndPlanDate.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备维保任务
 */
public class MaintenanceEquipmentDao extends BaseDao<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity, Long> {

    public MaintenanceEquipmentDao() {
        // This table name is repeated in every raw SQL string in this class, so the two must stay
        // in step.
        super(DatabaseHelper.getInstance(), "MaintenanceEquipmentEntity", MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity.class);
    }

    public void deleteByEquIDAndPlanDate(String equID,String userId,String projectID,String planDate) {
        String sql = "delete from MaintenanceEquipmentEntity where equId = ? and userId = ? and planDate = ? and projectId = ?";
        try {
            // The bind order follows the placeholders (equId, userId, planDate, projectId), not
            // the parameter order. Reordering either one silently matches the wrong rows.
            this.dao.executeRaw(sql, String.valueOf(equID), String.valueOf(userId), String.valueOf(planDate), String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every equipment of one type that is planned for exactly this planDate.
     */
    public void deleteAllByEquTypeIDAndPlanDate(String equTypeID, String userId, String projectID, String planDate) {
        String sql = "delete from MaintenanceEquipmentEntity where equTypeID = ? and userId = ? and projectId = ? and planDate = ?";
        try {
            this.dao.executeRaw(sql, String.valueOf(equTypeID), String.valueOf(userId), String.valueOf(projectID), String.valueOf(planDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every equipment of the type, whatever its plan date.
     */
    public void deleteAllByEquTypeID(String equTypeID, String userId, String projectID) {
        String sql = "delete from MaintenanceEquipmentEntity where equTypeID = ? and userId = ? and projectId = ?";
        try {
            this.dao.executeRaw(sql, String.valueOf(equTypeID), String.valueOf(userId), String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true if at least one element was newly inserted. It returns false for a null or
     * empty list, for a list that was only updated, and for a list whose every write failed. A
     * failing element is printed and the loop moves on.
     */
    public boolean insertOrUpdateList(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list) {
        boolean created = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    CreateOrUpdateStatus op = this.dao.createOrUpdate(list.get(i));
                    if (op.isCreated()) {
                        created = true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return created;
    }

    //目录维保查询详情，只保留计划日期在所选日期当月的设备
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findAll(String equTypeID, String userId, String userName, String projectID, String currentDate) {
        // Filters by type, user and project in SQL, then applies the month filter in Java on each
        // row.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity");
            sb.append(" where ");
            sb.append("equTypeID = ?");
            sb.append(" and ");
            sb.append("userId = ?");
            sb.append(" and projectId = ?");

            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(equTypeID), String.valueOf(userId), String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> customs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                    Date selectDate = AssistUtil.toChangeStringToDate(currentDate, "yyyy-MM-dd");
                    // The bounds are the first and last day of the month that contains
                    // currentDate, which is parsed as "yyyy-MM-dd".
                    Date firstDate = AssistUtil.getFirstDayOfMonth(selectDate);
                    Date lastDayOfMonth = AssistUtil.getLastDayOfMonth(selectDate);

                    String planDate = e.planDate;
                    Date planDate1 = AssistUtil.toChangeStringToDate(planDate, "yyyy-MM-dd");
                    // A row is kept unless compareDate reports -1 against the first day or 1
                    // against the last day, which keeps plan dates inside the selected month.
                    if (AssistUtil.compareDate(planDate1, firstDate) != -1
                            && AssistUtil.compareDate(planDate1, lastDayOfMonth) != 1) {
                        customs.add(e);
                    }
                }
                if (customs.size() > 0) {
                    return customs;
                }
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when there are no rows, when there is no cursor, or when any exception occurs.
        // This includes a date that fails to parse mid-loop, which discards the rows already
        // collected.
        return new ArrayList<>();
    }

    /**
     * Copies each column by name, so it expects a cursor from select * on
     * MaintenanceEquipmentEntity.
     */
    private MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity cursorToEntity(Cursor cursor) {
        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity item = new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity();
        item.setEquIdAddPlanDate(cursor.getString(cursor.getColumnIndex("equIdAddPlanDate")));
        item.setEquTypeID(cursor.getString(cursor.getColumnIndex("equTypeID")));
        item.setEquId(cursor.getString(cursor.getColumnIndex("equId")));
        item.setEquName(cursor.getString(cursor.getColumnIndex("equName")));
        item.setLevel(cursor.getString(cursor.getColumnIndex("level")));
        item.setPlanDate(cursor.getString(cursor.getColumnIndex("planDate")));
        item.setInstallAddress(cursor.getString(cursor.getColumnIndex("installAddress")));
        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        item.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        item.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        item.setProjectId(cursor.getString(cursor.getColumnIndex("projectId")));
        item.setEquTypeName(cursor.getString(cursor.getColumnIndex("equTypeName")));
        item.setPlanDelayDate(cursor.getString(cursor.getColumnIndex("planDelayDate")));
        item.setEquNumber(cursor.getString(cursor.getColumnIndex("equNumber")));
        item.setEquSubareaID(cursor.getString(cursor.getColumnIndex("equSubareaID")));
        item.setCycle(cursor.getString(cursor.getColumnIndex("cycle")));
        return item;
    }

    /**
     * 根据设备id查询单条数据
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity findVagueNameById(String customerID, String userName, String projectID, String equId) {
        // Returns only the first row that matches user, equipment and project. With no match or on
        // an exception, it returns a new empty entity instead of null.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity where userId = ? and equId = ? and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(customerID), String.valueOf(equId), String.valueOf(projectID)});
            // On a fresh cursor, moveToNext moves to the first row and returns false when the
            // result is empty.
            if (cursor != null && cursor.moveToNext()) {
                MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                return e;
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity();
    }

    /**
     * 查询单条数据
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity findNameByIdAndPlanDelayDate(String customerID, String userName, String projectID, String equId, String planDelayDate) {
        // Same single-row lookup as above, but matched on exact planDelayDate.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity where userId = ? and equId = ? and planDelayDate = ? and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(customerID), String.valueOf(equId), String.valueOf(planDelayDate), String.valueOf(projectID)});
            if (cursor != null && cursor.moveToNext()) {
                MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                return e;
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity();
    }

    /**
     * 查询单条数据
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity findNameByIdAndPlanDate(String customerID, String userName, String projectID, String equId, String planDate) {
        // Same single-row lookup, matched on exact planDate. getSubmitEntityFromDb relies on it.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity where userId = ? and equId = ? and planDate = ? and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(customerID), String.valueOf(equId), String.valueOf(planDate), String.valueOf(projectID)});
            if (cursor != null && cursor.moveToNext()) {
                MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                return e;
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity();
    }


    /**
     * 根据设备id查询单条数据
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity getSubmitEntityFromDb(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity, Context context) {
        // entity must be non-null. Only its equId and planDate are used, and user and project come
        // from the stored login.
        String equId = entity.equId;
        String planDate = entity.planDate;
        String customerID = LoginStoreUtil.getCustomerId(context);
        String userName = LoginStoreUtil.getUserName(context);
        String projectID = LoginStoreUtil.getProjectId(context);

        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity item = findNameByIdAndPlanDate(customerID, userName, projectID, equId, planDate);
        return item == null ? new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity() : item;
    }

    /**
     * Removes every equipment row for this user and project, whatever its type or date.
     */
    public void delete(String customerId, String projectID) {
        String sql = "delete from MaintenanceEquipmentEntity where userId = ? and projectId = ?";
        try {
            this.dao.executeRaw(sql, String.valueOf(customerId), String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //设备维保任务列表
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findCurrentDate_StuAll(String customerId, String userName, String projectID, String planDelayDate) {
        // Matches planDelayDate exactly, then adds each row's tasks and counts before returning
        // it.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity");
            sb.append(" where  ");
            sb.append("userId = ?");
            sb.append(" and planDelayDate = ?");
            sb.append(" and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(customerId), String.valueOf(planDelayDate), String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> customs = new ArrayList<>();
                // Both helper DAOs are created once per call and reused for every row.
                MaintenanceProjectDao taskDao = new MaintenanceProjectDao();
                MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
                while (cursor.moveToNext()) {
                    MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                    // Loads the tasks that share this equipment's equId and planDelayDate.
                    List<MaintenanceProjectEntity> taskList = taskDao.queryAll(e.equId, e.planDelayDate);
                    e.setTaskList(taskList);
                    // The count is reset before counting, so it reflects only this pass. Example:
                    // tasks with overDay 0, 2 and 5 give overdueTaskCount 2 and allTaskCount 3.
                    e.overdueTaskCount = 0;//更新逾期总项数
                    if (!ListUtils.isEmpty(taskList)) {
                        for (MaintenanceProjectEntity task : taskList) {
                            // overDay is computed from the task's planDateTime and delayMaiDay.
                            // Only a positive value counts as overdue.
                            task.setOverDay(CalendarTools.isOverDay(task.planDateTime, task.delayMaiDay));
                            if (task.getOverDay() > 0) {//逾期项目
                                e.overdueTaskCount++;
                            }
                        }
                    }
                    e.allTaskCount = ListUtils.sizeOf(e.getTaskList());
                    // submitCount comes from the submit table for the same equId and
                    // planDelayDate.
                    e.submitCount = submitDao.getCount(e.equId, e.planDelayDate);
                    customs.add(e);
                }
                if (customs.size() > 0) {
                    return customs;
                }
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    //首页维保查询详情,区域
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findCurrentDate_StuAll(String customerId, String userName, String projectID, String maintenanceArea, String currentDate) {
        // Adds an equSubareaID filter and compares currentDate exactly with planDelayDate. Unlike
        // the other overload, it fills no task lists or counts.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentEntity");
            sb.append(" where  ");
            sb.append("userId = ?");
            sb.append(" and equSubareaID = ?");
            sb.append(" and planDelayDate = ?");
            sb.append(" and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(customerId), String.valueOf(maintenanceArea), String.valueOf(currentDate), String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> customs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity e = cursorToEntity(cursor);
                    customs.add(e);
                }
                if (customs.size() > 0) {
                    return customs;
                }
            }
        } catch (Exception e1) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

}
