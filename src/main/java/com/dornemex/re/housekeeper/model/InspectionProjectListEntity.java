/*
 * Wraps one page of inspection items together with its result status and total count. It starts
 * with an empty ResultEntity, null rows, and total set to "-1" until the setters fill them.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class InspectionProjectListEntity extends BaseEntity{
    private static final long serialVersionUID = 6573372475897874515L;

    public ResultEntity resultEntity;
    public ArrayList<InspectionProjectEntity> rows;
    public String total;

    public InspectionProjectListEntity() {
        super();
        this.resultEntity = new ResultEntity();
        this.total = "-1";
    }

    public void setRows(ArrayList<InspectionProjectEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
