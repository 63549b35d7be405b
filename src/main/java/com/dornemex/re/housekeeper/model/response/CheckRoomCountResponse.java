/*
 * Holds four status strings, empty until set, and a CheckRoomCountEntity payload. getData moves
 * the strings into the payload's resultEntity before returning it.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.CheckRoomCountEntity;

public class CheckRoomCountResponse {
    public String result = "";
    public String msg = "";
    public String code = "";
    public String success = "";

    private CheckRoomCountEntity data = new CheckRoomCountEntity();

    /**
     * Copies on every call, so strings changed after setData still show up. If data was set to
     * null, this throws NullPointerException.
     */
    public CheckRoomCountEntity getData(){
        this.data.resultEntity.code = this.code;
        this.data.resultEntity.result = this.result;
        this.data.resultEntity.msg = this.msg;
        this.data.resultEntity.success = this.success;
        return this.data;
    }

    public void setData(CheckRoomCountEntity data) {
        this.data = data;
    }
}
