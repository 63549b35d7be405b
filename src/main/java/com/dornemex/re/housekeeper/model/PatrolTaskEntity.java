/*
 * Represents one patrol point task that is parsed from JSON, stored by ORMLite and sorted by
 * sign-in time. parse copies the JSON fields it finds, takes planDate and sort from the caller,
 * and derives the primary key idAddPlanDate from id and planDate. It also maps signType to the
 * isBlueTooth flag and pID to blueToothAddress.
 */
package com.dornemex.re.housekeeper.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RouteRvAdapter;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One patrol point task, stored locally and shown as list item type RouteRvAdapter.TYPE_POINT.
 */
public class PatrolTaskEntity extends BaseEntity implements Comparable<PatrolTaskEntity>, MultiItemEntity
{
	private static final long serialVersionUID = -7237047456364441455L;

	public PatrolTaskEntity()
	{
	}

	/**
	 * 巡查任务首部信息字段
	 */
	@DatabaseField(id = true)
	public String idAddPlanDate = "";

	@DatabaseField
	public String id = "";
	
	@DatabaseField
	public String userId = "";
	
	/**
	 * daySpan and endDate have no initializer and parse never sets them, so they are null after
	 * parse.
	 */
	@DatabaseField
	public String daySpan; // 任务耗费天数

	@DatabaseField
	public String endDate; // 截止日期

	@DatabaseField
	public String userName = "";

	@DatabaseField
	public String projectId = "";

	@DatabaseField
	public String patrolLineTaskID = ""; // 巡查路线ID

	@DatabaseField
	public String patrolPointID = "";

	@DatabaseField
	public String seq = ""; // 辅助字段

	@DatabaseField
	public String signInTime = "";

	@DatabaseField
	public String status = ""; // 任务状态:已巡查,进行中,等待开始

	@DatabaseField
	public String signStatus = ""; // 本条任务的打卡状态

	@DatabaseField
	public String reason = "";

	@DatabaseField
	public String ecID = "";

	@DatabaseField
	public String createTime = "";

	@DatabaseField
	public String creator = "";

	@DatabaseField
	public String signReason = "";

	@DatabaseField
	public String realSvg = "";
	
	/**
	 * 巡更点名称
	 */
	@DatabaseField
	public String pointName = "";

	@DatabaseField
	public String isOverTime = ""; // 是否超过巡更计划时间才巡检

	@DatabaseField
	public String signInTimeStr = ""; // 实际打卡时间

	/**
	 * 生成巡查计划项数据时，将sort按顺序赋值
	 */
	@DatabaseField
	public String sort = "";

	@DatabaseField
	public String planDate = "";

	@DatabaseField
	public String time = "";

	@DatabaseField
	public int photoCount; // 照片数量
	/**
	 * This field and the four below it carry no DatabaseField annotation, so they are not
	 * persisted, and parse leaves them at their defaults.
	 */
	public boolean isBottom; // 是否是底部显示更多信息界面
	public boolean isTop; // 是否是顶部
	public String lineName; // 线路名称
	public boolean feedbackEnabled; //反馈信息，查看功能按钮状态
	public FeedbackBean feedbackBean; //反馈提交信息实体

	/**
	 * Not set by parse, so it is null after parse.
	 */
	@DatabaseField
	public String imgList;
	/**
	 * 点的蓝牙绑定地址，用于判断选择地点（蓝牙信标）
	 */
	@DatabaseField
	public String blueToothAddress="";
    /**
     * 是否开启蓝牙打卡
     * "false","true"
     */
	@DatabaseField
	public String isBlueTooth="false";
	/**
	 * Orders tasks by signInTime, parsed as year-month-day hours:minutes:seconds, earlier first.
	 * If either string fails to parse, the pair counts as equal, so an unparsable or empty time
	 * compares equal to every other task.
	 */
	@Override
	public int compareTo(PatrolTaskEntity another)
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt1 = null;
		Date dt2 = null;

		try {
			dt1 = sdf.parse(signInTime);
			dt2 = sdf.parse(another.signInTime);

			if (dt1.equals(dt2)) {
				return 0;
			}
			if (dt1.before(dt2)) {
				return -1;
			}
			return 1;

		} catch (ParseException e) {
			// 时间无法解析时视为相等
		}

		return 0;
	}

	/**
	 * planDate and sort come from the caller rather than the JSON and are stored as given.
	 */
	public static PatrolTaskEntity parse(JSONObject obj, String planDate, String sort) throws JSONException
	{
		PatrolTaskEntity entity = new PatrolTaskEntity();
		if (obj.has("id")) {
			entity.id = obj.getString("id");
		}
		entity.planDate = planDate;
		entity.sort = sort;

		// The key is built only when the JSON has an "idAddPlanDate" key, and that key's own value
		// is ignored; otherwise the key stays empty. If "id" is also absent, the key is "_"
		// followed by planDate.
		if (obj.has("idAddPlanDate")) {
			entity.idAddPlanDate = entity.id + "_" + planDate;
		}
		if (obj.has("patrolLineTaskID")) {
			entity.patrolLineTaskID = obj.getString("patrolLineTaskID");
		}

		if (obj.has("patrolPointID")) {
			entity.patrolPointID = obj.getString("patrolPointID");
		}
		if (obj.has("seq")) {
			entity.seq = obj.getString("seq");
		}
		if (obj.has("signInTime")) {
			entity.signInTime = obj.getString("signInTime");
		}
		if (obj.has("status")) {
			entity.status = obj.getString("status");
		}
		if (obj.has("signStatus")) {
			entity.signStatus = obj.getString("signStatus");
		}
		if (obj.has("reason")) {
			entity.reason = obj.getString("reason");
		}
		if (obj.has("ecID")) {
			entity.ecID = obj.getString("ecID");
		}
		if (obj.has("createTime")) {
			entity.createTime = obj.getString("createTime");
		}
		if (obj.has("creator")) {
			entity.creator = obj.getString("creator");
		}
		if (obj.has("signReason")) {
			entity.signReason = obj.getString("signReason");
		}
		if (obj.has("realSvg")) {
			entity.realSvg = obj.getString("realSvg");
		}
		if (obj.has("pointName")) {
			entity.pointName = obj.getString("pointName");
		}
		if (obj.has("isOverTime")) {
			entity.isOverTime = obj.getString("isOverTime");
		}
		if (obj.has("signInTimeStr")) {
			entity.signInTimeStr = obj.getString("signInTimeStr");
		}
		/**
		 * signType 为 "2" 时表示蓝牙打卡
		 */
		if(obj.has("signType")){
			// A missing signType leaves the default "false". An empty value or anything other than
			// "2" also gives "false", so "1" yields "false" and only "2" yields "true".
			String type = obj.getString("signType");
			
			if(TextUtil.isNull(type)){
				entity.isBlueTooth = "false";
			} else {
				if(type.equals("2")){
					entity.isBlueTooth = "true";
				}else {
					entity.isBlueTooth= "false";
				}
			}
		}
		// pID：蓝牙地址标识码，为空时给空字符串
		if (obj.has("pID")) {
			entity.blueToothAddress = obj.getString("pID");
			if(TextUtil.isNull(entity.blueToothAddress)){
				entity.blueToothAddress = "";
			}
		}

		// optInt yields 0 when photoCount is missing or not a number, so this step never throws.
		entity.photoCount = obj.optInt("photoCount");
		return entity;
	}

	@Override
	public int getItemType()
	{
		return RouteRvAdapter.TYPE_POINT;
	}
}
