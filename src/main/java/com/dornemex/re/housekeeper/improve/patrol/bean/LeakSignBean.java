/*
 * Holds one page of missed-sign records plus paging counters. The outer LeakSignBean carries a
 * total, a row count, a current value and a date, with the records in a list of DataListBean. Each
 * DataListBean describes one record: who, which project, line and point, feedback, and several
 * status values. The classes only hold data: accessors store and return values as given, with no
 * checks and no copies.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * 漏签信息
 */

public class LeakSignBean {

    /**
     * These three counters are public and default to 0, so an unset value reads the same as a real
     * 0. Only total also has accessors; rowCount and current are reached only through the fields.
     */
    public int total;
    public int rowCount;
    public int current;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The outer date is a String while DataListBean.date is an int, so the two cannot be compared
     * or copied across without conversion.
     */
    private String date;
    /**
     * Named rows but exposed through getDataList and setDataList; a mapper that reads fields sees
     * rows, while one that reads bean accessors sees dataList.
     */
    private List<DataListBean> rows;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the held list itself, so changes made through it show up in this bean; null until
     * setDataList is called.
     */
    public List<DataListBean> getDataList() {
        return rows;
    }

    public void setDataList(List<DataListBean> rows) {
        this.rows = rows;
    }

    /**
     * One record in the list. Fields typed Object accept any value, so callers must check the
     * runtime type before casting. The int fields default to 0 and cannot signal absence.
     */
    public static class DataListBean {

        private String id;
        private String empName;
        private int isArrange;
        private int recordNum;
        private int repairSignFlag;
        private String feedback;
        private String projectID;
        /**
         * An int here, unlike the String date of the outer bean; this code fixes neither its unit
         * nor its format.
         */
        private int date;
        private Object seq;
        private String seqTime;
        private Object createTime;
        private Object creator;
        private Object useTime;
        /**
         * feedBackFileCount is an int defaulting to 0, while feedBackImgList is an untyped Object,
         * so nothing here ties the count to the size of that list.
         */
        private int feedBackFileCount;
        private String lineName;
        private String pointName;
        private String projectName;
        private Object patrolAbnTypeName;
        private Object patrolLineTaskPointList;
        private Object employeeVoList;
        private Object isOverTime;
        private Object result;
        private Object count;
        private Object signImgs;
        private Object status;
        private Object feedBackFlag;
        private int pointStatus;
        private Object feedBackImgList;
        private Object ecID;
        private Object patrolLineID;
        private Object patrolTypeID;

        public String getId() {
            return id;
        }

        /**
         * Stores the id as given; an empty or null id is accepted.
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Like the other Object accessors, this returns whatever was set, possibly null, without
         * conversion; for example, a value set as the String "5" comes back as that String, not as
         * a number.
         */
        public Object getPatrolTypeID() {
            return patrolTypeID;
        }

        public void setPatrolTypeID(Object patrolTypeID) {
            this.patrolTypeID = patrolTypeID;
        }

        public Object getPatrolLineID() {
            return patrolLineID;
        }

        public void setPatrolLineID(Object patrolLineID) {
            this.patrolLineID = patrolLineID;
        }

        public Object getSeq() {
            return seq;
        }

        public void setSeq(Object seq) {
            this.seq = seq;
        }

        public String getSeqTime() {
            return seqTime;
        }

        public void setSeqTime(String seqTime) {
            this.seqTime = seqTime;
        }

        /**
         * Returns 0 both when the date was set to 0 and when it was never set.
         */
        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public int getIsArrange() {
            return isArrange;
        }

        public void setIsArrange(int isArrange) {
            this.isArrange = isArrange;
        }

        public int getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(int recordNum) {
            this.recordNum = recordNum;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public Object getEcID() {
            return ecID;
        }

        public void setEcID(Object ecID) {
            this.ecID = ecID;
        }

        public String getProjectID() {
            return projectID;
        }

        public void setProjectID(String projectID) {
            this.projectID = projectID;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getCreator() {
            return creator;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public Object getUseTime() {
            return useTime;
        }

        public void setUseTime(Object useTime) {
            this.useTime = useTime;
        }

        public int getFeedBackFileCount() {
            return feedBackFileCount;
        }

        public void setFeedBackFileCount(int feedBackFileCount) {
            this.feedBackFileCount = feedBackFileCount;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public Object getPatrolAbnTypeName() {
            return patrolAbnTypeName;
        }

        public void setPatrolAbnTypeName(Object patrolAbnTypeName) {
            this.patrolAbnTypeName = patrolAbnTypeName;
        }

        public Object getPatrolLineTaskPointList() {
            return patrolLineTaskPointList;
        }

        public void setPatrolLineTaskPointList(Object patrolLineTaskPointList) {
            this.patrolLineTaskPointList = patrolLineTaskPointList;
        }

        public Object getEmployeeVoList() {
            return employeeVoList;
        }

        public void setEmployeeVoList(Object employeeVoList) {
            this.employeeVoList = employeeVoList;
        }

        public Object getIsOverTime() {
            return isOverTime;
        }

        public void setIsOverTime(Object isOverTime) {
            this.isOverTime = isOverTime;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public Object getCount() {
            return count;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public Object getSignImgs() {
            return signImgs;
        }

        public void setSignImgs(Object signImgs) {
            this.signImgs = signImgs;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getFeedBackFlag() {
            return feedBackFlag;
        }

        public void setFeedBackFlag(Object feedBackFlag) {
            this.feedBackFlag = feedBackFlag;
        }

        /**
         * repairSignFlag and pointStatus are plain ints. This class gives their values no meaning
         * and checks no range, so any int, negative ones included, comes back unchanged.
         */
        public int getRepairSignFlag() {
            return repairSignFlag;
        }

        public void setRepairSignFlag(int repairSignFlag) {
            this.repairSignFlag = repairSignFlag;
        }

        public int getPointStatus() {
            return pointStatus;
        }

        public void setPointStatus(int pointStatus) {
            this.pointStatus = pointStatus;
        }

        public Object getFeedBackImgList() {
            return feedBackImgList;
        }

        public void setFeedBackImgList(Object feedBackImgList) {
            this.feedBackImgList = feedBackImgList;
        }
    }
}
