/*
 * Describes one floor of a building in a check batch, stored through ORMLite under the String key
 * _id, with an unstored list of its CheckRoomEntity rooms.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckFloorEntity extends BaseEntity {
	private static final long serialVersionUID = -2763273682938722718L;

	@DatabaseField
	public long _index;
	@DatabaseField
	public String floor = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String checkBatchId = "";
	@DatabaseField
	public String checkBuildingId = "";
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public String buildUnitId = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";
	/**
	 * Table key; it hides BaseEntity's int _id, like the other check entities.
	 */
	@DatabaseField(id = true)
	public String _id = "";
	@DatabaseField
	public String id = "";
	@DatabaseField
	public String type = "";
	@DatabaseField
	public String isPos = "";
	
	/**
	 * Starts empty rather than null. setCheckRoomList swaps in whatever list it is given, so a
	 * null argument makes it null.
	 */
	public ArrayList<CheckRoomEntity> checkRoomList = new ArrayList<CheckRoomEntity>();

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setCheckRoomList(ArrayList<CheckRoomEntity> checkRoomList) {
		this.checkRoomList = checkRoomList;
	}
}
