/*
 * Builds a set of count values from a JSON response. parse first reads the shared result status
 * through ResultEntity.parse. Then, only when a "data" key exists, parseData copies each known
 * count key into the matching field. Absent keys keep their empty-string default, so callers get
 * empty text rather than null for missing counts.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CountByStatusEntity extends BaseEntity {
	/**
	 * Stays null until parse assigns it, so a directly constructed instance has no result.
	 */
	public ResultEntity resultEntity;
	public String handleFinishTodayCount = "";
	public String acceptedTodayCount = "";
	public String completeFinishTodayCount = "";
	public String handleCount = "";
	public String acceptUnAssignedTimeOutCount = "";
	public String acceptUnAssignedCount = "";
	public String handleTimeOutCount = "";
	public String completeCount = "";

	public static CountByStatusEntity parse(JSONObject json, Context cx)
			throws JSONException {
		CountByStatusEntity entity = new CountByStatusEntity();
		entity.resultEntity = ResultEntity.parse(json);
		if (json.has("data")) {
			// If "data" is present but is not an object, getJSONObject throws JSONException, and
			// parse passes it up to its caller.
			JSONObject data = json.getJSONObject("data");
			parseData(entity, data, cx);
		}
		return entity;
	}

	private static void parseData(CountByStatusEntity entity, JSONObject data,
			Context cx) throws JSONException {
		// Each key is tested with has before getString, because getString throws on a missing key;
		// a numeric value such as 12 is read as the text "12".
		if (data.has("handleFinishTodayCount")) {
			entity.handleFinishTodayCount = data
					.getString("handleFinishTodayCount");
		}
		if (data.has("acceptedTodayCount")) {
			entity.acceptedTodayCount = data.getString("acceptedTodayCount");
		}
		if (data.has("completeFinishTodayCount")) {
			entity.completeFinishTodayCount = data
					.getString("completeFinishTodayCount");
		}
		if (data.has("handleCount")) {
			entity.handleCount = data.getString("handleCount");
		}
		if (data.has("acceptUnAssignedTimeOutCount")) {
			entity.acceptUnAssignedTimeOutCount = data
					.getString("acceptUnAssignedTimeOutCount");
		}

		if (data.has("acceptUnAssignedCount")) {
			entity.acceptUnAssignedCount = data
					.getString("acceptUnAssignedCount");
		}
		if (data.has("handleTimeOutCount")) {
			entity.handleTimeOutCount = data.getString("handleTimeOutCount");
		}
		if (data.has("completeCount")) {
			entity.completeCount = data.getString("completeCount");
		}
	}

}
