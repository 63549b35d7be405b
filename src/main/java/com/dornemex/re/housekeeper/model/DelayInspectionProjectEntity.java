/*
 * Stores one inspection item for a piece of equipment as an ORMLite row keyed by idAddPlanDate.
 * Its text columns cover the check name, methods and requirements, image paths, data and URLs,
 * status, user, plan date and delay date. Every column starts as an empty string. Every setter
 * except setUrlList assigns its argument unchanged, null included.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.TextUtil;

public class DelayInspectionProjectEntity extends BaseEntity {
	private static final long serialVersionUID = -5990967295638908201L;
	@DatabaseField
	public String id = "";
	/**
	 * As the key, this value decides which row a save, update or delete reaches. id, insProId and
	 * equId are plain columns and may repeat across rows.
	 */
	@DatabaseField(id = true)
	public String idAddPlanDate = "";
	@DatabaseField
	public String insProId = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String equId = "";
	@DatabaseField
	public String equName = "";
	@DatabaseField
	public String checkName = "";
	@DatabaseField
	public String methods = "";
	@DatabaseField
	public String requirements = "";
	@DatabaseField
	public String isMai = "";
	@DatabaseField
	public String maiNumber = "";
	@DatabaseField
	public String description = "";
	@DatabaseField
	public String urlList = "";
	@DatabaseField
	public String imgPathList = "";
	@DatabaseField
	public String imgDataList = "";
	@DatabaseField
	public String BigImgUrl = "";
	@DatabaseField
	public String SmallImgUrl = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String createTime = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String isSubmitSuc = "";
	@DatabaseField
	public String planDate = "";

	@DatabaseField
	public String projectId = "";

	@DatabaseField
	public String level = "";

	@DatabaseField
	public String delayDate = "";

	public void setLevel(String level) {
		this.level = level;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdAddPlanDate(String idAddPlanDate) {
		this.idAddPlanDate = idAddPlanDate;
	}

	public void setInsProId(String insProId) {
		this.insProId = insProId;
	}

	public void setEcId(String ecId) {
		this.ecId = ecId;
	}

	public void setEquId(String equId) {
		this.equId = equId;
	}

	public void setEquName(String equName) {
		this.equName = equName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public void setMethods(String methods) {
		this.methods = methods;
	}

	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}

	public void setIsMai(String isMai) {
		this.isMai = isMai;
	}

	public void setMaiNumber(String maiNumber) {
		this.maiNumber = maiNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The assignment is skipped whenever TextUtil.isNull returns true for the argument. Such a
	 * call keeps the current value, which is the empty default on a new object, instead of
	 * overwriting it.
	 */
	public void setUrlList(String urlList) {
		if (!TextUtil.isNull(urlList)) {
			this.urlList = urlList;
		}
	}

	public void setImgPathList(String imgPathList) {
		this.imgPathList = imgPathList;
	}

	public void setImgDataList(String imgDataList) {
		this.imgDataList = imgDataList;
	}

	/**
	 * BigImgUrl and SmallImgUrl begin with a capital letter while the parameters do not, so no
	 * shadowing occurs and the plain name refers to the field without this.
	 */
	public void setBigImgUrl(String bigImgUrl) {
		BigImgUrl = bigImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		SmallImgUrl = smallImgUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setIsSubmitSuc(String isSubmitSuc) {
		this.isSubmitSuc = isSubmitSuc;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setDelayDate(String delayDate) {
		this.delayDate = delayDate;
	}
}
