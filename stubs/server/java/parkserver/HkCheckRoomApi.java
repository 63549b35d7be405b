/*
 * Part of the park server's stand-in (see ParkServer and HousekeeperTaskApi): check room ("查房",
 * type 1) and handover ("交房", type 2). Batches of buildings, each building's units, floors and
 * rooms, the rooms' problems, floor plans and handover orders (downloaded for offline work), the
 * project's parts, items, problem descriptions and suppliers, the update times the app compares,
 * and the uploads: new problems, their follow-ups (cancel, quick service, return, pass), a room
 * passed, and a handover accepted, refused, changed or signed.
 */
package parkserver;

import static parkserver.HousekeeperTaskApi.Caller;
import static parkserver.HousekeeperTaskApi.ok;
import static parkserver.HousekeeperTaskApi.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

final class HkCheckRoomApi {

    /** Problem states that still need work: to rectify, rectifying, to re-check. */
    private static final List<String> OPEN = Arrays.asList("0", "1", "2");

    private HkCheckRoomApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        // the project's batches of a type, each with its buildings
        server.on("/api/checkBatch/pageCheckBatchList", signed(server, (req, caller) -> {
            String type = req.str("type", "1");
            List<JSONObject> rows = new ArrayList<>();
            JSONObject project = store.find("hk_projects", "id", caller.projectId);
            for (JSONObject batch : store.where("hkt_check_batches", b -> caller.projectId.equals(b.getString("projectId"))
                    && type.equals(b.getString("type")))) {
                JSONArray buildings = new JSONArray();
                for (JSONObject building : store.where("hkt_check_buildings", b -> batch.getString("id").equals(b.getString("batchId")))) {
                    JSONObject one = new JSONObject(true);
                    one.put("id", building.getString("id"));
                    one.put("buildingId", building.getString("buildingId"));
                    one.put("buildingName", building.getString("buildingName"));
                    one.put("rooms", String.valueOf(rooms(store, building.getString("buildingId")).size()));
                    one.put("updateTime", time(store, building.getString("id")));
                    buildings.add(one);
                }
                JSONObject row = new JSONObject(true);
                row.put("id", batch.getString("id"));
                row.put("name", batch.getString("name"));
                row.put("type", type);
                row.put("planTimeStr", HousekeeperTaskApi.day(batch, "planDay"));
                row.put("projectName", project == null ? "" : project.getString("name"));
                row.put("checkBuildingList", buildings);
                rows.add(row);
            }
            JSONObject data = HousekeeperApi.page(req, rows);
            data.put("total", String.valueOf(rows.size()));
            return ok(data);
        }));

        // a batch building's units, by room state (1 to check, 2 being rectified, 3 passed)
        server.on("/api/checkBatch/getCheckRoomByBuilding", signed(server, (req, caller) -> {
            JSONObject building = building(store, caller, req.str("checkBuildingId"));
            if (building == null) {
                return HousekeeperTaskApi.fail("检查楼栋不存在");
            }
            JSONObject batch = store.find("hkt_check_batches", "id", building.getString("batchId"));
            JSONArray units = new JSONArray();
            for (String status : new String[]{"1", "2", "3"}) {
                for (JSONObject unit : store.where("hkt_check_units", u -> building.getString("buildingId").equals(u.getString("buildingId")))) {
                    JSONArray floors = new JSONArray();
                    for (JSONObject floor : store.where("hkt_check_floors", f -> unit.getString("id").equals(f.getString("unitId")))) {
                        JSONArray rooms = new JSONArray();
                        for (JSONObject room : store.where("hkt_check_rooms", r -> floor.getString("id").equals(r.getString("floorId")))) {
                            if (status.equals(roomStatus(store, batch, room))) {
                                rooms.add(roomBrief(unit, floor, room, status));
                            }
                        }
                        if (!rooms.isEmpty()) {
                            JSONObject f = new JSONObject(true);
                            f.put("id", floor.getString("id"));
                            f.put("floor", floor.getString("floor"));
                            f.put("checkRoomList", rooms);
                            floors.add(f);
                        }
                    }
                    if (!floors.isEmpty()) {
                        JSONObject u = new JSONObject(true);
                        u.put("status", status);
                        u.put("buildUnitID", unit.getString("id"));
                        u.put("buildUnit", unit.getString("name"));
                        u.put("checkFloorList", floors);
                        units.add(u);
                    }
                }
            }
            return ok(units);
        }));

