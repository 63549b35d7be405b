package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.BaseEntity.ResultEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;
import com.dornemex.re.housekeeper.model.CheckRoomListEntity;
import com.dornemex.re.housekeeper.model.CheckUnitListEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.response.CheckProblemDetailResponse;
import com.dornemex.re.housekeeper.model.response.CheckProblemListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomBaseInfoResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomListResponse;
import com.dornemex.re.housekeeper.model.response.CheckUnitListForTreeResponse;
import com.dornemex.re.housekeeper.model.response.PossessionOrderDetailResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import java.util.ArrayList;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Wraps the inspection, acceptance and room-handover requests. Each method returns a NetResult
 * whose status is 2 with the parsed data, or 0 with no data. Parse failures are not caught; they
 * reach the caller as the declared Exception.
 */
public class NetController {

	private Context mContext;
	private NetAdapter mServerAdapter;

	// 查询检查问题（按房间）
	public NetResult getCheckProblemListByRoom(String checkBatchId, String roomId, String type, String searchWord, String status) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));
		if (!TextUtil.isNull(searchWord)) {
			parameters.add(new BasicNameValuePair("searchWord", searchWord));
		}
		if (!TextUtil.isNull(status)) {
			parameters.add(new BasicNameValuePair("status", status));
		}

		String locResult = null;
		// When the debug flag is set, no request is made and a canned response from
		// NetBackTestJsonController is parsed instead.
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemListByRoom", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemListByRoom();
		}
		// A null "data" becomes an empty array before fastjson parses it, so rows is an empty list
		// rather than null. Both spellings, with and without a space after the colon, are
		// rewritten. Any other spacing reaches the parser unchanged.
		locResult = locResult.replace("\"data\": null", "\"data\":[]").replace("\"data\":null", "\"data\":[]");
		CheckProblemListResponse checkProblemListResponse = JSON.parseObject(locResult, CheckProblemListResponse.class);
		// mData is built here and never null, so the instanceof test below always holds and this
		// method always returns status 2. A failed call shows up only in resultEntity.
		CheckProblemListEntity mData = new CheckProblemListEntity();
		mData.resultEntity = checkProblemListResponse.getResultEntity();
		mData.rows = checkProblemListResponse.getData();

		if (mData instanceof CheckProblemListEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}
	// 查询检查问题详情
	public NetResult getCheckProblemDetail(String checkProblemId) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemDetail", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemDetail();
		}
		// A null "data" becomes an empty object, so getData returns an empty entity and the status
		// is 2. Only a response with no "data" key at all leaves mData null and gives status 0.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		CheckProblemDetailResponse checkProblemDetailResponse = JSON.parseObject(locResult, CheckProblemDetailResponse.class);

		CheckProblemDetailEntity mData = checkProblemDetailResponse.getData();

		if (mData instanceof CheckProblemDetailEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 取消检查问题
	public NetResult cancelCheckProblem(String checkRoomId, String checkProblemId, String cancelReason, String description, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("cancelReason", cancelReason));
		parameters.add(new BasicNameValuePair("description", description));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newCancelCheckProblem", parameters);
		} else {
			locResult = netBackTestJsonController.cancelCheckProblem();
		}

		// new JSONObject throws if the body is not valid JSON. In that case no NetResult is
		// returned.
		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		// The instanceof test is false only when parse returns null, so status 0 depends on
		// ResultEntity.parse.
		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 快修
	public NetResult quickServiceCheckProblem(String checkRoomId, String checkProblemId, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newQuickServiceCheckProblem", parameters);
		} else {
			// The debug path returns the canned cancel response, so in debug mode this behaves
			// like cancelCheckProblem.
			locResult = netBackTestJsonController.cancelCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}
	// 退单
	public NetResult returnCheckProblem(String checkRoomId, String checkProblemId, String returnReason, String description, String imgIds,
										String woPartId, String checkItemDescriptionId, String createTime, String data) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		if (TextUtil.isNull(data)){
			parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
			parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
			parameters.add(new BasicNameValuePair("returnReason", returnReason));
			parameters.add(new BasicNameValuePair("description", description));
			parameters.add(new BasicNameValuePair("imgIds", imgIds));
			parameters.add(new BasicNameValuePair("woPartId", woPartId));
			// The server key ends in upper-case "ID", unlike the parameter name.
			parameters.add(new BasicNameValuePair("checkItemDescriptionID", checkItemDescriptionId));
			parameters.add(new BasicNameValuePair("createTime", createTime));
		}else {
			parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
			parameters.add(new BasicNameValuePair("returnReason", returnReason));
			parameters.add(new BasicNameValuePair("createTime", createTime));
			parameters.add(new BasicNameValuePair("list", data));
		}

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", TextUtil.isNull(data) ? "newReturnCheckProblem" : "returnCheckProblemForNew", parameters);
		} else {
			locResult = netBackTestJsonController.returnCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 验收通过
	public NetResult passCheckProblem(String checkRoomId, String checkProblemId, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newPassCheckProblem", parameters);
		} else {
			locResult = netBackTestJsonController.passCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 不接房
	public NetResult notAcceptRoom(String possessionOrderRecordId, String checkBatchId, String roomId, String unDeliveryReason, String unDeliveryDescription) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		// possessionOrderRecordId is sent only when present, and it is added before the token.
		ArrayList parameters = new ArrayList<>();
		if (!TextUtil.isNull(possessionOrderRecordId)) {
			parameters.add(new BasicNameValuePair("possessionOrderRecordId", possessionOrderRecordId));
		}
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// The current time in milliseconds is sent with each call, so repeated calls never carry
		// identical parameters.
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// This endpoint uses the "ID" suffix (checkBatchID, roomID), while
		// getPossessionOrderDetail sends checkBatchId and roomId. Keep each spelling as it is.
		parameters.add(new BasicNameValuePair("checkBatchID", checkBatchId));
		parameters.add(new BasicNameValuePair("roomID", roomId));
		parameters.add(new BasicNameValuePair("unDeliveryReason", unDeliveryReason));
		parameters.add(new BasicNameValuePair("unDeliveryDescription", unDeliveryDescription));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "notAcceptRoom", parameters);
		} else {
			locResult = netBackTestJsonController.noAcceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 查询单个房产订单记录
	public NetResult getPossessionOrderDetail(String checkBatchId, String roomId, String type) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/roomAccept/", "getPossessionOrderDetail", parameters);
		} else {
			locResult = netBackTestJsonController.getPossessionOrderDetail();
		}
		// As in getCheckProblemDetail, a null "data" is turned into an empty object, so a missing
		// order record still gives status 2 with an empty entity.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		PossessionOrderDetailResponse possessionOrderDetailResponse = JSON.parseObject(locResult, PossessionOrderDetailResponse.class);
		PossessionOrderDetailEntity mData = possessionOrderDetailResponse.getData();

		if (mData instanceof PossessionOrderDetailEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 接房
	public NetResult acceptRoom(String possessionOrderRecordId, String checkBatchId, String roomId, String customerId,
								String customerName, String customerPhone, String waterNumber, String electricNumber, String gasNumber,
								String waterDegree, String electricDegree, String gasDegree, String description, String keyNumber) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		if (!TextUtil.isNull(possessionOrderRecordId)) {
			parameters.add(new BasicNameValuePair("possessionOrderRecordId", possessionOrderRecordId));
		}
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		parameters.add(new BasicNameValuePair("checkBatchID", checkBatchId));
		parameters.add(new BasicNameValuePair("roomID", roomId));
		parameters.add(new BasicNameValuePair("customerID", customerId));
		parameters.add(new BasicNameValuePair("customerName", customerName));
		parameters.add(new BasicNameValuePair("customerPhone", customerPhone));
		parameters.add(new BasicNameValuePair("waterNumber", waterNumber));
		parameters.add(new BasicNameValuePair("electricNumber", electricNumber));
		parameters.add(new BasicNameValuePair("gasNumber", gasNumber));
		parameters.add(new BasicNameValuePair("waterDegree", waterDegree));
		parameters.add(new BasicNameValuePair("electricDegree", electricDegree));
		parameters.add(new BasicNameValuePair("gasDegree", gasDegree));
		parameters.add(new BasicNameValuePair("description", description));
		parameters.add(new BasicNameValuePair("keyNumber", keyNumber));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "acceptRoom", parameters);
		} else {
			locResult = netBackTestJsonController.acceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 更新接房
	public NetResult updatePossessionOrder(String id, String checkBatchId, String roomId, String customerId,
										   String customerName, String customerPhone, String waterNumber, String electricNumber, String gasNumber,
										   String waterDegree, String electricDegree, String gasDegree, String description, String keyNumber) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("id", id));
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		parameters.add(new BasicNameValuePair("waterNumber", waterNumber));
		parameters.add(new BasicNameValuePair("electricNumber", electricNumber));
		parameters.add(new BasicNameValuePair("gasNumber", gasNumber));
		parameters.add(new BasicNameValuePair("waterDegree", waterDegree));
		parameters.add(new BasicNameValuePair("electricDegree", electricDegree));
		parameters.add(new BasicNameValuePair("gasDegree", gasDegree));
		parameters.add(new BasicNameValuePair("keyNumber", keyNumber));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "updatePossessionOrder", parameters);
		} else {
			// The debug path reuses the canned acceptRoom response.
			locResult = netBackTestJsonController.acceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 不验房
	public NetResult adoptCheckRoom(String checkBatchId, String roomId, String type) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/checkRoom/", "adoptCheckRoom", parameters);
		} else {
			locResult = netBackTestJsonController.adoptCheckRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}


	// 查询批次内楼栋等级以下的房间
	public NetResult getCheckRoomByBuilding(String checkBatchId, String checkBuildingId) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
		// Requests page 1 with rowCount "-1" in a single call. Compare getCheckProblemByBuilding,
		// which pages 20 rows at a time.
		parameters.add(new BasicNameValuePair("current", "1"));
		parameters.add(new BasicNameValuePair("rowCount", "-1"));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomByBuilding", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckRoomByBuilding();
		}
		// As in getCheckProblemListByRoom, a null "data" becomes an empty list, and mData is
		// always non-null, so the status is always 2.
		locResult = locResult.replace("\"data\": null", "\"data\":[]").replace("\"data\":null", "\"data\":[]");
		CheckUnitListForTreeResponse checkUnitListForTreeResponse = JSON.parseObject(locResult, CheckUnitListForTreeResponse.class);

		CheckUnitListEntity mData = new CheckUnitListEntity();
		mData.resultEntity = checkUnitListForTreeResponse.getResultEntity();
		mData.rows = checkUnitListForTreeResponse.getData();

		if (mData instanceof CheckUnitListEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 分页查询批次内楼栋下的检查问题
	public NetResult getCheckProblemByBuilding(String checkBatchId, String checkBuildingId, String type, int current) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
		parameters.add(new BasicNameValuePair("current", current + ""));
		parameters.add(new BasicNameValuePair("rowCount", "20"));
		parameters.add(new BasicNameValuePair("type", type));
		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemByBuilding", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemByBuilding();
		}
		// A null "data" becomes an empty object. Nested null "checkRoomDetail" becomes an empty
		// list and null "roomModelDetail" becomes an empty object, so the parsed entities have no
		// null children for these keys. replaceAll treats its first argument as a regex. These
		// patterns hold no special characters, so they match literally.
		locResult = locResult
				.replace("\"data\": null", "\"data\":{}")
				.replace("\"data\":null", "\"data\":{}")
				.replaceAll("\"checkRoomDetail\": null", "\"checkRoomDetail\":[]")
				.replaceAll("\"checkRoomDetail\":null", "\"checkRoomDetail\":[]")
				.replaceAll("\"roomModelDetail\": null","\"roomModelDetail\":{}")
				.replaceAll("\"roomModelDetail\":null","\"roomModelDetail\":{}");
		CheckRoomListResponse checkRoomListResponse = JSON.parseObject(locResult, CheckRoomListResponse.class);
		// A null mData is possible only when "data" is absent. That is the one case that gives
		// status 0.
		CheckRoomListEntity mData = checkRoomListResponse.getData();
		if (mData instanceof CheckRoomListEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

	// 获取基础信息
	public NetResult getCheckRoomPartListAndCheckItemByRoomModel() throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("current", "1"));
		parameters.add(new BasicNameValuePair("rowCount", "-1"));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckRoomPartListAndCheckItemByRoomModel", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckRoomPartListAndCheckItemByRoomModel();
		}
		// A null "data" becomes an empty object, so a response without base info still yields a
		// non-null, empty CheckRoomBaseInfoEntity.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		CheckRoomBaseInfoResponse checkRoomBaseInfoResponse = JSON.parseObject(locResult, CheckRoomBaseInfoResponse.class);
		CheckRoomBaseInfoEntity mData = checkRoomBaseInfoResponse.getData();

		if (mData instanceof CheckRoomBaseInfoEntity) {
			netResult.status = 2;
			netResult.data = mData;
		} else {
			netResult.status = 0;
		}
		return netResult;
	}

}
