/*
 * Builds a list of maintenance equipment types and fault-type options from a JSON response, and
 * passes the response-level photo-mode flags down to every type row. parse reads the result status
 * from the whole object, then parseData reads the optional "data" object in a fixed order: the two
 * flags first, then "rows" into dataList, then "equHitchTypeList". Each row receives the flag
 * values, so per-row code can pick scanning or photographing without the parent. rows is filled
 * only through setRows, which copies the flags this object holds at the moment it is called.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceEquipmentTypeListEntity extends BaseEntity {

    private static final long serialVersionUID = -2136602260690755478L;
    public ResultEntity resultEntity = new ResultEntity();
    public String total = "-1";
    public String maiIsPhoto = "";        //维修拍照模式： isPhotographOnly为false才生效，同检查参数。1、二维码：扫码方式  2、拍照：拍照方式。默认以后台数据为主
    public String maiIsPhotographOnly = ""; //维修拍照模式： 1、仅允许拍照  0、允许扫码
    public String isAllowBranchMai = "";         //是否允许返修下单
    /**
     * Null until parse finds a "data" object; parseData always leaves it non-null, but if "data"
     * is absent it stays null.
     */
    public ArrayList<MaintenanceEquipmentTypeEntity> dataList = null;
    /**
     * Reuses the fault-type entity from the inspection model, so both flows share one parser and
     * one shape.
     */
    public ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equHitchTypeList = new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
    public ArrayList<MaintenanceEquipmentTypeEntity> rows = new ArrayList<MaintenanceEquipmentTypeEntity>();

    public void setMaiIsPhoto(String maiIsPhoto) {
        this.maiIsPhoto = maiIsPhoto;
    }

    public void setMaiIsPhotographOnly(String maiIsPhotographOnly) {
        this.maiIsPhotographOnly = maiIsPhotographOnly;
    }

    public void setEquHitchTypeList(ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equHitchTypeList) {
        this.equHitchTypeList = equHitchTypeList;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Copies the flags held at call time, so setMaiIsPhoto and setMaiIsPhotographOnly must run
     * first; called earlier, every row keeps the default "" values. A null list is accepted and
     * stored as is.
     */
    public void setRows(ArrayList<MaintenanceEquipmentTypeEntity> rows) {
        //将数据保存到下一层，便于进行拍照方式判断
        if (rows != null) {
            for (MaintenanceEquipmentTypeEntity data : rows) {
                data.maiIsPhoto = this.maiIsPhoto;
                data.maiIsPhotographOnly = this.maiIsPhotographOnly;
            }
        }

        this.rows = rows;
    }

    public static class MaintenanceEquipmentTypeEntity extends BaseEntity {

        private static final long serialVersionUID = -5170204179865724944L;
        /**
         * ORMLite id column; parse leaves it "" when the JSON has no "equTypeID", so such rows
         * would share one key.
         */
        public @DatabaseField(id = true) String equTypeID = "";//设备类别
        public @DatabaseField String name = "";       //类别名称
        public @DatabaseField String longName = "";     //类别全名
        public @DatabaseField String alreadyNum = "";    //已维保数量
        public @DatabaseField String todayWaitNum = "";   //今天待维保数量
        public @DatabaseField String historyWaitNum = "";//历史待已维保数量
        public @DatabaseField String ecId = "";
        public @DatabaseField String userId = "";
        public @DatabaseField String userName = "";
        public @DatabaseField String projectId = "";
        public @DatabaseField String bookZipState = ""; //是否已打包 0:未打包  1:已打包
        public @DatabaseField String processInfo = "";  //0-1 已完成的比例
        public @DatabaseField String maiIsPhoto = "";        //维护拍照模式： isPhotographOnly为false才生效，同检查参数。1、二维码：扫码方式  2、拍照：拍照方式。默认以后台数据为主
        public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> equpmentList = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();

        /**
         * Separate columns from equTypeID and name; parse does not fill them, only the setters do.
         */
        public @DatabaseField String typeID = "";//设备类别
        public @DatabaseField String typeName = "";       //类别名称
        public @DatabaseField String maiIsPhotographOnly = ""; //维护拍照模式： 1、仅允许拍照  0、允许扫码

        public void setTypeID(String typeID) {
            this.typeID = typeID;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setEqupmentList(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> equpmentList) {
            this.equpmentList = equpmentList;
        }

        /**
         * Reads only six keys and leaves every absent key at its "" default; ecId, user, project,
         * bookZipState and processInfo are not read here. The two flags come from the arguments
         * and not from the row's JSON.
         */
        public static MaintenanceEquipmentTypeEntity parse(JSONObject json, String maiIsPhoto, String maiIsPhotographOnly) throws JSONException {
            MaintenanceEquipmentTypeEntity entity = new MaintenanceEquipmentTypeEntity();

            if (json.has("equTypeID")) {
                entity.equTypeID = json.getString("equTypeID");
            }
            if (json.has("name")) {
                entity.name = json.getString("name");
            }
            if (json.has("longName")) {
                entity.longName = json.getString("longName");
            }
            if (json.has("alreadyNum")) {
                entity.alreadyNum = json.getString("alreadyNum");
            }
            if (json.has("todayWaitNum")) {
                entity.todayWaitNum = json.getString("todayWaitNum");
            }
            if (json.has("historyWaitNum")) {
                entity.historyWaitNum = json.getString("historyWaitNum");
            }
            // Overwrites the row's flags even with "", so a row always matches what parseData read
            // at the response level.
            entity.maiIsPhoto = maiIsPhoto;
            entity.maiIsPhotographOnly = maiIsPhotographOnly;

            return entity;
        }
    
        public void setEquTypeID(String equTypeID) {
            this.equTypeID = equTypeID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLongName(String longName) {
            this.longName = longName;
        }

        public void setAlreadyNum(String alreadyNum) {
            this.alreadyNum = alreadyNum;
        }

        public void setTodayWaitNum(String todayWaitNum) {
            this.todayWaitNum = todayWaitNum;
        }

        public void setHistoryWaitNum(String historyWaitNum) {
            this.historyWaitNum = historyWaitNum;
        }

        public void setBookZipState(String bookZipState) {
            this.bookZipState = bookZipState;
        }

        public void setProcessInfo(String processInfo) {
            this.processInfo = processInfo;
        }

        public void setMaiIsPhoto(String maiIsPhoto) {
            this.maiIsPhoto = maiIsPhoto;
        }

        public void setMaiIsPhotographOnly(String maiIsPhotographOnly) {
            this.maiIsPhotographOnly = maiIsPhotographOnly;
        }
}

    /**
     * "data" is optional, but if it is present and not an object, getJSONObject throws
     * JSONException and nothing is returned.
     */
    public static MaintenanceEquipmentTypeListEntity parse(JSONObject json) throws JSONException {
        MaintenanceEquipmentTypeListEntity entity = new MaintenanceEquipmentTypeListEntity();
        entity.resultEntity = ResultEntity.parse(json);

        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            parseData(entity, data);
        }

        return entity;
    }

    /**
     * Reads the flags before the rows because every row parse needs them; a missing key leaves the
     * flag as "".
     */
    private static void parseData(MaintenanceEquipmentTypeListEntity entity, JSONObject json) throws JSONException {
        String maiIsPhoto = "";//0代表扫码、拍照默认扫码 1代表拍照
        String maiIsPhotographOnly = ""; //是否只允许拍照，为true时，强制拍照方式。 0代表允许扫码 1代表只允许拍照
        if (json.has("maiIsPhoto")) {
            maiIsPhoto = json.getString("maiIsPhoto");
        }
        if (json.has("maiIsPhotographOnly")) {
            maiIsPhotographOnly = json.getString("maiIsPhotographOnly");
        }
        entity.maiIsPhoto = maiIsPhoto;
        entity.maiIsPhotographOnly = maiIsPhotographOnly;

        if (json.has("rows")) {
            JSONArray array = json.getJSONArray("rows");
            // Builds a fresh list on every call; an empty "rows" array gives an empty list and not
            // null.
            entity.dataList = new ArrayList<MaintenanceEquipmentTypeEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                MaintenanceEquipmentTypeEntity data = MaintenanceEquipmentTypeEntity.parse(temp, maiIsPhoto, maiIsPhotographOnly);
                entity.dataList.add(data);
            }
        }
        // Ensures dataList is non-null when "rows" is missing, so callers can iterate without a
        // check.
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<MaintenanceEquipmentTypeEntity>();
        }

        // Replaces the default list outright, so entries are never merged with earlier ones.
        if (json.has("equHitchTypeList")) {
            JSONArray array = json.getJSONArray("equHitchTypeList");
            entity.equHitchTypeList = new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity data = InspectionEquipmentTypeListEntity.EquHitchTypeEntity.parse(temp);
                entity.equHitchTypeList.add(data);
            }
        }
        if (entity.equHitchTypeList == null) {
            entity.equHitchTypeList = new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
        }
    }

}
