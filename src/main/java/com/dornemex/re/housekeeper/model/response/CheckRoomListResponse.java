/*
 * Keeps four status strings, each empty until set, and a CheckRoomListEntity payload. getData
 * copies the strings into the payload's resultEntity and returns the payload.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.CheckRoomListEntity;

public class CheckRoomListResponse {
    public String result = "";
    public String msg = "";
    public String code = "";
    public String success = "";

    private CheckRoomListEntity data = new CheckRoomListEntity();

    /**
     * Runs the copy on every call, so the latest status strings always overwrite the payload's. A
     * null payload leads to NullPointerException.
     */
    public CheckRoomListEntity getData(){
        this.data.resultEntity.code = this.code;
        this.data.resultEntity.result = this.result;
        this.data.resultEntity.msg = this.msg;
        this.data.resultEntity.success = this.success;
        return this.data;
    }

    public void setData(CheckRoomListEntity data) {
        this.data = data;
    }
}
