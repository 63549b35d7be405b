/*
 * Holds one unit record with batch, building, user and project references as an ORMLite row. Every
 * @DatabaseField column starts as an empty string. bUpdate and the two CheckFloorEntity lists have
 * no annotation, so they live only in memory and are never written to or loaded from the table.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckUnitEntity extends BaseEntity {
	private static final long serialVersionUID = -2571380608988232192L;

	@DatabaseField
	public String checkBatchID = "";
	@DatabaseField
	public String buildUnitID = "";
	/**
	 * id = true makes _id the table key, so any two objects still holding the empty default share
	 * one key.
	 */
	@DatabaseField(id = true)
	public String _id = "";
	@DatabaseField
	public String buildUnit = "";
	@DatabaseField
	public String checkBuildingId = "";
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String type = "";

	public boolean bUpdate = true;

	@DatabaseField
	public String isPos = "";

	public ArrayList<CheckFloorEntity> rows = new ArrayList<>();

	public ArrayList<CheckFloorEntity> checkFloorList = new ArrayList<>();

	public void setCheckBatchID(String checkBatchID) {
		this.checkBatchID = checkBatchID;
	}

	public void setBuildUnitID(String buildUnitID) {
		this.buildUnitID = buildUnitID;
	}

	public void setBuildUnit(String buildUnit) {
		this.buildUnit = buildUnit;
	}
}
