/*
 * Holds the persisted subset of an inspection record used for submission. It has the same
 * idAddPlanDate key and mostly the same string columns as InspectProjectEntity. It has no
 * in-memory image list, no header flag, and no handler name. Unlike its siblings, it declares no
 * serialVersionUID.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class InspectProjectSubmitEntity extends BaseEntity {
	// {"id":"14B0FB80","equipmentId":"12F25CED",
	// "inspectorName":"admin","equName":"1号吊篮",
	// "inspectDate":"null",
	// "description":"viewGoodImg",
	// "status":"viewImg","fileCount":"1"}
	@DatabaseField
	public String id = "";
	/**
	 * Primary key. A record whose key matches an InspectProjectEntity row refers to the same
	 * inspection, but it lives in this class's own table.
	 */
	@DatabaseField(id = true)
	public String idAddPlanDate = "";
	@DatabaseField
	public String equipmentId = "";
	@DatabaseField
	public String inspectorId = "";

	@DatabaseField
	public String inspectDate = "";
	@DatabaseField
	public String description = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String fileCount = "";
	@DatabaseField
	public String maiID = "";
	@DatabaseField
	public String maiNumber = "";
	@DatabaseField
	public String inspectorName = "";
	@DatabaseField
	public String equName = "";
	@DatabaseField
	public String isMai = "";
	@DatabaseField
	public String userId = "";

	@DatabaseField
	public String ecID = "";
	@DatabaseField
	public String projectID = "";

	@DatabaseField
	public String imgDataList = "";
	@DatabaseField
	public String imgPathList = "";
	@DatabaseField
	public String urlList = "";

	/**
	 * Defaults to null, while the neighbouring string fields default to "".
	 */
	@DatabaseField
	public String handlerID;


	@DatabaseField
	public String equipHitchTypeName ="";
	@DatabaseField
	public String equipHitchTypeID ="";
	
}
