/*
 * Holds one problem supplier as an ORMLite row keyed by id and scoped by ecId, user and project.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 问题供应商
 */
public class SupplierEntity extends BaseEntity {
	private static final long serialVersionUID = 3613808545822443259L;

	@DatabaseField(id = true)
	public String id = "";//供应商id

	@DatabaseField
	public String name = "";// 供应商名称

	@DatabaseField
	public String ecId = "";

	@DatabaseField
	public String userId = "";//当前用户id
	
	@DatabaseField
	public String projectId = "";//楼盘id
	
	public boolean bSelected = false;// 是否被选中(供应商设置)

	public void setId(String id) {
		this.id = id;
	}
}
