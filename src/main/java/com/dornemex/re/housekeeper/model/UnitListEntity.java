/*
 * Parses a paged list of unit records. The top-level object goes to ResultEntity.parse, and the
 * nested "data" object supplies a "total" count and a "rows" array whose entries each become a
 * UnitEntity. When "data" is absent, parseData never runs, so dataList stays null and totalPage
 * keeps "-1". When "data" is present, dataList is non-null even without "rows".
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitListEntity extends BaseEntity {

    private static final long serialVersionUID = 3569669742454796519L;

    public ResultEntity resultEntity;

    public ArrayList<UnitEntity> dataList;

    /**
     * Copied as a string from "total"; it remains "-1" when no total was received.
     */
    public String totalPage = "-1";

    public static UnitListEntity parse(JSONObject jsonObject, Context ctx) throws JSONException {
        UnitListEntity entity = new UnitListEntity();
        entity.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            parseData(entity, jsonObject.getJSONObject("data"), ctx);
        }
        return entity;
    }

    private static void parseData(UnitListEntity entity, JSONObject jsonObject, Context ctx) throws JSONException {
        if (jsonObject.has("total")) {
            entity.totalPage = jsonObject.getString("total");
        }
        if (jsonObject.has("rows")) {
            JSONArray astArray = jsonObject.getJSONArray("rows");
            entity.dataList = new ArrayList<UnitEntity>();
            for (int i = 0; i < astArray.length(); i++) {
                JSONObject dataObj = astArray.getJSONObject(i);
                UnitEntity unitEntity = UnitEntity.parse(dataObj, ctx);
                entity.dataList.add(unitEntity);
            }
        }
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<UnitEntity>();
        }
    }
}
