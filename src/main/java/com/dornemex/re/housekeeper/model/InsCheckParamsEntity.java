/*
 * Maps one check parameter to the ORMLite table t_ins_check_params, keyed by id. It holds the
 * equipment, guide, rules, content, upper and lower limits with their signs, and a standard value.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="t_ins_check_params")
public class InsCheckParamsEntity extends BaseEntity
{

    public int status;
    @DatabaseField
    public int type;
    @DatabaseField(id=true)
    public String id;
    @DatabaseField()
    public String equipID;
    @DatabaseField
    public String checkGuide;
    @DatabaseField
    public String paramsID;
    @DatabaseField
    public String checkRules;
    @DatabaseField
    public String content;
    @DatabaseField
    public float upperLimitValue;
    @DatabaseField
    public float lowerLimitValue;
    @DatabaseField
    public String upperLimitSign;
    @DatabaseField
    public String lowerLimitSign;
    @DatabaseField
    public String checkStand;
    @DatabaseField
    public float checkStandValue;
    
    // 分数
    public String score;

}
