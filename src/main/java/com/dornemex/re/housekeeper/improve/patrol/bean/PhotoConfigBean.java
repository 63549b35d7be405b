package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 是否铺助记录
 */

public class PhotoConfigBean {

    //是否辅助记录：0：不需要 1：需要
    public String needTakePhoto;
}
