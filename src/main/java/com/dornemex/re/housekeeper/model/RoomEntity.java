/*
 * Describes one meter on one room, with building, unit and room identity, this and last readings,
 * meter details, owner and project IDs. The @DatabaseField annotations let ORMLite store it as a
 * table row, and parse fills it from a JSON object whose keys match the field names. meterLocType,
 * beforeReadDate and the UI-state fields bChecked, bShowed and etText are not read by parse and
 * keep their defaults.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomEntity extends BaseEntity {

	private static final long serialVersionUID = -7432380370804247801L;
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public String buildingName = "";
	@DatabaseField
	public String unitId = "";
	@DatabaseField
	public String unitName = "";
	@DatabaseField
	public String roomId = "";
	/**
	 * Is the ORMLite primary key, so saving a second entity with the same value targets the same
	 * row. The key is taken straight from the JSON and not built from roomId and meterType here.
	 */
	@DatabaseField(id = true)
	public String roomIdAddMeterType = "";
	@DatabaseField
	public String roomName = "";
	@DatabaseField
	public String thisReading = "";
	@DatabaseField
	public String lastReading = "";
	@DatabaseField
	public String meterType = "";// 表类型
	@DatabaseField
	public String meterLocType = "";// 表位置类型
	@DatabaseField
	public String meterName = "";
	@DatabaseField
	public String isBack = "";// 是否抄回
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String isSubmitUnit = "";// 是否形成单据
	@DatabaseField
	public String range = "";
	@DatabaseField
	public String ratio = "";
	@DatabaseField
	public String meterId = "";
	@DatabaseField
	public String meterDetailId = "";
	@DatabaseField
	public String meterMark = "";// 默认表倍率
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String headId = "";
	public String beforeReadDate = "";//上期读数时间
	@DatabaseField
	public String number = "";
	@DatabaseField
	public String customerID = "";
	@DatabaseField
	public String floor = "";

	/**
	 * These three fields carry list and input state only; none is annotated, so none is persisted,
	 * and etText starts as null rather than "".
	 */
	public boolean bChecked = false;// 是否被选中
	public boolean bShowed = false;// 是否显示
	public String etText;// 输入框的text
	
	/**
	 * Copies each present key into the field of the same name and leaves absent ones at "". The
	 * context argument is not used in this body. A present but unusable value makes getString
	 * throw JSONException, and the partly filled entity is discarded.
	 */
	public static RoomEntity parse(JSONObject detailObject, Context context) throws JSONException {
		RoomEntity entity = new RoomEntity();
		if (detailObject.has("buildingId"))
			entity.buildingId = detailObject.getString("buildingId");
		if (detailObject.has("buildingName"))
			entity.buildingName = detailObject.getString("buildingName");
		if (detailObject.has("unitId"))
			entity.unitId = detailObject.getString("unitId");
		if (detailObject.has("unitName"))
			entity.unitName = detailObject.getString("unitName");
		if (detailObject.has("roomId"))
			entity.roomId = detailObject.getString("roomId");
		// When the JSON lacks this key, the primary key stays "", so every such entity would share
		// one row if saved.
		if (detailObject.has("roomIdAddMeterType"))
			entity.roomIdAddMeterType = detailObject.getString("roomIdAddMeterType");
		if (detailObject.has("roomName"))
			entity.roomName = detailObject.getString("roomName");
		if (detailObject.has("thisReading"))
			entity.thisReading = detailObject.getString("thisReading");
		if (detailObject.has("lastReading"))
			entity.lastReading = detailObject.getString("lastReading");
		if (detailObject.has("meterType"))
			entity.meterType = detailObject.getString("meterType");
		if (detailObject.has("meterName"))
			entity.meterName = detailObject.getString("meterName");
		if (detailObject.has("isBack"))
			entity.isBack = detailObject.getString("isBack");
		if (detailObject.has("userId"))
			entity.userId = detailObject.getString("userId");
		if (detailObject.has("userName"))
			entity.userName = detailObject.getString("userName");
		if (detailObject.has("ecId"))
			entity.ecId = detailObject.getString("ecId");
		if (detailObject.has("isSubmitUnit"))
			entity.isSubmitUnit = detailObject.getString("isSubmitUnit");
		if (detailObject.has("range"))
			entity.range = detailObject.getString("range");
		if (detailObject.has("ratio"))
			entity.ratio = detailObject.getString("ratio");
		if (detailObject.has("meterId"))
			entity.meterId = detailObject.getString("meterId");
		if (detailObject.has("meterDetailId"))
			entity.meterDetailId = detailObject.getString("meterDetailId");
		if (detailObject.has("meterMark"))
			entity.meterMark = detailObject.getString("meterMark");
		if (detailObject.has("projectId"))
			entity.projectId = detailObject.getString("projectId");
		if (detailObject.has("headId"))
			entity.headId = detailObject.getString("headId");
		if (detailObject.has("number"))
			entity.number = detailObject.getString("number");
		if (detailObject.has("customerID"))
			entity.customerID = detailObject.getString("customerID");
		if (detailObject.has("floor"))
			entity.floor = detailObject.getString("floor");
		return entity;
	}

}
