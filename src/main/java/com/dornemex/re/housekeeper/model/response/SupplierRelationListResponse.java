/*
 * Holds the supplier–staff relation response, whose four top-level status strings getData copies
 * into the SupplierRelationListEntity payload's resultEntity on every read, so callers get status
 * and data in one object.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.SupplierRelationListEntity;

/**
 * 供应商职工关系信息接口响应Entity
 **/

public class SupplierRelationListResponse {

    public String result = "";

    public String msg = "";

    public String code = "";

    public String success = "";

    private SupplierRelationListEntity data = new SupplierRelationListEntity();

    public SupplierRelationListEntity getData() {
        this.data.resultEntity.code = code;
        this.data.resultEntity.result = result;
        this.data.resultEntity.msg = msg;
        this.data.resultEntity.success = success;
        return this.data;
    }

    public void setData(SupplierRelationListEntity data) {
        this.data = data;
    }
}
