/*
 * Describes one check part of a room model: its position and size on the model image, its problem
 * counts, and the batch, room and building it belongs to. It is stored through ORMLite under the
 * String key _id. Every position, size and count is kept as a string, and the setters copy values
 * without checking them. isDefault and bSelected are not stored, so rows read back from the table
 * have them as "" and false.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 根据查询检测部位列表接口获取的结果
 */
public class CheckPartEntity extends BaseEntity {
	private static final long serialVersionUID = 8338297630545500533L;

	@DatabaseField
	public String id = "";
	/**
	 * Hides BaseEntity's int _id; get_id returns the inherited int, not this key.
	 */
	@DatabaseField(id = true)
	public String _id = "";
	@DatabaseField
	public String name = "";
	@DatabaseField
	public String checkTemplateID = "";
	@DatabaseField
	public String checkPartID = "";
	@DatabaseField
	public String checkPart = "";
	@DatabaseField
	public String partProblemCount = "";
	@DatabaseField
	public String roomModelID = "";
	@DatabaseField
	public String roomModelName = "";
	@DatabaseField
	public String horizontal = ""; // 房的横坐标
	@DatabaseField
	public String vertical = ""; // 房的纵坐标
	@DatabaseField
	public String width = "";
	@DatabaseField
	public String height = "";
	@DatabaseField
	public String problemCount = ""; // 存在问题的检测项数量
	@DatabaseField
	public String roomModelImageID = "";
	@DatabaseField
	public String roomModelImageName = "";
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
	public String passProblemCount = "";

	/**
	 * isDefault == 1 为常用部位
	 */
	public String isDefault = "";

	public boolean bSelected = false;// 标记检测部位是否被选中，对应户型对话框的情形

	/**
	 * ORMLite builds rows it reads through this no-argument constructor.
	 */
	public CheckPartEntity() {
	}

	/**
	 * Fills id only, never the table key _id, so the two can differ.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCheckTemplateID(String checkTemplateID) {
		this.checkTemplateID = checkTemplateID;
	}

	/**
	 * checkPartID and checkPart are set separately, and nothing here keeps them consistent with id
	 * and name.
	 */
	public void setCheckPartID(String checkPartID) {
		this.checkPartID = checkPartID;
	}

	public void setCheckPart(String checkPart) {
		this.checkPart = checkPart;
	}

	public void setPartProblemCount(String partProblemCount) {
		this.partProblemCount = partProblemCount;
	}

	public void setRoomModelID(String roomModelID) {
		this.roomModelID = roomModelID;
	}

	/**
	 * The coordinates are stored as given, with no parsing or range check.
	 */
	public void setHorizontal(String horizontal) {
		this.horizontal = horizontal;
	}

	public void setVertical(String vertical) {
		this.vertical = vertical;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Independent of partProblemCount and passProblemCount; no setter updates one count from
	 * another.
	 */
	public void setProblemCount(String problemCount) {
		this.problemCount = problemCount;
	}

	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}

}
