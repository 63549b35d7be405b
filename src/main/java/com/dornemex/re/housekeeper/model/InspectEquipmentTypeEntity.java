/*
 * Equipment type record keyed by equTypeID for ORMLite. parse copies only equTypeID, equTypeName
 * and equNum from JSON and leaves the other string columns as the empty string.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectEquipmentTypeEntity extends BaseEntity
{

    private static final long serialVersionUID = -2725769325914164434L;
    
    @DatabaseField(id=true)
    public String equTypeID = "";
    
    @DatabaseField
    public String equTypeName = "";
    
    @DatabaseField
    public String equNum = "";
    
    /**
     * progress, total and status are neither columns nor parsed, so they start at 0 and only
     * in-memory code changes them.
     */
    public int progress;
    
    public int total;
    
    public int status;
    
    @DatabaseField
    public String ecId = "";
    
    @DatabaseField
    public String userId = "";
    
    @DatabaseField
    public String userName = "";
    
    @DatabaseField
    public String projectID = "";
    
    @DatabaseField
    public String bookZipState = "";
    
    @DatabaseField
    public String processInfo = "";
    
    public static InspectEquipmentTypeEntity parse(JSONObject json) throws JSONException
    {
        InspectEquipmentTypeEntity entity = new InspectEquipmentTypeEntity();
        
        // A missing key leaves the field at its empty-string default. A present key is read with
        // getString, so a numeric equNum comes back as text.
        if (json.has("equTypeID"))
        {
            entity.equTypeID = json.getString("equTypeID");
        }
        
        if (json.has("equTypeName"))
        {
            entity.equTypeName = json.getString("equTypeName");
        }
        
        if (json.has("equNum"))
        {
            entity.equNum = json.getString("equNum");
        }
        
        return entity;
    }
    
}
