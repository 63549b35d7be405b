/*
 * Patrol track of a member as a list of sign records, each with point name, person, explanation
 * text and a sign time kept as a yyyy-MM-dd HH:mm:ss string that readers must parse themselves.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * 巡更人员轨迹
 */
public class TractBean {

    private List<SignListBean> signList;//签到记录

    public List<SignListBean> getSignList() {
        return signList;
    }

    public static class SignListBean {

        private String signName;//点位名称
        private String signTime;//签到时间 yyyy-MM-dd HH:mm:ss
        private String signPerson;//签到人
        private String svg;//轨迹说明

        public String getSignName() {
            return signName;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getSignPerson() {
            return signPerson;
        }

        public String getSvg() {
            return svg;
        }
    }
}
