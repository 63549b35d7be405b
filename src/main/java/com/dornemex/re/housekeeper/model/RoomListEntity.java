/*
 * Parses a paged room list response: the result part through ResultEntity.parse, then an optional
 * "data" object holding a total, a building ID and a "rows" array. Each row becomes a RoomEntity
 * via RoomEntity.parse, with the context passed through.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListEntity extends BaseEntity {
	private static final long serialVersionUID = 2730446309434449186L;
	
	public ResultEntity resultEntity;
	public ArrayList<RoomEntity> dataList = new ArrayList<RoomEntity>();
	/**
	 * Stays at "-1" unless data carries "total"; the key read for this field is "total", not
	 * "totalPage".
	 */
	public String totalPage = "-1";
	public String buildingId = "";

	public static RoomListEntity parse(JSONObject jsonObject, Context context) throws JSONException {
		RoomListEntity entity = new RoomListEntity();
		entity.resultEntity = ResultEntity.parse(jsonObject);
		if (jsonObject.has("data")) {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			parseData(entity, dataObject, context);
		}
		return entity;
	}

	private static void parseData(RoomListEntity entity, JSONObject jsonObject, Context context) throws JSONException {
		if (jsonObject.has("total"))
			entity.totalPage = jsonObject.getString("total");
		if (jsonObject.has("buildingId"))
			entity.buildingId = jsonObject.getString("buildingId");
		// Replaces the list with a new one before adding rows, so an empty "rows" array yields an
		// empty list and a missing one keeps the initial empty list.
		if (jsonObject.has("rows")) {
			JSONArray array = jsonObject.getJSONArray("rows");
			entity.dataList = new ArrayList<RoomEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject detailObject = array.getJSONObject(i);
				RoomEntity itemEntity = RoomEntity.parse(detailObject, context);
				entity.dataList.add(itemEntity);
			}
		}
		if (entity.dataList == null) {
			entity.dataList = new ArrayList<RoomEntity>();
		}
	}

}