        // the building's rooms with their problems, floor plan and handover order, one page
        server.on("/api/checkProblem/getCheckProblemByBuilding", signed(server, (req, caller) -> {
            JSONObject building = building(store, caller, req.str("checkBuildingId"));
            if (building == null) {
                return HousekeeperTaskApi.fail("检查楼栋不存在");
            }
            JSONObject batch = store.find("hkt_check_batches", "id", building.getString("batchId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject room : rooms(store, building.getString("buildingId"))) {
                rows.add(roomDetail(store, req, batch, building, room));
            }
            int current = req.integer("current", 1);
            int rowCount = req.integer("rowCount", 20);
            JSONObject data = new JSONObject(true);
            data.put("rows", Store.page(rows, current, rowCount));
            data.put("total", String.valueOf(rows.size()));
            data.put("time", time(store, building.getString("id")));
            return ok(data);
        }));

        // the batch building's suppliers by unit and by room
        server.on("/api/checkItem/v1/getSupplierBatchBuildingRelation", signed(server, (req, caller) -> {
            JSONObject building = building(store, caller, req.str("checkBuildingId"));
            if (building == null) {
                return HousekeeperTaskApi.fail("检查楼栋不存在");
            }
            JSONArray byUnit = new JSONArray();
            JSONArray byRoom = new JSONArray();
            JSONArray rows = new JSONArray();
            for (JSONObject relation : store.where("hkt_supplier_relations", r -> building.getString("id").equals(r.getString("checkBuildingId")))) {
                JSONObject one = new JSONObject(true);
                one.put("checkBatchID", building.getString("batchId"));
                one.put("checkBuildingID", building.getString("id"));
                one.put("supplierID", relation.getString("supplierId"));
                one.put("partID", relation.getString("partId"));
                one.put("buildUnitID", relation.getString("unitId"));
                one.put("type", relation.getString("type"));
                if (relation.getString("roomId") != null) {
                    one.put("roomID", relation.getString("roomId"));
                    byRoom.add(one);
                } else if (relation.getString("unitId") != null) {
                    byUnit.add(one);
                } else {
                    rows.add(one);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("time", time(store, building.getString("id")));
            data.put("total", String.valueOf(rows.size() + byUnit.size() + byRoom.size()));
            data.put("rows", rows);
            data.put("buildUnit", byUnit);
            data.put("room", byRoom);
            return ok(data);
        }));

        // the project's suppliers
        server.on("/api/checkProblem/v1/getSupplierList", signed(server, (req, caller) -> {
            JSONArray list = new JSONArray();
            for (JSONObject supplier : store.where("hkt_suppliers", s -> caller.projectId.equals(s.getString("projectId")))) {
                JSONObject one = new JSONObject(true);
                one.put("id", supplier.getString("id"));
                one.put("name", supplier.getString("name"));
                list.add(one);
            }
            JSONObject data = new JSONObject(true);
            data.put("time", projectTime(store, caller, "supplierDay"));
            data.put("supplierList", list);
            return ok(data);
        }));

        // the project's parts, items and problem descriptions (one page holds them all)
        server.on("/api/checkItem/v1/getCheckRoomPartListAndCheckItemByRoomModel", signed(server, (req, caller) -> {
            JSONObject rows = new JSONObject(true);
            JSONArray parts = new JSONArray();
            JSONArray items = new JSONArray();
            JSONArray descriptions = new JSONArray();
            for (JSONObject part : store.where("hkt_check_parts", p -> caller.projectId.equals(p.getString("projectId")))) {
                JSONObject p = new JSONObject(true);
                p.put("id", part.getString("id"));
                p.put("checkPartID", part.getString("id"));
                p.put("name", part.getString("name"));
                p.put("checkPart", part.getString("name"));
                parts.add(p);
                for (JSONObject item : store.where("hkt_check_items", i -> part.getString("id").equals(i.getString("partId")))) {
                    JSONObject i = new JSONObject(true);
                    i.put("id", item.getString("id"));
                    i.put("checkItemID", item.getString("id"));
                    i.put("name", item.getString("name"));
                    i.put("checkName", item.getString("name"));
                    i.put("content", item.getString("content"));
                    i.put("isDefault", item.getString("isDefault"));
                    i.put("checkPartID", part.getString("id"));
                    i.put("checkPart", part.getString("name"));
                    items.add(i);
                    for (JSONObject description : store.where("hkt_check_item_descriptions", d -> item.getString("id").equals(d.getString("itemId")))) {
                        JSONObject d = new JSONObject(true);
                        d.put("id", description.getString("id"));
                        d.put("name", description.getString("name"));
                        d.put("checkItemID", item.getString("id"));
                        descriptions.add(d);
                    }
                }
            }
            rows.put("checkPart", parts);
            rows.put("checkItem", items);
            rows.put("checkItemDescription", descriptions);
            rows.put("time", projectTime(store, caller, "checkItemDay"));
            rows.put("projectTime", projectTime(store, caller, "checkItemProjectDay"));
            JSONObject data = new JSONObject(true);
            data.put("total", "1");
            data.put("rows", rows);
            return ok(data);
        }));

        // the floor plans' image URLs, for the app to keep offline
        server.on("/api/checkRoom/getCheckRoomModelImg", signed(server, (req, caller) -> {
            JSONArray urls = new JSONArray();
            for (JSONObject model : store.where("hkt_room_models", m -> caller.projectId.equals(m.getString("projectId")))) {
                for (Object image : model.getJSONArray("images")) {
                    urls.add(planUrl(store, req, (JSONObject) image));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("time", projectTime(store, caller, "checkImgDay"));
            data.put("img", urls);
            return ok(data);
        }));

        // update times (yyyy-MM-dd HH:mm:ss) in "data", compared with the app's own
        server.on("/api/checkProblem/getSupplierTime", signed(server, (req, caller) -> ok(projectTime(store, caller, "supplierDay"))));
        server.on("/api/checkItem/getCheckItemTime", signed(server, (req, caller) -> ok(projectTime(store, caller, "checkItemDay"))));
        server.on("/api/checkItem/getCheckItemTimeByProject", signed(server, (req, caller) -> ok(projectTime(store, caller, "checkItemProjectDay"))));
        server.on("/api/checkProblem/getCheckImgTime", signed(server, (req, caller) -> ok(projectTime(store, caller, "checkImgDay"))));
        server.on("/api/checkItem/getSupplierRelationTime", signed(server, (req, caller) -> {
            JSONObject building = building(store, caller, req.str("checkBuildingId"));
            return building == null ? HousekeeperTaskApi.fail("检查楼栋不存在") : ok(time(store, building.getString("id")));
        }));

        // ---- uploads ----

        server.on("/api/checkProblem/addCheckProblem", signed(server, (req, caller) -> {
            JSONObject batch = store.find("hkt_check_batches", "id", req.str("checkBatchID"));
            JSONObject room = store.find("hkt_check_rooms", "id", req.str("roomID"));
            if (batch == null || room == null || !caller.projectId.equals(batch.getString("projectId"))) {
                return HousekeeperTaskApi.fail("查房批次或房间不存在");
            }
            // the app names a new problem's id; one sent again under its id is changed, not added twice
            String id = req.str("id", "");
            JSONObject known = store.find("hkt_check_problems", "id", id);
            if (known != null && !room.getString("id").equals(known.getString("roomId"))) {
                return HousekeeperTaskApi.fail("问题编号已被使用");
            }
            JSONObject problem = known != null ? known : new JSONObject(true);
            problem.put("id", known != null ? id : id.isEmpty() ? store.newId("PB") : id);
            problem.put("batchId", batch.getString("id"));
            problem.put("roomId", room.getString("id"));
            problem.put("roomPartId", req.str("checkRoomPartID", ""));
            problem.put("checkPartID", req.str("checkPartID", ""));
            problem.put("checkItemID", req.str("woPartID", ""));
            problem.put("descriptionId", req.str("checkItemDescriptionID", ""));
            problem.put("description", req.str("description", ""));
            problem.put("urgency", req.str("urgency", ""));
            problem.put("checkProblemType", req.str("checkProblemType", ""));
            problem.put("supplierId", req.str("supplierID", ""));
            problem.put("responsibilityUnitId", req.str("responsibilityUnitID", ""));
            problem.put("status", "0");
            problem.put("creator", caller.employeeId);
            problem.put("createTime", req.str("createTimeStr", HousekeeperTaskApi.now()));
            JSONArray imgs = new JSONArray();
            imgs.addAll(HousekeeperTaskApi.split(req.str("imgId")));
            problem.put("imgs", imgs);
            if (known != problem) {
                problem.put("records", new JSONArray());
                store.add("hkt_check_problems", problem);
            }
            record(store, problem, caller, "0", "提交问题：" + problem.getString("description"), imgs, problem.getString("createTime"));
            touch(store, batch);
            return ok(problem.getString("id"));
        }));

        server.on("/api/checkProblem/newCancelCheckProblem", signed(server, (req, caller) ->
                follow(store, req, caller, "-1", "取消：" + req.str("cancelReason", "") + " " + req.str("description", ""), new JSONArray(),
                        p -> {
                            p.put("cancelReason", req.str("cancelReason", ""));
                            p.put("cancelExplain", req.str("description", ""));
                        })));

        server.on("/api/checkProblem/newQuickServiceCheckProblem", signed(server, (req, caller) ->
                follow(store, req, caller, "10", "快速维修", new JSONArray(), p -> {
                })));

        server.on("/api/checkProblem/newPassCheckProblem", signed(server, (req, caller) ->
                follow(store, req, caller, "9", "复验通过", new JSONArray(), p -> {
                })));

        ParkServer.Route returned = signed(server, (req, caller) -> {
            JSONArray imgs = new JSONArray();
            imgs.addAll(HousekeeperTaskApi.split(req.str("imgIds")));
            return follow(store, req, caller, "0", "退回整改：" + req.str("returnReason", "") + " " + req.str("description", ""), imgs, p -> {
                if (req.str("checkItemDescriptionID") != null && !req.str("checkItemDescriptionID").isEmpty()) {
                    p.put("descriptionId", req.str("checkItemDescriptionID"));
                }
            });
        });
        server.on("/api/checkProblem/newReturnCheckProblem", returned);
        server.on("/api/checkProblem/returnCheckProblemForNew", returned);

        // a room passed: it leaves the "being rectified" list
        server.on("/api/checkRoom/adoptCheckRoom", signed(server, (req, caller) -> {
            JSONObject batch = store.find("hkt_check_batches", "id", req.str("checkBatchId"));
            JSONObject room = store.find("hkt_check_rooms", "id", req.str("roomId"));
            if (batch == null || room == null || !caller.projectId.equals(batch.getString("projectId"))) {
                return HousekeeperTaskApi.fail("查房批次或房间不存在");
            }
            for (JSONObject problem : problems(store, batch.getString("id"), room.getString("id"))) {
                if (OPEN.contains(problem.getString("status"))) {
                    return Reply.hkFail(210016, "该房间还有未通过的问题");
                }
            }
            JSONObject adoption = new JSONObject(true);
            adoption.put("batchId", batch.getString("id"));
            adoption.put("roomId", room.getString("id"));
            adoption.put("employeeId", caller.employeeId);
            adoption.put("time", HousekeeperTaskApi.now());
            store.add("hkt_room_adoptions", adoption);
            touch(store, batch);
            return ok(null);
        }));

        // handover: accepted (2), refused (1), changed, signed
        server.on("/api/roomAccept/acceptRoom", signed(server, (req, caller) -> handover(store, req, caller, order -> {
            order.put("deliveryStatus", "2");
            for (String key : new String[]{"customerID", "customerName", "customerPhone", "waterNumber", "electricNumber", "gasNumber",
                    "waterDegree", "electricDegree", "gasDegree", "description", "keyNumber"}) {
                order.put(key, req.str(key, order.getString(key) == null ? "" : order.getString(key)));
            }
        })));
        server.on("/api/roomAccept/notAcceptRoom", signed(server, (req, caller) -> handover(store, req, caller, order -> {
            order.put("deliveryStatus", "1");
            order.put("unDeliveryReason", req.str("unDeliveryReason", ""));
            order.put("unDeliveryDescription", req.str("unDeliveryDescription", ""));
        })));
        server.on("/api/roomAccept/updatePossessionOrder", signed(server, (req, caller) -> {
            JSONObject order = store.find("hkt_possession_orders", "id", req.str("id"));
            JSONObject batch = order == null ? null : store.find("hkt_check_batches", "id", order.getString("batchId"));
            if (batch == null || !caller.projectId.equals(batch.getString("projectId"))) {
                return HousekeeperTaskApi.fail("交房单不存在");
            }
            for (String key : new String[]{"waterNumber", "electricNumber", "gasNumber", "waterDegree", "electricDegree", "gasDegree", "keyNumber"}) {
                order.put(key, req.str(key, order.getString(key) == null ? "" : order.getString(key)));
            }
            touch(store, batch);
            return ok(order.getString("id"));
        }));
        ParkServer.Route sign = signed(server, (req, caller) -> handover(store, req, caller,
                order -> order.put("signImg", req.str("imgID", ""))));
        server.on("/api/roomAccept/acceptRoomImg", sign);
        server.on("/api/roomAccept/possessionOrderSign", sign);
    }

    private interface Change {
        void apply(JSONObject row);
    }

    /** A follow-up of a problem: its new state and a record of it. */
    private static MockResponse follow(Store store, Req req, Caller caller, String status, String what,
                                                             JSONArray imgs, Change change) {
        JSONObject problem = store.find("hkt_check_problems", "id", req.str("checkProblemId"));
        JSONObject batch = problem == null ? null : store.find("hkt_check_batches", "id", problem.getString("batchId"));
        if (batch == null || !caller.projectId.equals(batch.getString("projectId"))) {
            return HousekeeperTaskApi.fail("问题不存在");
        }
        if (!OPEN.contains(problem.getString("status"))) {
            return Reply.hkFail(210020, "该问题已处理");
        }
        problem.put("status", status);
        change.apply(problem);
        record(store, problem, caller, status, what, imgs, req.str("createTime", HousekeeperTaskApi.now()));
        touch(store, batch);
        return ok(problem.getString("id"));
    }

    /** The room's handover order of the batch (made on the first handover call if none). */
    private static MockResponse handover(Store store, Req req, Caller caller, Change change) {
        JSONObject batch = store.find("hkt_check_batches", "id", req.str("checkBatchID"));
        JSONObject room = store.find("hkt_check_rooms", "id", req.str("roomID"));
        if (batch == null || room == null || !caller.projectId.equals(batch.getString("projectId"))) {
            return HousekeeperTaskApi.fail("交房批次或房间不存在");
        }
        JSONObject order = order(store, batch.getString("id"), room.getString("id"));
        if (order == null) {
            order = new JSONObject(true);
            order.put("id", store.newId("PO"));
            order.put("batchId", batch.getString("id"));
            order.put("roomId", room.getString("id"));
            order.put("deliveryStatus", "0");
            store.add("hkt_possession_orders", order);
        }
        change.apply(order);
        order.put("employeeId", caller.employeeId);
        order.put("orderTime", HousekeeperTaskApi.now());
        touch(store, batch);
        return ok(order.getString("id"));
    }

    private static void record(Store store, JSONObject problem, Caller caller, String state, String what, JSONArray imgs, String time) {
        JSONObject record = new JSONObject(true);
        record.put("id", store.newId("PBR"));
        record.put("state", state);
        record.put("description", what);
        record.put("employeeId", caller.employeeId);
        record.put("createTime", time);
        record.put("imgs", imgs);
        problem.getJSONArray("records").add(record);
    }

    /** The batch building's data changed now. */
    private static void touch(Store store, JSONObject batch) {
        for (JSONObject building : store.where("hkt_check_buildings", b -> batch.getString("id").equals(b.getString("batchId")))) {
            building.put("changed", HousekeeperTaskApi.now());
        }
    }

    private static String time(Store store, String checkBuildingId) {
        JSONObject building = store.find("hkt_check_buildings", "id", checkBuildingId);
        if (building != null && building.getString("changed") != null) {
            return building.getString("changed");
        }
        return Store.date(building == null ? 0 : building.getIntValue("changedDay")) + " 08:00:00";
    }

    private static String projectTime(Store store, Caller caller, String key) {
        JSONObject times = store.find("hkt_check_times", "projectId", caller.projectId);
        return times == null ? "" : Store.date(times.getIntValue(key)) + " 08:00:00";
    }

    private static JSONObject building(Store store, Caller caller, String checkBuildingId) {
        JSONObject building = store.find("hkt_check_buildings", "id", checkBuildingId);
        if (building == null) {
            return null;
        }
        JSONObject batch = store.find("hkt_check_batches", "id", building.getString("batchId"));
        return batch != null && caller.projectId.equals(batch.getString("projectId")) ? building : null;
    }

    /** The rooms of a building, unit by unit, floor by floor. */
    private static List<JSONObject> rooms(Store store, String buildingId) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject unit : store.where("hkt_check_units", u -> buildingId.equals(u.getString("buildingId")))) {
            for (JSONObject floor : store.where("hkt_check_floors", f -> unit.getString("id").equals(f.getString("unitId")))) {
                rooms.addAll(store.where("hkt_check_rooms", r -> floor.getString("id").equals(r.getString("floorId"))));
            }
        }
        return rooms;
    }

    private static List<JSONObject> problems(Store store, String batchId, String roomId) {
        return store.where("hkt_check_problems", p -> batchId.equals(p.getString("batchId")) && roomId.equals(p.getString("roomId")));
    }

    private static JSONObject order(Store store, String batchId, String roomId) {
        for (JSONObject order : store.rows("hkt_possession_orders")) {
            if (batchId.equals(order.getString("batchId")) && roomId.equals(order.getString("roomId"))) {
                return order;
            }
        }
        return null;
    }

    /** 3 passed, 2 being rectified (problems recorded), 1 to check. */
    private static String roomStatus(Store store, JSONObject batch, JSONObject room) {
        for (JSONObject adoption : store.rows("hkt_room_adoptions")) {
            if (batch.getString("id").equals(adoption.getString("batchId")) && room.getString("id").equals(adoption.getString("roomId"))) {
                return "3";
            }
        }
        return problems(store, batch.getString("id"), room.getString("id")).isEmpty() ? "1" : "2";
    }

    private static JSONObject roomBrief(JSONObject unit, JSONObject floor, JSONObject room, String status) {
        JSONObject r = new JSONObject(true);
        r.put("id", room.getString("id"));
        r.put("roomName", room.getString("roomName"));
        r.put("status", status);
        r.put("floorId", floor.getString("id"));
        r.put("floor", floor.getString("floor"));
        r.put("buildUnitID", unit.getString("id"));
        r.put("buildUnit", unit.getString("name"));
        return r;
    }

    private static JSONObject roomDetail(Store store, Req req, JSONObject batch, JSONObject building, JSONObject room) {
        JSONObject floor = store.find("hkt_check_floors", "id", room.getString("floorId"));
        JSONObject unit = store.find("hkt_check_units", "id", floor.getString("unitId"));
        String status = roomStatus(store, batch, room);
        JSONObject r = roomBrief(unit, floor, room, status);
        JSONObject model = store.find("hkt_room_models", "id", room.getString("roomModelId"));
        List<JSONObject> problems = problems(store, batch.getString("id"), room.getString("id"));
        JSONArray details = new JSONArray();
        Map<String, Integer> openByPart = new LinkedHashMap<>();
        Map<String, Integer> passedByPart = new LinkedHashMap<>();
        for (JSONObject problem : problems) {
            details.add(problem(store, batch, room, model, problem));
            Map<String, Integer> counts = OPEN.contains(problem.getString("status")) ? openByPart : passedByPart;
            counts.merge(problem.getString("roomPartId"), 1, Integer::sum);
        }
        r.put("checkRoomDetail", details);
        JSONObject modelDetail = new JSONObject(true);
        // the model's status in the app's codes: 0 waiting, 1 problems recorded, 9 passed
        modelDetail.put("status", "3".equals(status) ? "9" : "2".equals(status) ? "1" : "0");
        modelDetail.put("hasProblem", openByPart.isEmpty() ? "0" : "1");
        JSONArray images = new JSONArray();
        if (model != null) {
            for (Object one : model.getJSONArray("images")) {
                JSONObject image = (JSONObject) one;
                JSONArray parts = new JSONArray();
                for (Object p : image.getJSONArray("parts")) {
                    JSONObject place = (JSONObject) p;
                    JSONObject part = store.find("hkt_check_parts", "id", place.getString("checkPartID"));
                    JSONObject cp = new JSONObject(true);
                    cp.put("id", place.getString("id"));
                    cp.put("checkPartID", place.getString("checkPartID"));
                    cp.put("name", part == null ? "" : part.getString("name"));
                    cp.put("checkPart", part == null ? "" : part.getString("name"));
                    cp.put("roomModelID", model.getString("id"));
                    cp.put("roomModelName", model.getString("name"));
                    cp.put("roomModelImageID", image.getString("id"));
                    cp.put("roomModelImageName", image.getString("name"));
                    cp.put("horizontal", place.getString("horizontal"));
                    cp.put("vertical", place.getString("vertical"));
                    cp.put("width", place.getString("width"));
                    cp.put("height", place.getString("height"));
                    int open = openByPart.getOrDefault(place.getString("id"), 0);
                    cp.put("problemCount", String.valueOf(open));
                    cp.put("partProblemCount", String.valueOf(open));
                    cp.put("passProblemCount", String.valueOf(passedByPart.getOrDefault(place.getString("id"), 0)));
                    parts.add(cp);
                }
                JSONObject img = new JSONObject(true);
                img.put("id", image.getString("id"));
                img.put("roomModelId", model.getString("id"));
                img.put("roomModelName", model.getString("name"));
                img.put("name", image.getString("name"));
                img.put("url", planUrl(store, req, image));
                img.put("width", image.getString("width"));
                img.put("height", image.getString("height"));
                img.put("roomPartList", parts);
                images.add(img);
            }
        }
        modelDetail.put("roomModelImage", images);
        r.put("roomModelDetail", modelDetail);
        JSONObject order = order(store, batch.getString("id"), room.getString("id"));
        if ("2".equals(batch.getString("type")) || order != null) {
            JSONObject project = store.find("hk_projects", "id", batch.getString("projectId"));
            JSONObject o = new JSONObject(true);
            o.put("id", order == null ? "" : order.getString("id"));
            o.put("checkBatchID", batch.getString("id"));
            o.put("roomID", room.getString("id"));
            o.put("projectName", project == null ? "" : project.getString("name"));
            o.put("buildingName", building.getString("buildingName"));
            o.put("buildUnitName", unit.getString("name"));
            o.put("roomName", room.getString("roomName"));
            for (String key : new String[]{"customerID", "customerName", "customerPhone"}) {
                String value = order == null ? null : order.getString(key);
                o.put(key, value != null && !value.isEmpty() ? value : room.getString(key));
            }
            for (String key : new String[]{"waterDegree", "electricDegree", "gasDegree", "description", "keyNumber",
                    "waterNumber", "electricNumber", "gasNumber"}) {
                String value = order == null ? null : order.getString(key);
                o.put(key, value == null ? "" : value);
            }
            o.put("employeeID", order == null || order.getString("employeeId") == null ? "" : order.getString("employeeId"));
            o.put("employeeName", order == null ? "" : HousekeeperTaskApi.employeeName(store, order.getString("employeeId")));
            o.put("orderDate", order == null || order.getString("orderTime") == null ? "" : order.getString("orderTime"));
            o.put("type", "1");
            String signImg = order == null ? null : order.getString("signImg");
            o.put("imgUrl", signImg == null || signImg.isEmpty() ? "" : HousekeeperTaskApi.photo(store, signImg).getString("url"));
            o.put("deliveryStatus", order == null ? "0" : order.getString("deliveryStatus"));
            r.put("possessionOrder", o);
        }
        return r;
    }

    private static JSONObject problem(Store store, JSONObject batch, JSONObject room, JSONObject model, JSONObject problem) {
        JSONObject part = store.find("hkt_check_parts", "id", problem.getString("checkPartID"));
        JSONObject item = store.find("hkt_check_items", "id", problem.getString("checkItemID"));
        JSONObject description = store.find("hkt_check_item_descriptions", "id", problem.getString("descriptionId"));
        JSONObject supplier = store.find("hkt_suppliers", "id", problem.getString("supplierId"));
        JSONObject p = new JSONObject(true);
        p.put("id", problem.getString("id"));
        p.put("number", "WT" + problem.getString("id").replaceAll("\\D", ""));
        p.put("checkRoomID", batch.getString("id") + "-" + room.getString("id"));
        p.put("checkRoomPartID", problem.getString("roomPartId"));
        p.put("checkRoomPartName", part == null ? "" : part.getString("name"));
        p.put("checkPartID", problem.getString("checkPartID"));
        p.put("checkPartName", part == null ? "" : part.getString("name"));
        p.put("checkItemID", problem.getString("checkItemID"));
        p.put("checkItemName", item == null ? "" : item.getString("name"));
        p.put("woPartName", item == null ? "" : item.getString("name"));
        p.put("checkItemDescriptionID", problem.getString("descriptionId"));
        p.put("checkItemDescriptionName", description == null ? "" : description.getString("name"));
        p.put("description", problem.getString("description"));
        p.put("status", problem.getString("status"));
        p.put("urgency", problem.getString("urgency"));
        p.put("checkProblemType", problem.getString("checkProblemType") == null ? "" : problem.getString("checkProblemType"));
        p.put("creator", HousekeeperTaskApi.employeeName(store, problem.getString("creator")));
        p.put("createTime", when(problem));
        p.put("checkDate", when(problem));
        p.put("supplierID", problem.getString("supplierId"));
        p.put("supplierName", supplier == null ? "" : supplier.getString("name"));
        p.put("responsibilityUnitID", problem.getString("supplierId"));
        p.put("responsibilityUnitName", supplier == null ? "" : supplier.getString("name"));
        p.put("canceld", "-1".equals(problem.getString("status")) ? "1" : "0");
        p.put("cancelReason", problem.getString("cancelReason") == null ? "" : problem.getString("cancelReason"));
        p.put("cancelExplain", problem.getString("cancelExplain") == null ? "" : problem.getString("cancelExplain"));
        p.put("roomModelID", model == null ? "" : model.getString("id"));
        p.put("roomModelName", model == null ? "" : model.getString("name"));
        p.put("imgUrlList", HousekeeperTaskApi.photos(store, problem.getJSONArray("imgs").toJavaList(String.class)));
        JSONArray records = new JSONArray();
        for (Object one : problem.getJSONArray("records")) {
            JSONObject record = (JSONObject) one;
            JSONObject r = new JSONObject(true);
            r.put("id", record.getString("id"));
            r.put("createTime", when(record));
            r.put("employeeName", HousekeeperTaskApi.employeeName(store, record.getString("employeeId")));
            r.put("description", record.getString("description"));
            r.put("state", record.getString("state"));
            r.put("number", p.getString("number"));
            r.put("childStatus", record.getString("state"));
            JSONArray photos = HousekeeperTaskApi.photos(store, record.getJSONArray("imgs").toJavaList(String.class));
            r.put("imgUrlList", photos);
            r.put("handUrlList", new JSONArray());
            records.add(r);
        }
        p.put("checkProblemRecordList", records);
        p.put("checkProblemList", new JSONArray());
        return p;
    }

    /** A floor plan's image: drawn once, kept as a file, served back like an upload. */
    private static String planUrl(Store store, Req req, JSONObject image) {
        JSONObject kept = store.find("hkt_plan_files", "imageId", image.getString("id"));
        if (kept == null) {
            int width = image.getIntValue("width");
            int height = image.getIntValue("height");
            BufferedImage plan = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = plan.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.DARK_GRAY);
            for (Object p : image.getJSONArray("parts")) {
                JSONObject part = (JSONObject) p;
                g.drawRect(part.getIntValue("horizontal"), part.getIntValue("vertical"), part.getIntValue("width"), part.getIntValue("height"));
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(plan, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String url = store.putFile(req.origin(), image.getString("id") + ".png", "image/png", png.toByteArray());
            kept = new JSONObject(true);
            kept.put("imageId", image.getString("id"));
            kept.put("path", url.substring(url.indexOf("/files/")));
            store.add("hkt_plan_files", kept);
        }
        return req.origin() + kept.getString("path");
    }

    /** A row's time: the one stored, else its seed day offset at ten o'clock. */
    private static String when(JSONObject row) {
        String time = row.getString("createTime");
        return time != null && !time.isEmpty() ? time : Store.date(row.getIntValue("day")) + " 10:00:00";
    }
}
