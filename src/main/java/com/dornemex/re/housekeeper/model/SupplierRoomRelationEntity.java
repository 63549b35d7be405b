/*
 * Stores one supplier-to-room link as an ORMLite row keyed by _id. Besides the room id it carries
 * the batch, building, phase and unit ids above it, plus ecId, user and project scope.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 供应商与房间关系
 */
public class SupplierRoomRelationEntity extends BaseEntity {
	private static final long serialVersionUID = 7361664050251108657L;
	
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
	public String roomID = "";// 房间id
	
	@DatabaseField
	public String ecId = "";

	@DatabaseField
	public String userId = "";//当前用户id
	
	@DatabaseField
	public String projectId = "";//楼盘id
	
	@DatabaseField
	public String type = "";//状态 0检查 1整改
}
