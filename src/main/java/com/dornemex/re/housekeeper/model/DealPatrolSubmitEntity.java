/*
 * Stores one patrol submission as an ORMLite row whose key is idAddSubmitType rather than id, so
 * several rows can carry the same id as long as this key differs. Most columns default to empty
 * strings. lineName, idAddPlanDate, isNeedPatrolPhoto, patrolImgList, planDate and submitStatus
 * have no initializer, so they stay null until assigned.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class DealPatrolSubmitEntity extends BaseEntity {
	private static final long serialVersionUID = 8265332466570693455L;
	@DatabaseField
	public String lineName;
	@DatabaseField
	public String idAddPlanDate;
	@DatabaseField
	public String isNeedPatrolPhoto;
	@DatabaseField
	public String id = "";
	/**
	 * Because id = true, rows are found, updated and deleted by this value, and objects still
	 * holding the empty default all share one key.
	 */
	@DatabaseField(id = true)
	public String idAddSubmitType = "";
	@DatabaseField
	public String submitType = "";
	@DatabaseField
	public String patrolImgList;
	@DatabaseField
	public String submitTime = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String time = "";
	@DatabaseField
	public String taskId = "";
	@DatabaseField
	public String possition = "";
	@DatabaseField
	public String content = "";
	@DatabaseField
	public String result = "";
	@DatabaseField
	public String imageId = "";
	@DatabaseField
	public String imgPathList = "";
	@DatabaseField
	public String imgDataList = "";
	@DatabaseField
	public String bookZipState = "";
	@DatabaseField
	public String processInfo = "";
	@DatabaseField
	public String planDate;
	@DatabaseField
	public String patrolLineTaskID = "";
	@DatabaseField
	public String patrolPosition = "";
	@DatabaseField
	public String description = "";
	@DatabaseField
	public String remark = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String createTime = "";
	@DatabaseField
	public String creator = "";
	@DatabaseField
	public String imgID = "";

	@DatabaseField
	public String thumbUrl = "";

	@DatabaseField
	public String imageUrl = "";

	@DatabaseField
	public String imgCount = "";

	@DatabaseField
	public String name = "";

	@DatabaseField
	public String pointId = "";

	@DatabaseField
	public String pointName = "";

	@DatabaseField
	public String pointSvg = "";

	@DatabaseField
	public String isBlueTooth = "";

	@DatabaseField
	public String blueToothAddress = "";

	@DatabaseField
	public String status = "";

	@DatabaseField
	public String useTime = "";

	@DatabaseField
	public String submitStatus;

}
