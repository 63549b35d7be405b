/*
 * Wraps a single ProjectTypeEntity with a result status and a total count.
 */
package com.dornemex.re.housekeeper.model;

/**
 * @自定义Entity功能描述： 项目信息
 */

public class ProjectTypeListEntity extends BaseEntity {
    private static final long serialVersionUID = -4272174730231141777L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity(); /*返回结果实体*/
    public ProjectTypeEntity rows = new ProjectTypeEntity();
    /**
     * The text "-1" is the default when no total has been set through setTotal.
     */
    public String total = "-1";

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRows(ProjectTypeEntity rows) {
        this.rows = rows;
    }
}
