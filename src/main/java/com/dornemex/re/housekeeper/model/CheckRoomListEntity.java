/*
 * Wraps a list of CheckRoomEntity rows with a result entity and a time string. total stays "-1"
 * until setTotal runs, and setRows stores its argument as given.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckRoomListEntity extends BaseEntity {
    private static final long serialVersionUID = 3956128250387637517L;
    public ResultEntity                resultEntity     = new ResultEntity();
    public ArrayList<CheckRoomEntity> rows            = new ArrayList<CheckRoomEntity>();
    public String                     total           = "-1";
    public String                     time            = "";

    public CheckRoomListEntity() { }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRows(ArrayList<CheckRoomEntity> rows) {
        this.rows = rows;
    }
}
