/*
 * Wraps a list response of equipment due for inspection. It holds a result status, a total that
 * stays "-1" until setTotal runs, and a list of nested equipment rows. Each equipment row is
 * persisted keyed by idAddPlanDate. It also has columns for plan end and delay dates and a
 * sub-area id. Some in-memory fields are never stored: two lists of inspection items, batch
 * position counters, and a leading-character string.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class InspectionEquipmentListEntity extends BaseEntity {

	private static final long serialVersionUID = 3557270711986134317L;

	/**
	 * One equipment row. Only the fields marked as columns are saved, so the item lists,
	 * fromBatchIndex, fromBatchSize and firstCharAt are lost when a row is saved and loaded back.
	 */
	public static class InspectionEquipmentEntity extends BaseEntity {

		private static final long serialVersionUID = 7629300044216715293L;
		/**
		 * Kept apart from equProList, with its own setter. Both start empty and neither is
		 * persisted.
		 */
		public ArrayList<InspectionProjectEntity> inspectProjectList = new ArrayList<>();
		// 设备所包含的点检项
		public ArrayList<InspectionProjectEntity> equProList = new ArrayList<>();
		// [{"pointPlanID":"14CE3EAC","id":"927f6776-0001-1000-e000-000000023b97FA4EFBF9"
		// ,
		// "idAddPlanDate":"927f6776-0001-1000-e000-000000023b97FA4EFBF9_20151110",
		// "name":"停水检测", "scakelong":"[]","scakename":"[]"}]

		@DatabaseField
		public String delayDate = "";

		@DatabaseField
		public String id = "";
		/**
		 * Primary key for the equipment row, the same key scheme as the other inspection entities.
		 */
		@DatabaseField(id = true)
		public String idAddPlanDate = "";
		@DatabaseField
		public String name = "";
		@DatabaseField
		public String installAddress = "";
		@DatabaseField
		public String level = "";
		@DatabaseField
		public String planDate = "";
		@DatabaseField
		public String checkStatus = "";
		@DatabaseField
		public String status = "";
		@DatabaseField
		public String userId = "";
		@DatabaseField
		public String userName = "";
		@DatabaseField
		public String stu = "";
		@DatabaseField
		public String projectId = "";
		@DatabaseField
		public String number = "";
		@DatabaseField
		public String equTypeID = "";
		@DatabaseField
		public String equTypeName = "";
		/**
		 * These are ints that are not persisted, so they default to 0 both on a new object and on
		 * a row loaded from the database.
		 */
		public int fromBatchIndex;  //用于批量点检
		public int fromBatchSize;
		@DatabaseField
		public String planEndDay = "";

		@DatabaseField
		public String planDelayDate = "";

		@DatabaseField
		public String equSubareaID = "";

		/**
		 * Defaults to null, unlike the "" defaults around it.
		 */
		@DatabaseField
		public String isSafeEqu;
		
		@SuppressWarnings("unused")
		public void setEquProList(ArrayList<InspectionProjectEntity> equProList) {
			this.equProList = equProList;
		}

		public void setDelayDate(String delayDate) {
			this.delayDate = delayDate;
		}

		public void setEquSubareaID(String equSubareaID) {
			this.equSubareaID = equSubareaID;
		}

		public void setInspectProjectList(ArrayList<InspectionProjectEntity> inspectProjectList) {
			this.inspectProjectList = inspectProjectList;
		}

		/**
		 * Not persisted, with an empty-string default. It is declared among the setters but is a
		 * plain field.
		 */
		public String firstCharAt = "";

		public void setId(String id) {
			this.id = id;
		}

		public void setIdAddPlanDate(String idAddPlanDate) {
			this.idAddPlanDate = idAddPlanDate;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setInstallAddress(String installAddress) {
			this.installAddress = installAddress;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setPlanDate(String planDate) {
			this.planDate = planDate;
		}

		public void setCheckStatus(String checkStatus) {
			this.checkStatus = checkStatus;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setStu(String stu) {
			this.stu = stu;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setEquTypeID(String equTypeID) {
			this.equTypeID = equTypeID;
		}

	}

	// {"results":{"flag":"0","message":"未查询到数据。"},
	// "total":"3","rows":[下面的实体]}
	public ResultEntity resultEntity = new ResultEntity();
	public String total = "-1";
	/**
	 * Starts as an empty list. setRows can replace it with null.
	 */
	public ArrayList<InspectionEquipmentEntity> rows = new ArrayList<>();

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRows(ArrayList<InspectionEquipmentEntity> rows) {
		this.rows = rows;
	}

}
