/*
 * Turns a user login response into a LoginUserEntity through two entry points. parse reads the
 * result status and, when data is present, copies profile fields from it, saves most of them
 * through LoginStoreUtil, and builds the house list from houses. parseUseData reads only the
 * projects array into the same dataList, stores nothing and needs no Context. HouseEntity is the
 * list element in both paths.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserEntity extends BaseEntity {
    private static final long serialVersionUID = 1544567927534334477L;

    public ResultEntity resultEntity;
    public String userId;
    public String userName;
    public String empName;
    public String certificateType;
    public String projectId;
    public String projectName;

    /**
     * JSON中的id对应customerId，需要手动设置SerializedName
     */
    @SerializedName("id")
    public String customerId;
    public String ecId;
    public String cerNumber;
    public String auditStatus;
    public String sex;
    public String userImageUrl;
    public String phone;
    /**
     * empPhone is never filled by the parsers here and stays an empty string.
     */
    public String empPhone;

    public String kdAccessToken;
    /**
     * Neither parser reads isGrayEnvironment, so it keeps its default of 0.
     */
    public int isGrayEnvironment;
    /**
     * Null after construction. parseUseData always leaves it non-null, while parse does so only
     * when data is present.
     */
    public List<HouseEntity> dataList;

    public LoginUserEntity() {
        super();

        this.userId = "";
        this.userName = "";
        this.empName = "";
        this.certificateType = "";
        this.projectId = "";
        this.projectName = "";
        this.customerId = "";
        this.ecId = "";
        this.cerNumber = "";
        this.auditStatus = "";
        this.sex = "";
        this.userImageUrl = "";
        this.phone = "";
        this.empPhone = "";
        this.kdAccessToken = "";
        this.dataList = null;
    }

    /**
     * Each present data key is copied, and most are persisted as they are read. A JSONException
     * partway through therefore reaches the caller after the earlier LoginStoreUtil save calls
     * have already been made, and no entity is returned.
     */
    public static LoginUserEntity parse(JSONObject obj,
                                        Context mContext) throws JSONException {
        LoginUserEntity entity = new LoginUserEntity();

        entity.resultEntity = ResultEntity.parse(obj);

        if (obj.has("data")) {
            JSONObject dataObj = obj.getJSONObject("data");
            parseData(entity, dataObj, mContext);
        }

        return entity;
    }

    /**
     * 只解析data中的projects列表
     */
    public static LoginUserEntity parseUseData(JSONObject obj) throws JSONException {
        LoginUserEntity entity = new LoginUserEntity();

        entity.resultEntity = ResultEntity.parse(obj);

        if (obj.has("data")) {
            JSONObject dataObj = obj.getJSONObject("data");
            if (dataObj.has("projects")) {
                JSONArray jsonArray = dataObj.getJSONArray("projects");
                entity.dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonHouseObj = jsonArray.getJSONObject(i);
                    HouseEntity houseEntity = HouseEntity.parse(jsonHouseObj);
                    entity.dataList.add(houseEntity);
                }
            }
        }

        if(entity.dataList == null){
            entity.dataList = new ArrayList<>();
        }

        return entity;
    }

    private static void parseData(LoginUserEntity entity,
                                  JSONObject obj,
                                  Context mContext) throws JSONException {
        if (obj.has("userId")) {
            entity.userId = obj.getString("userId");
            LoginStoreUtil.saveUserId(mContext, entity.userId);
        }

        if (obj.has("auditStatus")) {
            entity.auditStatus = obj.getString("auditStatus");
            LoginStoreUtil.saveAuditStatus(mContext, entity.auditStatus);
        }

        if (obj.has("cerNumber")) {
            entity.cerNumber = obj.getString("cerNumber");
            LoginStoreUtil.saveCerNumber(mContext, entity.cerNumber);
        }

        if (obj.has("userName")) {
            entity.userName = obj.getString("userName");
            LoginStoreUtil.saveUserName(mContext, entity.userName);
        }

        if (obj.has("empName")) {
            entity.empName = obj.getString("empName");
            LoginStoreUtil.saveEmpName(mContext, entity.empName);
        }

        if (obj.has("sex")) {
            entity.sex = obj.getString("sex");
            LoginStoreUtil.saveSex(mContext, entity.sex);
        }

        if (obj.has("userImageUrl")) {
            entity.userImageUrl = obj.getString("userImageUrl");
            LoginStoreUtil.saveUserImgUrl(mContext, entity.userImageUrl);
        }

        if (obj.has("ecId")) {
            entity.ecId = obj.getString("ecId");
            LoginStoreUtil.saveEcId(mContext, entity.ecId);
        }

        if (obj.has("certificateType")) {
            entity.certificateType = obj.getString("certificateType");
            LoginStoreUtil.saveCertificateType(mContext, entity.certificateType);
        }

        if (obj.has("projectId")) {
            entity.projectId = obj.getString("projectId");
            LoginStoreUtil.saveProjectId(mContext, entity.projectId);
        }

        if (obj.has("projectName")) {
            entity.projectName = obj.getString("projectName");
            LoginStoreUtil.saveProjectName(mContext, entity.projectName);
        }

        // The JSON key id becomes customerId, not userId; userId is read from its own userId key.
        if (obj.has("id")) {
            entity.customerId = obj.getString("id");
            LoginStoreUtil.saveCustomerId(mContext, entity.customerId);
        }

        // phone and kdAccessToken are kept on the entity only; unlike the fields above, they are
        // not passed to LoginStoreUtil.
        if (obj.has("phone")) {
            entity.phone = obj.getString("phone");
        }

        if (obj.has("kdAccessToken")) {
            entity.kdAccessToken = obj.getString("kdAccessToken");
        }

        // houses replaces dataList with a new list in array order. An element that is not an
        // object throws and aborts the parse.
        if (obj.has("houses")) {
            JSONArray jsonArray = obj.getJSONArray("houses");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonHouseObj = jsonArray.getJSONObject(i);
                HouseEntity houseEntity = HouseEntity.parse(jsonHouseObj);
                entity.dataList.add(houseEntity);
            }
        }

        // Ensures that callers of parse get an empty list when houses is absent, as long as data
        // was present.
        if(entity.dataList == null){
            entity.dataList = new ArrayList<>();
        }

    }

    /**
     * isSelected and pendingDealCount are not read from JSON; they keep false and an empty string
     * until other code sets them.
     */
    public static class HouseEntity extends BaseEntity {
        private static final long serialVersionUID = 713185139954997739L;

        public String projectId;
        public String projectName;
        public String ecID;
        public boolean isSelected;
        public String pendingDealCount;

        public HouseEntity() {
            super();

            this.projectId = "";
            this.projectName = "";
            this.ecID = "";
            this.isSelected = false;
            this.pendingDealCount = "";
        }

        /**
         * Missing keys leave the empty defaults. The JSON id becomes projectId and name becomes
         * projectName, while ecID is read under its own key name.
         */
        public static HouseEntity parse(JSONObject obj) throws JSONException {
            HouseEntity entity = new HouseEntity();
            if (obj.has("id")) {
                entity.projectId = obj.getString("id");
            }

            if (obj.has("name")) {
                entity.projectName = obj.getString("name");
            }

            if (obj.has("ecID")) {
                entity.ecID = obj.getString("ecID");
            }

            return entity;
        }
    }
}
