package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.io.Serializable;

/**
 * 是否铺助记录
 */

public class FeedbackBean implements Serializable {

    //是否辅助记录：0：不需要 1：需要
    public String isPictureUpload;

    //巡更路线id
    public String patrolLineID;

    //巡更路线表id
    public String patrolLineTableID;

    //缺失点数量
    public int missingCount;

    //新增点数量
    public int additionCount;
}
