/*
 * Turns a JSON response listing linked third-party accounts into a result header plus a list of
 * account records. parse hands the whole top-level object to ResultEntity.parse, then parseData
 * walks the "data" array and builds one ThirdAccountEntity per element through that class's own
 * parse. Every account field is a string that starts as "" and is overwritten only when its key is
 * present, so an absent key leaves "" rather than null. After a parse that does not throw,
 * dataList is non-null, though it may be empty.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方用户List
 */
public class ThirdAccountListEntity extends BaseEntity {

    private static final long serialVersionUID = -6063680932644445515L;
    public ResultEntity resultEntity;
    /**
     * Stays null only on an instance built directly with the constructor; parse always replaces it
     * with a list.
     */
    public List<ThirdAccountEntity> dataList = null;

    public ThirdAccountListEntity() {
    }

    public static ThirdAccountListEntity parse(JSONObject obj) throws JSONException {
        ThirdAccountListEntity entity = new ThirdAccountListEntity();
        entity.resultEntity = ResultEntity.parse(obj);
        parseData(entity, obj);
        return entity;
    }

    private static void parseData(ThirdAccountListEntity entity, JSONObject obj) throws JSONException {
        // Without a "data" key the loop is skipped and the fallback below supplies an empty list;
        // if "data" exists but is not an array, getJSONArray throws JSONException and the whole
        // parse fails.
        if (obj.has("data")) {
            JSONArray astArray = obj.getJSONArray("data");
            entity.dataList = new ArrayList<ThirdAccountListEntity.ThirdAccountEntity>();
            for (int i = 0; i < astArray.length(); i++) {
                // Each element must itself be a JSON object; a string or number at any index makes
                // getJSONObject throw, so one bad element aborts the whole list instead of being
                // skipped.
                JSONObject jsonObject = astArray.getJSONObject(i);
                ThirdAccountEntity astEntity = ThirdAccountEntity.parse(jsonObject);
                entity.dataList.add(astEntity);
            }
        }
        // Reached with a null list only when the response had no "data" key, so callers get an
        // empty list instead of null.
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<ThirdAccountListEntity.ThirdAccountEntity>();
        }
    }

    public static class ThirdAccountEntity extends BaseEntity {

        private static final long serialVersionUID = -1207302270840263448L;

        public ThirdAccountEntity() {
        }

        public String id = "";

        public String openID = "";

        public String unionID = "";

        public String nickname = "";

        public String sex = "";

        public String city = "";

        public String country = "";

        public String province = "";

        public String headimgurl = "";

        public String phone = "";

        public String type = "";

        public String status = "";

        public String bind_date = "";

        public String valid_date = "";

        public String userID = "";

        /**
         * Keys are checked one by one and copied under the same name, so a response carrying only
         * "openID" yields an entity whose other fourteen fields are still empty strings.
         */
        public static ThirdAccountEntity parse(JSONObject obj) throws JSONException {
            ThirdAccountEntity entity = new ThirdAccountEntity();
            if (obj.has("id")) {
                entity.id = obj.getString("id");
            }
            if (obj.has("openID")) {
                entity.openID = obj.getString("openID");
            }
            if (obj.has("unionID")) {
                entity.unionID = obj.getString("unionID");
            }
            if (obj.has("nickname")) {
                entity.nickname = obj.getString("nickname");
            }
            if (obj.has("sex")) {
                entity.sex = obj.getString("sex");
            }
            if (obj.has("city")) {
                entity.city = obj.getString("city");
            }
            if (obj.has("country")) {
                entity.country = obj.getString("country");
            }
            if (obj.has("province")) {
                entity.province = obj.getString("province");
            }
            if (obj.has("headimgurl")) {
                entity.headimgurl = obj.getString("headimgurl");
            }
            if (obj.has("phone")) {
                entity.phone = obj.getString("phone");
            }
            if (obj.has("type")) {
                entity.type = obj.getString("type");
            }
            if (obj.has("status")) {
                entity.status = obj.getString("status");
            }
            if (obj.has("bind_date")) {
                entity.bind_date = obj.getString("bind_date");
            }
            if (obj.has("valid_date")) {
                entity.valid_date = obj.getString("valid_date");
            }
            if (obj.has("userID")) {
                entity.userID = obj.getString("userID");
            }
            return entity;
        }
    }
}
