/*
 * Parses a paged building list response into the envelope, the "total" value and, in server order,
 * one BuildingEntity for each object in "rows".
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingListEntity extends BaseEntity {

	private static final long serialVersionUID = 5306847657457342958L;

	public ResultEntity resultEntity;

	/**
	 * Filled from the "total" key, not a key named totalPage; it stays "-1" when absent.
	 */
	public String totalPage = "-1";

	/**
	 * Null when the response has no "data" object; otherwise never null, and empty if "rows" is
	 * missing.
	 */
	public ArrayList<BuildingEntity> dataList;

	public static BuildingListEntity parse(JSONObject jo, Context context) throws JSONException {
		BuildingListEntity entity = new BuildingListEntity();

		entity.resultEntity = ResultEntity.parse(jo);

		if (jo.has("data")) {
			JSONObject data = jo.getJSONObject("data");
			parseData(entity, data, context);
		}

		return entity;
	}

	private static void parseData(BuildingListEntity entity, JSONObject data, Context context) throws JSONException {

		if (data.has("total")) {
			entity.totalPage = data.getString("total");
		}

		if (data.has("rows")) {
			JSONArray jsonArray = data.getJSONArray("rows");
			entity.dataList = new ArrayList<BuildingEntity>();
			// An element that is not an object makes getJSONObject throw, which abandons the whole
			// parse.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				BuildingEntity be = BuildingEntity.parse(jo, context);
				entity.dataList.add(be);
			}
		}

		if (entity.dataList == null) {
			entity.dataList = new ArrayList<BuildingEntity>();
		}
	}

}
