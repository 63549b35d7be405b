/*
 * Turns the home-page count response into one entity. parse reads the result header from the
 * top-level object. Only when a "data" object is present does parseData fill the to-do count and
 * eight menu entries, each built by MenuEntity.parseV2 from its own key. A missing menu key gets a
 * fresh MenuEntity, so after parsing none of the eight menu fields is null. The field initializers
 * give the same guarantee when "data" is absent.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.model.ServiceMenuListEntity.MenuEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageCountInfoEntity extends BaseEntity
{
    private static final long serialVersionUID = 8101602612725612045L;
    
    public ResultEntity resultEntity;

    /**
     * Each menu field starts as an empty MenuEntity, so callers reading a count need no null check
     * even if parse skips the data block.
     */
    public MenuEntity evalTask = new MenuEntity();
    
    public MenuEntity qyCheck = new MenuEntity();
    
    public MenuEntity qyPatrol = new MenuEntity();
    
    public MenuEntity equMaintenance = new MenuEntity();
    
    public MenuEntity equMaiPlan = new MenuEntity();
    
    public MenuEntity qyOrder = new MenuEntity();
    
    /** 巡检工单 */
    public MenuEntity equPatrol = new MenuEntity();
    
    /** 工单 */
    public MenuEntity workOrder = new MenuEntity();
    
    /** 待办总数 */
    public String toDoCount = "";

    public static HomePageCountInfoEntity parse(JSONObject jsonObject, Context context) throws JSONException
    {
        HomePageCountInfoEntity entity = new HomePageCountInfoEntity();
        // The result header is parsed before, and apart from, "data", so a response with no data
        // block still yields an entity with resultEntity set.
        entity.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data"))
            HomePageCountInfoEntity.parseData(entity, jsonObject.getJSONObject("data"), context);
        return entity;
    }

    private static void parseData(HomePageCountInfoEntity entity, JSONObject jsonObject, Context context) throws JSONException
    {
        if (jsonObject.has("toDoCount"))
            entity.toDoCount = jsonObject.getString("toDoCount");
        
        if (jsonObject.has("qyCheck"))
            entity.qyCheck = MenuEntity.parseV2(jsonObject.getJSONObject("qyCheck"), context);
        else
            entity.qyCheck = new MenuEntity();
        
        if (jsonObject.has("qyPatrol"))
            entity.qyPatrol = MenuEntity.parseV2(jsonObject.getJSONObject("qyPatrol"), context);
        else
            entity.qyPatrol = new MenuEntity();
        
        if (jsonObject.has("equMaintenance"))
            entity.equMaintenance = MenuEntity.parseV2(jsonObject.getJSONObject("equMaintenance"), context);
        else
            entity.equMaintenance = new MenuEntity();
        
        if (jsonObject.has("equMaiPlan"))
            entity.equMaiPlan = MenuEntity.parseV2(jsonObject.getJSONObject("equMaiPlan"), context);
        else
            entity.equMaiPlan = new MenuEntity();
        
        if (jsonObject.has("qyOrder"))
            entity.qyOrder = MenuEntity.parseV2(jsonObject.getJSONObject("qyOrder"), context);
        else
            entity.qyOrder = new MenuEntity();
        
        if (jsonObject.has("equPatrol"))
            entity.equPatrol = MenuEntity.parseV2(jsonObject.getJSONObject("equPatrol"), context);
        else
            entity.equPatrol = new MenuEntity();
        
        // A present key whose value is not a JSON object makes getJSONObject throw JSONException,
        // which aborts the whole parse rather than resetting that one field.
        if (jsonObject.has("workOrder"))
        	entity.workOrder = MenuEntity.parseV2(jsonObject.getJSONObject("workOrder"), context);
        else
        	entity.workOrder = new MenuEntity();
        
        if (jsonObject.has("evalTask"))
            entity.evalTask = MenuEntity.parseV2(jsonObject.getJSONObject("evalTask"), context);
        else
            entity.evalTask = new MenuEntity();
        
    }

}
