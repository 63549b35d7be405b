package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 检查参数bean类
 *
 */
public class CheckParamsBean {
    /**
     * ecid
     */
    public String ecid;
    /**
     * 项目ID
     */
    public String projectID;
    /**
     * 设备台账id
     */
    public String equTypeID;
    /**
     * 设备id
     */
    public String equIds;
    /**
     * 设备编码
     */
    public String equNumber;
    /**
     * 巡检类型
     */
    public int type;
    /**
     * 状态
     */
    public int status;
    /**
     * 巡检项id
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
     * 排查指南
     */
    public String troubleshootingGuidelines;
    /**
     * 巡检项所属规则
     */
    public String inspectionRules;
    /**
     * 上限符号
     */
    public String upperLimitSign;
    /**
     * 下限符号
     */
    public String lowerLimitSign;
    /**
     * 标准值
     */
    public float standardValue;
    /**
     * 下限值
     */
    public float lowerLimitValue;
    /**
     * 上限值
     */
    public float upperLimitValue;
    /**
     * 单位
     */
    public String unit;

}
