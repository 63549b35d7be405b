/*
 * Parses a version-check response into the result envelope and the version, minimum version,
 * description and download link found under "data". The "-1" and empty defaults remain whenever
 * the server omits the matching key.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionEntity extends BaseEntity {

	private static final long serialVersionUID = -4656971066433860716L;

	public ResultEntity resultEntity;

	public String version = "-1";
	public String minVersion = "-1";
	public String description = "";
	public String downloadUrl = "";

	/**
	 * context is only passed along; parseData never reads it.
	 */
	public static AppVersionEntity parse(JSONObject jo, Context context) throws JSONException {
		AppVersionEntity entity = new AppVersionEntity();
		entity.resultEntity = ResultEntity.parse(jo);
		if (jo.has("data")) {
			JSONObject data = jo.getJSONObject("data");
			parseData(entity, data, context);
		}
		return entity;
	}

	private static void parseData(AppVersionEntity entity, JSONObject data, Context context) throws JSONException {
		if (data.has("version")) {
			entity.version = data.getString("version");
		}
		if (data.has("minVersion")) {
			entity.minVersion = data.getString("minVersion");
		}
		if (data.has("description")) {
			// Each two-character sequence of backslash and n becomes a real newline, so text sent
			// as Fix A\nFix B shows on two lines.
			entity.description = data.getString("description").replace("\\n", "\n");
		}
		if (data.has("downloadUrl")) {
			entity.downloadUrl = data.getString("downloadUrl");
		}
	}
}
