/*
 * Maps one unit record from JSON onto an ORMLite-persisted row. parse copies each of the ten
 * string fields from the key of the same name and keeps "" when a key is absent.
 * unitIdAddMeterType carries the table's id, so rows are stored and looked up by it rather than by
 * unitId.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitEntity extends BaseEntity {

    private static final long serialVersionUID = 8349750179903066681L;

    @DatabaseField
    public String buildingId = "";
    
    @DatabaseField
    public String buildingName = "";
    
    @DatabaseField
    public String unitId = "";
    
    /**
     * As the ORMLite id, this value identifies the row; it is read as-is from the
     * "unitIdAddMeterType" key, and entities parsed without that key all share the same "" id
     * value.
     */
    @DatabaseField(id = true)
    public String unitIdAddMeterType = "";

    @DatabaseField
    public String unitName = "";

    @DatabaseField
    public String userId = "";
    
    @DatabaseField
    public String userName = "";
    
    @DatabaseField
    public String ecId = "";
    
    @DatabaseField
    public String projectId = "";
    
    //水表、电表、气表
    @DatabaseField
    public String meterType = "";


    /**
     * Keys are matched by exact, case-sensitive name: "buildingId" fills buildingId, while a
     * "buildingID" key would be ignored and leave the field as "".
     */
    public static UnitEntity parse(JSONObject jsonObject, Context ctx) throws JSONException {
        UnitEntity entity = new UnitEntity();
        if (jsonObject.has("buildingId")) {
            entity.buildingId = jsonObject.getString("buildingId");
        }
        if (jsonObject.has("buildingName")) {
            entity.buildingName = jsonObject.getString("buildingName");
        }
        if (jsonObject.has("unitId")) {
            entity.unitId = jsonObject.getString("unitId");
        }
        if (jsonObject.has("unitIdAddMeterType")) {
            entity.unitIdAddMeterType = jsonObject.getString("unitIdAddMeterType");
        }
        if (jsonObject.has("unitName")) {
            entity.unitName = jsonObject.getString("unitName");
        }
        if (jsonObject.has("userId")) {
            entity.userId = jsonObject.getString("userId");
        }
        if (jsonObject.has("userName")) {
            entity.userName = jsonObject.getString("userName");
        }
        if (jsonObject.has("ecId")) {
            entity.ecId = jsonObject.getString("ecId");
        }
        if (jsonObject.has("projectId")) {
            entity.projectId = jsonObject.getString("projectId");
        }
        if (jsonObject.has("meterType")) {
            entity.meterType = jsonObject.getString("meterType");
        }
        
        return entity;
    }
}
