package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 提交数据检查项bean
 *
 */
public class CheckValueBean {

    /**
     * 检查项id
     */
    public String id;
    /**
     * 检查项名称
     */
    public String name;
    /**
     * 巡检项所属标准
     */
    public String inspectionStandard;
    /**
     * 状态
     */
    public int status;
    /**
     * 评分
     */
    public String score;
}
