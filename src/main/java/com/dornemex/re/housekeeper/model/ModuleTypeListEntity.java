/*
 * Turns a response JSON object into its result status plus a list of module type entries, each a
 * module and name pair. parse reads the status, then parseData requires a "data" array and hands
 * each element to ModuleTypeEntity.parse; a missing or non-array "data" throws JSONException.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleTypeListEntity extends BaseEntity{

	public ResultEntity resultEntity;
	public ArrayList<ModuleTypeEntity> dataList = null; 
	
	public static ModuleTypeListEntity parse(JSONObject obj) throws JSONException
	{
		ModuleTypeListEntity listEntity = new ModuleTypeListEntity();
		listEntity.resultEntity = ResultEntity.parse(obj);
		parseData(listEntity, obj);
		
		return listEntity;
	}
	private static void parseData(ModuleTypeListEntity listEntity, JSONObject obj)throws JSONException
	{
		JSONArray array = obj.getJSONArray("data");
		listEntity.dataList = new ArrayList<ModuleTypeListEntity.ModuleTypeEntity>();
		for(int i=0;i<array.length();i++)
		{
			ModuleTypeEntity entity = ModuleTypeEntity.parse(
				array.getJSONObject(i));
			listEntity.dataList.add(entity);
		}
		if(listEntity.dataList == null)
		{
			listEntity.dataList = new ArrayList<ModuleTypeEntity>();
		}
	}
	
	public static class ModuleTypeEntity extends BaseEntity
	{
		public String module = "";
		
		public String name = "";
		
		/**
		 * Copies only the keys that are present, so an element lacking "module" or "name" keeps
		 * the empty string for that field.
		 */
		public static ModuleTypeEntity parse(JSONObject obj) throws JSONException
		{
			ModuleTypeEntity entity = new ModuleTypeEntity();
			
			if(obj.has("module"))
			{
				entity.module = obj.getString("module");
			}
			if(obj.has("name"))
			{
				entity.name = obj.getString("name");
			}
			return entity;
		}
	}
}
