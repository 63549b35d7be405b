package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckBatchListEntity;
import com.dornemex.re.housekeeper.model.CheckFloorListEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionListEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomCountEntity;
import com.dornemex.re.housekeeper.model.CheckRoomListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.CheckUnitListEntity;
import com.dornemex.re.housekeeper.model.response.CheckBatchListResponse;
import com.dornemex.re.housekeeper.model.response.CheckFloorListResponse;
import com.dornemex.re.housekeeper.model.response.CheckItemListResponse;
import com.dornemex.re.housekeeper.model.response.CheckItemQuestionListResponse;
import com.dornemex.re.housekeeper.model.response.CheckPartListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomCountResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomModelResponse;
import com.dornemex.re.housekeeper.model.response.CheckUnitListResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Each method builds form parameters with the stored access token, fetches JSON either from the
 * server adapter or from canned debug data, and wraps the outcome in a NetResult. Status is 2 on
 * success and 0 otherwise. mServerAdapter and mContext must both be set before any call.
 */
public class NetController {
    private NetAdapter mServerAdapter;
    private Context mContext;

    /**
     * 开门
     */
    public NetResult openDoor(String id) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The access token is read fresh from login storage on each call, so a token saved after
        // login takes effect on the next request.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("id", id));
        // The debug flag picks canned JSON instead of the server. The params are still built but
        // are not used on that path.
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getDefaultResult();
        } else {
            // This call is a POST, unlike the list queries in this class, which use GET.
            data = mServerAdapter.invokeServerPost("/api/miaodou/", "openDoor", params);
        }

        // Only the result block is parsed here; the body of "data" is not read. A reply that is
        // not a JSON object makes the JSONObject constructor throw, and the exception goes to the
        // caller.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(data));
        // parse() is the only source of resultEntity, so status 2 depends on it returning
        // non-null.
        if (resultEntity instanceof BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = resultEntity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 查房批次列表
     */
    public NetResult pageCheckBatchList(String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // rowCount and current are fixed strings; callers cannot page through this method.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        // type is sent as given; a null value is passed to the pair unchanged.
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.pageCheckBatchList();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "pageCheckBatchList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // Both spellings are rewritten because only "\"data\":null" and "\"data\": null" match;
        // any other spacing passes through and getData() may then return null. Objects get {} here
        // since the response holds one entity.
        CheckBatchListEntity checkBatchListEntity = JSON.parseObject(data, CheckBatchListResponse.class).getData();
        // instanceof is false only when getData() returned null, which then gives status 0. An
        // empty {} parses to an entity, so status is 2 with whatever rows the entity holds.
        if (checkBatchListEntity instanceof CheckBatchListEntity) {
            netResult.status = 2;
            netResult.data = checkBatchListEntity.rows;
            // totalSize is the size of the returned rows, not a server-side total, because
            // rowCount -1 and current 1 are sent as fixed values.
            netResult.totalSize = checkBatchListEntity.rows.size();
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 楼栋检查情况信息
     */
    public NetResult getCheckRoomCountByBuilding(String checkBatchId, String checkBuildingId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        // Debug mode returns canned counts, so the ids sent above have no effect on that path.
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomCountByBuilding();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomCountByBuilding", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // The building counts come back as a single entity, so a null "data" is replaced with {}
        // rather than [].
        CheckRoomCountEntity checkRoomCountEntity = JSON.parseObject(data, CheckRoomCountResponse.class).getData();
        if (checkRoomCountEntity instanceof CheckRoomCountEntity) {
            netResult.status = 2;
            netResult.data = checkRoomCountEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 单元信息
     */
    public NetResult pageCheckUnitListByBuilding(String status, String checkBatchId, String checkBuildingId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The same fixed first-page values as the batch list are used here.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.pageCheckUnitListByBuilding();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "pageCheckUnitListByBuilding", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // 获取单元信息集合
        CheckUnitListEntity checkUnitListEntity = JSON.parseObject(data, CheckUnitListResponse.class).getData();
        if (checkUnitListEntity instanceof CheckUnitListEntity) {
            netResult.status = 2;
            netResult.data = checkUnitListEntity.rows;
            netResult.totalSize = checkUnitListEntity.rows.size();
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 楼层信息
     */
    public NetResult getCheckFloorListByBuildUnit(String status, String checkBatchId, String checkBuildingId, String buildUnitId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        params.add(new BasicNameValuePair("buildUnitId", buildUnitId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckFloorListByBuildUnit();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckFloorListByBuildUnit", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取楼层信息集合
        CheckFloorListResponse checkFloorListResponse = JSON.parseObject(data, CheckFloorListResponse.class);
        // The entity is built locally from the response's result block and list, so the check
        // below is always true and status is always 2. Empty rows come from the [] substitution.
        CheckFloorListEntity checkFloorListEntity = new CheckFloorListEntity();
        checkFloorListEntity.resultEntity = checkFloorListResponse.getResultEntity();
        checkFloorListEntity.rows = checkFloorListResponse.getData();
        // netResult.data is the whole entity (result plus rows), not just the rows; callers read
        // rows from it.
        if (checkFloorListEntity instanceof CheckFloorListEntity) {
            netResult.status = 2;
            netResult.data = checkFloorListEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 根据查房批次、楼栋模糊搜索房间（楼栋管家）
     *
     * @param checkBatchId    检查批次
     * @param checkBuildingId 楼栋id
     * @param searchWord      模糊搜索关键字
     */
    public NetResult getCheckRoomListForFuzzyQuery(String checkBatchId, String checkBuildingId, String searchWord) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The search word goes to the server as typed; matching is done there.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        params.add(new BasicNameValuePair("searchWord", searchWord));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomListForFuzzyQuery();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomListForFuzzyQuery", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // 获取房间信息集合
        CheckRoomListEntity checkRoomListEntity = JSON.parseObject(data, CheckRoomListResponse.class).getData();
        if (checkRoomListEntity instanceof CheckRoomListEntity) {
            netResult.status = 2;
            netResult.data = checkRoomListEntity.rows;
            // As with the batch list, the size is counted on the client from the rows that were
            // returned.
            netResult.totalSize = checkRoomListEntity.rows.size();
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 根据查房批次获取房间信息（查房）
     */
    public NetResult getCheckRoomModelByRoom(String checkBatchId, String roomId, String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        // The same three keys as getCheckPartListByRoom are sent, but to /api/checkRoom/.
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomModelByRoom();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkRoom/", "getCheckRoomModelByRoom", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // The room model is returned whole; getCheckPartListByRoom parses the same response type
        // but passes on only its part list.
        CheckRoomModelEntity checkRoomModelEntity = JSON.parseObject(data, CheckRoomModelResponse.class).getData();
        if (checkRoomModelEntity instanceof CheckRoomModelEntity) {
            netResult.status = 2;
            netResult.data = checkRoomModelEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 根据查房批次、房间获取对应房间部件列表（楼栋管家）
     */
    public NetResult getCheckPartListByRoom(String checkBatchId, String roomId, String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckPartListByRoom();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckPartListByRoom", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // This uses the same response class as getCheckRoomModelByRoom even though the endpoint is
        // under /api/checkBill/.
        CheckRoomModelEntity checkRoomModelEntity = JSON.parseObject(data, CheckRoomModelResponse.class).getData();
        if (checkRoomModelEntity instanceof CheckRoomModelEntity) {
            netResult.status = 2;
            netResult.data = checkRoomModelEntity.checkPartList;
            // totalSize comes from checkPartList, so that list must be present in the parsed
            // entity for this line to run.
            netResult.totalSize = checkRoomModelEntity.checkPartList.size();
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 根据部件id获取对应房间项目列表（楼栋管家）
     */
    public NetResult getCheckItemListByPart(String checkBatchId, String roomId, String type, String checkPartId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        // checkPartId narrows the item list to one part of the room.
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("checkPartId", checkPartId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemListByPart();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckItemListByPart", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        // The entity is built locally, so status is always 2 here; the result block carries the
        // server outcome.
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = 2;
            // Unlike getCheckItemListForFuzzyQuery, the whole entity is returned and totalSize is
            // left unset.
            netResult.data = checkItemListEntity;

        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 模糊搜索查房项目（楼栋管家）
     */
    public NetResult getCheckItemListForFuzzyQuery(String checkBatchId, String roomId, String type, String searchWord) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("searchWord", searchWord));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemListForFuzzyQuery();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckItemListForFuzzyQuery", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = 2;
            // Only the rows are passed on here, and totalSize is set from their size, so the
            // caller loses the result block.
            netResult.data = checkItemListEntity.rows;
            netResult.totalSize = checkItemListEntity.rows.size();
        } else {
            netResult.status = 0;
        }

        return netResult;
    }


    /**
     * 获取房间部件列表
     */
    public NetResult getCheckPartList(String status, String roomId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The current time in milliseconds makes every request's parameters differ, for example
        // time=1700000000000.
        params.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("roomId", roomId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckPartList();
        } else {
            // The endpoint name differs from the method name; the server action is
            // getCheckRoomPartListByRoomModel.
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckRoomPartListByRoomModel", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取部件信息集合
        CheckPartListResponse checkPartListResponse = JSON.parseObject(data, CheckPartListResponse.class);
        CheckPartListEntity checkPartListEntity = new CheckPartListEntity();
        checkPartListEntity.resultEntity = checkPartListResponse.getResultEntity();
        checkPartListEntity.rows = checkPartListResponse.getData();
        // The entity is built locally, so status is always 2; the whole entity, including the
        // result block, goes to the caller.
        if (checkPartListEntity instanceof CheckPartListEntity) {
            netResult.status = 2;
            netResult.data = checkPartListEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 获取项目列表
     */
    public NetResult getCheckItemList(String checkPartId, String keyword) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkPartId", checkPartId));
        // The keyword is sent even when empty; whether it filters is up to the server.
        params.add(new BasicNameValuePair("keyword", keyword));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemList();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        // The entity is built locally, so status is always 2. totalSize is not set here.
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = 2;
            netResult.data = checkItemListEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 获取问题列表(楼栋管家)
     */
    public NetResult getCheckItemQuestionList(String woPartId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("woPartId", woPartId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemQuestionList();
        } else {
            // The server action is getCheckItemDescriptionList; questions are looked up by
            // woPartId alone.
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemDescriptionList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取问题信息集合
        CheckItemQuestionListResponse checkItemQuestionListResponse = JSON.parseObject(data, CheckItemQuestionListResponse.class);
        CheckItemQuestionListEntity checkItemQuestionListEntity = new CheckItemQuestionListEntity();
        checkItemQuestionListEntity.resultEntity = checkItemQuestionListResponse.getResultEntity();
        checkItemQuestionListEntity.rows = checkItemQuestionListResponse.getData();
        // The entity is built locally, so status is always 2, and the caller gets rows and the
        // result block together.
        if (checkItemQuestionListEntity instanceof CheckItemQuestionListEntity) {
            netResult.status = 2;
            netResult.data = checkItemQuestionListEntity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 新增问题(楼栋管家)
     *
     * @param roomId               房间id
     * @param checkPartId          部件id
     * @param checkItemDescription 为空时以"undefined"提交
     * @param description          问题描述
     * @param urgency              紧急程度
     * @param imgId                图片id
     * @param checkProblemType     问题类型
     * @param id                   不为空时一并提交
     */
    public NetResult addCheckProblem(String type, String checkBatchId, String roomId, String checkRoomPartId,
                                     String checkPartId, String woPartId, String checkItemDescription, String description,
                                     String urgency, String imgId, String checkProblemType, String createTimeStr, String id,
                                     String supplierId, String responsibilityUnitId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // When id is given it goes first in the parameter list; when it is null or empty it is
        // left out entirely.
        if (!TextUtil.isNull(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The timestamp makes each submission's parameters unique.
        params.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        params.add(new BasicNameValuePair("type", type));
        // Keys in this request end in "ID" (checkBatchID, roomID, and so on), while the query
        // methods use "Id". The server keys must keep this exact case.
        params.add(new BasicNameValuePair("checkBatchID", checkBatchId));
        params.add(new BasicNameValuePair("roomID", roomId));
        params.add(new BasicNameValuePair("checkRoomPartID", checkRoomPartId));
        params.add(new BasicNameValuePair("checkPartID", checkPartId));
        params.add(new BasicNameValuePair("woPartID", woPartId));
        // An empty or null description id is sent as the literal text "undefined", never left out
        // or sent empty.
        checkItemDescription = TextUtil.isNull(checkItemDescription) ? "undefined" : checkItemDescription;
        params.add(new BasicNameValuePair("checkItemDescriptionID", checkItemDescription));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("urgency", urgency));
        // imgId keeps the "Id" spelling, unlike its neighbouring keys.
        params.add(new BasicNameValuePair("imgId", imgId));
        params.add(new BasicNameValuePair("createTimeStr", createTimeStr));
        params.add(new BasicNameValuePair("checkProblemType", checkProblemType));
        // supplierID and responsibilityUnitID are only sent when they are non-empty, so the server
        // sees them as absent rather than blank.
        if (!TextUtil.isNull(supplierId)) {
            params.add(new BasicNameValuePair("supplierID", supplierId));
        }
        if (!TextUtil.isNull(responsibilityUnitId)) {
            params.add(new BasicNameValuePair("responsibilityUnitID", responsibilityUnitId));
        }


        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.addCheckProblem();
        } else {
            // The problem is submitted by POST; only the result block of the reply is parsed
            // below.
            data = mServerAdapter.invokeServerPost("/api/checkProblem/", "addCheckProblem", params);
        }

        // A non-JSON reply throws here, so the caller must handle the exception rather than expect
        // status 0.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(data));
        if (resultEntity instanceof BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = resultEntity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

}
