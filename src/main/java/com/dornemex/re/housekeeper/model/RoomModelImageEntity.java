/*
 * Describes an image for a room model, with its URL, size, name and owning room, building, project
 * and batch IDs, stored as an ORMLite row. The checked parts in roomPartList are held only in
 * memory. Setters exist for only some fields; the rest are public and set directly.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class RoomModelImageEntity extends BaseEntity {

	private static final long serialVersionUID = 2781922657434091680L;

	@DatabaseField
	public String id = "";
	/**
	 * _id, not id, is the ORMLite primary key, so two rows may share id as long as their _id
	 * values differ.
	 */
	@DatabaseField(id = true)
	public String _id = "";
	@DatabaseField
	public String roomModelId = "";
	@DatabaseField
	public String roomModelName = "";
	@DatabaseField
	public String url = "";
	@DatabaseField
	public String height = "";
	@DatabaseField
	public String width = "";
	@DatabaseField
	public String name = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String checkBatchID = "";
	@DatabaseField
	public String roomId = "";
	@DatabaseField
	public String type = "";
	@DatabaseField
	public String checkBuildingId = "";
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public long _index;
	public ArrayList<CheckPartEntity> roomPartList = new ArrayList<CheckPartEntity>();
	
	public void setId(String id) {
		this.id = id;
	}
	public void setRoomModelId(String roomModelId) {
		this.roomModelId = roomModelId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRoomPartList(ArrayList<CheckPartEntity> roomPartList) {
		// A null argument becomes a new empty list, so code that goes through this setter never
		// sees roomPartList as null.
		if (roomPartList == null) {
			this.roomPartList = new ArrayList<CheckPartEntity>();
		} else {
			this.roomPartList = roomPartList;
		}
	}
	
}
