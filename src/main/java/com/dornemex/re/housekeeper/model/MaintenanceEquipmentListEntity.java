/*
 * Holds one page of maintenance equipment rows together with a result status and a total, and
 * defines the nested equipment row that ORMLite stores locally. The row's annotated fields become
 * table columns keyed by equIdAddPlanDate. Its unannotated fields (task lists, counters, batch
 * markers, firstCharAt, equipmentID) live only in memory, so they come back as defaults after a
 * database load. Setters only assign, except setEquipmentID, which also writes equId.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceEquipmentListEntity extends BaseEntity {

    private static final long serialVersionUID = -1935565795079384323L;
    /**
     * Starts as an empty instance rather than null, so callers can read it before any result has
     * been assigned.
     */
    public ResultEntity resultEntity = new ResultEntity();
    /**
     * Kept as a string with a default of "-1" until setTotal runs, so callers must parse it before
     * using it as a number.
     */
    public String total = "-1";
    /**
     * Starts empty, but setRows stores whatever it receives, including null.
     */
    public ArrayList<MaintenanceEquipmentEntity> rows = new ArrayList<MaintenanceEquipmentEntity>();

    public void setRows(ArrayList<MaintenanceEquipmentEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class MaintenanceEquipmentEntity extends BaseEntity {

        private static final long serialVersionUID = 6885921849859640788L;
        public ArrayList<MaintenanceProjectEntity> equpartList = new ArrayList<MaintenanceProjectEntity>();
        public ArrayList<MaintenanceProjectEntity> mainList = new ArrayList<MaintenanceProjectEntity>();
        /**
         * Has no initializer, so it is null until setTaskList is called; getTaskList can return
         * null.
         */
        public List<MaintenanceProjectEntity> taskList; //从接口后台加载到的维护设备所分配的任务项目
        public @DatabaseField String equId = "";
        /**
         * As the ORMLite id column it must be unique per row, so it has to be filled before the
         * row is saved; nothing in this class builds it from equId and planDate.
         */
        public @DatabaseField(id = true) String equIdAddPlanDate = "";//equId加planDate保证唯一性
        public @DatabaseField String equName = "";
        public @DatabaseField String level = "";
        public @DatabaseField String planDate = "";
        public @DatabaseField String installAddress = ""; //放置地址
        public @DatabaseField String status = "";       //(0-未完成;1已完成)
        public @DatabaseField String createTime = "";
        public @DatabaseField String userId = "";
        public @DatabaseField String userName = "";
        public @DatabaseField String projectId = "";
        public int submitCount; //记录完成的任务item个数
        public int allTaskCount; //设备任务默认是"-",这个字段用于记录设备下关联的非"-"任务的个数
        public int overdueTaskCount; //记录逾期任务的个数
        //工程id,设备类别id,设备类别名称,判断是否延期字段在数据库中为空，不能去掉
        public @DatabaseField String equTypeID = "";
        public @DatabaseField String equTypeName = "";
        public @DatabaseField String planDelayDate = "";

        //维护设备编号字段（比如：A-120）
        public @DatabaseField String equNumber = "";
        /**
         * Not stored; nothing in this class derives it from equNumber, so whoever sets equNumber
         * must also set this.
         */
        public String firstCharAt = "";//equNumber第一个字符
        //记录从第几个开始的分批升序 equNumber
        public int fromBatchIndex;
        //记录从第几个开始的分批，每批个数是多少：对应接口的maxCount
        public int fromBatchSize;
        public @DatabaseField String equSubareaID = "";//记录维护设备所在区域ID
        /**
         * Not a column itself; its value reaches storage only through setEquipmentID copying it
         * into equId.
         */
        public String equipmentID = "";//设备ID
        public @DatabaseField String cycle = ""; //设备周期

        public void setEquSubareaID(String equSubareaID) {
            this.equSubareaID = equSubareaID;
        }

        public void setEquNumber(String equNumber) {
            this.equNumber = equNumber;
        }

        /**
         * Writes two fields, so call order matters: after setEquipmentID("E1") both hold "E1", and
         * a later setEquId("E2") changes only equId.
         */
        public void setEquipmentID(String equipmentID) {
            this.equipmentID = equipmentID;
            this.equId = equipmentID;//设备ID同时作为equId
        }

        public void setEqupartList(ArrayList<MaintenanceProjectEntity> equpartList) {
            this.equpartList = equpartList;
        }

        public void setMainList(ArrayList<MaintenanceProjectEntity> mainList) {
            this.mainList = mainList;
        }

        public void setEquId(String equId) {
            this.equId = equId;
        }

        public void setEquIdAddPlanDate(String equIdAddPlanDate) {
            this.equIdAddPlanDate = equIdAddPlanDate;
        }

        public void setEquName(String equName) {
            this.equName = equName;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
        }

        public void setInstallAddress(String installAddress) {
            this.installAddress = installAddress;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setEquTypeID(String equTypeID) {
            this.equTypeID = equTypeID;
        }

        @Override
        public String toString() {
            return "MaintenanceEquipmentEntity{" +
                    "equpartList=" + equpartList +
                    ", mainList=" + mainList +
                    ", equId='" + equId + '\'' +
                    ", equIdAddPlanDate='" + equIdAddPlanDate + '\'' +
                    ", equName='" + equName + '\'' +
                    ", level='" + level + '\'' +
                    ", planDate='" + planDate + '\'' +
                    ", installAddress='" + installAddress + '\'' +
                    ", status='" + status + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", projectId='" + projectId + '\'' +
                    ", equTypeID='" + equTypeID + '\'' +
                    ", equTypeName='" + equTypeName + '\'' +
                    ", planDelayDate='" + planDelayDate + '\'' +
                    ", equNumber='" + equNumber + '\'' +
                    ", firstCharAt='" + firstCharAt + '\'' +
                    ", fromBatchIndex=" + fromBatchIndex +
                    ", fromBatchSize=" + fromBatchSize +
                    ", equipmentID='" + equipmentID + '\'' +
                    ", equSubareaID='" + equSubareaID + '\'' +
                    '}';
        }
    
        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public void setEquTypeName(String equTypeName) {
            this.equTypeName = equTypeName;
        }

        public void setPlanDelayDate(String planDelayDate) {
            this.planDelayDate = planDelayDate;
        }

        /**
         * Returns the shared list itself and not a copy, and returns null if setTaskList was never
         * called.
         */
        public List<MaintenanceProjectEntity> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<MaintenanceProjectEntity> taskList) {
            this.taskList = taskList;
        }
}
}
