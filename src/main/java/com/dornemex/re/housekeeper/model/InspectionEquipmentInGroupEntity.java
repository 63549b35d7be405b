/*
 * Persists one piece of equipment that belongs to an inspection group, keyed by idAddPlanDate. The
 * sample JSON above gives the shape of the incoming object: idAddPlanDate there is the id followed
 * by an underscore and the plan date. Every field is a string column that defaults to "".
 * equGroupName, equGroupId and ecId do not appear in that sample, so they stay "" unless they are
 * set separately. The setters only assign their field.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class InspectionEquipmentInGroupEntity extends BaseEntity {

	private static final long serialVersionUID = 1961306797900155160L;

	// {"id":"14B0FB4F","idAddPlanDate":"14B0FB4F_20151027","name":"QTZ-63",
	// "installAddress":"1#楼5单元101","level":"通过正常使用一年内不应进行的检验"
	// ,"planDate":"2015-10-27","checkStatus":"","status":"","userId":"",
	// "userName":"","stu":"",
	// "projectId":"0A4AAB0F4D80B66500000D4AAC15DCE6D5BD_F06C53","number":"0001","equTypeID":"93056D20"}
	@DatabaseField
	public String id = "";
	/**
	 * Primary key. Because it combines the id with a plan date, as the sample above shows, the
	 * same equipment scheduled on two dates takes up two rows.
	 */
	@DatabaseField(id = true)
	public String idAddPlanDate = "";
	@DatabaseField
	public String name = "";
	@DatabaseField
	public String installAddress = "";
	@DatabaseField
	public String level = "";
	@DatabaseField
	public String planDate = "";
	@DatabaseField
	public String checkStatus = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String stu = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String number = "";
	@DatabaseField
	public String equTypeID = "";
	/**
	 * These three columns are missing from the sample payload above, so they keep their "" default
	 * unless a setter or direct assignment fills them in.
	 */
	@DatabaseField
	public String equGroupName= "";
	@DatabaseField
	public String equGroupId="";
	@DatabaseField
	public String ecId="";


	public void setId(String id) {
		this.id = id;
	}

	public void setIdAddPlanDate(String idAddPlanDate) {
		this.idAddPlanDate = idAddPlanDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInstallAddress(String installAddress) {
		this.installAddress = installAddress;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setStu(String stu) {
		this.stu = stu;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setEquTypeID(String equTypeID) {
		this.equTypeID = equTypeID;
	}

	public void setEquGroupName(String equGroupName) {
		this.equGroupName = equGroupName;
	}

	public void setEquGroupId(String equGroupId) {
		this.equGroupId = equGroupId;
	}

	public void setEcId(String ecId) {
		this.ecId = ecId;
	}
}
