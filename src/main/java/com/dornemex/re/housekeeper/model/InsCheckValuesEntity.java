/*
 * Maps one stored check value to the ORMLite table t_ins_check_value, keyed by valueID and linked
 * to a task and a parameter. Every field, including status and score, is persisted.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="t_ins_check_value")
public class InsCheckValuesEntity extends BaseEntity
{

    @DatabaseField
    public int status;
    @DatabaseField(id=true)
    public String valueID;
    @DatabaseField()
    public String taskID;
    @DatabaseField
    public String paramID;
    @DatabaseField
    public String name;
    @DatabaseField
    public String inspectionStandard;
    @DatabaseField
    public String score;

}
