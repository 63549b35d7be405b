package com.dornemex.re.housekeeper.ctr;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.model.WorkOrderCountEntity;
import com.dornemex.re.housekeeper.model.response.InspectionEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceEquipmentListResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Wraps each server call: builds the request parameters, fetches JSON from the server or from
 * canned test data, parses it into a model, and returns a NetResult whose status is 2 on a parsed
 * result and 0 otherwise.
 */
public class NetController {

    private Context mContext = null;

    private NetAdapter mServerAdapter = null;

    /**
     * 获取权限列表
     */
    public NetResult getGroupPermissionList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
	    params.add(new BasicNameValuePair("scope","4"));
        String content;
        // While the debug flag is on, canned JSON replaces the server call, so everything after
        // this branch runs unchanged on either source.
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getGroupPermissionList();
        } else {
            content = mServerAdapter.invokeServerGet("/system/", "getGroupPermissionList", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}" );
        // The normalised text is cached before parsing, so the cache is written even when parsing
        // later throws or returns null.
        ServiceVectorUtil.saveCacheGroupJson(mContext,repleaceContent);
        ServiceMenuListEntity serviceMenuListEntity = ServiceMenuListEntity.parseV3(
                new JSONObject(repleaceContent),mContext);
        // instanceof is false for null, so this branch is effectively the null check on the parse
        // result.
        if (serviceMenuListEntity instanceof ServiceMenuListEntity) {
            result.status = 2;
            ServiceVectorListEntity serviceVectorListEntity = ServiceVectorListEntity.parseV2(mContext, serviceMenuListEntity);
            // The vector list is built from the menu list and does not carry its result block, so
            // that block is copied over here for callers that read it.
            serviceVectorListEntity.resultEntity = serviceMenuListEntity.resultEntity;
            result.data = serviceVectorListEntity;
        } else {
            result.status = 0;
        }
        return result;
    }
    /**
     * 获取常用应用列表（始终使用本地测试数据）
     */
    public NetResult getOftenUsedApplication() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content = backTestJsonController.getOftenUsedApplication();
        ServiceMenuListEntity serviceMenuListEntity = ServiceMenuListEntity.parse(
                new JSONObject(content),mContext);
        if (serviceMenuListEntity instanceof ServiceMenuListEntity) {
            result.status = 2;
            ServiceVectorListEntity serviceVectorListEntity = ServiceVectorListEntity.parse(mContext, serviceMenuListEntity);
            serviceVectorListEntity.resultEntity = serviceMenuListEntity.resultEntity;
            result.data = serviceVectorListEntity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取待办工单数量
     */
    public NetResult getWorkOrderCount() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("ecId",LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("userId",LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        // current is 1 and rowCount is -1, the same pair the other list calls send when they ask
        // for one unpaged request.
        params.add(new BasicNameValuePair("current","1"));
        params.add(new BasicNameValuePair("rowCount","-1"));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getWorkOrderCount();
        } else {
            content = mServerAdapter.invokeServerGet("/workorders/api/", "getWorkOrderCount", params);
        }

        WorkOrderCountEntity workOrderCountEntity = WorkOrderCountEntity.parse(
                new JSONObject(content));
        if (workOrderCountEntity instanceof WorkOrderCountEntity) {
            result.status = 2;
            result.data = workOrderCountEntity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取当前员工的工程项目列表
     */
    public NetResult getEmpProjectList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getEmpProjectList();
        } else {
            content = mServerAdapter.invokeServerGet("/projects/", "getEmpProjectList", params);
        }

        LoginUserEntity currUserEntity = LoginUserEntity.parseUseData(
                new JSONObject(content));
        if (currUserEntity instanceof LoginUserEntity) {
            result.status = 2;
            result.data = currUserEntity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取该employeeID的组织及工程项目
     */
    public NetResult getOrgUnitsProjectsByEmployeeID() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getOrgUnitsProjectsByEmployeeID();
        } else {
            content = mServerAdapter.invokeServerGet("/projects/", "getOrgUnitsProjectsByEmployeeID", params);
        }

        OrgUnitListEntity currUserEntity = OrgUnitListEntity.parse(
                new JSONObject(content));
        if (currUserEntity instanceof OrgUnitListEntity) {
            result.status = 2;
            result.data = currUserEntity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 切换工程项目
     *
     * @param projectId 工程项目ID
     */
    public NetResult switchProject(String projectId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("projectID", projectId));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.switchProject();
        } else {
            content = mServerAdapter.invokeServerPost("/projects/", "switchProject", params);
        }
        // The parser also receives the context.
        SwitchProjectEntity switchProjectEntity = SwitchProjectEntity.parse(new JSONObject(content), mContext);
        if (switchProjectEntity instanceof SwitchProjectEntity) {
            result.status = 2;
            result.data = switchProjectEntity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取设备巡检类型
     */
    public NetResult getInspectionTypeList() throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionTypeList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "getEquipmentTypeList", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        InspectionEquipmentTypeListEntity inspectionEquipmentTypeListEntity = InspectionEquipmentTypeListEntity.parse(
                new JSONObject(repleaceContent),mContext);
        if (inspectionEquipmentTypeListEntity instanceof InspectionEquipmentTypeListEntity) {
            netResult.status = 2;
            netResult.data = inspectionEquipmentTypeListEntity;
        } else {
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 获取设备保养类型
     */
    public NetResult getMaintenanceTypeList() throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceTypeList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        MaintenanceEquipmentTypeListEntity maintenanceEquipmentTypeListEntity = MaintenanceEquipmentTypeListEntity.parse(new JSONObject(repleaceContent));
        if (maintenanceEquipmentTypeListEntity instanceof MaintenanceEquipmentTypeListEntity){
            netResult.status = 2;
            netResult.data = maintenanceEquipmentTypeListEntity;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 获取设备巡检列表
     */
    public NetResult getInspectionEquipmentList(String type,String currTime,String status) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        InspectionEquipmentListResponse inspectionEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        // The same bigSize 200 and smallSize 137 pair is sent by every equipment list call in this
        // class.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionEquipmentList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInspectionListByEquType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        // Unlike the callers above, these responses go through fastjson into a typed response
        // class; the text must hold valid JSON or parseObject throws.
        inspectionEquipmentListResponse = JSON.parseObject(mergeContent, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = inspectionEquipmentListResponse.getData();
        // A missing data field leaves getData null, and instanceof then routes to status 0. Rows
        // are iterated without a null check, so a data object with no rows field throws here.
        if (data instanceof InspectionEquipmentListEntity){
            netResult.status = 2;
            //子项
            for (InspectionEquipmentListEntity.InspectionEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 分页获取设备巡检及项目
     * @param type 设备类型ID
     * @param currTime 当前时间
     * @param status 状态
     * @param currPage 页码
     */
    public NetResult getInspectionEquipmentAndProjectList(String type, String currTime, String status, int
                                                          currPage) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        InspectionEquipmentListResponse inspectionEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", String.valueOf(currPage)));
        params.add(new BasicNameValuePair("rowCount", "20"));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionEquipmentAndProjectList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "getInspectEquipmentAndProjectListByEquType", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        inspectionEquipmentListResponse = JSON.parseObject(mergeContent, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = inspectionEquipmentListResponse.getData();
        if (data instanceof InspectionEquipmentListEntity){
            netResult.status = 2;
            for (InspectionEquipmentListEntity.InspectionEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 获取设备保养列表
     */
    public NetResult getMaintenanceEquipmentList(String type,String planDate ,String status) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        MaintenanceEquipmentListResponse maintenanceEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("planDate", planDate));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));


        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceEquipmentList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentListByEquType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        maintenanceEquipmentListResponse = JSON.parseObject(mergeContent, MaintenanceEquipmentListResponse.class);
        MaintenanceEquipmentListEntity data = maintenanceEquipmentListResponse.getData();
        if (data instanceof MaintenanceEquipmentListEntity){
            netResult.status = 2;
            // Rows are stamped with the requested type, as in the inspection lists.
            for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 获取设备保养及保养项目列表
     */
    public NetResult getMaintenanceEquipmentAndProjectList(String type,String planDate ,String status) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        MaintenanceEquipmentListResponse maintenanceEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("planDate", planDate));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));


        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceEquipmentAndProjectList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentAndEqupartListByEquType", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        maintenanceEquipmentListResponse = JSON.parseObject(mergeContent, MaintenanceEquipmentListResponse.class);
        MaintenanceEquipmentListEntity data = maintenanceEquipmentListResponse.getData();
        if (data instanceof MaintenanceEquipmentListEntity){
            netResult.status = 2;
            for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }


    /**
     * 设备巡检(或项目)保存
     */
    public NetResult editSavaProject(String id, String status, String isMai,
                                     String description, String urlList, String currTime,String equCheckResult) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("isMai", isMai));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("urlList", urlList));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // equCheckResult is sent only when it is non-null and non-empty, so an empty value leaves
        // the server field unset rather than blank.
        if (!TextUtils.isEmpty(equCheckResult)){
            params.add(new BasicNameValuePair("equCheckResult", equCheckResult));
        }

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            // In debug mode a generic canned result is returned in place of the POST.
            content = backTestJsonController.getDefaultResult();
        } else {
            content = mServerAdapter.invokeServerPost("/api/equipInspections/", "editSavaProject", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // Only the result block is parsed, because the reply is read only for success or failure.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(mergeContent));

        if (resultEntity instanceof BaseEntity.ResultEntity){
            netResult.status = 2;
            netResult.data = resultEntity;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }

    /**
     * 增加保养记录
     */
    public NetResult addMaintenanceRecord(String emId, String maiPlanId, String equPartId
            , String equId, String equName,String description, String manHaur, String money
            , String isMai, String maiClass, String beforeImgUrl, String afterImgUrl
            , String maiType, String equipHitchTypeID, String createTime) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("emId", emId));
        params.add(new BasicNameValuePair("maiPlanId", maiPlanId));
        params.add(new BasicNameValuePair("equPartId", equPartId));
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("equName", equName));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("manHaur", manHaur));
        params.add(new BasicNameValuePair("money", money));
        // createTime is sent twice, once as performDate, so both dates always match.
        params.add(new BasicNameValuePair("createTime", createTime));
        params.add(new BasicNameValuePair("performDate", createTime));
        params.add(new BasicNameValuePair("isMai", isMai));
        params.add(new BasicNameValuePair("maiClass", maiClass));
        params.add(new BasicNameValuePair("beforeImgUrl", beforeImgUrl));
        params.add(new BasicNameValuePair("afterImgUrl", afterImgUrl));
        // A maiType of "0" leaves the parameter out of the request; any other value is sent as it
        // is.
        if(!maiType.equals("0")){
            params.add(new BasicNameValuePair("maiType",maiType));
        }
        params.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getDefaultResult();
        } else {
            content = mServerAdapter.invokeServerPost("/api/equMaintenance/", "addMaintenanceRecord", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // As in editSavaProject, only the result block is parsed, and null gives status 0.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(mergeContent));

        if (resultEntity instanceof BaseEntity.ResultEntity){
            netResult.status = 2;
            netResult.data = resultEntity;
        }else{
            netResult.status = 0;
        }
        return netResult;
    }


}
