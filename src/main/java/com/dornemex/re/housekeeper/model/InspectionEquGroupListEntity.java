/*
 * Wraps a list response of equipment groups: a result status, a total that stays "-1" until
 * setTotal runs, and the group rows. Each row is a nested group entity with its own columns. It
 * also holds an in-memory list of the equipment in that group, which is not stored in the group's
 * table.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class InspectionEquGroupListEntity extends BaseEntity {

	/**
	 * An equipment group row, keyed by idAddPlanDate. number, name and planDate describe the
	 * group, and userId, userName and projectId scope it to a user and project.
	 */
	public static class InspectionEquGroupEntity extends BaseEntity {

		private static final long serialVersionUID = 5808827841838043284L;

		@DatabaseField
		public String id = "";
		@DatabaseField(id = true)
		public String idAddPlanDate = "";
		@DatabaseField
		public String number = "";
		@DatabaseField
		public String name = "";
		@DatabaseField
		public String planDate = "";
		@DatabaseField
		public String userId = "";
		@DatabaseField
		public String userName = "";
		@DatabaseField
		public String projectId = "";

		/**
		 * Not persisted. It starts empty and only changes when setInspectEquipmentList replaces
		 * it, so a group loaded from the database has no equipment attached.
		 */
		public ArrayList<InspectionEquipmentInGroupEntity> inspectEquipmentList = new ArrayList<InspectionEquipmentInGroupEntity>();
		public void setInspectEquipmentList(ArrayList<InspectionEquipmentInGroupEntity> inspectEquipmentList) {
			this.inspectEquipmentList = inspectEquipmentList;
		}
		public void setId(String id) {
			this.id = id;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPlanDate(String planDate) {
			this.planDate = planDate;
		}
	}

	private static final long serialVersionUID = -1556236064082584371L;

	public ResultEntity resultEntity = new ResultEntity();
	public String total = "-1";
	/**
	 * Starts as an empty list rather than null. setRows can still replace it with null.
	 */
	public ArrayList<InspectionEquGroupEntity> rows = new ArrayList<InspectionEquGroupEntity>();

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRows(ArrayList<InspectionEquGroupEntity> rows) {
		this.rows = rows;
	}
}
