/*
 * Holds one flag as a public String, read and written directly with no accessors.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

public class ElePatrolMapStatusBean {

    //是否电子巡更配置：0：无 1：有
    public String isShowPatrolEMap;

}
