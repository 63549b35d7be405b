/*
 * Is an ORMLite row with the same persisted meter-reading columns as RoomEntity, except customerID
 * and floor. It has no parse method or UI-state fields, so its values are set directly by other
 * code.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class RoomSubmitEntity extends BaseEntity {

	private static final long serialVersionUID = 693095667788823437L;
	@DatabaseField
	public String buildingId = "";
	@DatabaseField
	public String buildingName = "";
	@DatabaseField
	public String unitId = "";
	@DatabaseField
	public String unitName = "";
	@DatabaseField
	public String roomId = "";
	/**
	 * Is the primary key here too, so one saved row exists per distinct roomIdAddMeterType value,
	 * and saving again with the same value targets that row.
	 */
	@DatabaseField(id = true)
	public String roomIdAddMeterType = "";
	@DatabaseField
	public String roomName = "";
	@DatabaseField
	public String thisReading = "";
	@DatabaseField
	public String lastReading = "";
	@DatabaseField
	public String meterType = "";// 表类型
	@DatabaseField
	public String meterLocType = "";// 表位置类型
	@DatabaseField
	public String meterName = "";
	@DatabaseField
	public String isBack = "";// 是否抄回
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String isSubmitUnit = "";// 是否形成单据
	@DatabaseField
	public String range = "";
	@DatabaseField
	public String ratio = "";
	@DatabaseField
	public String meterId = "";
	@DatabaseField
	public String meterDetailId = "";
	@DatabaseField
	public String meterMark = "";// 默认表倍率
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String headId = "";
	@DatabaseField
	public String number = "";
	
}
