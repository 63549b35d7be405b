/*
 * Holds one building row from a building list response and is also an ORMLite table row keyed by
 * buildingIdAddMeterType. parse copies each listed key when present; meterLocType and roomName are
 * never set by it.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingEntity extends BaseEntity {

	private static final long serialVersionUID = 3081464473002097571L;

	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String buildingId = "";
	/**
	 * Primary key of the stored row. parse leaves it empty when the response lacks
	 * buildingIdAddMeterType, so all such rows would share the empty key.
	 */
	@DatabaseField(id = true)
	public String buildingIdAddMeterType = "";
	@DatabaseField
	public String buildingName = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String meterType = "";
	@DatabaseField
	public String meterLocType = "";
	/**
	 * Kept as a string defaulting to "0" and copied without any number check.
	 */
	@DatabaseField
	public String noMeterReadNum = "0";

	/**
	 * Not annotated, so it is not stored, and parse leaves it empty.
	 */
	public String roomName = "";

	/**
	 * context is not used in this method.
	 */
	public static BuildingEntity parse(JSONObject jo, Context context) throws JSONException {
		BuildingEntity entity = new BuildingEntity();

		if (jo.has("ecId")) {
			entity.ecId = jo.getString("ecId");
		}
		if (jo.has("buildingId")) {
			entity.buildingId = jo.getString("buildingId");
		}
		if (jo.has("buildingIdAddMeterType")) {
			entity.buildingIdAddMeterType = jo.getString("buildingIdAddMeterType");
		}
		if (jo.has("buildingName")) {
			entity.buildingName = jo.getString("buildingName");
		}
		if (jo.has("userId")) {
			entity.userId = jo.getString("userId");
		}
		if (jo.has("userName")) {
			entity.userName = jo.getString("userName");
		}
		if (jo.has("projectId")) {
			entity.projectId = jo.getString("projectId");
		}
		if (jo.has("meterType")) {
			entity.meterType = jo.getString("meterType");
		}
		if (jo.has("noMeterReadNum")) {
			entity.noMeterReadNum = jo.getString("noMeterReadNum");
		}
		return entity;
	}
}
