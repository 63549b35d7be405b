/*
 * Stores one link between a supplier and a building unit within a check batch, building and phase
 * as an ORMLite row, scoped by ecId, user and project. _id is the primary key column; every other
 * field is a plain column defaulting to "".
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 供应商和楼栋单位关系表
 */
public class SupplierBuildUnitRelationEntity extends BaseEntity {
	private static final long serialVersionUID = -269026339934533040L;
	
	@DatabaseField(id = true)
	public String _id = "";// id

	@DatabaseField
	public String checkBatchID = "";// 检查批次id

	@DatabaseField
	public String checkBuildingID = "";//检查楼栋id

	@DatabaseField
	public String supplierID = "";// 供应商id

	@DatabaseField
	public String partID = "";// 分期id

	@DatabaseField
	public String buildUnitID = "";// 楼栋单位id
	
	@DatabaseField
	public String ecId = "";

	@DatabaseField
	public String userId = "";//当前用户id
	
	@DatabaseField
	public String projectId = "";//楼盘id
	
	@DatabaseField
	public String type = "";//状态 0检查 1整改
}
