/*
 * Describes one check item of a check part, stored through ORMLite under the String key _id. It
 * also keeps an unstored selection mark and an unstored list of the item's problem details; only
 * setters fill it, with no parsing here.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckItemEntity extends BaseEntity {

	private static final long serialVersionUID = 7260431259638906780L;

	@DatabaseField
	public String checkItemID = "";
	@DatabaseField
	public String checkName = "";
	@DatabaseField
	public String content = "";
	@DatabaseField
	public String itemProblemCount = "";
	@DatabaseField
	public String isDefault = ""; // 1代表为常见问题中的子项
	@DatabaseField
	public String checkPartID = "";
	@DatabaseField
	public String checkPart = "";
	@DatabaseField
	public String id = "";
	@DatabaseField
	public String name = "";

	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";

	/**
	 * Table key; it hides BaseEntity's int _id.
	 */
	@DatabaseField(id = true)
	public String _id = "";

	/**
	 * 标记检测项是否被选中，对应检测部件对话框的情形
	 */
	public boolean bSelected = false;

	/**
	 * Starts empty and is not stored in the table.
	 */
	public ArrayList<CheckProblemDetailEntity> checkProblemList = new ArrayList<CheckProblemDetailEntity>();

	public void setCheckPartId(String checkPartId) {
		this.checkPartID = checkPartId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCheckItemID(String checkItemID) {
		this.checkItemID = checkItemID;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setItemProblemCount(String itemProblemCount) {
		this.itemProblemCount = itemProblemCount;
	}

	/**
	 * Writes the same field as setCheckPartId above, so either setter fills checkPartID.
	 */
	public void setCheckPartID(String checkPartID) {
		this.checkPartID = checkPartID;
	}

	public void setCheckPart(String checkPart) {
		this.checkPart = checkPart;
	}

	public void setCheckProblemList(ArrayList<CheckProblemDetailEntity> checkProblemList) {
		this.checkProblemList = checkProblemList;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
