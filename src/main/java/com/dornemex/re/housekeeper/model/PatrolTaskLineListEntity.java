/*
 * Parses a list response whose "data" is an array of route tasks. Each element is parsed with
 * PatrolTaskLineEntity.parse using the same lineId, and the result status is read from the
 * top-level object.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： 每日巡更记录
 */

public class PatrolTaskLineListEntity extends BaseEntity {

    private static final long serialVersionUID = -6035521858325109944L;

    public ArrayList<PatrolTaskLineEntity> dataList;
    public BaseEntity.ResultEntity resultEntity;

    public static PatrolTaskLineListEntity parse(JSONObject jsonObject, String lineId) throws JSONException {
        PatrolTaskLineListEntity entity = new PatrolTaskLineListEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);
        parseData(entity, jsonObject, lineId);
        return entity;
    }

    private static void parseData(PatrolTaskLineListEntity entity, JSONObject jsonObject, String lineId) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array; an empty
        // array gives an empty dataList.
        JSONArray array = jsonObject.getJSONArray("data");
        entity.dataList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            PatrolTaskLineEntity interval = PatrolTaskLineEntity.parse(item, lineId);
            entity.dataList.add(interval);
        }
        if (null == entity.dataList) {
            entity.dataList = new ArrayList<>();
        }
    }
}
