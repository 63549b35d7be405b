/*
 * Holds one patrol item with its signed and total counts, its name, its position and the list of
 * task points under it. Each PatrolLineTaskPointVoListBean is one point on a line: executor,
 * signer, sign-in time, scheduled time and a status code. Accessors store and return values
 * unchanged.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * 巡查点位制定列表
 */

public class PatrolWayBean {

    /**
     * The counts are independent ints, and nothing here keeps signNum within totalNum. A caller
     * that derives a ratio, such as 3 signed of 5 total giving 60%, must handle a totalNum of 0
     * itself.
     */
    private int signNum;//已签个数
    private String name;//巡更子项
    private String position;//巡更位置
    private int totalNum;//巡更子项总数
    /**
     * Null until set; the getter returns the same list, not a copy.
     */
    private List<PatrolLineTaskPointVoListBean> patrolLineTaskPointVoList;

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<PatrolLineTaskPointVoListBean> getPatrolLineTaskPointVoList() {
        return patrolLineTaskPointVoList;
    }

    public void setPatrolLineTaskPointVoList(List<PatrolLineTaskPointVoListBean> patrolLineTaskPointVoList) {
        this.patrolLineTaskPointVoList = patrolLineTaskPointVoList;
    }

    public static class PatrolLineTaskPointVoListBean {

        private String empName;//执行人
        /**
         * signPerson and signEmp are separate fields with separate accessors; setting one does not
         * change the other.
         */
        private String signPerson;
        private int status;//	状态 -1：漏检 ，0：待签，1：迟到，2：正常，3：提前   巡更子项状态
        private String signInTime;//	签到时间

        private String id;
        private String seqTime;

        private String signEmp;//签到人
        private String patrolLineName;

        public String getPatrolLineName() {
            return patrolLineName;
        }

        public void setPatrolLineName(String patrolLineName) {
            this.patrolLineName = patrolLineName;
        }

        /**
         * 执行人
         */
        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        /**
         * 签到时间
         */
        public String getSignInTime() {
            return signInTime;
        }

        public void setSignInTime(String signInTime) {
            this.signInTime = signInTime;
        }

        public String getSeqTime() {
            return seqTime;
        }

        public void setSeqTime(String seqTime) {
            this.seqTime = seqTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSignPerson() {
            return signPerson;
        }

        public void setSignPerson(String signPerson) {
            this.signPerson = signPerson;
        }

        /**
         * Returns the raw code. An unset status is 0, the same value as the 0 code listed in the
         * field's comment, so a point never given a status cannot be told apart from one that has
         * that code.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSignEmp() {
            return signEmp;
        }

        public void setSignEmp(String signEmp) {
            this.signEmp = signEmp;
        }
    }
}
