/*
 * Part of the park server's stand-in (see ParkServer and HousekeeperTaskApi): equipment patrol
 * inspection ("巡查"): the equipment types with their counts, each type's equipment with the
 * month's check-in records and inspection and maintenance entries, the inspection items of a
 * type, and new or edited check-in records.
 */
package parkserver;

import static parkserver.HousekeeperTaskApi.Caller;
import static parkserver.HousekeeperTaskApi.day;
import static parkserver.HousekeeperTaskApi.daysFromToday;
import static parkserver.HousekeeperTaskApi.ok;
import static parkserver.HousekeeperTaskApi.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HkEquInspectApi {

    private HkEquInspectApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        // the project's equipment types with how many devices each has, and the hitch types
        server.on("/api/equipInsPatrole/getEquipmentType", signed(server, (req, caller) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject type : store.where("hkt_equ_types", t -> caller.projectId.equals(t.getString("projectId")))) {
                int count = store.where("hkt_equipment", e -> type.getString("id").equals(e.getString("typeId"))).size();
                JSONObject row = new JSONObject(true);
                row.put("equTypeID", type.getString("id"));
                row.put("equTypeName", type.getString("name"));
                row.put("name", type.getString("name"));
                row.put("longName", type.getString("longName"));
                row.put("equNum", count);
                rows.add(row);
            }
            JSONObject data = HousekeeperApi.page(req, rows);
            JSONArray hitch = new JSONArray();
            for (JSONObject h : store.where("hkt_hitch_types", h -> caller.projectId.equals(h.getString("projectId")))) {
                JSONObject one = new JSONObject(true);
                one.put("id", h.getString("id"));
                one.put("name", h.getString("name"));
                hitch.add(one);
            }
            data.put("equHitchTypeList", hitch);
            return ok(data);
        }));

        // a type's equipment, each with the check-ins and plan entries of the asked months
        server.on("/api/equipInsPatrole/getEquipmentByMonth", signed(server, (req, caller) -> {
            String typeId = req.str("equTypeID");
            int months = Math.max(1, req.integer("month", 1));
            String from = monthStart(req.str("currTime", Store.date(0)), months - 1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject equipment : store.where("hkt_equipment", e -> caller.projectId.equals(e.getString("projectId"))
                    && (typeId == null || typeId.equals(e.getString("typeId"))))) {
                rows.add(equipmentMonth(store, equipment, from));
            }
            return ok(HousekeeperApi.page(req, rows));
        }));

        // the inspection items of a type, grouped by cycle
        server.on("/api/equipInsPatrole/getEquProjectByEquTypeID", signed(server, (req, caller) -> {
            String typeId = req.str("equTypeID");
            JSONObject type = store.find("hkt_equ_types", "id", typeId);
            Map<String, JSONArray> byCycle = new LinkedHashMap<>();
            Map<String, Boolean> seen = new LinkedHashMap<>();
            for (JSONObject task : store.rows("hkt_ins_tasks")) {
                JSONObject equipment = store.find("hkt_equipment", "id", task.getString("equId"));
                if (equipment == null || !equipment.getString("typeId").equals(typeId) || seen.containsKey(task.getString("insProId"))) {
                    continue;
                }
                seen.put(task.getString("insProId"), true);
                JSONObject item = new JSONObject(true);
                item.put("id", task.getString("insProId"));
                item.put("checkName", task.getString("checkName"));
                item.put("methods", task.getString("methods"));
                item.put("requirements", task.getString("requirements"));
                item.put("cycle", task.getString("cycle"));
                item.put("equTypeID", typeId);
                item.put("equTypeName", type == null ? "" : type.getString("name"));
                item.put("number", equipment.getString("number"));
                byCycle.computeIfAbsent(task.getString("cycle"), c -> new JSONArray()).add(item);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, JSONArray> cycle : byCycle.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("cycle", cycle.getKey());
                row.put("cycleName", cycleName(cycle.getKey()));
                row.put("equProjectList", cycle.getValue());
                rows.add(row);
            }
            return ok(HousekeeperApi.page(req, rows));
        }));

        // a new check-in record of an equipment; its id goes back
        server.on("/api/equipInsPatrole/addEquInspect", signed(server, (req, caller) -> {
            JSONObject equipment = store.find("hkt_equipment", "id", req.str("equipmentId"));
            if (equipment == null || !caller.projectId.equals(equipment.getString("projectId"))) {
                return HousekeeperTaskApi.fail("设备不存在");
            }
            JSONObject record = new JSONObject(true);
            record.put("id", store.newId("EI"));
            record.put("projectId", caller.projectId);
            record.put("equipmentId", equipment.getString("id"));
            record.put("inspectorId", caller.employeeId);
            record.put("maiEngineer", req.str("maiEngineer", ""));
            fill(record, req);
            store.add("hkt_equ_inspects", record);
            if ("1".equals(record.getString("isMai")) && !record.getString("maiEngineer").isEmpty()) {
                record.put("maiNumber", repairOrder(store, caller, record));
            }
            return ok(record.getString("id"));
        }));

        // an edit of a check-in record
        server.on("/api/equipInsPatrole/updateEquInspect", signed(server, (req, caller) -> {
            JSONObject record = store.find("hkt_equ_inspects", "id", req.str("id"));
            if (record == null || !caller.projectId.equals(record.getString("projectId"))) {
                return HousekeeperTaskApi.fail("巡查记录不存在");
            }
            fill(record, req);
            return ok(record.getString("id"));
        }));
    }

    private static void fill(JSONObject record, Req req) {
        record.put("status", req.str("status", "1"));
        record.put("isMai", req.str("isMai", "0"));
        record.put("description", req.str("description", ""));
        String currTime = req.str("currTime", HousekeeperTaskApi.now());
        record.put("inspectDay", daysFromToday(currTime));
        record.put("inspectTime", currTime.length() > 10 ? currTime.substring(11) : "");
        record.put("hitchTypeId", req.str("equipHitchTypeID", ""));
        record.put("imgs", HousekeeperTaskApi.split(req.str("imgId")));
    }

    /** A repair order handed to the engineer the check-in named; its number. */
    private static String repairOrder(Store store, Caller caller, JSONObject record) {
        JSONObject order = new JSONObject(true);
        order.put("id", store.newId("RO"));
        order.put("number", "BX" + Store.date(0).replace("-", "") + "-" + order.getString("id").substring(2));
        order.put("projectId", caller.projectId);
        order.put("equId", record.getString("equipmentId"));
        order.put("level", "0");
        order.put("hitchTypeId", record.getString("hitchTypeId"));
        order.put("handlerId", record.getString("maiEngineer"));
        order.put("creator", caller.employeeId);
        order.put("createTime", HousekeeperTaskApi.now());
        store.add("hkt_repair_orders", order);
        return order.getString("number");
    }

    /** The first day (yyyy-MM-dd) of the month {@code back} months before the date's. */
    private static String monthStart(String date, int back) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Store.millis(daysFromToday(date)));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static JSONObject equipmentMonth(Store store, JSONObject equipment, String from) {
        int fromDay = daysFromToday(from);
        String equId = equipment.getString("id");
        JSONObject type = store.find("hkt_equ_types", "id", equipment.getString("typeId"));
        JSONObject group = store.find("hkt_equ_groups", "id", equipment.getString("groupId"));
        JSONArray records = new JSONArray();
        String lastStatus = "";
        for (JSONObject record : store.where("hkt_equ_inspects", r -> equId.equals(r.getString("equipmentId"))
                && r.getIntValue("inspectDay") >= fromDay && r.getIntValue("inspectDay") <= 0)) {
            records.add(record(store, record));
            lastStatus = record.getString("status");
        }
        JSONArray insEntries = new JSONArray();
        String insEmp = "";
        for (JSONObject task : store.where("hkt_ins_tasks", t -> equId.equals(t.getString("equId"))
                && t.getIntValue("planDay") >= fromDay && t.getIntValue("planDay") <= 0)) {
            JSONObject entry = new JSONObject(true);
            entry.put("equProID", task.getString("insProId"));
            entry.put("insProID", task.getString("insProId"));
            entry.put("planDate", day(task, "planDay"));
            // these entries count 0 open, 1 normal, 2 abnormal
            String status = task.getString("status");
            entry.put("status", "2".equals(status) ? "0" : "0".equals(status) ? "2" : status);
            entry.put("description", task.getString("description") != null ? task.getString("description") : "");
            entry.put("insEmpName", HousekeeperTaskApi.employeeName(store, task.getString("inspector")));
            entry.put("insCycle", task.getString("cycle"));
            entry.put("checkName", task.getString("checkName"));
            entry.put("performDate", day(task, "performDay"));
            entry.put("insPhotoList", photoList(store, task.getJSONArray("urls")));
            insEntries.add(entry);
            if (!entry.getString("insEmpName").isEmpty()) {
                insEmp = entry.getString("insEmpName");
            }
        }
        JSONArray maiEntries = new JSONArray();
        String maiEmp = "";
        for (JSONObject task : store.where("hkt_mai_tasks", t -> equId.equals(t.getString("equId"))
                && t.getIntValue("planDay") >= fromDay && t.getIntValue("planDay") <= 0)) {
            JSONObject entry = new JSONObject(true);
            entry.put("equPartID", task.getString("equPartId"));
            entry.put("equPartsId", task.getString("equPartId"));
            entry.put("planDate", day(task, "planDay"));
            entry.put("status", task.getString("status"));
            entry.put("description", task.getString("description") != null ? task.getString("description") : "");
            entry.put("maiEmpName", HousekeeperTaskApi.employeeName(store, task.getString("performer")));
            entry.put("maiCycle", task.getString("cycle"));
            entry.put("equPartsName", task.getString("equPartName"));
            entry.put("performDate", day(task, "performDay"));
            entry.put("maiID", task.getString("maiNo") != null ? task.getString("maiNo") : "");
            entry.put("afterPhotoImages", photoList(store, task.getJSONArray("afterUrls")));
            maiEntries.add(entry);
            if (!entry.getString("maiEmpName").isEmpty()) {
                maiEmp = entry.getString("maiEmpName");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("equID", equId);
        row.put("equName", equipment.getString("name"));
        row.put("equNumber", equipment.getString("number"));
        row.put("installAddress", equipment.getString("installAddress"));
        row.put("level", equipment.getString("level"));
        row.put("checkStatus", lastStatus);
        row.put("inspectNum", String.valueOf(records.size()));
        row.put("equSubareaName", group == null ? "" : group.getString("name"));
        row.put("specification", equipment.getString("specification"));
        row.put("typeStr", type == null ? "" : type.getString("name"));
        row.put("isLockStr", "否");
        row.put("maiUnit", equipment.getString("maiUnit"));
        row.put("customer", equipment.getString("customer"));
        row.put("purDate", day(equipment, "purDay"));
        row.put("installDate", day(equipment, "installDay"));
        row.put("factoryTime", day(equipment, "factoryDay"));
        row.put("insEmpName", insEmp);
        row.put("maiEmpName", maiEmp);
        row.put("pID", equipment.getString("groupId"));
        row.put("equPhotoList", photoList(store, equipment.getJSONArray("photos")));
        row.put("equInspectList", records);
        row.put("equInsPlanEntryVoList", insEntries);
        row.put("equMaiPlanEntryVoList", maiEntries);
        return row;
    }

    private static JSONObject record(Store store, JSONObject record) {
        JSONObject r = new JSONObject(true);
        r.put("id", record.getString("id"));
        r.put("equipmentId", record.getString("equipmentId"));
        r.put("inspectorId", record.getString("inspectorId"));
        r.put("inspectorName", HousekeeperTaskApi.employeeName(store, record.getString("inspectorId")));
        String time = record.getString("inspectTime");
        r.put("inspectDate", day(record, "inspectDay") + " " + (time == null || time.isEmpty() ? "10:00:00" : time));
        r.put("description", record.getString("description"));
        r.put("status", record.getString("status"));
        r.put("isMai", record.getString("isMai"));
        r.put("maiID", record.getString("maiNumber") != null ? record.getString("maiNumber") : "");
        r.put("maiNumber", record.getString("maiNumber") != null ? record.getString("maiNumber") : "");
        JSONArray imgs = photoList(store, record.getJSONArray("imgs"));
        r.put("imgUrl", imgs);
        r.put("fileCount", String.valueOf(imgs.size()));
        String hitch = record.getString("hitchTypeId");
        JSONObject hitchType = hitch == null || hitch.isEmpty() ? null : store.find("hkt_hitch_types", "id", hitch);
        r.put("equipHitchTypeID", hitch != null ? hitch : "");
        r.put("equipHitchTypeName", hitchType != null ? hitchType.getString("name") : "");
        r.put("handlerID", record.getString("maiEngineer") != null ? record.getString("maiEngineer") : "");
        r.put("handlerName", HousekeeperTaskApi.employeeName(store, record.getString("maiEngineer")));
        return r;
    }

    private static JSONArray photoList(Store store, JSONArray idsOrUrls) {
        List<String> all = idsOrUrls == null ? new ArrayList<>() : idsOrUrls.toJavaList(String.class);
        return HousekeeperTaskApi.photos(store, all);
    }

    private static String cycleName(String cycle) {
        switch (cycle == null ? "" : cycle) {
            case "day":
                return "日检";
            case "week":
                return "周检";
            case "double_week":
                return "双周检";
            case "month":
                return "月检";
            case "quarter":
                return "季检";
            case "half_year":
                return "半年检";
            case "year":
                return "年检";
            default:
                return cycle;
        }
    }
}
