/*
 * Pairs four status strings, empty by default, with a MaintenanceEquipmentTypeListEntity payload.
 * getData copies the strings into the payload's resultEntity before returning it, so callers read
 * status and content from one object.
 */
package com.dornemex.re.housekeeper.model.response;

import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;

public class MaintenanceEquipmentTypeListResponse {
    public String result = "";
    public String msg = "";
    public String code = "";
    public String success = "";

    private MaintenanceEquipmentTypeListEntity data = new MaintenanceEquipmentTypeListEntity();

    /**
     * Repeats the copy on every call, letting the latest strings override any status the payload
     * held. With a null payload this throws NullPointerException.
     */
    public MaintenanceEquipmentTypeListEntity getData(){
        this.data.resultEntity.code = this.code;
        this.data.resultEntity.result = this.result;
        this.data.resultEntity.msg = this.msg;
        this.data.resultEntity.success = this.success;
        return this.data;
    }

    public void setData(MaintenanceEquipmentTypeListEntity data) {
        this.data = data;
    }
}
