/*
 * Holds one question for a check item, stored through ORMLite under the String key _id, which
 * hides BaseEntity's int _id.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class CheckItemQuestionEntity extends BaseEntity {
	private static final long serialVersionUID = -6552676786561770916L;

	@DatabaseField
	public String id = "";
	@DatabaseField
	public String name = "";
	@DatabaseField
	public String checkItemID = "";	
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";

	@DatabaseField(id = true)
	public String _id = "";

	/**
	 * Not stored; it starts false on each new instance.
	 */
	public boolean bSelected = false;

	/**
	 * ORMLite builds rows it reads through this no-argument constructor.
	 */
	public CheckItemQuestionEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
