/*
 * Parses a key-list response into a result header and a list of UserKeyEntity records. parse
 * passes the top-level object to ResultEntity.parse, then parseData reads the "data" array and
 * converts each element through UserKeyEntity.parse. Unlike the other list parsers in this
 * package, "data" is read without a has check. A response lacking that key therefore makes
 * getJSONArray throw JSONException, and parse fails. UserKeyEntity maps server keys onto
 * differently named fields rather than copying names one to one.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取钥匙返回的
 */
public class UserKeyListEntity extends BaseEntity {

    private static final long serialVersionUID = -1364363354391218807L;

    public ResultEntity resultEntity;

    public ArrayList<UserKeyEntity> dataList = null;

    public UserKeyListEntity() {
    }

    public static UserKeyListEntity parse(JSONObject obj) throws JSONException {
        UserKeyListEntity entity = new UserKeyListEntity();
        entity.resultEntity = ResultEntity.parse(obj);
        parseData(entity, obj);
        return entity;
    }

    private static void parseData(UserKeyListEntity entity, JSONObject obj) throws JSONException {
        JSONArray astArray = obj.getJSONArray("data");
        entity.dataList = new ArrayList<UserKeyListEntity.UserKeyEntity>();
        for (int i = 0; i < astArray.length(); i++) {
            JSONObject jsonObject = astArray.getJSONObject(i);
            UserKeyEntity astEntity = UserKeyEntity.parse(jsonObject);
            entity.dataList.add(astEntity);
        }
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<UserKeyListEntity.UserKeyEntity>();
        }
    }

    public static class UserKeyEntity extends BaseEntity {

        private static final long serialVersionUID = 411724088674413416L;

        public UserKeyEntity() {
        }

        public String userId = "";

        public String community = "";

        public String id = "";

        public String keyName = "";

        public String keyId = "";

        public String type = "";

        /**
         * The mapping is "phone" to userId, "description" to community, "title" to keyName and
         * "key" to keyId, while "id" and "type" keep their names; any missing key leaves its field
         * as "".
         */
        public static UserKeyEntity parse(JSONObject obj) throws JSONException {
            UserKeyEntity entity = new UserKeyEntity();
            if (obj.has("phone")) {
                entity.userId = obj.getString("phone");
            }
            if (obj.has("description")) {
                entity.community = obj.getString("description");
            }
            if (obj.has("id")) {
                entity.id = obj.getString("id");
            }
            if (obj.has("title")) {
                entity.keyName = obj.getString("title");
            }
            if (obj.has("key")) {
                entity.keyId = obj.getString("key");
            }
            if (obj.has("type")) {
                entity.type = obj.getString("type");
            }
            return entity;
        }

    }
}
