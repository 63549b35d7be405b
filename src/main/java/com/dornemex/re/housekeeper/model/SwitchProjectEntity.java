/*
 * Parses the server's reply to a project switch and, while parsing, persists the new project's id
 * and name through LoginStoreUtil. The saving happens in parseData whenever a key is present and
 * does not look at resultEntity, so the values are stored as soon as parse returns.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换项目返回结果
 */

public class SwitchProjectEntity extends BaseEntity {
	private static final long serialVersionUID = -9185414895503584033L;

	public ResultEntity resultEntity;
	public String id = "";
	public String name = "";
	public String latitude = "";// 纬度
	public String longitude = "";// 经度

	public static SwitchProjectEntity parse(JSONObject json, Context context) throws JSONException {
		SwitchProjectEntity item = new SwitchProjectEntity();

		item.resultEntity = ResultEntity.parse(json);
		if (json.has("data")) {
			parseData(item, json.getJSONObject("data"), context);
		}

		return item;
	}

	private static void parseData(SwitchProjectEntity item, JSONObject json, Context context) throws JSONException {
		if (json.has("id")) {
			item.id = json.getString("id");
			// Only keys that are present get saved; a reply without a name does not call
			// saveProjectName.
			LoginStoreUtil.saveProjectId(context, item.id);
		}

		if (json.has("name")) {
			item.name = json.getString("name");
			LoginStoreUtil.saveProjectName(context, item.name);
		}

	}
}
