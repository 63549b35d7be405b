/*
 * Parses an equipment inspection type list response. Each entry of "rows" under "data" becomes an
 * InspectionEquipmentTypeEntity, and each entry of "equHitchTypeList" becomes an
 * EquHitchTypeEntity. The response-level insIsPhoto value is copied onto every type. After the
 * server rows are read, two synthetic entries, a group entry and a delayed-inspection entry, are
 * inserted at the front of the type list with labels taken from string resources. Both nested
 * classes carry ORMLite field annotations; their ecId, userId, userName, projectId and
 * download-state fields are not set by parsing.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BACKUP_InspectionEquipmentTypeListEntity extends BaseEntity {

	private static final long serialVersionUID = 124739354433357429L;

	public static class InspectionEquipmentTypeEntity extends BaseEntity {

		private static final long serialVersionUID = 1805714051796485666L;

		/**
		 * The equipment type id is the table's primary key, so two types must not share an
		 * equTypeID.
		 */
		@DatabaseField(id = true)
		public String equTypeID = "";
		@DatabaseField
		public String name = "";
		@DatabaseField
		public String longName = "";
		@DatabaseField
		public String alreadyNum = ""; // 当天已抄设备台数
		@DatabaseField
		public String todayWaitNum = ""; // 当天待抄设备台数
		@DatabaseField
		public String historyWaitNum = ""; // 历史待抄设备台数

		@DatabaseField
		public String ecId = "";
		@DatabaseField
		public String userId = "";
		@DatabaseField
		public String userName = "";
		@DatabaseField
		public String projectId = "";

		@DatabaseField
		public String bookZipState = "";
		@DatabaseField
		public String processInfo = "";

		@DatabaseField
		public String insIsPhoto = ""; // 1：拍摄设备照片, 否则不拍摄设备照片

		/**
		 * parentInsIsPhoto always wins: the row's own insIsPhoto key is never read.
		 */
		public static InspectionEquipmentTypeEntity parse(JSONObject jo, String parentInsIsPhoto) throws JSONException {
			InspectionEquipmentTypeEntity entity = new InspectionEquipmentTypeEntity();

			if (jo.has("equTypeID")) {
				entity.equTypeID = jo.getString("equTypeID");
			}
			if (jo.has("name")) {
				entity.name = jo.getString("name");
			}
			if (jo.has("longName")) {
				entity.longName = jo.getString("longName");
			}
			if (jo.has("alreadyNum")) {
				entity.alreadyNum = jo.getString("alreadyNum");
			}
			if (jo.has("todayWaitNum")) {
				entity.todayWaitNum = jo.getString("todayWaitNum");
			}
			if (jo.has("historyWaitNum")) {
				entity.historyWaitNum = jo.getString("historyWaitNum");
			}
			entity.insIsPhoto = parentInsIsPhoto;

			return entity;
		}
	}

	public static class EquHitchTypeEntity extends BaseEntity {

		private static final long serialVersionUID = 4253684946794303218L;

		@DatabaseField(id = true)
		public String id = "";
		@DatabaseField
		public String name = "";

		@DatabaseField
		public String ecId = "";
		@DatabaseField
		public String userId = "";
		@DatabaseField
		public String userName = "";
		@DatabaseField
		public String projectId = "";

		/**
		 * Not annotated, so this selection mark is neither stored in the table nor set by parse;
		 * it starts false.
		 */
		public boolean bSelected = false;

		public static EquHitchTypeEntity parse(JSONObject jo) throws JSONException {
			EquHitchTypeEntity entity = new EquHitchTypeEntity();

			if (jo.has("id")) {
				entity.id = jo.getString("id");
			}
			if (jo.has("name")) {
				entity.name = jo.getString("name");
			}

			return entity;
		}
	}

	public ResultEntity resultEntity;

	/**
	 * Stays null when the response has no "data" object. Otherwise parseData leaves it non-null,
	 * starting with the two synthetic entries.
	 */
	public ArrayList<InspectionEquipmentTypeEntity> dataList = null;

	public ArrayList<EquHitchTypeEntity> equHitchTypeList = null;

	public static BACKUP_InspectionEquipmentTypeListEntity parse(JSONObject jo, Context context) throws JSONException {
		BACKUP_InspectionEquipmentTypeListEntity entity = new BACKUP_InspectionEquipmentTypeListEntity();

		entity.resultEntity = ResultEntity.parse(jo);

		if (jo.has("data")) {
			JSONObject data = jo.getJSONObject("data");
			parseData(entity, data, context);
		}

		return entity;
	}

	private static void parseData(BACKUP_InspectionEquipmentTypeListEntity entity, JSONObject data, Context context) throws JSONException {

		// Defaults to empty when absent, and that empty value is what every row and both synthetic
		// entries receive.
		String insIsPhoto = "";
		if (data.has("insIsPhoto")) {
			insIsPhoto = data.getString("insIsPhoto");
		}

		if (data.has("rows")) {
			JSONArray jsonArray = data.getJSONArray("rows");
			entity.dataList = new ArrayList<InspectionEquipmentTypeEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				InspectionEquipmentTypeEntity iete = InspectionEquipmentTypeEntity.parse(jo, insIsPhoto);
				entity.dataList.add(iete);
			}
		}

		// Guarantees a non-null list even when "rows" is missing, because the synthetic entries
		// are inserted below.
		if (entity.dataList == null) {
			entity.dataList = new ArrayList<InspectionEquipmentTypeEntity>();
		}

		if (data.has("equHitchTypeList")) {
			JSONArray jsonArray = data.getJSONArray("equHitchTypeList");
			entity.equHitchTypeList = new ArrayList<EquHitchTypeEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				EquHitchTypeEntity eqHitType = EquHitchTypeEntity.parse(jo);
				entity.equHitchTypeList.add(eqHitType);
			}
		}

		if (entity.equHitchTypeList == null) {
			entity.equHitchTypeList = new ArrayList<EquHitchTypeEntity>();
		}

		// The synthetic entries get fixed strings as equTypeID instead of server ids, and their
		// count fields stay empty.
		InspectionEquipmentTypeEntity ietGroup = new InspectionEquipmentTypeEntity();
		ietGroup.equTypeID = "InspectionEquGroupListEntity";
		// context must be non-null here, since both labels come from string resources; this is the
		// only place the parse path uses it.
		ietGroup.name = context.getString(R.string.equ_group_info_hint);
		ietGroup.insIsPhoto = insIsPhoto;
		entity.dataList.add(0, ietGroup);
		
		InspectionEquipmentTypeEntity ietDelay = new InspectionEquipmentTypeEntity();
		ietDelay.equTypeID = "DelayInspectionEquipmentListEntity";
		ietDelay.name = context.getString(R.string.equ_delay_inspection_info_hint);
		ietDelay.insIsPhoto = insIsPhoto;
		// Inserted at index 0 and then 1, so three server rows give the order group, delay, row0,
		// row1, row2. The order of the two inserts matters: adding at index 1 into an empty list
		// would throw IndexOutOfBoundsException.
		entity.dataList.add(1, ietDelay);
	}
}
