/*
 * Builds an organisation unit tree from a response: the status via ResultEntity.parse, then the
 * required "data" object, whose optional "orgUnits" array gives the top-level units. Each unit
 * reads an optional "child" array of OrgChildEntity. Each child calls OrgChildEntity.parse again
 * on its own "child" array, so the tree is read recursively to whatever depth the JSON nests. The
 * top-level list is never null after parse, but nested dataList fields stay null whenever a node
 * has no "child" key.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgUnitListEntity extends BaseEntity
{
	private static final long serialVersionUID = -4569634210169916470L;
	
	public ResultEntity resultEntity;
	public ArrayList<OrgUnitEntity> dataList;

	public static OrgUnitListEntity parse(JSONObject obj) throws JSONException
	{
		OrgUnitListEntity entity = new OrgUnitListEntity();
		entity.resultEntity = ResultEntity.parse(obj);

		// Required here: a missing "data" object throws JSONException, while a missing "orgUnits"
		// inside it only leaves the list empty.
		JSONObject objData = obj.getJSONObject("data");
		parseData(entity, objData);

		if (entity.dataList == null) {
			entity.dataList = new ArrayList<OrgUnitEntity>();
		}
		return entity;
	}

	private static void parseData(OrgUnitListEntity entity, JSONObject objData) throws JSONException
	{
		if (objData.has("orgUnits")) {
			JSONArray orgUnits = objData.getJSONArray("orgUnits");
			
			entity.dataList = new ArrayList<OrgUnitEntity>();
			for (int i = 0; i < orgUnits.length(); ++i) {
				JSONObject orgUnitObj = orgUnits.getJSONObject(i);
				OrgUnitEntity orgUnit = OrgUnitEntity.parse(orgUnitObj);
				entity.dataList.add(orgUnit);
			}
		}
	}

	public static class OrgUnitEntity extends BaseEntity
	{
		private static final long serialVersionUID = 653039371510536392L;

		public String id = "";
		public String name = "";
		
		/**
		 * Null when the unit has no "child" key, and empty when it has an empty array, so callers
		 * must tell these two cases apart.
		 */
		public ArrayList<OrgChildEntity> dataList;

		public static OrgUnitEntity parse(JSONObject obj) throws JSONException
		{
			OrgUnitEntity entity = new OrgUnitEntity();

			if (obj.has("id")) {
				entity.id = obj.getString("id");
			}
			if (obj.has("name")) {
				entity.name = obj.getString("name");
			}
			
			parseChild(entity, obj);
			return entity;
		}

		private static void parseChild(OrgUnitEntity entity, JSONObject obj) throws JSONException
		{
			if (obj.has("child")) {
				JSONArray child = obj.getJSONArray("child");
				
				entity.dataList = new ArrayList<OrgChildEntity>();
				for (int i = 0; i < child.length(); ++i) {
					JSONObject childObj = child.getJSONObject(i);
					OrgChildEntity childOrgUnit = OrgChildEntity.parse(childObj);
					entity.dataList.add(childOrgUnit);
				}
			}
		}
		
		public static class OrgChildEntity extends BaseEntity
		{
			private static final long serialVersionUID = -842769989817609310L;

			public String id = "";
			public String name = "";
			public String isLeaf = "";	// true/false
			
			/**
			 * Not read from JSON; parse leaves it false.
			 */
			public boolean isSelected = false;
			
			public ArrayList<OrgChildEntity> dataList;
			
			public static OrgChildEntity parse(JSONObject obj) throws JSONException
			{
				OrgChildEntity entity = new OrgChildEntity();
				
				if (obj.has("id")) {
					entity.id = obj.getString("id");
				}
				if (obj.has("name")) {
					entity.name = obj.getString("name");
				}
				
				if (obj.has("isLeaf")) {
					entity.isLeaf = obj.getString("isLeaf");
				}
				
				// Recursive step: there is one parse call per nesting level, so a deep tree uses
				// one stack frame per level.
				if (obj.has("child")) {
					JSONArray child = obj.getJSONArray("child");
					
					entity.dataList = new ArrayList<OrgUnitListEntity.OrgUnitEntity.OrgChildEntity>();
					for (int i = 0; i < child.length(); ++i) {
						JSONObject childObj = child.getJSONObject(i);
						OrgChildEntity childOrgUnit = OrgChildEntity.parse(childObj);
						
						entity.dataList.add(childOrgUnit);
					}
				}
				
				return entity;
			}
		}
	}
}
