/*
 * Holds one page of task items with a result status and a total that is "-1" until set; rows has
 * no initializer and is null until setRows runs.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class MaintenanceProjectListEntity extends BaseEntity {

    private static final long serialVersionUID = -6023424859557954383L;
    public ResultEntity resultEntity = new ResultEntity();
    public ArrayList<MaintenanceProjectEntity> rows;
    public String total = "-1";

    public void setRows(ArrayList<MaintenanceProjectEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
