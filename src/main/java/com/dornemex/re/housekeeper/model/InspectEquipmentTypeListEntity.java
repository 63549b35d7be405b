/*
 * Parses the equipment type list response. parse reads the result header and, only when a "data"
 * object exists, calls parseData, which fills dataList from "rows" and equHitchTypeList from
 * "equHitchTypeList" and makes both lists non-null. parseData then inserts a fixed entry at index
 * 0 whose equTypeID is "InspectEquipmentInfoListEntity" and whose name comes from a string
 * resource. Without "data", both lists stay null and no fixed entry is added.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity.EquHitchTypeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectEquipmentTypeListEntity extends BaseEntity
{

    private static final long serialVersionUID = -1172598213276288293L;

    public ResultEntity resultEntity;
    
    public ArrayList<InspectEquipmentTypeEntity> dataList;
    
    public ArrayList<EquHitchTypeEntity> equHitchTypeList;
    
    public static InspectEquipmentTypeListEntity parse(JSONObject json, Context context) throws JSONException
    {
        InspectEquipmentTypeListEntity entity = new InspectEquipmentTypeListEntity();
        entity.resultEntity = ResultEntity.parse(json);
        
        if (json.has("data"))
            parseData(entity, json.getJSONObject("data"), context);
        
        return entity;
    }

    /**
     * context must be non-null here, since it is used to look up the fixed entry's name even when
     * both arrays are absent.
     */
    private static void parseData(InspectEquipmentTypeListEntity entity, JSONObject json, Context context) throws JSONException
    {
        if (json.has("rows"))
        {
            JSONArray array = json.getJSONArray("rows");
            entity.dataList = new ArrayList<InspectEquipmentTypeEntity>();
            
            for (int i = 0; i < array.length(); i++)
            {
                InspectEquipmentTypeEntity prioEntity = InspectEquipmentTypeEntity.parse(array.getJSONObject(i));
                entity.dataList.add(prioEntity);
            }
        }
        
        if (entity.dataList == null)
        {
            entity.dataList = new ArrayList<InspectEquipmentTypeEntity>();
        }
        
        if (json.has("equHitchTypeList"))
        {
            JSONArray array = json.getJSONArray("equHitchTypeList");
            entity.equHitchTypeList = new ArrayList<EquHitchTypeEntity>();
            
            for (int i = 0; i < array.length(); i++)
            {
                EquHitchTypeEntity prioEntity = EquHitchTypeEntity.parse(array.getJSONObject(i));
                entity.equHitchTypeList.add(prioEntity);
            }
        }
        
        if (entity.equHitchTypeList == null)
        {
            entity.equHitchTypeList = new ArrayList<EquHitchTypeEntity>();
        }
        
        // 添加一个设备资料设备类型
        InspectEquipmentTypeEntity fixEquTypeEntity = new InspectEquipmentTypeEntity();
        // This ID is a fixed string rather than one read from the response.
        fixEquTypeEntity.equTypeID = "InspectEquipmentInfoListEntity";
        fixEquTypeEntity.equTypeName = context.getString(R.string.inspection_with_maintenace_record_info_hint);
        
        // Inserting at index 0 shifts the parsed types back by one. Three rows give a dataList of
        // four, with the fixed entry first and the rows at indexes 1 to 3.
        entity.dataList.add(0, fixEquTypeEntity);
    }
    
}
