/*
 * Parses a response envelope whose common result part goes through ResultEntity.parse, and whose
 * optional "data" object supplies the receivingStatus string.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingStatusEntity extends BaseEntity {

	public ResultEntity resultEntity;
	public String receivingStatus = "";//是否可以接单

	public static ReceivingStatusEntity parse(JSONObject jsonObject) throws JSONException {
		ReceivingStatusEntity entity = new ReceivingStatusEntity();
		entity.resultEntity = ResultEntity.parse(jsonObject);
		// A missing "data" key leaves receivingStatus at "". A "data" value that is not an object
		// makes getJSONObject throw.
		if (jsonObject.has("data")) {
			JSONObject dataJsonObject = jsonObject.getJSONObject("data");
			parseData(entity, dataJsonObject);
		}
		return entity;
	}

	private static void parseData(ReceivingStatusEntity entity, JSONObject dataJsonObject) throws JSONException {
		if (dataJsonObject.has("receivingStatus")) {
			entity.receivingStatus = dataJsonObject.getString("receivingStatus");
		}
	}

}
