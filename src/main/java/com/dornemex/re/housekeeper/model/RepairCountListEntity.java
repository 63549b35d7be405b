/*
 * Parses a response envelope into its result part and a list of per-project repair counts. Each
 * element of the "data" array goes through RepairCountEntity.parse with a null entity, so each
 * item is a new instance and keeps the array's order.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairCountListEntity extends BaseEntity {

    public ResultEntity resultEntity;
    public ArrayList<RepairCountEntity> dataList;

    public static RepairCountListEntity parse(JSONObject jsonObject) throws JSONException {
        RepairCountListEntity entity = new RepairCountListEntity();
        entity.resultEntity = ResultEntity.parse(jsonObject);
        parseData(entity, jsonObject);
        return entity;
    }

    private static void parseData(RepairCountListEntity entity, JSONObject jsonObject) throws JSONException {
        // Unlike the other parsers here, this does not check has first. A response without a
        // "data" array throws JSONException and the whole parse fails.
        JSONArray array = jsonObject.getJSONArray("data");
        entity.dataList = new ArrayList<RepairCountEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject detailObject = array.getJSONObject(i);
            RepairCountEntity itemEntity = RepairCountEntity.parse(null, detailObject);
            entity.dataList.add(itemEntity);
        }
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<RepairCountEntity>();
        }
    }

}
