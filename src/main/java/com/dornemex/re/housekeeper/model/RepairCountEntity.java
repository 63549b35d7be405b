/*
 * Reads one project's repair statistics: an ID, a name, a total and a nested breakdown into
 * inspection, maintenance, service and repair counts. The outer parse can fill an existing
 * instance or create one, then always makes sure detailCount is set. DetailCountEntity.parse reads
 * the four counts and replaces flagged ones with "0".
 */
package com.dornemex.re.housekeeper.model;

import com.dornemex.re.housekeeper.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairCountEntity extends BaseEntity {

    public String projectID = "";
    public String totalCount = "";
    public String projectName = "";
    public DetailCountEntity detailCount;

    /**
     * If a non-null entity is passed, only keys present in jsonObject overwrite its fields, and
     * the rest keep their earlier values. Passing null starts from a new instance with ""
     * defaults.
     */
    public static RepairCountEntity parse(RepairCountEntity entity, JSONObject jsonObject) throws JSONException {
        if (entity == null) {
            entity = new RepairCountEntity();
        }
        if (jsonObject.has("projectID"))
            entity.projectID = jsonObject.getString("projectID");
        if (jsonObject.has("totalCount"))
            entity.totalCount = jsonObject.getString("totalCount");
        if (jsonObject.has("projectName"))
            entity.projectName = jsonObject.getString("projectName");
        if (jsonObject.has("detailCount"))
            entity.detailCount = DetailCountEntity.parse(jsonObject.getJSONObject("detailCount"));
        // Guarantees a non-null detailCount even when the JSON has none, so callers can read its
        // counts without a null check.
        if (entity.detailCount == null)
            entity.detailCount = new DetailCountEntity();
        return entity;
    }

    public static class DetailCountEntity extends BaseEntity {
        public String inspectionCount = "";
        public String maintenanceCount = "";
        public String serviceCount = "";
        public String repairCount = "";

        public static DetailCountEntity parse(JSONObject jsonObject) throws JSONException {
            DetailCountEntity entity = new DetailCountEntity();
            if (jsonObject.has("inspectionCount")) {
                entity.inspectionCount = jsonObject.getString("inspectionCount");
            }
            if (jsonObject.has("maintenanceCount")) {
                entity.maintenanceCount = jsonObject.getString("maintenanceCount");
            }
            if (jsonObject.has("serviceCount")) {
                entity.serviceCount = jsonObject.getString("serviceCount");
            }
            if (jsonObject.has("repairCount")) {
                entity.repairCount = jsonObject.getString("repairCount");
            }
            // Each count is run through TextUtil.isNull after reading, and a flagged value becomes
            // "0". For example, {"repairCount":"3"} gives repairCount "3", and the other three end
            // as "0" whenever isNull flags their "" default.
            if (TextUtil.isNull(entity.inspectionCount)) {
                entity.inspectionCount = "0";
            }
            if (TextUtil.isNull(entity.maintenanceCount)) {
                entity.maintenanceCount = "0";
            }
            if (TextUtil.isNull(entity.serviceCount)) {
                entity.serviceCount = "0";
            }
            if (TextUtil.isNull(entity.repairCount)) {
                entity.repairCount = "0";
            }
            return entity;
        }
    }
}
