/*
 * Carries a list of equipment items for inspection, each a DelayInspectionEquipmentEntity with its
 * own list of DelayInspectionProjectEntity entries. The outer wrapper adds a result status and a
 * total that starts as "-1". The wrapper fields and each item's project list have no
 * @DatabaseField, so only the item's own string columns are stored. Filling an item's project list
 * is left to the caller through setInspectProjectList.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class DelayInspectionEquipmentListEntity extends BaseEntity {
	private static final long serialVersionUID = -726879237217316773L;

	public ResultEntity resultEntity = new ResultEntity();

	public String total = "-1";

	public ArrayList<DelayInspectionEquipmentEntity> rows = new ArrayList<>();

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * The list is stored as passed, with no copy, so later changes by the caller show here; a null
	 * argument leaves rows null.
	 */
	public void setRows(ArrayList<DelayInspectionEquipmentEntity> rows) {
		this.rows = rows;
	}

	/**
	 * As a static nested class it needs no enclosing list instance, so items can be created and
	 * mapped on their own.
	 */
	public static class DelayInspectionEquipmentEntity extends BaseEntity {
		private static final long serialVersionUID = 6473355582770549341L;

		public ArrayList<DelayInspectionProjectEntity> inspectProjectList = new ArrayList<>();

		@DatabaseField
		public String id = "";
		/**
		 * The key is idAddPlanDate, not id, so one equipment id can appear in several rows that
		 * differ by this key.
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
		public String delayDate = "";

		public void setInspectProjectList(ArrayList<DelayInspectionProjectEntity> inspectProjectList) {
			this.inspectProjectList = inspectProjectList;
		}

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

		public void setDelayDate(String delayDate) {
			this.delayDate = delayDate;
		}
	}
}
