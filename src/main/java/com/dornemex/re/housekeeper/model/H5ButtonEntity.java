/*
 * Turns one JSON object into a button description with type, name, cb and color text, copying only
 * keys that are present, so each missing one stays an empty string.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ButtonEntity extends BaseEntity {
	private static final long serialVersionUID = 1799956926276634567L;
	public String type = "";
	public String name = "";
	public String cb = "";
	public String color = "";

	public static H5ButtonEntity parse(JSONObject json) throws JSONException {
		H5ButtonEntity entity = new H5ButtonEntity();
		if (json.has("type")) {
			entity.type = json.getString("type");
		}
		if (json.has("name")) {
			entity.name = json.getString("name");
		}
		if (json.has("cb")) {
			entity.cb = json.getString("cb");
		}
		if (json.has("color")) {
			entity.color = json.getString("color");
		}
		return entity;
	}
}
