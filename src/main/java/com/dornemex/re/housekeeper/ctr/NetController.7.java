package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.db.CheckRoomImgByBuildingDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomImgByBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelImgListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.ModuleDetailListEntity;
import com.dornemex.re.housekeeper.model.ModuleTypeListEntity;
import com.dornemex.re.housekeeper.model.PublicKeyEntity;
import com.dornemex.re.housekeeper.model.SupplierListEntity;
import com.dornemex.re.housekeeper.model.SupplierRelationListEntity;
import com.dornemex.re.housekeeper.model.response.CheckRoomBaseInfoListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomModelImgListResponse;
import com.dornemex.re.housekeeper.model.response.InspectionEquipmentTypeListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceEquipmentTypeListResponse;
import com.dornemex.re.housekeeper.model.response.SupplierListResponse;
import com.dornemex.re.housekeeper.model.response.SupplierRelationListResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 调用接口控制层
 *
 */
public class NetController {
    private NetAdapter mServerAdapter;
    private Context mContext;

    /************************ 开始 getCheckRoomModelImg **************/
    /**
     * 获取房间模型列表
     *
     */
    public NetResult getCheckRoomModelImg() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        // The query is page 1 with rowCount "-1". The same pair is sent by every list request here
        // that does not take a page number from the caller.
        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        // In debug mode the response text comes from NetBackTestJsonController instead of the
        // server. The parameters built above are then never used.
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomModelImg();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkRoom/", "getCheckRoomModelImg", getParams);
        }

        // A null "data" is rewritten to an empty object, both with and without a space after the
        // colon. fastjson then builds an empty entity instead of leaving getData() null. As a
        // result, a response with null data reports status 2 with an empty entity, not status 0.
        // Other spacing, such as a line break before null, is not matched. Any nested "data":null
        // anywhere in the text is rewritten as well.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // If the text is not valid JSON, fastjson throws and the exception reaches the caller. It
        // is not turned into status 0.
        CheckRoomModelImgListEntity entity = JSON.parseObject(rsp, CheckRoomModelImgListResponse.class).getData();
        // instanceof is false only when getData() returned null. So status 0 means the response
        // carried no data object after the rewrite above.
        if (entity instanceof  CheckRoomModelImgListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }
    /************************ 结束 getCheckRoomModelImg **************/


    /************************ 开始 getCheckProblemImgByBuilding **************/
    /**
     * 获取楼栋的拍照图片
     * @throws Exception
     */
    public NetResult getCheckProblemImgByBuilding(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("type", type));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckProblemImgByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemImgByBuilding", getParams);
        }

        // The null-to-empty rewrite here works as in getCheckRoomModelImg: a null data becomes
        // status 2 with an empty entity.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        CheckRoomModelImgListEntity entity = JSON.parseObject(rsp, CheckRoomModelImgListResponse.class).getData();
        if (entity instanceof  CheckRoomModelImgListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }
    /************************ 结束 getCheckProblemImgByBuilding **************/

    /************************ 开始 getCheckProblemImgByBuildingLocal **************/
    public NetResult getCheckProblemImgByBuildingLocal(String checkBatchId, String checkBuildingId, String type,
                                                        String checkItemId, String checkLevel, String checkRoomId) throws Exception {
        NetResult netResult = new NetResult();
        CheckRoomImgByBuildingDao dao = new CheckRoomImgByBuildingDao();
        ArrayList<CheckRoomImgByBuildingEntity> datas = dao.findAllByBuildingId(checkBatchId, checkBuildingId,
                checkItemId, checkLevel, "userName", checkRoomId, type);
        netResult.status = 2;
        netResult.data = datas;

        return netResult;
    }
    /************************ 结束 getCheckProblemImgByBuildingLocal **************/


    /************************ 开始 getCheckRoomPartListAndCheckItemByRoomModel **************/
    /**
     * 获取检查批次的公区模型列表 遍历
     *
     */
    public NetResult getCheckRoomPartListAndCheckItemByRoomModelV1(int current) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomPartListAndCheckItemByRoomModelV1();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/v1/", "getCheckRoomPartListAndCheckItemByRoomModel", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        CheckRoomBaseInfoListEntity entity = JSON.parseObject(rsp, CheckRoomBaseInfoListResponse.class).getData();
        if (entity instanceof  CheckRoomBaseInfoListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /************************ 结束 getCheckRoomPartListAndCheckItemByRoomModel **************/


    /************************ 开始 getCheckBuildingTimeByBatchAndBuilding **************/
    public NetResult getCheckBuildingTimeByBatchAndBuilding(String checkBatchId, String checkBuildingId) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("buildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckBuildingTimeByBatchAndBuilding", getParams);
        }

        // org.json's JSONObject throws JSONException when the text is not a JSON object, so
        // malformed input leaves this method by exception. No null-data rewrite is done before
        // this parse.
        JSONObject jsonObject1 = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject1);
        // Status 0 is reached only if ResultEntity.parse returns null. Its own fields are passed
        // through unchanged in netResult.data.
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /************************ 结束 getCheckBuildingTimeByBatchAndBuilding **************/

    /**
     * 获取检查批次的图片时间戳
     *
     */
    public NetResult getCheckImgTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckImgTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 获取检查项时间戳
     *
     */
    public NetResult getCheckItemTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 按项目获取检查项时间戳
     *
     */
    public NetResult getCheckItemTimeByProject() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemTimeByProject", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /**
     * 获取检查批次的供应商时间
     *
     */
    public NetResult getSupplierTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getSupplierTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /************************ 开始 getSupplierList **************/
    /**
     * 获取供应商列表
     *
     */
    public NetResult getSupplierList() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomPartListAndCheckItemByRoomModelV1();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/v1/", "getSupplierList", getParams);
        }

        // A null supplierList is also rewritten to an empty array. This lets fastjson produce an
        // empty list instead of null, so callers can iterate without a null check. The rewrite
        // matches only the form with no space after the colon.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        rsp = rsp.replace("\"supplierList\":null", "\"supplierList\":[]");
        SupplierListEntity entity = JSON.parseObject(rsp, SupplierListResponse.class).getData();
        if (entity instanceof  SupplierListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }
    /************************ 结束 getSupplierList **************/

    /************************ 开始 getSupplierRelationTime **************/
    public NetResult getSupplierRelationTime(String checkBatchId, String checkBuildingId) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getSupplierRelationTime", getParams);
        }

        JSONObject jsonObject1 = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject1);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }
    /************************ 结束 getSupplierRelationTime **************/


    /************************ 开始 getSupplierBatchBuildingRelation **************/
    /**
     * 获取检查批次的楼栋下面的单元，房间和公区的供应商关系的信息
     * 返回一个供应商数组和可选项的关系 （可以是多个供应商）
     *
     */
    public NetResult getSupplierBatchBuildingRelation(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getSupplierBatchBuildingRelation", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        SupplierRelationListEntity entity = JSON.parseObject(rsp, SupplierRelationListResponse.class).getData();
        if (entity instanceof  SupplierRelationListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * Same parameters and response parsing as getSupplierBatchBuildingRelation. The only
     * difference is the request path, /api/checkItem/v1/. Both share the same debug response.
     */
    public NetResult getSupplierBatchBuildingRelationV2(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/v1/", "getSupplierBatchBuildingRelation", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        SupplierRelationListEntity entity = JSON.parseObject(rsp, SupplierRelationListResponse.class).getData();
        if (entity instanceof  SupplierRelationListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /************************ 结束 getSupplierBatchBuildingRelation **************/

    /************************ 开始 getPublicKey **************/
    public NetResult getPublicKey() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getDefaultResult();
        } else {
            rsp = mServerAdapter.invokeServerGet("/users/", "getPublicKey", getParams, false);
        }

        // A null data becomes an empty object before PublicKeyEntity.parse reads it. Whether
        // status 0 is reachable depends on when that parse returns null.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject1 = new JSONObject(rsp);
        PublicKeyEntity entity = PublicKeyEntity.parse(jsonObject1);
        if (entity instanceof  PublicKeyEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }
    /************************ 结束 getPublicKey **************/

    public NetResult getModulesTypeList(String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("type", type));

        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModulesTypeList();
        } else {
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "modules", getParams);
        }
        JSONObject jsonObject = new JSONObject(rsp);
        ModuleTypeListEntity entity = ModuleTypeListEntity.parse(jsonObject);
        if (entity instanceof  ModuleTypeListEntity) {
            netResult.status = 2;
            netResult.data = entity.dataList;
            // This dereferences dataList directly, so a parsed entity must always carry a non-null
            // list.
            netResult.totalSize = entity.dataList.size();
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * Lists the help entries for one module of one type. Like getModulesTypeList, it returns the
     * bare list in data and its size in totalSize.
     */
    public NetResult getModuleDetailList(String type, String module) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("type", type));
        getParams.add(new BasicNameValuePair("module", module));

        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModuleDetailList();
        } else {
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "list", getParams);
        }
        JSONObject jsonObject = new JSONObject(rsp);
        ModuleDetailListEntity entity = ModuleDetailListEntity.parse(jsonObject);
        if (entity instanceof  ModuleDetailListEntity) {
            netResult.status = 2;
            netResult.data = entity.dataList;
            netResult.totalSize = entity.dataList.size();
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * Fetches one help entry by id, using the help-centre overload with the trailing false
     * argument. A null data is rewritten to an empty object before parsing.
     */
    public NetResult getModuleDetail(String id) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("id", id));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModuleDetail();
        } else {
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "detail", getParams, false);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject1 = new JSONObject(rsp);
        ModuleDetailListEntity.ModuleDetailEntity entity = ModuleDetailListEntity.ModuleDetailEntity.parse(jsonObject1);
        if (entity instanceof  ModuleDetailListEntity.ModuleDetailEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /************************ 开始 getInsEquTypeEquipmentEquProject **************/
    /**
     * 获取设备检查记录，待处理的记录项
     *
     */
    public NetResult getInsEquTypeEquipmentEquProject(String currTime, int current, boolean isSafeEquipment)
            throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("currTime", currTime));
        getParams.add(new BasicNameValuePair("version", "1"));
        // isSafeEqu is added only when true. The non-safe case omits the parameter entirely rather
        // than sending "0".
        if (isSafeEquipment) {
            getParams.add(new BasicNameValuePair("isSafeEqu", "1"));
        }

        // The access token is appended last here. NameValuePair order affects only the query
        // string order, not the meaning.
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getInsEquTypeEquipmentEquProject();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/equipInspections/", "getInsEquTypeEquipmentEquProject", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        InspectionEquipmentTypeListEntity entity = JSON.parseObject(rsp, InspectionEquipmentTypeListResponse.class).getData();
        if (entity instanceof  InspectionEquipmentTypeListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

    /************************ 开始 getMaintenanceUntreatedRecord **************/
    /**
     * 获取保养检查记录，待处理的记录项
     *
     */
    public NetResult getMaintenanceUntreatedRecord(String currTime, int current)
            throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("currTime", currTime));

        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getMaintenanceUntreatedRecord();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getMaintenanceUntreatedRecord", getParams);
        }

        // Null data becomes an empty entity, so an empty result is reported as status 2, not 0.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        MaintenanceEquipmentTypeListEntity entity = JSON.parseObject(rsp, MaintenanceEquipmentTypeListResponse.class).getData();
        if (entity instanceof  MaintenanceEquipmentTypeListEntity) {
            netResult.status = 2;
            netResult.data = entity;
        } else {
            netResult.status = 0;
        }

        return netResult;
    }

}
