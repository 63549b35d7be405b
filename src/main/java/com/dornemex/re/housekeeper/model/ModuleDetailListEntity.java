/*
 * Turns a response JSON object into its result status plus a list of module detail records. parse
 * reads the status through ResultEntity.parse. parseData then walks the required "data" array and
 * builds one ModuleDetailEntity per element by calling the nested parseData with a null entity,
 * which makes it allocate a fresh record. If "data" is missing or is not an array, getJSONArray
 * throws JSONException, so parse fails instead of returning an empty list. Any detail key that an
 * element lacks leaves that field as the empty string.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleDetailListEntity extends BaseEntity{

	public ResultEntity resultEntity;
	/**
	 * Null until parse runs; parseData assigns a new list before its loop, so a parsed instance
	 * never holds null here.
	 */
	public ArrayList<ModuleDetailEntity> dataList = null; 
	
	public static ModuleDetailListEntity parse(JSONObject obj) throws JSONException
	{
		ModuleDetailListEntity listEntity = new ModuleDetailListEntity();
		listEntity.resultEntity = ResultEntity.parse(obj);
		parseData(listEntity, obj);
		
		return listEntity;
	}
	private static void parseData(ModuleDetailListEntity listEntity, JSONObject obj)throws JSONException
	{
		JSONArray array = obj.getJSONArray("data");
		listEntity.dataList = new ArrayList<ModuleDetailListEntity.ModuleDetailEntity>();
		for(int i=0;i<array.length();i++)
		{
			// Array elements go through the field-copying parseData, not parse, so each entry's
			// own resultEntity stays null; only a single-record response read with parse fills it.
			ModuleDetailEntity entity = ModuleDetailEntity.parseData(null,
				array.getJSONObject(i));
			listEntity.dataList.add(entity);
		}
		if(listEntity.dataList == null)
		{
			listEntity.dataList = new ArrayList<ModuleDetailEntity>();
		}
	}
	
	public static class ModuleDetailEntity extends BaseEntity
	{
		public ResultEntity resultEntity;
		
		public String id = "";
		
		public String number = "";
		
		public String type = "";
		
		public String module = "";
		
		public String title = "";
		
		public String content = "";
		
		public String imageUrl = "";
		
		public String mediaUrl = "";
		
		public String groupName = "";
		
		public String groupSeq = "";
		
		public String description = "";
		
		public String status = "";

		/**
		 * Parses a single-record response: the status comes from the envelope, and the detail
		 * fields are copied only when a "data" object is present; without it every field stays
		 * empty.
		 */
		public static ModuleDetailEntity parse(JSONObject obj) throws JSONException
		{
			ModuleDetailEntity entity = new ModuleDetailEntity();
			entity.resultEntity = ResultEntity.parse(obj);
			if(obj.has("data"))
			{
				parseData(entity, obj.getJSONObject("data"));
			}
			return entity;
		}
		private static ModuleDetailEntity parseData(ModuleDetailEntity entity,JSONObject obj) throws JSONException
		{
			if(entity == null)
			{
				entity = new ModuleDetailEntity();
			}
			if(obj.has("id"))
			{
				entity.id = obj.getString("id");
			}
			if(obj.has("number"))
			{
				entity.number= obj.getString("number");
			}
			if(obj.has("type"))
			{
				entity.type= obj.getString("type");
			}
			if(obj.has("module"))
			{
				entity.module= obj.getString("module");
			}
			if(obj.has("title"))
			{
				entity.title= obj.getString("title");
			}
			if(obj.has("content"))
			{
				entity.content= obj.getString("content");
			}
			if(obj.has("imageUrl"))
			{
				entity.imageUrl= obj.getString("imageUrl");
			}
			if(obj.has("mediaUrl"))
			{
				entity.mediaUrl= obj.getString("mediaUrl");
			}
			if(obj.has("groupName"))
			{
				entity.groupName= obj.getString("groupName");
			}
			if(obj.has("groupSeq"))
			{
				entity.groupSeq= obj.getString("groupSeq");
			}
			if(obj.has("description"))
			{
				entity.description= obj.getString("description");
			}
			if(obj.has("status"))
			{
				entity.status= obj.getString("status");
			}
			
			return entity;
		}
	}
}
