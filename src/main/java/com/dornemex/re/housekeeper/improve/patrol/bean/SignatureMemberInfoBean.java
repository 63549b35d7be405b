/*
 * One member of the sign-in ranking with name, avatar URL and count; PatrolReportFragment shows
 * the first three it receives.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 签到排行中的人员
 */
public class SignatureMemberInfoBean {

    private String name;//姓名
    private String userUrl;//头像
    private int count;//签到数量

    public String getName() {
        return name;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public int getCount() {
        return count;
    }
}
