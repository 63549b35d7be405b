/*
 * Summarises patrol sign-in: counts of lines, points and staff, a completion rate held as text,
 * and an overview map of names against values.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

public class SignatureInfoBean {

    private int patrolLineNum;//巡更路线总数
    /**
     * Kept as a String, so it comes back exactly as set; a caller that needs a number must parse
     * it and handle text that does not parse.
     */
    private String finishRate;//巡查完成率
    private int employeeNum;//巡查人员数量
    private SignMapBean signMap;//巡更概况
    private int patrolPointNum;//巡更点位总数

    public int getPatrolLineNum() {
        return patrolLineNum;
    }

    public void setPatrolLineNum(int patrolLineNum) {
        this.patrolLineNum = patrolLineNum;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public int getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(int employeeNum) {
        this.employeeNum = employeeNum;
    }

    public SignMapBean getSignMap() {
        return signMap;
    }

    public void setSignMap(SignMapBean signMap) {
        this.signMap = signMap;
    }

    public int getPatrolPointNum() {
        return patrolPointNum;
    }

    public void setPatrolPointNum(int patrolPointNum) {
        this.patrolPointNum = patrolPointNum;
    }

    /**
     * name and value are parallel lists, but nothing here keeps them the same length. A caller
     * that pairs name.get(i) with value.get(i) must bound i by the shorter list.
     */
    public static class SignMapBean {
        private List<String> name;
        private List<String> value;

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
