/*
 * Holds four status strings, empty until set, with a list of CheckUnitEntity rows. getResultEntity
 * packs the strings into a BaseEntity.ResultEntity, while getData and setData hand over the list
 * reference itself, so edits through either side are shared.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;

import java.util.ArrayList;

public class CheckUnitListForTreeResponse {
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
    /**
     * Empty at construction; setData swaps in the caller's list, and later changes the caller
     * makes to it show through getData.
     */
    private ArrayList<CheckUnitEntity> data = new ArrayList<CheckUnitEntity>();

    /**
     * Builds a new ResultEntity per call, caches it in the field and fills it from the current
     * strings. An object obtained earlier keeps the values it was built with.
     */
    public BaseEntity.ResultEntity getResultEntity() {
        resultEntity = new BaseEntity.ResultEntity();
        resultEntity.code = code;
        resultEntity.result = result;
        resultEntity.msg = msg;
        resultEntity.success = success;

        return resultEntity;
    }

    public ArrayList<CheckUnitEntity> getData() {
        return data;
    }

    public void setData(ArrayList<CheckUnitEntity> data) {
        this.data = data;
    }
}
