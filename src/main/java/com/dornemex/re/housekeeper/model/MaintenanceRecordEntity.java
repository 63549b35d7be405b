/*
 * Describes one maintenance record row, stored by ORMLite under the id idAddPlanDate. It mixes
 * stored columns with in-memory fields (isHeader, equPartsId, afterPhotoImages, maiID, imgUrl).
 * setImgUrl keeps the image entity list and derives the stored urlList string from it with
 * SdcardBitmapUtil.toUrlList. The two stay in step only when images are set that way, because
 * setUrlList writes the string alone.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRecordEntity extends BaseEntity {

	private static final long serialVersionUID = -1461759865417611588L;

	/**
	 * Not a column; it defaults to false and is lost on reload.
	 */
	public boolean isHeader;
	public @DatabaseField String equPartID="";
	/**
	 * Separate from equPartID above: this one is not stored, and nothing here copies between them.
	 */
	public String equPartsId = "";

	/**
	 * ORMLite id column; nothing in this class derives it from other fields, so it must be set
	 * before saving.
	 */
	public @DatabaseField(id = true) String idAddPlanDate ="";
	public @DatabaseField String planDate ="";
	public @DatabaseField String status ="";
	public @DatabaseField String description ="";
	public @DatabaseField String maiEmpName ="";
	public @DatabaseField String maiCycle ="";
	public @DatabaseField String equPartsName ="";
	public @DatabaseField String performDate ="";    //维护执行日期
	public @DatabaseField String equName ="";
	public @DatabaseField String equID ="";
	public @DatabaseField String userId = "";
	public @DatabaseField String projectID = "";
	/**
	 * Not stored and null until assigned.
	 */
	public List<SaveFileBean> afterPhotoImages;//拍照后图片
	public String maiID;
	/**
	 * afterThumbUrls and afterBigUrls have no initializer, so they are null until assigned, unlike
	 * the other columns.
	 */
	public @DatabaseField String afterThumbUrls;
	public @DatabaseField String afterBigUrls;

	public void setEquPartID(String equPartID) {
		this.equPartID = equPartID;
	}

	public void setIdAddPlanDate(String idAddPlanDate) {
		this.idAddPlanDate = idAddPlanDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMaiEmpName(String maiEmpName) {
		this.maiEmpName = maiEmpName;
	}

	public void setMaiCycle(String maiCycle) {
		this.maiCycle = maiCycle;
	}

	public void setEquPartsName(String equPartsName) {
		this.equPartsName = equPartsName;
	}

	public void setPerformDate(String performDate) {
		this.performDate = performDate;
	}

	/**
	 * Derives urlList from the list, so a later setUrlList overwrites that value, and a later
	 * setImgUrl overwrites a manual urlList.
	 */
	public void setImgUrl(ArrayList<CheckImgUrlEntity> imgUrl) {
		this.imgUrl = imgUrl;
		this.urlList = SdcardBitmapUtil.toUrlList(imgUrl);
	}

	/**
	 * Private and not a column, so only the derived urlList string is stored; after a load this
	 * list is empty while urlList may hold values.
	 */
	private ArrayList<CheckImgUrlEntity> imgUrl = new ArrayList<CheckImgUrlEntity>();

	public void setEquName(String equName) {
		this.equName = equName;
	}

	public void setEquID(String equID) {
		this.equID = equID;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
 
	public @DatabaseField String imgDataList = ""; //二进制图片数据

    public void setImgDataList(String imgDataList) {
	        this.imgDataList = imgDataList;
	    }

		public @DatabaseField String imgPathList = "";   //本地图片使用本保存用于数据库字段，为上传成功后图片保存使用
	    public void setImgPathList(String imgPathList) {
	        this.imgPathList = imgPathList;
	    }

		public @DatabaseField String urlList = "";
	    public void setUrlList(String urlList) {
	        this.urlList = urlList;
	    }
}
