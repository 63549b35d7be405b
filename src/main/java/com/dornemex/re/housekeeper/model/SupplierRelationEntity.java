/*
 * Stores one supplier-to-building link per check batch as an ORMLite row keyed by _id and scoped
 * by ecId, user and project. Unlike the build-unit and room relation rows, it carries no partID or
 * unit fields.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 供应商关联
 */
public class SupplierRelationEntity extends BaseEntity {
	private static final long serialVersionUID = 7580293989841939723L;

	@DatabaseField(id = true)
	public String _id = "";// id

	@DatabaseField
	public String checkBatchID = "";// 检查批次id

	@DatabaseField
	public String checkBuildingID = "";//检查楼栋id

	@DatabaseField
	public String supplierID = "";// 供应商id

	@DatabaseField
	public String ecId = "";

	@DatabaseField
	public String userId = "";//当前用户id
	
	@DatabaseField
	public String projectId = "";//楼盘id
	
	@DatabaseField
	public String type = "";//状态 0检查 1整改
	
}
