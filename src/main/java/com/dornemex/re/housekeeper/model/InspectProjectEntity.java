/*
 * Holds one inspection record for ORMLite storage and JSON mapping. The database key is
 * idAddPlanDate rather than id, so rows that share an id are stored separately as long as their
 * idAddPlanDate differs. Most fields are strings that default to "" and are persisted. isHeader
 * and the imgUrl list have no column. setImgUrl copies the image list into the urlList column, so
 * a record keeps its image URLs after it is loaded back.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

public class InspectProjectEntity extends BaseEntity {
	private static final long serialVersionUID = -556517547940631523L;
	// {"id":"14B0FB80","equipmentId":"12F25CED",
	// "inspectorName":"admin","equName":"1号吊篮",
	// "inspectDate":"null",
	// "description":"viewGoodImg",
	// "status":"viewImg","fileCount":"1"}
	@DatabaseField
	public String id = "";
	/**
	 * This is the primary key column. id is an ordinary column, so two records with the same id
	 * but different values here are two separate rows.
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

	/**
	 * Not persisted, so a record read from the database always comes back with false here.
	 */
	public boolean isHeader;

	/**
	 * Not persisted. Only urlList, which setImgUrl derives from this list, survives a save and
	 * load.
	 */
	public ArrayList<CheckImgUrlEntity> imgUrl = new ArrayList<>();

	@DatabaseField
	public String imgDataList = "";
	@DatabaseField
	public String imgPathList = "";
	@DatabaseField
	public String urlList = "";

	/**
	 * Unlike most fields here, this has no "" default, so it is null until it is assigned.
	 */
	@DatabaseField
	public String thumbUrls;
	//故障类型
	@DatabaseField
	public String equipHitchTypeName ="";
	@DatabaseField
	public String equipHitchTypeID ="";

	/**
	 * handlerName and handlerID default to null, not "".
	 */
	@DatabaseField
	public String handlerName;
	@DatabaseField
	public String handlerID;


	public void setId(String id) {
		this.id = id;
	}

	public void setIdAddPlanDate(String idAddPlanDate) {
		this.idAddPlanDate = idAddPlanDate;
	}

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}

	public void setInspectorId(String inspectorId) {
		this.inspectorId = inspectorId;
	}

	public void setInspectDate(String inspectDate) {
		this.inspectDate = inspectDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFileCount(String fileCount) {
		this.fileCount = fileCount;
	}

	public void setMaiID(String maiID) {
		this.maiID = maiID;
	}

	public void setMaiNumber(String maiNumber) {
		this.maiNumber = maiNumber;
	}

	public void setInspectorName(String inspectorName) {
		this.inspectorName = inspectorName;
	}

	public void setEquName(String equName) {
		this.equName = equName;
	}

	public void setIsMai(String isMai) {
		this.isMai = isMai;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setEcID(String ecID) {
		this.ecID = ecID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	/**
	 * Sets the list and rebuilds urlList from it in the same call. Assigning the public imgUrl
	 * field directly leaves urlList unchanged, so what is stored would no longer match the list.
	 */
	public void setImgUrl(ArrayList<CheckImgUrlEntity> imgUrl) {
		this.imgUrl = imgUrl;
		this.urlList = SdcardBitmapUtil.toUrlList(imgUrl);
	}

	public void setEquipHitchTypeName(String equipHitchTypeName) {
		this.equipHitchTypeName = equipHitchTypeName;
	}

	public void setEquipHitchTypeID(String equipHitchTypeID) {
		this.equipHitchTypeID = equipHitchTypeID;
	}

}
