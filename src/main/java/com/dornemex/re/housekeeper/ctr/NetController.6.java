package com.dornemex.re.housekeeper.ctr;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelImageUrlListEntity;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectProjectListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.response.CheckModelImageUrlForTreeResponse;
import com.dornemex.re.housekeeper.model.response.DelayInspectionEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.InspectEquipmentInfoListResponse;
import com.dornemex.re.housekeeper.model.response.InspectEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.InspectProjectListResponse;
import com.dornemex.re.housekeeper.model.response.InspectionEquGroupListResponse;
import com.dornemex.re.housekeeper.model.response.InspectionEquipmentListResponse;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetController {

    /**
     * 获取所有楼栋图信息
     *
     * @return
     * @throws Exception
     */
    public NetResult getCheckModelImageBaseInfo() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("current",String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount",String.valueOf(-1)));
        // When isB_DEBUG() is set, the reply is canned JSON from NetBackTestJsonController and no
        // request reaches the server. Every method in this class follows the same pattern.
        String responsestr = NetBackTestJsonController.isB_DEBUG() ? my
                .getCheckModelImageBaseInfo() : mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckRoomModelImgByBuilding", nvps);
        // Both spellings of a null "data" are rewritten, with and without the space after the
        // colon. Here "data" is a list, so it becomes [] and getData() yields an empty list rather
        // than null.
        responsestr = responsestr.replace("\"data\": null", "\"data\":[]");
        responsestr = responsestr.replace("\"data\":null", "\"data\":[]");
        CheckModelImageUrlForTreeResponse response = JSON.parseObject(responsestr, CheckModelImageUrlForTreeResponse.class);
        CheckRoomModelImageUrlListEntity data = new CheckRoomModelImageUrlListEntity();
        data.resultEntity=response.getResultEntity();
        data.rows = response.getData();
        if (data instanceof CheckRoomModelImageUrlListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取巡检设备分组及设备信息
     *
     * @param currTime
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectionEquGroupAndEquipmentList(String currTime, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getInspectionEquGroupAndEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "getInspectEquipmentAndGroup", nvps);
        // Here "data" is an object, so null becomes {}. The parser then builds an empty entity,
        // and the call reports status 2 with no rows instead of status 0.
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectionEquGroupListResponse response = JSON.parseObject(responseStr, InspectionEquGroupListResponse.class);
        InspectionEquGroupListEntity data = response.getData();
        // instanceof is false only when getData() returned null. That happens when the reply has
        // no "data" key at all, since a null value was already replaced above.
        if (data instanceof InspectionEquGroupListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 根据设备分组获取当前分组下的所有设备
     *
     * @param groupId
     * @return
     * @throws Exception
     */
    public NetResult equipInspectionListByEquGroup(String groupId, String currTime) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        // rowCount -1 is sent by the calls that take no page number, while the paged calls send
        // "20" together with their pageNo.
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("equGroupID", groupId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getInspectionEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInspectionListByEquGroup", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectionEquipmentListResponse response = JSON.parseObject(responseStr, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = response.getData();
        if (data instanceof InspectionEquipmentListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取巡检的设备类型
     *
     * @return
     * @throws Exception
     */
    public NetResult getInspectTypeList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getInspectTypeList() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject = new JSONObject(responseStr);
        // This reply is parsed with org.json and the entity's own parse method rather than
        // fastjson, so the null-to-{} rewrite above only affects what that parser sees.
        InspectEquipmentTypeListEntity data = InspectEquipmentTypeListEntity.parse(jsonObject, mContext);
        if (data instanceof InspectEquipmentTypeListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 根据设备类型获取当前设备类型下的所有设备，以及其中包含的所有项目
     *
     * @param equTypeId
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentAndProjectList(String equTypeId, String currTime, String status, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("status", status));
        nvps.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        nvps.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        nvps.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("equTypeID", equTypeId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getEquipmentAndEquInspectByType() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentAndEquInspectByType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentListResponse response = JSON.parseObject(responseStr, InspectEquipmentListResponse.class);
        InspectEquipmentListEntity data = response.getData();
        if (data instanceof InspectEquipmentListEntity) {
            result.status = 2;
            // Every returned row is stamped with the equTypeId it was requested for, so callers
            // can group the rows by type.
            for (InspectEquipmentEntity temp : data.rows) {
                temp.equTypeID = equTypeId;
            }
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 根据设备类型获取当前设备类型下的所有设备
     *
     * @param equTypeId
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentList(String equTypeId)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("equTypeID", equTypeId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getInspectEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentByType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentListResponse response = JSON.parseObject(responseStr, InspectEquipmentListResponse.class);
        InspectEquipmentListEntity data = response.getData();
        if (data instanceof InspectEquipmentListEntity) {
            result.status = 2;
            // The rows are stamped with the requested equTypeId in the same way as in
            // getInspectEquipmentAndProjectList.
            for (InspectEquipmentEntity temp : data.rows) {
                temp.equTypeID = equTypeId;
            }
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取巡检设备（分页）
     *
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentListByPageNo(String equTypeId, int pageNo, ArrayList<InspectEquipmentEntity> data_all) throws Exception {
        NetResult result = new NetResult();
        // pageNo is 1-based and pages hold 20 rows. For example, with pageNo 3 and 45 rows,
        // pageStart is 40 and pageEnd is 60, which is clamped to 45, so 5 rows are returned.
        int currPage = pageNo - 1;
        int pageStart = Integer.valueOf("20") * currPage;
        int pageEnd = Integer.valueOf("20") * currPage + Integer.valueOf("20");
        // Only the end index is clamped. A pageStart at or beyond the list size leaves the loop
        // empty.
        if (pageEnd > data_all.size()) {
            pageEnd = data_all.size();
        }
        ArrayList<InspectEquipmentEntity> data = new ArrayList<InspectEquipmentEntity>();
        // The page is sliced from data_all already held in memory, with no request to the server.
        for (int i = pageStart; i < pageEnd; i++) {
            data.add(data_all.get(i));
        }
        InspectEquipmentListEntity rows = new InspectEquipmentListEntity();
        rows.setRows(data);
        if (rows.rows != null) {
            result.status = 2;
            if (rows.rows.size() > 0) {
                for (InspectEquipmentEntity temp : rows.rows) {
                    // Each row on the page is tagged with the equipment type it was listed under,
                    // overwriting any value it already had.
                    temp.equTypeID = equTypeId;
                }
                result.data = rows.rows;
                // The page count is rounded up, so 45 rows make 3 pages. totalSize is set to
                // Integer.MAX_VALUE while hasNextPage reports another page, and to this page's row
                // count on the last one.
                if (hasNextPage(
                        currPage,
                        (int) Math.ceil(Double.valueOf(data_all.size())
                                / Double.valueOf("20"))))
                    result.totalSize = Integer.MAX_VALUE;
                else
                    result.totalSize = rows.rows.size();
            } else {
                // This branch runs when the requested page holds no rows, and it reads the message
                // from the resultEntity of the freshly built list entity.
                result.msg = rows.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取项目信息
     *
     * @param equId
     * @return
     * @throws Exception
     */
    public NetResult inspectProjListNotDelay(String equId, String currTime, String type)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("equID", equId));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("type", type));
        // isApp is always sent as "1" on this request.
        nvps.add(new BasicNameValuePair("isApp", "1"));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getEquInspectByEquID() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquInspectByEquID", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectProjectListResponse response = JSON.parseObject(responseStr, InspectProjectListResponse.class);
        InspectProjectListEntity data = response.getData();
        if (data instanceof InspectProjectListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取巡检项目（分页）
     *
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectProjectListByPageNo(int pageNo, ArrayList<InspectProjectEntity> data_all) throws Exception {
        NetResult result = new NetResult();
        int currPage = pageNo - 1;
        // The page arithmetic matches getInspectEquipmentListByPageNo: pageNo is 1-based with 20
        // rows per page. For example, pageNo 1 over 7 projects gives rows 0 to 6.
        int pageStart = Integer.valueOf("20") * currPage;
        int pageEnd = Integer.valueOf("20") * currPage + Integer.valueOf("20");
        if (pageEnd > data_all.size()) {
            pageEnd = data_all.size();
        }
        ArrayList<InspectProjectEntity> data = new ArrayList<InspectProjectEntity>();
        for (int i = pageStart; i < pageEnd; i++) {
            data.add(data_all.get(i));
        }
        InspectProjectListEntity rows = new InspectProjectListEntity();
        rows.setRows(data);
        if (rows.rows != null) {
            result.status = 2;
            if (rows.rows.size() > 0) {
                result.data = rows.rows;
                // totalSize works as in getInspectEquipmentListByPageNo. Integer.MAX_VALUE means
                // another page follows, otherwise it is the size of this last page.
                if (hasNextPage(
                        currPage,
                        (int) Math.ceil(Double.valueOf(data_all.size())
                                / Double.valueOf("20"))))
                    result.totalSize = Integer.MAX_VALUE;
                else
                    result.totalSize = rows.rows.size();
            } else {
                result.msg = rows.resultEntity.msg;
            }
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取巡检设备巡检记录信息
     *
     * @param equId
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentInfoAndRecordList(String equId, int pageNo, String month)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // current and rowCount page the monthly records 20 at a time, with pageNo 1 for the first
        // page.
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("month", month));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getEquipmentInsAnsMaiByMonth() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentInsAnsMaiByMonth", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentInfoListResponse response = JSON.parseObject(responseStr, InspectEquipmentInfoListResponse.class);
        InspectEquipmentInfoListEntity data = response.getData();
        if (data instanceof InspectEquipmentInfoListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 更改项目的巡检状态(设备报修,send保存)
     *
     * @return
     * @throws Exception
     */
    public NetResult updateEquInspect(String id, String equipmentId, String status, String maiId, String description, String imgID, String currTime, String equipHitchTypeID, String maiEngineer)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // A non-empty id updates an existing inspection record, and only then is the "id"
        // parameter sent. Without an id, equipmentId is sent and a new record is added, as the
        // endpoint choice below shows.
        if (!TextUtil.isNull(id)) {
            nvps.add(new BasicNameValuePair("id", id));
        } else {
            nvps.add(new BasicNameValuePair("equipmentId", equipmentId));
        }
        nvps.add(new BasicNameValuePair("status", status));
        nvps.add(new BasicNameValuePair("isMai", maiId));
        nvps.add(new BasicNameValuePair("description", description));
        // Optional fields are left out of the request entirely when empty, rather than being sent
        // as blank values.
        if(!TextUtils.isEmpty(imgID)){
            nvps.add(new BasicNameValuePair("imgId", imgID));
        }
        nvps.add(new BasicNameValuePair("currTime", currTime));
        if(!TextUtils.isEmpty(equipHitchTypeID)){
            nvps.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        }if(!TextUtils.isEmpty(maiEngineer)){
            nvps.add(new BasicNameValuePair("maiEngineer", maiEngineer));
        }
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The endpoint name follows the same id test as the parameters above, so "id" always goes
        // to updateEquInspect and "equipmentId" always goes to addEquInspect.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getDefaultResult() : mServerAdapter.invokeServerPost("/api/equipInsPatrole/", !TextUtil.isNull(id) ?
                "updateEquInspect" : "addEquInspect", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject = new JSONObject(responseStr);
        // Only the result block is parsed for this call, and result.data carries it back to the
        // caller.
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 获取延期未检设备和项目列表（设备面板）
     *
     * @param currTime
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getDelayInspectEquipmentAndProjectList(String currTime, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .getDelayInspectEquipmentAndProjectList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "getDelayInspectEquipmentAndProjectList", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        DelayInspectionEquipmentListResponse response = JSON.parseObject(responseStr, DelayInspectionEquipmentListResponse.class);
        DelayInspectionEquipmentListEntity data = response.getData();
        if (data instanceof DelayInspectionEquipmentListEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * 绑定手机号码
     *
     * @param customId
     * @param phone
     * @return
     * @throws Exception
     */
    public NetResult updatePhone(String customId, String phone, String vcode) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("phone", phone));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("vcode", vcode));
        // In debug mode this call reuses the canned reply of findPwd.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .findPwd() : mServerAdapter.invokeServerPost("/users/", "updatePhone", nvps);
        // The reply is parsed as-is, with no null-to-{} rewrite, unlike the inspection calls.
        JSONObject jsonObject = new JSONObject(responseStr);
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }


    /**
     * 提交房间验收图片（有交房记录ID时提交交房签字）
     */
    public NetResult acceptRoomImg(String uid, String batchId, String roomId, String imgId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController my = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // A non-empty uid is sent as possessionOrderRecordId and switches the endpoint to
        // possessionOrderSign. Without it, the images are sent to acceptRoomImg.
        if (!TextUtil.isNull(uid)) {
            nvps.add(new BasicNameValuePair("possessionOrderRecordId", uid));
        }
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The current time in epoch milliseconds is sent with every submission.
        nvps.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("checkBatchID", batchId));
        nvps.add(new BasicNameValuePair("roomID", roomId));
        nvps.add(new BasicNameValuePair("imgID", imgId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? my
                .acceptRoomImg() : mServerAdapter.invokeServerPost("/api/roomAccept/", TextUtil.isNull(uid) ? "acceptRoomImg" : "possessionOrderSign", nvps);
        JSONObject jsonObject = new JSONObject(responseStr);
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = 2;
            result.data = data;
        } else {
            result.status = 0;
        }
        return result;
    }



    /**
     * Both fields are used by every request method. mContext supplies the stored login values such
     * as the access token, and mServerAdapter performs the GET and POST calls.
     */
    private Context mContext ;
    private NetAdapter mServerAdapter ;
}
