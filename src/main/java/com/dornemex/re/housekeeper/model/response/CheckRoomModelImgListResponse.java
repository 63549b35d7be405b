/*
 * Holds four status strings, empty by default, next to a CheckRoomModelImgListEntity payload.
 * getData writes those strings into the payload's resultEntity so that status and content travel
 * together.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.CheckRoomModelImgListEntity;

public class CheckRoomModelImgListResponse {
    public String result = "";
    public String msg = "";
    public String code = "";
    public String success = "";

    private CheckRoomModelImgListEntity data = new CheckRoomModelImgListEntity();

    /**
     * The copy happens per call, so status strings updated after setData are still applied.
     * Calling this after setData(null) throws NullPointerException.
     */
    public CheckRoomModelImgListEntity getData(){
        this.data.resultEntity.code = this.code;
        this.data.resultEntity.result = this.result;
        this.data.resultEntity.msg = this.msg;
        this.data.resultEntity.success = this.success;
        return this.data;
    }

    public void setData(CheckRoomModelImgListEntity data) {
        this.data = data;
    }
}
