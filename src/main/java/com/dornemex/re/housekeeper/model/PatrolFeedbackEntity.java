/*
 * Holds feedback for one patrol task, both as an ORMLite row and as a parsed response. parse takes
 * the status from the envelope and, only when "data" is present, its time and content. The other
 * persisted columns keep their defaults after parse.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolFeedbackEntity extends BaseEntity
{
	private static final long serialVersionUID = -4656971066433860716L;

	/**
	 * Has no DatabaseField annotation, so the status is not stored with the row.
	 */
	public ResultEntity resultEntity;

	public PatrolFeedbackEntity()
	{
	}

	@DatabaseField
	public String time = "";

	@DatabaseField
	public String content = "";

	/**
	 * Primary key, so the table holds at most one feedback row per task id.
	 */
	@DatabaseField(id = true)
	public String taskID = "";

	@DatabaseField
	public String abnormalTypeID = ""; // 异常类型ID
	
	@DatabaseField
	public String imgPath = "";   //保存反馈照片信息
	
	@DatabaseField
	public String userID = "";   //用户id
	
	@DatabaseField
	public String projectID = "";
	
	@DatabaseField(defaultValue = "0")
	public int isUploaded = 0; // 0:未上传，1:已上传

	public static PatrolFeedbackEntity parse(JSONObject obj) throws JSONException
	{
		PatrolFeedbackEntity entity = new PatrolFeedbackEntity();

		entity.resultEntity = ResultEntity.parse(obj);
		if (obj.has("data")) {
			JSONObject objData = obj.getJSONObject("data");
			parseData(entity, objData);
		}

		return entity;
	}

	private static void parseData(PatrolFeedbackEntity entity, JSONObject objData) throws JSONException
	{
		if (objData.has("time")) {
			entity.time = objData.getString("time");
		}
		if (objData.has("content")) {
			entity.content = objData.getString("content");
		}
	}
}
