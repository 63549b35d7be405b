/*
 * Maps the equipment-type summary response into a list of type entries, a list of fault types, and
 * a set of photo-policy flags. parse reads the result status from the top-level object. It then
 * passes the "data" object, when present, to parseData. parseData reads the flags and builds one
 * type entry per element of "rows". Every entry gets the same flag values, taken from the data
 * object and not from the row. It then fills the fault-type list and places two fixed entries,
 * marked by the sentinel equTypeIDs below, at the front of dataList. setRows separately copies the
 * flags already held on the list onto each row it is given, so the flags must be set before
 * setRows is called.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionEquipmentTypeListEntity extends BaseEntity {

	private static final long serialVersionUID = 124739354433357429L;
	/**
	 * Sentinel equTypeID values for the two fixed entries that parseData puts at indexes 0 and 1
	 * of dataList. Code that checks equTypeID can use them to tell these entries apart from real
	 * types.
	 */
	private static final String INSPECTION_EQUGROUP= "InspectionEquGroupListEntity";
	private static final String POSTPONE_EQU= "DelayInspectionEquipmentListEntity";
	/**
	 * One equipment type entry, keyed by equTypeID. It holds progress counts as strings. It also
	 * holds photo-policy flags, which parse fills from arguments and not from the row JSON.
	 */
	public static class InspectionEquipmentTypeEntity extends BaseEntity {

		private static final long serialVersionUID = 1805714051796485666L;
		// {"equTypeID":"93056D20","name":"塔吊","longName":"塔吊","num":"2","ecId":""}
		@DatabaseField(id = true)
		public String equTypeID = "";
		@DatabaseField
		public String name = "";
		@DatabaseField
		public String longName = "";
		@DatabaseField
		public String alreadyNum = "";
		@DatabaseField
		public String todayWaitNum = "";
		@DatabaseField
		public String historyWaitNum = "";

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
		// {"insIsPhoto":"true"}
		@DatabaseField
		public String insIsPhoto = "";
		// 正常点保存是否上传图片，true为上传，false或为空不上传
		@DatabaseField
		public String insNormalIsPhoto = "";
		// 非正常点保存是否上传图片，true为上传，false或为空不上传
		@DatabaseField
		public String insAbNormalIsPhoto = "";

		/**
		 * Not persisted. It starts empty and is replaced only through setEquipList.
		 */
		public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> equipList = new ArrayList<>();

		@DatabaseField
		public String equTypeName = "";


		// 只能拍照
		@DatabaseField
		public String insIsPhotographOnly = "";
		// 整机整项点不允许显示
		@DatabaseField
		public String isSubmitEquInsPlanEntryTogether = "";

		@DatabaseField
		public String isSafeEqu = "";
		
		public void setEquTypeID(String equTypeID) {
			this.equTypeID = equTypeID;
		}

		public void setEquTypeName(String equTypeName) {
			this.equTypeName = equTypeName;
		}

		public void setEquipList(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> equipList) {
			this.equipList = equipList;
		}

		/**
		 * Fills the six count and name fields only when their keys are present, so missing keys
		 * keep "". The five flags come from the arguments and overwrite whatever the row held. The
		 * argument order (photo, photograph-only, normal, abnormal, submit-together) differs from
		 * the order of the fields, and parseData passes values in this same order.
		 */
		public static InspectionEquipmentTypeEntity parse(JSONObject jObj, String insIsPhoto,
														  String insIsPhotographOnly, String insNormalIsPhoto, String insAbNormalIsPhoto, String isSubmitEquInsPlanEntryTogether)
				throws JSONException {
			InspectionEquipmentTypeEntity entity = new InspectionEquipmentTypeEntity();
			if (jObj.has("equTypeID")) {
				entity.equTypeID = jObj.getString("equTypeID");
			}
			if (jObj.has("name")) {
				entity.name = jObj.getString("name");
			}
			if (jObj.has("longName")) {
				entity.longName = jObj.getString("longName");
			}
			if (jObj.has("alreadyNum")) {
				entity.alreadyNum = jObj.getString("alreadyNum");
			}
			if (jObj.has("todayWaitNum")) {
				entity.todayWaitNum = jObj.getString("todayWaitNum");
			}
			if (jObj.has("historyWaitNum")) {
				entity.historyWaitNum = jObj.getString("historyWaitNum");
			}

			// Flags are taken from the arguments, not the row object, so every entry parsed in one
			// call carries identical flags.
			entity.insIsPhoto = insIsPhoto;
			entity.insNormalIsPhoto = insNormalIsPhoto;
			entity.insAbNormalIsPhoto = insAbNormalIsPhoto;

			entity.insIsPhotographOnly = insIsPhotographOnly;
			entity.isSubmitEquInsPlanEntryTogether = isSubmitEquInsPlanEntryTogether;
			return entity;
		}
	}

	/**
	 * A fault type that can be picked. It is keyed by id, and bSelected is a UI selection state
	 * that is not persisted and starts false.
	 */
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

		public boolean bSelected = false;//非数据库字段

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Reads only id and name, each only when present. ecId, userId, userName and projectId
		 * stay "" and must be set by the caller if they are needed.
		 */
		public static EquHitchTypeEntity parse(JSONObject jObj)
				throws JSONException {
			EquHitchTypeEntity entity = new EquHitchTypeEntity();
			if (jObj.has("id")) {
				entity.id = jObj.getString("id");
			}
			if (jObj.has("name")) {
				entity.name = jObj.getString("name");
			}
			return entity;
		}
	}


	// {"results":{"flag":"0","message":"未查询到数据。"},"total":"3","rows":[下面的实体]}
	public ResultEntity resultEntity = new ResultEntity();
	public String total = "-1";
	/**
	 * List-level copies of the photo flags. parseData fills them, and setRows copies them onto
	 * each row it receives.
	 */
	public String insIsPhoto = "";
	public String insNormalIsPhoto = "";
	public String insAbNormalIsPhoto = "";
	// 非整机可否批量点检
	public String isAllowBranch = "";
	// 只能拍照
	public String insIsPhotographOnly = "";
	// 整机整项点不允许显示
	public String isSubmitEquInsPlanEntryTogether = "";

	/**
	 * dataList stays null until parseData runs. parse without a "data" key leaves it null. rows is
	 * a separate list that only setRows fills.
	 */
	public ArrayList<InspectionEquipmentTypeEntity> dataList = null;
	public ArrayList<EquHitchTypeEntity> equHitchTypeList = new ArrayList<>();
	public ArrayList<InspectionEquipmentTypeEntity> rows = new ArrayList<>();
	public void setInsIsPhoto(String insIsPhoto) {
		this.insIsPhoto = insIsPhoto;
	}

	public void setInsIsPhotographOnly(String insIsPhotographOnly) {
		this.insIsPhotographOnly = insIsPhotographOnly;
	}

	public void setEquHitchTypeList(ArrayList<EquHitchTypeEntity> equHitchTypeList) {
		this.equHitchTypeList = equHitchTypeList;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Copies the five list-level flags onto each entry before storing the list. If setRows runs
	 * before those flags are set, every row gets "". A null argument skips the loop and stores
	 * null.
	 */
	public void setRows(ArrayList<InspectionEquipmentTypeEntity> rows) {
		if (rows != null){
			for (InspectionEquipmentTypeEntity entity : rows) {
				entity.insIsPhoto = insIsPhoto;
				entity.insNormalIsPhoto = insNormalIsPhoto;
				entity.insAbNormalIsPhoto = insAbNormalIsPhoto;
				entity.insIsPhotographOnly = insIsPhotographOnly;
				entity.isSubmitEquInsPlanEntryTogether = isSubmitEquInsPlanEntryTogether;
			}

		}
		this.rows = rows;
	}

	/**
	 * The result status is parsed from the whole object. If there is no "data" key, dataList stays
	 * null and equHitchTypeList keeps its initial empty list.
	 */
	public static InspectionEquipmentTypeListEntity parse(JSONObject jObj, Context context) throws JSONException {
		InspectionEquipmentTypeListEntity entity = new InspectionEquipmentTypeListEntity();
		entity.resultEntity = ResultEntity.parse(jObj);

		if (jObj.has("data")) {
			parseData(entity, jObj.getJSONObject("data"),context);
		}

		return entity;
	}

	private static void parseData(InspectionEquipmentTypeListEntity entity,
			JSONObject jObj, Context context) throws JSONException {
		// Each flag stays "" when its key is absent from the data object. That "" is what gets
		// copied to the list and to every row.
		String insIsPhoto = "";
		String insNormalIsPhoto = "";
		String insAbNormalIsPhoto = "";
		String insIsPhotographOnly = "";
		String isSubmitEquInsPlanEntryTogether = "";

		if (jObj.has("insIsPhoto")) {
			insIsPhoto = jObj.getString("insIsPhoto");
		}
		if (jObj.has("insNormalIsPhoto")) {
			insNormalIsPhoto = jObj.getString("insNormalIsPhoto");
		}
		if (jObj.has("insAbNormalIsPhoto")) {
			insAbNormalIsPhoto = jObj.getString("insAbNormalIsPhoto");
		}
		if (jObj.has("insIsPhotographOnly")) {
			insIsPhotographOnly = jObj.getString("insIsPhotographOnly");
		}
		if (jObj.has("isSubmitEquInsPlanEntryTogether")) {
			isSubmitEquInsPlanEntryTogether = jObj.getString("isSubmitEquInsPlanEntryTogether");
		}
		entity.insIsPhoto = insIsPhoto;
		entity.insNormalIsPhoto = insNormalIsPhoto;
		entity.insAbNormalIsPhoto = insAbNormalIsPhoto;
		entity.insIsPhotographOnly = insIsPhotographOnly;
		entity.isSubmitEquInsPlanEntryTogether = isSubmitEquInsPlanEntryTogether;

		if (jObj.has("rows")) {
			JSONArray rowsJNode = jObj.getJSONArray("rows");
			// A new list is created only when "rows" exists. An empty array yields an empty list
			// that still receives the two fixed entries below.
			entity.dataList = new ArrayList<>();
			for (int i = 0; i < rowsJNode.length(); i++) {
				InspectionEquipmentTypeEntity rowsEntity = InspectionEquipmentTypeEntity
						.parse(rowsJNode.getJSONObject(i), insIsPhoto,insIsPhotographOnly,insNormalIsPhoto,insAbNormalIsPhoto,isSubmitEquInsPlanEntryTogether);
				entity.dataList.add(rowsEntity);
			}
		}
		// Guarantees a non-null list before the fixed entries are inserted at indexes 0 and 1.
		// Without this, data lacking "rows" would fail at the first add.
		if (entity.dataList == null) {
			entity.dataList = new ArrayList<>();
		}

		if (jObj.has("equHitchTypeList")) {
			JSONArray rowsJNode = jObj.getJSONArray("equHitchTypeList");
			// Replaces the initial empty list only when the key is present, so the fault types
			// from the previous field value are dropped.
			entity.equHitchTypeList = new ArrayList<>();
			for (int i = 0; i < rowsJNode.length(); i++) {
				EquHitchTypeEntity rowsEntity = EquHitchTypeEntity
						.parse(rowsJNode.getJSONObject(i));
				entity.equHitchTypeList.add(rowsEntity);
			}
		}
		if (entity.equHitchTypeList == null) {
			entity.equHitchTypeList = new ArrayList<>();
		}

		// 设备组入口，固定放在首位
		InspectionEquipmentTypeEntity homeEntity = new InspectionEquipmentTypeEntity();
		// The group entry is inserted at index 0 after the real rows, so all of them shift up by
		// one. Only the three photo flags are copied here. insIsPhotographOnly and
		// isSubmitEquInsPlanEntryTogether keep "" on this entry even when the data sets them.
		homeEntity.equTypeID = INSPECTION_EQUGROUP;
		homeEntity.name = context.getString(R.string.equ_group_info_hint);
		homeEntity.insIsPhoto = insIsPhoto;
		homeEntity.insNormalIsPhoto = insNormalIsPhoto;
		homeEntity.insAbNormalIsPhoto = insAbNormalIsPhoto;
		entity.dataList.add(0, homeEntity);

		// 延期点检入口，固定放在第二位
		InspectionEquipmentTypeEntity planEntity = new InspectionEquipmentTypeEntity();
		// Index 1 is right only because the group entry was inserted first. With 3 parsed rows,
		// dataList ends with 5 entries: group at 0, delay at 1, and the first real row at 2. As
		// with the group entry, the photograph-only and submit-together flags stay "".
		planEntity.equTypeID = POSTPONE_EQU;
		planEntity.name = context.getString(R.string.equ_delay_inspection_info_hint);
		planEntity.insIsPhoto = insIsPhoto;
		planEntity.insNormalIsPhoto = insNormalIsPhoto;
		planEntity.insAbNormalIsPhoto = insAbNormalIsPhoto;
		entity.dataList.add(1, planEntity);
	}

}
