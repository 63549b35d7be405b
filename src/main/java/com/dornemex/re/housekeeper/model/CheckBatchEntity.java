/*
 * Inspection batch stored with ORMLite; every @DatabaseField column defaults to an empty string
 * rather than null, and the building list is held only in memory.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * @自定义Entity功能描述： 查房计划（批次）Entity
 */
public class CheckBatchEntity extends BaseEntity {
	private static final long serialVersionUID = 4183570386236125907L;

	/**
	 * id = true makes id the table's primary key, so two batches with the same id map to one row.
	 */
	@DatabaseField(id = true)
	public String id = "";
	@DatabaseField
	public String name = "";
	@DatabaseField
	public String type = "";
	@DatabaseField
	public String planTimeStr = "";
	@DatabaseField
	public String projectName = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";

	/**
	 * 批次下的楼栋，不入库
	 */
	public ArrayList<CheckBuildingEntity> checkBuildingList = new ArrayList<CheckBuildingEntity>();
}
