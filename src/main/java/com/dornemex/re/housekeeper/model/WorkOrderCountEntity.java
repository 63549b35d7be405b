/*
 * Parses a work-order count response. ResultEntity.parse reads the top-level object, and the
 * nested "data" object supplies the pending, processing and grab totals as strings. Each total
 * stays "" when its key or the whole "data" object is missing, so callers converting to numbers
 * must handle the empty string.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderCountEntity extends BaseEntity {

    private static final long serialVersionUID = 6328218019894114995L;

    public ResultEntity resultEntity;

    public String pendingTotal = "";

    public String processingTotal = "";

    public String grabTotal = "";

    public static WorkOrderCountEntity parse(JSONObject jsonObject) throws JSONException {
        WorkOrderCountEntity entity = new WorkOrderCountEntity();
        entity.resultEntity = ResultEntity.parse(jsonObject);
        // A "data" value that is not a JSON object makes getJSONObject throw JSONException,
        // failing the whole parse.
        if (jsonObject.has("data")) {
            parseData(entity, jsonObject.getJSONObject("data"));
        }
        return entity;
    }

    private static void parseData(WorkOrderCountEntity entity, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("pendingTotal")) {
            entity.pendingTotal = jsonObject.getString("pendingTotal");
        }
        if (jsonObject.has("processingTotal")) {
            entity.processingTotal = jsonObject.getString("processingTotal");
        }
        if (jsonObject.has("grabTotal")) {
            entity.grabTotal = jsonObject.getString("grabTotal");
        }
    }
}
