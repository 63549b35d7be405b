package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 成员点位详情
 */

public class MemberTrailInfoBean {
}
