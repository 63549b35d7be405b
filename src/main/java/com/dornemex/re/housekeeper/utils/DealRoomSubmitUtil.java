/*
 * Mirrors inspection submissions that are still pending upload into the local problem table
 * through CheckProblemDetailDao, and pushes status changes back into those pending records through
 * DealRoomSubmitDao. The two static addSubmitEntity overloads handle a newly registered problem
 * and a child problem created in a rejection's JSON. updateStatus works the other way: it rewrites
 * the status in a pending problem record, in a pending rejection's child array, or in both. User
 * and project ids always come from LoginStoreUtil, so a user must be logged in first.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

/**
 * 查房待提交数据与本地问题表的同步：新登记的问题（含驳回时新增的子问题）写入本地问题表，
 * 使离线时房间的问题列表也能看到；问题状态变化时同步到尚未上传的提交记录中。
 */
public class DealRoomSubmitUtil {

    /**
     * 新登记问题：按待提交记录生成一条本地问题
     */
    public static void addSubmitEntity(Activity activity, String checkBatchId, String roomId, String type,
                                       DealRoomSubmitEntity entity) {
        // The server problem id goes to detail.id and the local row key to _id, keeping both links
        // to the pending record.
        CheckProblemDetailEntity detail = new CheckProblemDetailEntity();
        detail.id = entity.checkProblemId;
        detail._id = entity._id;
        detail.number = entity.number;
        detail.status = entity.status;
        detail.creator = entity.creator;
        detail.checkDate = entity.checkDate;
        detail.createTime = entity.createTime;
        detail.description = entity.description;
        detail.checkPartID = entity.checkPartId;
        detail.checkRoomPartID = entity.checkRoomPartID;
        detail.checkRoomPartName = entity.checkRoomPartName;
        detail.checkItemID = entity.checkItemId;
        detail.checkItemName = entity.checkItemName;
        detail.checkItemDescriptionID = entity.checkItemDescriptionID;
        detail.checkItemDescriptionName = entity.checkItemDescriptionName;
        detail.urgency = entity.urgency;
        detail.checkProblemType = entity.checkProblemType;
        detail.imgPathList = entity.imgPathList;
        detail.supplierID = entity.supplierID;
        detail.supplierName = entity.supplierName;
        detail.responsibilityUnitID = entity.responsibilityUnitID;
        detail.responsibilityUnitName = entity.responsibilityUnitName;
        detail.roomModelID = entity.roomModelID;
        detail.roomModelName = entity.roomModelName;
        detail.roomModelImageID = entity.roomModelImageID;
        detail.roomModelImageName = entity.roomModelImageName;
        detail.checkBuildingId = entity.checkBuildingId;
        detail.buildingId = entity.buildingId;
        detail.submitType = entity.submitType;
        // Batch, room and type come from the caller because the pending entity does not supply
        // them here.
        detail.checkBatchID = checkBatchId;
        detail.roomId = roomId;
        detail.type = type;
        // Login-scoped ids tie the local problem to the current user and project, so another
        // account's problem lists do not show it.
        detail.ecId = LoginStoreUtil.getEcId(activity);
        detail.userId = LoginStoreUtil.getCustomerId(activity);
        detail.projectId = LoginStoreUtil.getProjectId(activity);
        new CheckProblemDetailDao().insertOrUpdate(detail);
    }

    /**
     * 驳回整改时新增的子问题：由子问题的JSON生成一条本地问题
     */
    public static void addSubmitEntity(Activity activity, String checkBatchId, String checkBuildingId,
                                       String buildingId, String roomId, String type,
                                       DealRoomSubmitEntity entity, JSONObject childJson) {
        // Field mapping from the child JSON is done by DealRoomSubmitDao. Unlike the other
        // overload, no ecId is passed in here.
        CheckProblemDetailEntity detail = new DealRoomSubmitDao().childJsonToProblemDetail(checkBatchId,
                checkBuildingId, buildingId, roomId, entity.checkItemDescriptionID,
                LoginStoreUtil.getCustomerId(activity), LoginStoreUtil.getProjectId(activity), type,
                entity, childJson);
        new CheckProblemDetailDao().insertOrUpdate(detail);
    }

    /**
     * 问题状态改变（取消-1、驳回1、整改完成2、通过9）时，同步到该问题尚未上传的提交记录
     */
    public void updateStatus(CheckProblemDetailEntity detail, String status, Activity activity,
                             String checkBatchID, String roomId, String type) {
        // Unlike the static helpers, this method needs an instance of the class.
        DealRoomSubmitDao dao = new DealRoomSubmitDao();
        String userId = LoginStoreUtil.getCustomerId(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);

        // 该问题本身是一条未上传的新登记问题
        DealRoomSubmitEntity problemSubmit = dao.findProblemRemarkByCheckProblemId(checkBatchID, roomId,
                detail.id, detail.checkProblemType, userId, status, projectId, type);
        // The lookup's result is always dereferenced, and an empty idAddSubmitType is taken to
        // mean no pending record matched.
        if (!TextUtil.isNull(problemSubmit.idAddSubmitType)) {
            problemSubmit.status = status;
            dao.insertOrUpdate(problemSubmit);
        }

        // 该问题是一条未上传的驳回记录中的子问题
        if (!TextUtil.isNull(detail.childJsonList)) {
            DealRoomSubmitEntity returnSubmit = dao.findProblemRemarkByChildJsonList(checkBatchID, roomId,
                    detail.childJsonList, detail.checkProblemType, userId, status, projectId, type);
            if (!TextUtil.isNull(returnSubmit.idAddSubmitType)) {
                JSONArray children = JSONArray.parseArray(returnSubmit.childJsonList);
                // Only the child whose "id" equals detail.id changes. The whole array is then
                // written back, so sibling children keep their status.
                for (int i = 0; i < children.size(); i++) {
                    JSONObject child = children.getJSONObject(i);
                    if (detail.id.equals(child.getString("id"))) {
                        child.put("status", status);
                    }
                }
                returnSubmit.childJsonList = children.toJSONString();
                dao.insertOrUpdate(returnSubmit);
            }
        }
    }
}
