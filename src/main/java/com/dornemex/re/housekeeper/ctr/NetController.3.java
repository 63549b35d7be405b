package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.BuildingListEntity;
import com.dornemex.re.housekeeper.model.InspectProjectListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectListEntity;
import com.dornemex.re.housekeeper.model.RoomListEntity;
import com.dornemex.re.housekeeper.model.UnitListEntity;
import com.dornemex.re.housekeeper.model.UserKeyListEntity;
import com.dornemex.re.housekeeper.model.response.InspectionProjectListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceProjectListResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import java.util.ArrayList;
import java.util.Iterator;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Network controller: meter reading, equipment inspection and maintenance
 * queries, with their paging helpers, that call the server or the local
 * test responses.
 */
public class NetController {
    private Context mContext;
    private NetAdapter mServerAdapter;

    /**
     * 抄表模块数据上传
     */
    public NetResult updateMeterReading(String buildingId, String buildingName,
                                        String unitId, String unitName, String roomId, String roomName,
                                        String thisReading, String lastReading, String isBack, String range,
                                        String ratio, String meterType, String setType, String meterName,
                                        String meterId, String meterDetailId, String headId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("buildingId", buildingId));
        params.add(new BasicNameValuePair("buildingName", buildingName));
        params.add(new BasicNameValuePair("unitId", unitId));
        params.add(new BasicNameValuePair("unitName", unitName));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("roomName", roomName));
        params.add(new BasicNameValuePair("thisReading", thisReading));
        params.add(new BasicNameValuePair("lastReading", lastReading));
        params.add(new BasicNameValuePair("isBack", isBack));
        params.add(new BasicNameValuePair("range", range));
        params.add(new BasicNameValuePair("ratio", ratio));
        params.add(new BasicNameValuePair("meterType", meterType));
        params.add(new BasicNameValuePair("setType", setType));
        params.add(new BasicNameValuePair("meterName", meterName));
        params.add(new BasicNameValuePair("meterId", meterId));
        params.add(new BasicNameValuePair("meterDetailId", meterDetailId));
        params.add(new BasicNameValuePair("headId",headId));
        // User, project, enterprise and token values are read from the stored login on each call.
        // Calling this before login sends whatever LoginStoreUtil returns at that point.
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // When the debug flag is set, a canned local response replaces the server call. The
        // parameters are still built but are not used on that path.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getDefaultResult()
                : mServerAdapter.invokeServerPost("/api/meterReading/", "updateMeterReading", params);
        // Both spacings of a null "data" field are rewritten to an empty object before parsing.
        // This lets the parser always see an object under "data". The first replace covers the
        // form with a space after the colon and the second covers the form without one.
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(new JSONObject(entityString));
        // status 2 marks a parsed result and 0 marks a failure. Parse and network exceptions are
        // not caught here; they propagate to the caller through the throws clause.
        if (entity instanceof BaseEntity.ResultEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取楼栋列表
     */
    public NetResult getBuildingList(String meterType) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // The request asks for page 1 with rowCount -1. The same pair is sent by every list query
        // in this class.
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getBuildingList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getBuildingList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        BuildingListEntity entity = BuildingListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof BuildingListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取单元列表
     */
    public NetResult getUnitList(String meterType, String buildingId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        params.add(new BasicNameValuePair("buildingId", buildingId));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getUnitList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getUnitList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        UnitListEntity entity = UnitListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof UnitListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取房间列表
     */
    public NetResult getRoomList(String meterType, String buildingId, String unitId, int setType) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // setType arrives as an int and is sent as its decimal string.
        params.add(new BasicNameValuePair("setType", "" + setType));
        params.add(new BasicNameValuePair("buildingId", buildingId));
        params.add(new BasicNameValuePair("unitId", unitId));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getRoomList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getRoomList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        RoomListEntity entity = RoomListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof RoomListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 搜索房间列表
     */
    public NetResult getRoomInsListbyName(String meterType, String name) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // The user's search text is sent as searchPhrase and is passed through unchanged.
        params.add(new BasicNameValuePair("searchPhrase", name));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // This search sends only the access token along with its query fields. userId, projectId
        // and ecId are not added here, unlike the other meter reading calls. In debug mode it
        // returns the same canned room list as getRoomList.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getRoomList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getRoomInsListbyName", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        RoomListEntity entity = RoomListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof RoomListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }
    /** ---------------------设备巡检模块---------------------*/

    /**
     * 获取巡检设备列表
     */
    public NetResult equipInsProjList(String id, String currTime, String status) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // bigSize and smallSize are fixed values sent with every request to this endpoint.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.equipInsProjList()
                : mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInsProjList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // This response is parsed with fastjson into a wrapper class rather than with org.json.
        // When the wrapper's data is null, the instanceof test fails and status stays 0.
        InspectionProjectListResponse responseEntity = JSON.parseObject(entityString, InspectionProjectListResponse.class);
        InspectionProjectListEntity entity = responseEntity.getData();
        if (entity instanceof InspectionProjectListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /** ---------------------设备维保模块---------------------*/

    /**
     * 获取设备部件列表
     */
    public NetResult getEquipPartsList(String equId, String planDate) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("planDate", planDate));
        // status is always sent as "1" here, whatever the caller wants.
        params.add(new BasicNameValuePair("status", "1"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // These are the same fixed size values sent by equipInsProjList.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getEquipPartsList()
                : mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipPartsList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // This is the same fastjson path as the inspection list. A null data field in the wrapper
        // leads to status 0.
        MaintenanceProjectListResponse responseEntity = JSON.parseObject(entityString, MaintenanceProjectListResponse.class);
        MaintenanceProjectListEntity entity = responseEntity.getData();
        if (entity instanceof MaintenanceProjectListEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 发起设备报修单据
     */
    public NetResult insertRepairOrder(String equId, String level, String equipHitchTypeID) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("level", level));
        // currTime is taken from the device clock when the call is made, not from the caller.
        params.add(new BasicNameValuePair("currTime", CalendarTools.getCurrentDate()));
        params.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getDefaultResult()
                : mServerAdapter.invokeServerPost("/api/equipInspections/", "insertRepairOrder", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(new JSONObject(entityString));
        if (entity instanceof BaseEntity.ResultEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 本地分页，每页20条
     */
    public NetResult getInspectionEquipmentListByPageNo(String equTypeID, int pageNo, ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> results) throws Exception {
        NetResult result = new NetResult();

        // Pages are 1-based with 20 rows each. For pageNo 3 the slice starts at index 40 and ends
        // before 60, so a list of 45 rows returns 5 items. An empty list gives an empty slice, not
        // an error.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        // The end is clamped to the list size so the last page can be short. The start is not
        // clamped, so a page past the end leaves the loop with nothing to copy.
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        InspectionEquipmentListEntity entity = new InspectionEquipmentListEntity();
        entity.setRows(models);
        // rows was just set from a new list, so status becomes 2 for any page, even an empty one.
        if (entity.rows != null) {
            result.status = 2;
            if (entity.rows.size() > 0) {
                Iterator<InspectionEquipmentListEntity.InspectionEquipmentEntity> iterator = entity.rows.iterator();
                while (iterator.hasNext()) {
                    // The page holds the same objects as the caller's list. Setting equTypeID here
                    // therefore also changes those entries in results, and the change stays after
                    // this call returns.
                    iterator.next().equTypeID = equTypeID;
                }
                result.data = entity.rows;
                // hasNextPage gets the zero-based page index and the total page count. For 45 rows
                // that count is ceil(45 / 20) = 3. When more pages follow, totalSize is set to
                // Integer.MAX_VALUE as a marker. Otherwise it holds only the size of this last
                // page, not the size of the whole list.
                if (hasNextPage(pageNo - 1, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.rows.size();
                }
            } else {
                // An empty page leaves data and totalSize unset and takes msg from the entity's
                // result instead.
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    public NetResult getInspectionTaskListByPageNo(String equipID, int pageNo, ArrayList<InspectionProjectEntity> results) throws Exception {
        NetResult result = new NetResult();
        // This uses the same 1-based, 20-row slicing as the equipment list. equipID is accepted
        // but is not used in the body.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<InspectionProjectEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        InspectProjectListEntity entity = new InspectProjectListEntity();
        entity.setInspectionRows(models);
        if (entity.inspectionRows != null) {
            result.status = 2;
            if (entity.inspectionRows.size() > 0) {
                result.data = entity.inspectionRows;
                if (hasNextPage(pageNo - 1, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.inspectionRows.size();
                }
            } else {
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 不分页，整份列表一次返回
     */
    public NetResult getInspectionTaskListByPageNo1(String equipID, int pageNo, ArrayList<InspectionProjectEntity> results) throws Exception {
        NetResult result = new NetResult();
        InspectProjectListEntity entity = new InspectProjectListEntity();
        // The caller's list is handed over as is, with no slicing, so the result refers to the
        // same list as results.
        entity.setInspectionRows(results);
        if (entity.inspectionRows != null) {
            result.status = 2;
            if (entity.inspectionRows.size() > 0) {
                result.data = entity.inspectionRows;
                // Unlike the paged variants, this one passes pageNo itself rather than pageNo - 1.
                // The whole list is returned at once, so only totalSize depends on pageNo.
                if (hasNextPage(pageNo, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.inspectionRows.size();
                }
            } else {
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    public NetResult getMaintenanceEquipmentListByPageNo(String equTypeID, int pageNo, ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> results) throws Exception {
        NetResult result = new NetResult();

        // This uses the same slicing and paging rule as the inspection equipment list. For pageNo
        // 2 over 30 rows, it returns rows 20 to 29, and hasNextPage is given index 1 with 2 pages.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        MaintenanceEquipmentListEntity entity = new MaintenanceEquipmentListEntity();
        entity.setRows(models);
        if (entity.rows != null) {
            result.status = 2;
            if (entity.rows.size() > 0) {
                Iterator<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> iterator = entity.rows.iterator();
                while (iterator.hasNext()) {
                    // As with inspection equipment, this writes equTypeID into the caller's own
                    // entries.
                    iterator.next().equTypeID = equTypeID;
                }
                result.data = entity.rows;
                if (hasNextPage(pageNo - 1, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.rows.size();
                }
            } else {
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取应用版本信息
     */
    public NetResult getAppVersion() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // appType and equType are fixed values for this client.
        params.add(new BasicNameValuePair("appType", "2"));
        params.add(new BasicNameValuePair("equType", "android"));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getAppVersion()
                : mServerAdapter.invokeServerGet("/system/", "getAppVersion", params);
        // There is no null-data rewrite before this parse, unlike the meter reading and equipment
        // calls. The response goes to AppVersionEntity.parse exactly as received.
        AppVersionEntity entity = AppVersionEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof AppVersionEntity) {
            result.status = 2;
            result.data = entity;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取用户门禁钥匙列表
     */
    public NetResult getUserKeyList(boolean flag) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getUserKeyList()
                : mServerAdapter.invokeServerGet("/api/miaodou/", "mydoor", params, flag);
        // This response is also parsed without the null-data rewrite.
        UserKeyListEntity entity = UserKeyListEntity.parse(new JSONObject(entityString));
        if (entity instanceof UserKeyListEntity) {
            result.status = 2;
            // Here data holds the key list itself, not the wrapping entity. totalSize is that
            // list's size, so paging code sees everything as a single page.
            result.data = entity.dataList;
            result.totalSize = entity.dataList.size();
        } else {
            result.status = 0;
        }
        return result;
    }

}
