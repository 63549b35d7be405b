package com.dornemex.re.housekeeper.ctr;

import android.content.Context;
import com.dornemex.re.housekeeper.model.AppMeterChargeButEntity;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CountByStatusEntity;
import com.dornemex.re.housekeeper.model.HomePageCountInfoEntity;
import com.dornemex.re.housekeeper.model.IDD_Dialling_CodeListEntity;
import com.dornemex.re.housekeeper.model.LoadingInfoEntity;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskImageListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskRecordListEntity;
import com.dornemex.re.housekeeper.model.ReceivingStatusEntity;
import com.dornemex.re.housekeeper.model.RepairCountListEntity;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import java.util.ArrayList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Each public method builds form parameters, fetches a JSON string and parses it into an entity.
 * It returns a NetResult whose status is 2 when the parse gave an object and 0 otherwise.
 * Malformed JSON and transport errors are not caught; they propagate to the caller as exceptions.
 */
public class NetController {
	private NetAdapter mServerAdapter;
	private Context mContext;
	
	/**
	 * 获取加载页图片信息
	 */
	public NetResult getLoadingInfo() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("equType", "android"));
		// In debug mode canned JSON from NetBackTestJsonController replaces the server call, so
		// nameValuePairs is built but not sent.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController.getLoadingInfo()
				: mServerAdapter.invokeServerGet("/system/",
						"getGJLaunchImageInfo", nameValuePairs);
		// new JSONObject throws on an empty or non-JSON response, so the status 0 branch is
		// reached only when parse itself returns null.
		LoadingInfoEntity loadingInfo = LoadingInfoEntity.parse(new JSONObject(
				netResponse));
		// instanceof is false only for null here, so this is a null check on the parsed entity.
		if (loadingInfo instanceof LoadingInfoEntity) {
			result.status = 2;
			result.data = loadingInfo;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 获取燃气工单接单状态信息
	 */
	public NetResult getReceivingStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The stored access token is sent with every server call except the launch image request
		// above.
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController.getReceivingStatus()
				: mServerAdapter.invokeServerGet(
						"/api/receiveRecord/",
						"getReceivingStatus", nameValuePairs);
		ReceivingStatusEntity receiveRecord = ReceivingStatusEntity
				.parse(new JSONObject(netResponse));
		if (receiveRecord instanceof ReceivingStatusEntity) {
			result.status = 2;
			result.data = receiveRecord;
		} else {
			result.status = 0;
		}
		return result;
	}
	
	/**
	 * 获取动态信息
	 */
	public NetResult getFirstCircle() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// This asks for page 1 with one row, so at most the newest timeline entry comes back.
		nameValuePairs.add(new BasicNameValuePair("current", "1"));
		nameValuePairs.add(new BasicNameValuePair("rowCount", "1"));
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The timeline response is parsed as a ReceivingStatusEntity rather than its own type, and
		// debug mode returns the shared default result.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerGet(
				"/timeline/", "getTimeLineList",
				nameValuePairs);
		ReceivingStatusEntity receiveRecord = ReceivingStatusEntity
				.parse(new JSONObject(netResponse));
		if (receiveRecord instanceof ReceivingStatusEntity) {
			result.status = 2;
			result.data = receiveRecord;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 移动支付
	 */
	public NetResult payBarCode(String code) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The scanned code is passed through unchanged, and the request is sent by POST.
		nameValuePairs.add(new BasicNameValuePair("code", code));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
						"/receiptBills/",
				"payBarCode", nameValuePairs);		
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = resultEntity;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * POS支付回调函数
	 */
	public NetResult posPayCallback(String receiptBillId,
			String thirdPaymentEntryId, String correctStatus,
			String correctRefNo) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// receiptBillId is accepted but not added to the request; only the payment entry id,
		// status and reference number are sent.
		nameValuePairs.add(new BasicNameValuePair("thirdPayEntryID",
				thirdPaymentEntryId));
		nameValuePairs
				.add(new BasicNameValuePair("payStatus", correctStatus));
		nameValuePairs.add(new BasicNameValuePair(
				"refNo", correctRefNo));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/receiptBills/",
				"posPayCallback", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = resultEntity;
		} else {
			result.status = 0;
		}
		return result;

	}
	/**
	 * 巡检打卡
	 */
	public NetResult updatePatrolTaskPoint(String id, String pointSVG,
			String recordTime, String pointImgIds, String recordCount,
			String isRecord, String consumeTime) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("pointId", id));
		// Double.MIN_VALUE marks a missing position
		if (!pointSVG.contains("4.9E-324")) {
			nameValuePairs.add(new BasicNameValuePair("pointSvg", pointSVG));
		}
		nameValuePairs.add(new BasicNameValuePair("signTime", recordTime));
		// Optional fields are omitted entirely, rather than sent empty, when TextUtil.isNull
		// reports them as empty.
		if (!TextUtil.isNull(pointImgIds)) {
			nameValuePairs.add(new BasicNameValuePair("signImgs", pointImgIds));
		}
		// recordCount is sent as signStatus and isRecord as status; the server names differ from
		// the parameter names.
		nameValuePairs.add(new BasicNameValuePair("signStatus", recordCount));
		nameValuePairs.add(new BasicNameValuePair("status", isRecord));
		if (!TextUtil.isNull(consumeTime)) {
			nameValuePairs
					.add(new BasicNameValuePair("useTime", consumeTime));
		}
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"updatePatrolTaskPoint", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = resultEntity;
		} else {
			result.status = 0;
		}
		return result;
		
	}

	/**
	 * 获取主页抄表、巡检任务及故障上报数量
	 */
	public NetResult getHomePageCountInfo() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The server receives the device's current date, so the counts follow the device clock.
		nameValuePairs.add(new BasicNameValuePair(
				"currTime", CalendarTools.getCurrentDate()));
		nameValuePairs.add(new BasicNameValuePair("scope", "4"));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getHomePageCountInfo() : mServerAdapter.invokeServerGet(
				"/api/homepage/", "getHomePageCountInfo",
				nameValuePairs);
		HomePageCountInfoEntity homePageCountInfo = HomePageCountInfoEntity
				.parse(new JSONObject(netResponse), mContext);
		if (homePageCountInfo instanceof HomePageCountInfoEntity) {
			result.status = 2;
			result.data = homePageCountInfo;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 按状态获取工单数量
	 */
	public NetResult getCountByStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getCountByStatus() : mServerAdapter.invokeServerGet(
				"/api/workorder/",
				"getCountByStatus", nameValuePairs);
		CountByStatusEntity countByStatus = CountByStatusEntity
				.parse(new JSONObject(netResponse), mContext);
		if (countByStatus instanceof CountByStatusEntity) {
			result.status = 2;
			result.data = countByStatus;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 抄表接单状态获取
	 */
	public NetResult getReceiveStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerGet(
				"/api/meterReading/",
				"getReceiveStatus", nameValuePairs);
		// The receive status is parsed into the same entity type that getChargeButStatus uses.
		AppMeterChargeButEntity meterBut = AppMeterChargeButEntity
				.parse(new JSONObject(netResponse));
		if (meterBut instanceof AppMeterChargeButEntity) {
			result.status = 2;
			result.data = meterBut;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 生成抄表单
	 */
	public NetResult generateMeterCharge(String charges) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("reqParam", charges));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/api/meterReading/",
				"generateMeterChargeV2", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = resultEntity;
		} else {
			result.status = 0;
		}
		return result;
	}
	
	/**
	 * 获取抄表收费按钮状态
	 */
	public NetResult getChargeButStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getChargeButStatus() : mServerAdapter.invokeServerGet(
				"/api/meterReading/",
				"getChargeButStatus", nameValuePairs);
		AppMeterChargeButEntity chargeBut = AppMeterChargeButEntity
				.parse(new JSONObject(netResponse));
		if (chargeBut instanceof AppMeterChargeButEntity) {
			result.status = 2;
			result.data = chargeBut;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 获取巡检点打卡列表
	 */
	public NetResult getPatrolTaskRecord(String taskID) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The millisecond timestamp makes each query string differ between calls.
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskID));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskRecord() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskRecord", nameValuePairs);
		PatrolTaskRecordListEntity patrolTaskRecordList = PatrolTaskRecordListEntity
				.parse(new JSONObject(netResponse));
		if (patrolTaskRecordList instanceof PatrolTaskRecordListEntity) {
			result.status = 2;
			result.data = patrolTaskRecordList;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 获取任务巡检点附图
	 */
	public NetResult getPatrolTaskImage(String taskID) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskID));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskImage() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskImage", nameValuePairs);
		PatrolTaskImageListEntity patrolTaskImageList = PatrolTaskImageListEntity
				.parse(new JSONObject(netResponse));
		if (patrolTaskImageList instanceof PatrolTaskImageListEntity) {
			result.status = 2;
			result.data = patrolTaskImageList;
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * 获取任务巡检点详情
	 */
	public NetResult getPatrolTaskLine(String taskId, String position)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskLine() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskLine", nameValuePairs);
		// position is not sent to the server; parseData uses it when reading the response.
		PatrolTaskLineEntity patrolTaskLine = PatrolTaskLineEntity
				.parseData(new JSONObject(netResponse), position);
		if (patrolTaskLine instanceof PatrolTaskLineEntity) {
			result.status = 2;
			result.data = patrolTaskLine;
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * 初始化巡检点列表
	 */
	public NetResult initPatrolTaskLine(String date) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs.add(new BasicNameValuePair("date", date));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.initPatrolTaskLine() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"initPatrolTaskLine", nameValuePairs);
		// A null data field is rewritten to an empty array, with or without a space after the
		// colon, so the list parser sees a list. Any other spacing is left as it is.
		netResponse = netResponse.replace(
				"\"data\": null", "\"data\":[]"
		).replace("\"data\":null", "\"data\":[]");
		PatrolTaskLineListEntity patrolTaskData = PatrolTaskLineListEntity
				.parse(new JSONObject(netResponse), date);

		if (patrolTaskData instanceof PatrolTaskLineListEntity) {
			result.status = 2;
			result.data = patrolTaskData;
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * 获取巡检反馈
	 *
	 * @param taskId
	 *                巡检任务id
	 */
	public NetResult patrolFeedBack(String taskId) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.patrolFeedback() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"patrolFeedBack", nameValuePairs);
		PatrolFeedbackEntity patrolFeedBack = PatrolFeedbackEntity
				.parse(new JSONObject(netResponse));
		if (patrolFeedBack instanceof PatrolFeedbackEntity) {
			result.status = 2;
			result.data = patrolFeedBack;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 提交巡检反馈
	 *
	 * @param taskId
	 *                巡检任务id
	 * @param content
	 *                反馈内容
	 */
	public NetResult addPatrolFeedback(String taskId, String content)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		// content is sent as given; an empty or null value is not filtered out here.
		nameValuePairs.add(new BasicNameValuePair("content", content));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.addPatrolFeedback() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"addPatrolFeedBack", nameValuePairs);
		BaseEntity.ResultEntity patrolFeedBack = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (patrolFeedBack instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = patrolFeedBack;
		} else {
			result.status = 0;
		}
		return result;
	}

	/**
	 * 提交巡检记录
	 */
	public NetResult addPatrolRecord(String taskId, String position,
			String time, String content, String recordResult, String imageId)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// Here time is the caller's record time, not the current clock as in the other patrol
		// requests.
		nameValuePairs.add(new BasicNameValuePair("time", time));
		// source is always sent as the fixed value "0".
		nameValuePairs.add(new BasicNameValuePair("source", "0"));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		nameValuePairs.add(new BasicNameValuePair("possition", position));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("result", recordResult));
		// imageId is sent only when one exists, so records without a picture post no imageId
		// field.
		if (!TextUtil.isNull(imageId)) {
			nameValuePairs.add(new BasicNameValuePair("imageId", imageId));
		}
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.addPatrolRecord() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"addPatrolRecord", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = 2;
			result.data = resultEntity;
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * @return 未处理设备报修数量
	 */
	public NetResult getUntreatedEquCount(String currTime) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("currTime",
				currTime));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getUntreatedEquCount() : mServerAdapter.invokeServerGet(
				"/api/equRepair/",
				"getUntreatedEquCount", nameValuePairs);
		RepairCountListEntity repairCountList = RepairCountListEntity
				.parse(new JSONObject(netResponse));
		if (repairCountList instanceof RepairCountListEntity) {
			result.status = 2;
			result.data = repairCountList;
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * @return 查询国际区号
	 */
	public NetResult getIDD_Dialling_Code(String language) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The dialling code list always comes from the local data
		String netResponse = jsonController.IDD_Dialling_CodeList();
		// The same null-to-empty-array rewrite as in initPatrolTaskLine is applied, so dataList
		// parses as a list.
		netResponse = netResponse.replace(
				"\"data\": null", "\"data\":[]").replace(
						"\"data\":null", "\"data\":[]");
		IDD_Dialling_CodeListEntity diallingCodeList = IDD_Dialling_CodeListEntity
				.parse(new JSONObject(netResponse), mContext, language);
		// A non-null list gives status 2 even when it is empty. In that case data and totalSize
		// stay unset and the server message is passed on in msg.
		if (diallingCodeList.dataList != null) {
			result.status = 2;
			if (diallingCodeList.dataList.size() > 0) {
				result.data = diallingCodeList.dataList;
				// totalSize equals the number of codes returned; for example, 3 codes give
				// totalSize 3.
				result.totalSize = diallingCodeList.dataList.size();
			} else {
				result.msg = diallingCodeList.resultEntity.msg;
			}
		} else {
			result.status = 0;
		}
		return result;
	}
	/**
	 * @return 是否还有下一页，总页数为-1时没有
	 */
	private boolean hasNextPage(int curPage, int totalPage) {
		boolean hasNextPage = false;
		if (totalPage == -1) {
			return hasNextPage;
		}
		if (curPage < totalPage) {
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		return hasNextPage;
	}
}
