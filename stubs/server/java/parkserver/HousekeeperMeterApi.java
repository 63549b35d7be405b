/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's meter reading
 * (/api/meterReading/*): buildings, units and the room and public meters of a project with their
 * last readings; a reading is stored on its meter and shows in the next list; generated charges
 * are billing and stay unpaid. Registered by HousekeeperApi.
 */
package parkserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

final class HousekeeperMeterApi {

    private static final String PREFIX = "/api/meterReading/";

    private HousekeeperMeterApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        server.on(PREFIX + "getBuildingList", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject building : store.where("hk_meter_buildings", row -> projectId.equals(row.getString("projectId")))) {
                List<JSONObject> meters = meters(store, req, projectId, building.getString("id"), null);
                if (meters.isEmpty()) {
                    continue;
                }
                int unread = 0;
                for (JSONObject meter : meters) {
                    unread += HousekeeperApi.isEmpty(meter.getString("thisReading")) ? 1 : 0;
                }
                JSONObject row = new JSONObject(true);
                row.put("buildingId", building.getString("id"));
                row.put("buildingName", building.getString("name"));
                row.put("projectId", projectId);
                row.put("meterType", req.str("meterType"));
                row.put("noMeterReadNum", String.valueOf(unread));
                rows.add(row);
            }
            return Reply.hk(HousekeeperApi.page(req, rows));
        });
        server.on(PREFIX + "getUnitList", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            JSONObject building = store.find("hk_meter_buildings", "id", req.str("buildingId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject unit : store.where("hk_meter_units", row -> Objects.equals(row.getString("buildingId"), req.str("buildingId")))) {
                if (meters(store, req, projectId, unit.getString("buildingId"), unit.getString("id")).isEmpty()) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("buildingId", unit.getString("buildingId"));
                row.put("buildingName", building == null ? "" : building.getString("name"));
                row.put("unitId", unit.getString("id"));
                row.put("unitName", unit.getString("name"));
                row.put("projectId", projectId);
                row.put("meterType", req.str("meterType"));
                rows.add(row);
            }
            return Reply.hk(HousekeeperApi.page(req, rows));
        });
        server.on(PREFIX + "getRoomList", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject meter : meters(store, req, projectId, req.str("buildingId"), req.str("unitId"))) {
                rows.add(room(store, meter));
            }
            return Reply.hk(HousekeeperApi.page(req, rows));
        });
        server.on(PREFIX + "getRoomInsListbyName", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String phrase = req.str("searchPhrase", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject meter : meters(store, req, HousekeeperApi.projectId(req, session), null, null)) {
                JSONObject room = room(store, meter);
                if (Store.matches(room, "roomName", phrase) || Store.matches(room, "number", phrase)
                        || Store.matches(room, "buildingName", phrase)) {
                    rows.add(room);
                }
            }
            return Reply.hk(HousekeeperApi.page(req, rows));
        });
        server.on(PREFIX + "updateMeterReading", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            JSONObject meter = null;
            for (JSONObject row : store.rows("hk_meters")) {
                if (Objects.equals(row.getString("id"), req.str("meterId")) && Objects.equals(row.getString("headId"), req.str("headId"))) {
                    meter = row;
                }
            }
            if (meter == null || !meter.getString("projectId").equals(HousekeeperApi.projectId(req, session))) {
                return Reply.hkFail(1, "没有找到该表");
            }
            String reading = req.str("thisReading", "");
            try {
                Double.parseDouble(reading);
            } catch (NumberFormatException e) {
                return Reply.hkFail(1, "读数无效");
            }
            meter.put("thisReading", reading);
            meter.put("isBack", req.str("isBack", "0"));
            meter.put("readDate", HousekeeperApi.now());
            meter.put("readerId", session.getString("employeeId"));
            return HousekeeperApi.done("抄表成功");
        });
        server.on(PREFIX + "getChargeButStatus", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            JSONObject project = store.find("hk_projects", "id", session.getString("projectId"));
            JSONObject status = new JSONObject(true);
            status.put("appMeterChargeBut", project == null ? 0 : project.getIntValue("appMeterChargeBut"));
            return Reply.hk(status);
        });
        // billing: each read meter ("headId_roomId,...") gets an unpaid charge
        server.on(PREFIX + "generateMeterChargeV2", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            List<JSONObject> charged = new ArrayList<>();
            for (String pair : req.str("reqParam", "").split(",")) {
                int cut = pair.indexOf('_');
                if (cut < 0) {
                    continue;
                }
                String headId = pair.substring(0, cut);
                String roomId = pair.substring(cut + 1);
                for (JSONObject meter : store.rows("hk_meters")) {
                    if (headId.equals(meter.getString("headId")) && roomId.equals(meter.getString("roomId"))
                            && session.getString("projectId").equals(meter.getString("projectId"))) {
                        if (HousekeeperApi.isEmpty(meter.getString("thisReading"))) {
                            return Reply.hkFail(1, meter.getString("roomName") + " 未抄表，不能生成费用");
                        }
                        charged.add(meter);
                    }
                }
            }
            if (charged.isEmpty()) {
                return Reply.hkFail(1, "请选择要生成费用的房间");
            }
            for (JSONObject meter : charged) {
                double used = (Double.parseDouble(meter.getString("thisReading")) - Double.parseDouble(meter.getString("lastReading")))
                        * Double.parseDouble(HousekeeperApi.isEmpty(meter.getString("ratio")) ? "1" : meter.getString("ratio"));
                JSONObject charge = new JSONObject(true);
                charge.put("id", store.newId("mc"));
                charge.put("projectId", meter.getString("projectId"));
                charge.put("meterId", meter.getString("id"));
                charge.put("headId", meter.getString("headId"));
                charge.put("roomId", meter.getString("roomId"));
                charge.put("customerID", meter.getString("customerID"));
                charge.put("usage", Math.round(used * 100) / 100.0);
                charge.put("amount", Math.round(used * meter.getDoubleValue("price") * 100) / 100.0);
                charge.put("status", "unpaid");
                charge.put("createTime", HousekeeperApi.now());
                store.add("hk_meter_charges", charge);
                meter.put("isSubmitUnit", "1");
            }
            return HousekeeperApi.done("生成费用成功");
        });
    }

    /** The project's meters of the request's meterType and setType, in a building / unit if given. */
    private static List<JSONObject> meters(Store store, Req req, String projectId, String buildingId, String unitId) {
        List<JSONObject> found = store.where("hk_meters", row -> projectId.equals(row.getString("projectId"))
                && Objects.equals(row.getString("meterType"), req.str("meterType"))
                && Objects.equals(row.getString("setType"), req.str("setType"))
                && (HousekeeperApi.isEmpty(buildingId) || buildingId.equals(row.getString("buildingId")))
                && (HousekeeperApi.isEmpty(unitId) || unitId.equals(row.getString("unitId"))));
        // the list groups rooms under floor headers, so it comes sorted by floor
        found.sort(Comparator.comparing((JSONObject row) -> row.getIntValue("floorNo")).thenComparing(row -> row.getString("roomName")));
        return found;
    }

    private static JSONObject room(Store store, JSONObject meter) {
        JSONObject building = store.find("hk_meter_buildings", "id", meter.getString("buildingId"));
        JSONObject unit = store.find("hk_meter_units", "id", meter.getString("unitId"));
        JSONObject room = new JSONObject(true);
        room.put("buildingId", meter.getString("buildingId"));
        room.put("buildingName", building == null ? "" : building.getString("name"));
        room.put("unitId", unit == null ? "" : unit.getString("id"));
        room.put("unitName", unit == null ? "" : unit.getString("name"));
        room.put("roomId", meter.getString("roomId"));
        room.put("roomName", meter.getString("roomName"));
        room.put("floor", meter.getString("floor"));
        room.put("customerID", meter.getString("customerID"));
        room.put("projectId", meter.getString("projectId"));
        room.put("meterType", meter.getString("meterType"));
        room.put("meterName", meter.getString("meterName"));
        room.put("number", meter.getString("number"));
        room.put("meterId", meter.getString("id"));
        room.put("meterDetailId", meter.getString("meterDetailId"));
        room.put("headId", meter.getString("headId"));
        room.put("lastReading", meter.getString("lastReading"));
        room.put("beforeReadDate", Store.date(meter.getIntValue("beforeReadDay")));
        room.put("thisReading", HousekeeperApi.isEmpty(meter.getString("thisReading")) ? "" : meter.getString("thisReading"));
        room.put("isBack", meter.getString("isBack"));
        room.put("isSubmitUnit", meter.getString("isSubmitUnit"));
        room.put("range", meter.getString("range"));
        room.put("ratio", meter.getString("ratio"));
        room.put("meterMark", meter.getString("ratio"));
        return room;
    }
}
