/*
 * Holds today's sign-in head count together with the latest sign-in records, each record giving
 * time, person and point as plain strings; PatrolReportFragment copies the record list into its
 * adapter and copes with a null list.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * 最近签到
 */
public class RecentSignatureInfoBean {

    private int count;//今日签到人数
    private List<ResultListBean> resultList;//最近的签到记录

    public int getCount() {
        return count;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {

        private String signInTime;//签到时间
        private String empName;//签到人
        private String name;//签到点位

        public String getSignInTime() {
            return signInTime;
        }

        public String getEmpName() {
            return empName;
        }

        public String getName() {
            return name;
        }
    }
}
