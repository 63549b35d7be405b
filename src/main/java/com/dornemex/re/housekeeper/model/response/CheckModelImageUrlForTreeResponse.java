/*
 * Response holding four status strings and a list of image URL strings; getResultEntity copies the
 * status fields into a new BaseEntity.ResultEntity on every call.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.BaseEntity;

import java.util.ArrayList;

public class CheckModelImageUrlForTreeResponse {
    public void setResult(String result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String result = "";
    public String msg = "";
    public String code = "";
    public String success = "";
    private BaseEntity.ResultEntity resultEntity;
    private ArrayList<String> data = new ArrayList<String>();

    public BaseEntity.ResultEntity getResultEntity() {
        // A fresh object is built on each call, so changes made through the setters show up in the
        // next result.
        resultEntity = new BaseEntity.ResultEntity();
        resultEntity.code = code;
        resultEntity.result = result;
        resultEntity.msg = msg;
        resultEntity.success = success;

        return resultEntity;
    }

    public ArrayList<String> getData() {
        return data;
    }

    /**
     * The list reference is replaced, so passing null here makes getData return null.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
