/*
 * Wraps a single CheckRoomBaseInfoEntity as rows, with a result entity and a total string that
 * stays "-1" until setTotal is called.
 */
package com.dornemex.re.housekeeper.model;

public class CheckRoomBaseInfoListEntity extends BaseEntity {
    private static final long serialVersionUID = -6097358692185476625L;
    public ResultEntity resultEntity = new ResultEntity();
    public CheckRoomBaseInfoEntity rows        = new CheckRoomBaseInfoEntity();
    public String                  total = "-1";
    public CheckRoomBaseInfoListEntity() {
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRows(CheckRoomBaseInfoEntity rows) {
        this.rows = rows;
    }
}
