/*
 * Part of the park server's stand-in (see ParkServer and HousekeeperTaskApi): equipment inspection
 * and maintenance tasks as the housekeeper downloads them for offline work (inspection and
 * maintenance "3 in 1", the equipment-group scan, the older inspection and maintenance lists), the
 * uploads of their results and repair requests, and the project's employees who can take a repair.
 */
package parkserver;

import static parkserver.HousekeeperTaskApi.Caller;
import static parkserver.HousekeeperTaskApi.day;
import static parkserver.HousekeeperTaskApi.daysFromToday;
import static parkserver.HousekeeperTaskApi.ok;
import static parkserver.HousekeeperTaskApi.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HkInspectionApi {

    /** Rows of one download page, as the download services count their pages. */
    private static final int PAGE = 20;

    private HkInspectionApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        // the day's inspection tasks by equipment type, with the project's hitch types
        server.on("/api/equipInspections/getInsEquTypeEquipmentEquProject", signed(server, (req, caller) -> {
            String date = req.str("currTime", Store.date(0));
            boolean safe = "1".equals(req.str("isSafeEqu"));
            List<JSONObject> types = new ArrayList<>();
            for (Map.Entry<JSONObject, List<JSONObject>> type : tasksByType(store, caller, "hkt_ins_tasks", date, safe).entrySet()) {
                types.add(inspectionType(store, type.getKey(), type.getValue(), date));
            }
            int current = req.integer("current", 1);
            int rowCount = req.integer("rowCount", -1);
            JSONObject data = new JSONObject(true);
            data.put("total", String.valueOf(types.size()));
            data.put("rows", Store.page(types, current, rowCount > 0 ? rowCount : PAGE));
            data.put("equHitchTypeList", hitchTypes(store, caller));
            data.put("insIsPhoto", "1");
            data.put("insNormalIsPhoto", "0");
            data.put("insAbNormalIsPhoto", "1");
            data.put("insIsPhotographOnly", "0");
            data.put("isSubmitEquInsPlanEntryTogether", "0");
            data.put("isAllowBranch", "1");
            return ok(data);
        }));

        // each equipment's check parameters: [{equID, <equID>: [parameters]}]
        server.on("/api/equipInspections/getCheckParameterByEquID", signed(server, (req, caller) -> {
            JSONArray data = new JSONArray();
            for (String equId : HousekeeperTaskApi.split(req.str("equIds"))) {
                JSONObject equipment = store.find("hkt_equipment", "id", equId);
                if (equipment == null) {
                    continue;
                }
                JSONArray params = new JSONArray();
                for (JSONObject param : store.where("hkt_check_params", p -> equipment.getString("typeId").equals(p.getString("typeId")))) {
                    JSONObject one = Store.copy(param);
                    one.put("equTypeID", param.getString("typeId"));
                    one.put("equIds", equId);
                    one.put("equNumber", equipment.getString("number"));
                    one.put("projectID", equipment.getString("projectId"));
                    one.put("status", 1);
                    params.add(one);
                }
                JSONObject entry = new JSONObject(true);
                entry.put("equID", equId);
                entry.put(equId, params);
                data.add(entry);
            }
            return ok(data);
        }));

        // an inspection result: the task is done with its status, photos and check values
        server.on("/api/equipInspections/editSavaProject", signed(server, (req, caller) -> {
            JSONObject task = store.find("hkt_ins_tasks", "id", req.str("id"));
            if (task == null || !caller.projectId.equals(task.getString("projectId"))) {
                return HousekeeperTaskApi.fail("巡检任务不存在");
            }
            if (!"2".equals(task.getString("status"))) {
                return Reply.hkFail(606008, "设备任务已巡检");
            }
            task.put("status", req.str("status", "1"));
            task.put("isMai", req.str("isMai", "0"));
            task.put("description", req.str("description", ""));
            task.put("performDay", daysFromToday(req.str("currTime", Store.date(0))));
            task.put("performTime", HousekeeperTaskApi.now());
            task.put("inspector", caller.employeeId);
            task.put("urls", HousekeeperTaskApi.split(req.str("urlList")));
            task.put("checkResult", req.list("equCheckResult"));
            return ok(null);
        }));

        // a repair order for an inspected equipment; its number goes back and onto the task
        server.on("/api/equipInspections/insertRepairOrder", signed(server, (req, caller) -> {
            JSONObject equipment = store.find("hkt_equipment", "id", req.str("equId"));
            if (equipment == null || !caller.projectId.equals(equipment.getString("projectId"))) {
                return HousekeeperTaskApi.fail("设备不存在");
            }
            JSONObject order = new JSONObject(true);
            order.put("id", store.newId("RO"));
            order.put("number", "BX" + Store.date(0).replace("-", "") + "-" + order.getString("id").substring(2));
            order.put("projectId", caller.projectId);
            order.put("equId", equipment.getString("id"));
            order.put("level", req.str("level", ""));
            order.put("hitchTypeId", req.str("equipHitchTypeID", ""));
            order.put("handlerId", req.str("handlerID", ""));
            order.put("isSafeEqu", req.str("isSafeEqu", ""));
            order.put("creator", caller.employeeId);
            order.put("createTime", HousekeeperTaskApi.now());
            store.add("hkt_repair_orders", order);
            // the abnormal inspection of this equipment that asked for it carries the order's number
            JSONObject asked = null;
            for (JSONObject task : store.where("hkt_ins_tasks", t -> equipment.getString("id").equals(t.getString("equId"))
                    && "0".equals(t.getString("status")) && "0".equals(t.getString("isMai")) && t.getString("maiNumber") == null)) {
                if (asked == null || task.getString("performTime").compareTo(asked.getString("performTime")) > 0) {
                    asked = task;
                }
            }
            if (asked != null) {
                asked.put("maiNumber", order.getString("number"));
                asked.put("hitchTypeId", order.getString("hitchTypeId"));
                asked.put("level", order.getString("level"));
                asked.put("handlerId", order.getString("handlerId"));
            }
            return ok(order.getString("number"));
        }));

        // the day's maintenance tasks by equipment type
        server.on("/api/equMaintenance/getMaintenanceUntreatedRecord", signed(server, (req, caller) -> {
            String date = req.str("currTime", Store.date(0));
            List<JSONObject> types = new ArrayList<>();
            for (Map.Entry<JSONObject, List<JSONObject>> type : tasksByType(store, caller, "hkt_mai_tasks", date, false).entrySet()) {
                types.add(maintenanceType(store, type.getKey(), type.getValue(), date));
            }
            int current = req.integer("current", 1);
            int rowCount = req.integer("rowCount", -1);
            JSONObject data = new JSONObject(true);
            data.put("total", String.valueOf(types.size()));
            data.put("maiIsPhoto", "2");
            data.put("maiIsPhotographOnly", "0");
            data.put("isAllowBranchMai", "1");
            data.put("rows", Store.page(types, current, rowCount > 0 ? rowCount : PAGE));
            data.put("equHitchTypeList", hitchTypes(store, caller));
            return ok(data);
        }));

        // a maintenance result: the task is done and gets its maintenance number
        server.on("/api/equMaintenance/addMaintenanceRecord", signed(server, (req, caller) -> {
            JSONObject task = store.find("hkt_mai_tasks", "id", req.str("emId"));
            if (task == null) {
                task = store.where("hkt_mai_tasks", t -> t.getString("maiPlanId").equals(req.str("maiPlanId"))
                        && t.getString("equPartId").equals(req.str("equPartId"))).stream().findFirst().orElse(null);
            }
            if (task == null || !caller.projectId.equals(task.getString("projectId"))) {
                return HousekeeperTaskApi.fail("维保任务不存在");
            }
            if (task.getString("maiNo") != null && !task.getString("maiNo").isEmpty()) {
                return HousekeeperTaskApi.fail("该维保任务已提交");
            }
            String performDate = req.str("performDate", Store.date(0));
            String maiNo = "WB" + Store.date(0).replace("-", "") + store.newId("-");
            task.put("maiNo", maiNo);
            task.put("status", "3");
            task.put("isMai", req.str("isMai", "1"));
            task.put("description", req.str("description", ""));
            task.put("manHaur", req.str("manHaur", ""));
            task.put("money", req.str("money", ""));
            task.put("maiClass", req.str("maiClass", task.getString("maiClass")));
            task.put("maiType", req.str("maiType", task.getString("maiType")));
            task.put("hitchTypeId", req.str("equipHitchTypeID", ""));
            task.put("performDay", daysFromToday(performDate));
            task.put("performer", caller.employeeId);
            task.put("beforeUrls", HousekeeperTaskApi.split(req.str("beforeImgUrl")));
            task.put("afterUrls", HousekeeperTaskApi.split(req.str("afterImgUrl")));
            return ok(maiNo);
        }));
    }

    /**
     * The project's tasks of a kind that the day shows, grouped by equipment type: those whose
     * plan window holds the day, and those still open after their window closed (overdue).
     */
    static Map<JSONObject, List<JSONObject>> tasksByType(Store store, Caller caller, String table, String date, boolean safe) {
        int today = daysFromToday(date);
        Map<String, JSONObject> typesById = new LinkedHashMap<>();
        Map<JSONObject, List<JSONObject>> byType = new LinkedHashMap<>();
        for (JSONObject type : store.where("hkt_equ_types", t -> caller.projectId.equals(t.getString("projectId")))) {
            typesById.put(type.getString("id"), type);
        }
        for (JSONObject task : store.rows(table)) {
            if (!caller.projectId.equals(task.getString("projectId")) || !shows(task, today)) {
                continue;
            }
            JSONObject equipment = store.find("hkt_equipment", "id", task.getString("equId"));
            if (equipment == null || equipment.getBooleanValue("safe") != safe) {
                continue;
            }
            JSONObject type = typesById.get(equipment.getString("typeId"));
            if (type != null) {
                byType.computeIfAbsent(type, t -> new ArrayList<>()).add(task);
            }
        }
        return byType;
    }

    private static boolean shows(JSONObject task, int today) {
        int plan = task.getIntValue("planDay");
        int end = task.containsKey("endDay") ? task.getIntValue("endDay") : plan;
        return plan <= today && (end >= today || open(task));
    }

    private static boolean open(JSONObject task) {
        return "2".equals(task.getString("status")) || ("0".equals(task.getString("status"))
                && (task.getString("maiNo") == null || task.getString("maiNo").isEmpty()));
    }

    private static JSONArray hitchTypes(Store store, Caller caller) {
        JSONArray list = new JSONArray();
        for (JSONObject hitch : store.where("hkt_hitch_types", h -> caller.projectId.equals(h.getString("projectId")))) {
            JSONObject one = new JSONObject(true);
            one.put("id", hitch.getString("id"));
            one.put("name", hitch.getString("name"));
            list.add(one);
        }
        return list;
    }

    /** One type row of the inspection download: its equipment, each with its tasks. */
    private static JSONObject inspectionType(Store store, JSONObject type, List<JSONObject> tasks, String date) {
        Map<String, List<JSONObject>> byEquipment = new LinkedHashMap<>();
        for (JSONObject task : tasks) {
            byEquipment.computeIfAbsent(task.getString("equId"), e -> new ArrayList<>()).add(task);
        }
        int done = 0;
        int todayOpen = 0;
        int overdueOpen = 0;
        JSONArray equipList = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> entry : byEquipment.entrySet()) {
            JSONObject equipment = store.find("hkt_equipment", "id", entry.getKey());
            JSONArray items = new JSONArray();
            String status = "1";
            String planDate = date;
            for (JSONObject task : entry.getValue()) {
                JSONObject item = inspectionItem(store, equipment, task);
                items.add(item);
                if (item.getString("planDate").compareTo(planDate) < 0) {
                    planDate = item.getString("planDate");
                }
                if ("2".equals(item.getString("status"))) {
                    status = "2";
                    if (task.getIntValue("endDay") < daysFromToday(date)) {
                        overdueOpen++;
                    } else {
                        todayOpen++;
                    }
                } else {
                    done++;
                    if ("0".equals(item.getString("status")) && !"2".equals(status)) {
                        status = "0";
                    }
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("id", equipment.getString("id"));
            e.put("name", equipment.getString("name"));
            e.put("number", equipment.getString("number"));
            e.put("installAddress", equipment.getString("installAddress"));
            e.put("level", equipment.getString("level"));
            e.put("planDate", planDate);
            e.put("planEndDay", "");
            e.put("status", status);
            e.put("checkStatus", status);
            e.put("stu", "");
            e.put("equSubareaID", equipment.getString("groupId"));
            e.put("equProList", items);
            equipList.add(e);
        }
        JSONObject row = new JSONObject(true);
        row.put("equTypeID", type.getString("id"));
        row.put("equTypeName", type.getString("name"));
        row.put("name", type.getString("name"));
        row.put("longName", type.getString("longName"));
        row.put("alreadyNum", String.valueOf(done));
        row.put("todayWaitNum", String.valueOf(todayOpen));
        row.put("historyWaitNum", String.valueOf(overdueOpen));
        row.put("equipList", equipList);
        return row;
    }

    private static JSONObject inspectionItem(Store store, JSONObject equipment, JSONObject task) {
        String planDate = day(task, "planDay");
        String endDate = day(task, "endDay");
        JSONObject item = new JSONObject(true);
        item.put("id", task.getString("id"));
        item.put("insProId", task.getString("insProId"));
        item.put("equId", equipment.getString("id"));
        item.put("equName", equipment.getString("name"));
        item.put("checkName", task.getString("checkName"));
        item.put("methods", task.getString("methods"));
        item.put("requirements", task.getString("requirements"));
        item.put("cycle", task.getString("cycle"));
        item.put("planDate", planDate);
        item.put("planDateTime", planDate + " " + task.getString("time"));
        item.put("endDate", endDate.isEmpty() ? "" : endDate + " 23:59:59");
        item.put("planEndDay", task.getIntValue("endDay") > task.getIntValue("planDay") ? endDate : "");
        item.put("delayDate", "2".equals(task.getString("status")) && task.getIntValue("endDay") < 0 ? endDate : "");
        item.put("level", task.getString("level") != null ? task.getString("level") : equipment.getString("level"));
        item.put("status", task.getString("status"));
        item.put("isMai", task.getString("isMai") != null ? task.getString("isMai") : "0");
        item.put("maiNumber", task.getString("maiNumber") != null ? task.getString("maiNumber") : "");
        item.put("description", task.getString("description") != null ? task.getString("description") : "");
        item.put("performDate", day(task, "performDay"));
        String hitch = task.getString("hitchTypeId");
        JSONObject hitchType = hitch == null ? null : store.find("hkt_hitch_types", "id", hitch);
        item.put("equipHitchTypeID", hitch != null ? hitch : "");
        item.put("equipHitchTypeName", hitchType != null ? hitchType.getString("name") : "");
        String handler = task.getString("handlerId");
        item.put("handlerID", handler != null ? handler : "");
        item.put("handlerName", HousekeeperTaskApi.employeeName(store, handler));
        item.put("urlList", urls(store, task.getJSONArray("urls")));
        item.put("userName", HousekeeperTaskApi.employeeName(store, task.getString("inspector")));
        return item;
    }

    /** One type row of the maintenance download: its equipment, each with its parts' tasks. */
    private static JSONObject maintenanceType(Store store, JSONObject type, List<JSONObject> tasks, String date) {
        Map<String, List<JSONObject>> byEquipment = new LinkedHashMap<>();
        for (JSONObject task : tasks) {
            byEquipment.computeIfAbsent(task.getString("equId"), e -> new ArrayList<>()).add(task);
        }
        int done = 0;
        int open = 0;
        JSONArray equipList = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> entry : byEquipment.entrySet()) {
            JSONObject equipment = store.find("hkt_equipment", "id", entry.getKey());
            JSONArray parts = new JSONArray();
            boolean allDone = true;
            String cycle = "";
            String planDate = date;
            for (JSONObject task : entry.getValue()) {
                JSONObject part = maintenanceItem(store, equipment, task);
                parts.add(part);
                if (part.getString("planDate").compareTo(planDate) < 0) {
                    planDate = part.getString("planDate");
                }
                cycle = task.getString("cycle");
                if (part.getString("maiNo").isEmpty()) {
                    allDone = false;
                    open++;
                } else {
                    done++;
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("equId", equipment.getString("id"));
            e.put("equipmentID", equipment.getString("id"));
            e.put("equName", equipment.getString("name"));
            e.put("equNumber", equipment.getString("number"));
            e.put("level", equipment.getString("level"));
            e.put("installAddress", equipment.getString("installAddress"));
            e.put("planDate", planDate);
            e.put("status", allDone ? "1" : "0");
            e.put("cycle", cycle);
            e.put("equSubareaID", equipment.getString("groupId"));
            e.put("mainList", parts);
            equipList.add(e);
        }
        JSONObject row = new JSONObject(true);
        row.put("typeID", type.getString("id"));
        row.put("typeName", type.getString("name"));
        row.put("equTypeID", type.getString("id"));
        row.put("name", type.getString("name"));
        row.put("longName", type.getString("longName"));
        row.put("alreadyNum", String.valueOf(done));
        row.put("todayWaitNum", String.valueOf(open));
        row.put("historyWaitNum", "0");
        row.put("equpmentList", equipList);
        return row;
    }

    private static JSONObject maintenanceItem(Store store, JSONObject equipment, JSONObject task) {
        String planDate = day(task, "planDay");
        JSONObject part = new JSONObject(true);
        part.put("emId", task.getString("id"));
        part.put("maiPlanId", task.getString("maiPlanId"));
        part.put("equId", equipment.getString("id"));
        part.put("equName", equipment.getString("name"));
        part.put("equPartId", task.getString("equPartId"));
        part.put("equPartName", task.getString("equPartName"));
        part.put("partParam", task.getString("partParam"));
        part.put("cycle", task.getString("cycle"));
        part.put("planDate", planDate);
        part.put("planDateTime", planDate + " " + task.getString("time"));
        part.put("workTimeRange", task.getString("workTimeRange"));
        part.put("delayMaiDay", task.getString("delayMaiDay"));
        part.put("maiClass", task.getString("maiClass"));
        part.put("maiType", task.getString("maiType"));
        part.put("isMaiNo", task.getString("isMaiNo"));
        String maiNo = task.getString("maiNo");
        part.put("maiNo", maiNo != null ? maiNo : "");
        part.put("status", task.getString("status"));
        part.put("isMai", task.getString("isMai") != null ? task.getString("isMai") : "0");
        part.put("description", task.getString("description") != null ? task.getString("description") : "");
        part.put("manHaur", task.getString("manHaur") != null ? task.getString("manHaur") : "");
        part.put("money", task.getString("money") != null ? task.getString("money") : "");
        part.put("performDate", day(task, "performDay"));
        String hitch = task.getString("hitchTypeId");
        JSONObject hitchType = hitch == null ? null : store.find("hkt_hitch_types", "id", hitch);
        part.put("equipHitchTypeID", hitch != null ? hitch : "");
        part.put("equipHitchTypeName", hitchType != null ? hitchType.getString("name") : "");
        part.put("afterImgUrl", urls(store, task.getJSONArray("afterUrls")));
        part.put("beforeImgUrl", urls(store, task.getJSONArray("beforeUrls")));
        part.put("createTime", planDate);
        return part;
    }

    /** The uploaded photos' URLs, comma-joined. */
    private static String urls(Store store, JSONArray idsOrUrls) {
        List<String> urls = new ArrayList<>();
        if (idsOrUrls != null) {
            for (Object one : idsOrUrls) {
                urls.add(HousekeeperTaskApi.photo(store, String.valueOf(one)).getString("url"));
            }
        }
        return String.join(",", urls);
    }
}
