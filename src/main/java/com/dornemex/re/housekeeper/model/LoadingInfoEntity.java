/*
 * Builds launch-screen data from a JSON response. parse reads the result status, then parseData
 * turns the launchImageList array under data into LaunchImageEntity objects. It copies the
 * imageUrl and title of the first entry whose imageType is "5" onto the outer entity. When no such
 * entry exists, imageUrl and title remain empty strings.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App启动时后台显示的数据
 *
 */

public class LoadingInfoEntity extends BaseEntity {

    private static final long serialVersionUID = -710404169361709516L;

    public ResultEntity resultEntity;
    public String imageUrl = "";
    public String title = "";
    private ArrayList<LaunchImageEntity> dataList;

    public LoadingInfoEntity() {
        super();
    }

    /**
     * The data object is optional. When it is absent parseData never runs, so dataList stays null
     * rather than empty and imageUrl and title keep their empty defaults. A JSONException from
     * ResultEntity.parse or from a data value that is not an object propagates to the caller.
     */
    public static LoadingInfoEntity parse(JSONObject obj) throws JSONException {
        LoadingInfoEntity entity = new LoadingInfoEntity();
        entity.resultEntity = ResultEntity.parse(obj);
        if (obj.has("data")) {
            JSONObject dataObj = obj.getJSONObject("data");
            parseData(entity, dataObj);
        }
        return entity;
    }

    /**
     * Fills dataList in array order, then guarantees that it is non-null even when launchImageList
     * is missing.
     */
    private static void parseData(LoadingInfoEntity entity,
                                  JSONObject obj) throws JSONException {
        if (obj.has("launchImageList")) {
            JSONArray jsonArray = obj.getJSONArray("launchImageList");
            entity.dataList = new ArrayList<>();

            // getJSONObject throws JSONException if an element is not an object, and that aborts
            // the whole parse.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonImageUrlObj = jsonArray.getJSONObject(i);
                LaunchImageEntity imageEntity = LaunchImageEntity.parse(jsonImageUrlObj);
                entity.dataList.add(imageEntity);
            }
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

        // 取第一张imageType为5的启动图
        if (entity.dataList.size() > 0) {
            // Stops at the first match, so later type-5 entries are ignored; for imageTypes ["1",
            // "5", "5"] the second element supplies imageUrl and title. imageType defaults to an
            // empty string, so an entry without that key simply does not match.
            Iterator<LaunchImageEntity> iterator = entity.dataList.iterator();
            while (iterator.hasNext()) {
                LaunchImageEntity imageEntity = iterator.next();
                if (imageEntity.imageType.equals("5")) {
                    entity.imageUrl = imageEntity.imageUrl;
                    entity.title = imageEntity.title;
                    break;
                }
            }
        }
    }

    public static class LaunchImageEntity extends BaseEntity {

        public String id;
        public String title;
        public String appType;
        public String equType;
        public String imageType;
        public String imageID;
        public String imageUrl;
        public String description;
        public String status;
        public String createTime;
        public String startTime;
        public String endTime;

        public LaunchImageEntity() {
            super();
            this.id = "";
            this.title = "";
            this.appType = "";
            this.equType = "";
            this.imageType = "";
            this.imageID = "";
            this.imageUrl = "";
            this.description = "";
            this.status = "";
            this.createTime = "";
            this.startTime = "";
            this.endTime = "";
        }

        /**
         * Copies each key only when it is present, so missing keys keep the constructor's empty
         * strings. Values are read through getString, so a number such as 5 becomes the string
         * "5".
         */
        public static LaunchImageEntity parse(JSONObject obj) throws JSONException {
            LaunchImageEntity entity = new LaunchImageEntity();
            if (obj.has("id")) {
                entity.id = obj.getString("id");
            }

            if (obj.has("title")) {
                entity.title = obj.getString("title");
            }

            if (obj.has("appType")) {
                entity.appType = obj.getString("appType");
            }

            if (obj.has("equType")) {
                entity.equType = obj.getString("equType");
            }

            if (obj.has("imageType")) {
                entity.imageType = obj.getString("imageType");
            }

            if (obj.has("imageID")) {
                entity.imageID = obj.getString("imageID");
            }

            if (obj.has("imageUrl")) {
                entity.imageUrl = obj.getString("imageUrl");
            }

            if (obj.has("description")) {
                entity.description = obj.getString("description");
            }

            if (obj.has("status")) {
                entity.status = obj.getString("status");
            }

            if (obj.has("createTime")) {
                entity.createTime = obj.getString("createTime");
            }

            if (obj.has("startTime")) {
                entity.startTime = obj.getString("startTime");
            }

            if (obj.has("endTime")) {
                entity.endTime = obj.getString("endTime");
            }

            return entity;
        }
    }
}
