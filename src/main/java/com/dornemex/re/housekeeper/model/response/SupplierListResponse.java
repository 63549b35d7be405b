/*
 * Holds the supplier list response: four top-level status strings plus a SupplierListEntity
 * payload, with getData copying those strings into the payload's resultEntity on each read.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.SupplierListEntity;

/**
 * 供应商信息接口响应Entity
 **/

public class SupplierListResponse {

    public String result = "";

    public String msg = "";

    public String code = "";

    public String success = "";

    private SupplierListEntity data = new SupplierListEntity();

    /**
     * Status values are written into whatever data holds at call time, so an entity passed to
     * setData picks them up too.
     */
    public SupplierListEntity getData() {
        this.data.resultEntity.code = code;
        this.data.resultEntity.result = result;
        this.data.resultEntity.msg = msg;
        this.data.resultEntity.success = success;
        return this.data;
    }

    public void setData(SupplierListEntity data) {
        this.data = data;
    }
}
