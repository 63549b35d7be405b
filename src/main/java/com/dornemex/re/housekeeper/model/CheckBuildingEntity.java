/*
 * Describes one building within an inspection batch, stored through ORMLite under the String key
 * _id. It also carries unstored state: the batch it came from, its index and size within that
 * batch, two flags and a synchronized list of image entries.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckBuildingEntity extends BaseEntity {
	private static final long serialVersionUID = 8632543800718404136L;

	public CheckBatchEntity fromBatchEntity;

	/**
	 * fromBatchIndex and fromBatchSize are unstored ints that nothing in this class sets.
	 */
	public int fromBatchIndex;

	public int fromBatchSize;

	@DatabaseField
	public String id = "";
	/**
	 * This String _id hides the int _id inherited from BaseEntity. Inherited get_id still returns
	 * the int, so read this key directly.
	 */
	@DatabaseField(id = true)
	public String _id = "";
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public String buildingName = "";
	@DatabaseField
	public String rooms = "";
	@DatabaseField
	public String bookZipState = "";
	@DatabaseField
	public String processInfo = "";
	@DatabaseField
	public String checkBatchId = "";
	@DatabaseField
	public String checkBatchName = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String type = "";
	@DatabaseField
	public String updateTime = "";
	@DatabaseField
	public String downloadType = "";// 判断是选房同步的还是下载同步的标志

	/**
	 * 判断待检批次中是否包含自己未完成的批次
	 */
	public boolean bHasSelf = false;
	/**
	 * 判断该批次是否是第一次下载模型失败
	 */
	public boolean bFirstDownloadImg = true;
	/**
	 * 存储报下载图片失败的url
	 */
	private List<CheckRoomImgByBuildingEntity> mFirstFailedUrls = Collections.synchronizedList(new ArrayList<CheckRoomImgByBuildingEntity>());

	public void setId(String id) {
		this.id = id;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	/**
	 * Returns the shared list itself, so changes made through it show up in this entity. Single
	 * calls on it are synchronized, but iterating it needs a lock on the list.
	 */
	public List<CheckRoomImgByBuildingEntity> getmFirstFailedUrls() {
		return mFirstFailedUrls;
	}

}
