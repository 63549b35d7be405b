/*
 * Parses the list of feedback records for patrol execution. The result status is read from the
 * top-level object, and each element of the "data" array becomes a nested PatrolTaskRecordEntity
 * that ORMLite can store.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： 巡更计划执行反馈列表Entity
 */

public class PatrolTaskRecordListEntity extends BaseEntity {

    private static final long serialVersionUID = -9060940170302292668L;

    public ArrayList<PatrolTaskRecordEntity> dataList;
    public BaseEntity.ResultEntity resultEntity;

    /**
     * parseData runs only when "data" is present; when it is absent, dataList stays null rather
     * than becoming an empty list.
     */
    public static PatrolTaskRecordListEntity parse(JSONObject jsonObject) throws JSONException {
        PatrolTaskRecordListEntity entity = new PatrolTaskRecordListEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            parseData(entity, jsonObject);
        }

        return entity;
    }

    private static void parseData(PatrolTaskRecordListEntity entity, JSONObject jsonObject) throws
            JSONException {
        if (jsonObject.has("data")) {

            // getJSONObject throws on any element that is not an object, so one bad element fails
            // the whole list.
            JSONArray array = jsonObject.getJSONArray("data");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PatrolTaskRecordEntity record = PatrolTaskRecordEntity.parse(item);
                entity.dataList.add(record);
            }
        }
        if (null == entity.dataList) {
            entity.dataList = new ArrayList<>();
        }
    }

    /**
     * One feedback record; parse fills it field by field from a single array element.
     */
    public static class PatrolTaskRecordEntity extends BaseEntity {
        private static final long serialVersionUID = 3427033853954397003L;

        @DatabaseField(id = true)
        public String id = ""; //	执行反馈ID	<string>
        @DatabaseField
        public String patrolLineTaskID = ""; //	巡更计划任务记录ID	<string>
        @DatabaseField
        public String patrolPosition = ""; //	巡更位置	<string>
        @DatabaseField
        public String description = ""; //	执行反馈的描述	<string>
        @DatabaseField
        public String result = ""; //	执行结论	<string>
        @DatabaseField
        public String remark = "";
        /**
         * parse never reads a user id, so this stays "" for records built by parse.
         */
        @DatabaseField
        public String userId = ""; //	用户ID	<string>
        @DatabaseField
        public String ecId = ""; //	企业ID	<string>
        @DatabaseField
        public String projectId = ""; //	项目ID	<string>
        @DatabaseField
        public String createTime = ""; //	反馈创建时间	<string>
        @DatabaseField
        public String creator = ""; //	反馈创建者人员ID	<string>
        @DatabaseField
        public String imgID = ""; //	第一张图片ID	<string>
        @DatabaseField
        public String thumbUrl = ""; //	第一张图缩略图URL	<string>
        @DatabaseField
        public String imageUrl = ""; //	第一张图URL	<string>
        @DatabaseField
        public String imgCount = ""; //	此反馈的图片数	<string>
        @DatabaseField
        public String name = ""; //	反馈创建人姓名	<string>

        /**
         * The JSON keys "ecID" and "projectID" go into the fields ecId and projectId. A missing
         * key leaves the field "", and getString turns numeric values into text.
         */
        public static PatrolTaskRecordEntity parse(JSONObject jsonObject) throws JSONException {
            PatrolTaskRecordEntity entity = new PatrolTaskRecordEntity();
            if (jsonObject.has("id")) {
                entity.id = jsonObject.getString("id");
            }
            if (jsonObject.has("patrolLineTaskID")) {
                entity.patrolLineTaskID = jsonObject.getString("patrolLineTaskID");
            }
            if (jsonObject.has("patrolPosition")) {
                entity.patrolPosition = jsonObject.getString("patrolPosition");
            }
            if (jsonObject.has("description")) {
                entity.description = jsonObject.getString("description");
            }
            if (jsonObject.has("result")) {
                entity.result = jsonObject.getString("result");
            }
            if (jsonObject.has("remark")) {
                entity.remark = jsonObject.getString("remark");
            }
            if (jsonObject.has("ecID")) {
                entity.ecId = jsonObject.getString("ecID");
            }
            if (jsonObject.has("projectID")) {
                entity.projectId = jsonObject.getString("projectID");
            }
            if (jsonObject.has("createTime")) {
                entity.createTime = jsonObject.getString("createTime");
            }
            if (jsonObject.has("creator")) {
                entity.creator = jsonObject.getString("creator");
            }
            if (jsonObject.has("imgID")) {
                entity.imgID = jsonObject.getString("imgID");
            }
            if (jsonObject.has("thumbUrl")) {
                entity.thumbUrl = jsonObject.getString("thumbUrl");
            }
            if (jsonObject.has("imageUrl")) {
                entity.imageUrl = jsonObject.getString("imageUrl");
            }
            if (jsonObject.has("imgCount")) {
                entity.imgCount = jsonObject.getString("imgCount");
            }
            if (jsonObject.has("name")) {
                entity.name = jsonObject.getString("name");
            }
            return entity;
        }
    }
}
