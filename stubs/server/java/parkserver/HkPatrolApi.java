/*
 * Part of the park server's stand-in (see ParkServer and HousekeeperTaskApi): patrol ("巡更").
 * Routes run every day in their time slot; a route's task of a day is "<route>-<yyyyMMdd>" and
 * its points are signed by QR code or beacon. Serves the offline patrol's download, the uploads
 * of signs, records and abnormal feedback, the abnormal types and the photo setting, the GPS
 * track, and the patrol reports (sign overview, ranking, recent signs, missed signs, points,
 * projects, feedback photos).
 */
package parkserver;

import static parkserver.HousekeeperTaskApi.Caller;
import static parkserver.HousekeeperTaskApi.daysFromToday;
import static parkserver.HousekeeperTaskApi.ok;
import static parkserver.HousekeeperTaskApi.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class HkPatrolApi {

    private HkPatrolApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        // the project's patrol settings asked by name: ?opts=needTakePhoto
        server.on("/system/getCommonParams", signed(server, (req, caller) -> {
            JSONObject params = store.find("hkt_patrol_params", "projectId", caller.projectId);
            JSONObject data = new JSONObject(true);
            for (String opt : HousekeeperTaskApi.split(req.str("opts"))) {
                data.put(opt, params == null ? "" : params.getString(opt));
            }
            return ok(data);
        }));

        server.on("/api/patrolTask/getPatrolAbnType", signed(server, (req, caller) -> {
            JSONArray types = new JSONArray();
            for (JSONObject type : store.where("hkt_patrol_abn_types", t -> caller.projectId.equals(t.getString("projectId")))) {
                JSONObject one = Store.copy(type);
                one.put("projectID", type.getString("projectId"));
                one.put("createTime", Store.date(-30) + " 09:00:00");
                types.add(one);
            }
            return ok(types);
        }));

        // the caller's routes of a day (the download's first step)
        server.on("/api/patrolTask/initPatrolTaskLine", signed(server, (req, caller) -> {
            int day = day(req.str("date"));
            JSONArray lines = new JSONArray();
            for (JSONObject line : lines(store, caller, day)) {
                JSONObject one = new JSONObject(true);
                one.put("id", line.getString("id"));
                one.put("name", line.getString("name"));
                one.put("time", line.getString("time"));
                one.put("record", taskId(line, day));
                one.put("isPictureUpload", line.getString("isPictureUpload"));
                one.put("limitTime", line.getString("limitTime"));
                one.put("noFeedback", feedback(store, taskId(line, day)) == null);
                one.put("signInOrder", line.getIntValue("signInOrder"));
                one.put("daySpan", line.getString("daySpan"));
                lines.add(one);
            }
            return ok(lines);
        }));

        // one route's task of today with its points (the download's second step)
        server.on("/api/patrolTask/getPatrolTaskLine", signed(server, (req, caller) -> {
            JSONObject line = store.find("hkt_patrol_lines", "id", req.str("taskId"));
            if (line == null || !caller.projectId.equals(line.getString("projectId"))) {
                return HousekeeperTaskApi.fail("巡更路线不存在");
            }
            return ok(task(store, line, 0));
        }));

        // a point signed: the caller's route of that day that holds the point, in its slot
        server.on("/api/patrolTask/updatePatrolTaskPoint", signed(server, (req, caller) -> {
            String pointId = req.str("pointId");
            String signTime = req.str("signTime", HousekeeperTaskApi.now());
            int day = daysFromToday(signTime);
            String clock = signTime.length() >= 16 ? signTime.substring(11, 16) : "";
            JSONObject target = null;
            for (JSONObject line : lines(store, caller, day)) {
                if (line.getJSONArray("pointIds").contains(pointId) && sign(store, line.getString("id"), day, pointId) == null
                        && (target == null || inSlot(line.getString("time"), clock))) {
                    target = line;
                }
            }
            if (target == null) {
                return HousekeeperTaskApi.fail("该点位没有待签到的巡更任务");
            }
            JSONObject sign = new JSONObject(true);
            sign.put("lineId", target.getString("id"));
            sign.put("day", day);
            sign.put("pointId", pointId);
            sign.put("employeeId", caller.employeeId);
            sign.put("signTime", signTime.length() > 11 ? signTime.substring(11) : signTime);
            sign.put("status", req.str("status", "2"));
            sign.put("signStatus", req.str("signStatus", "2"));
            sign.put("pointSvg", req.str("pointSvg", ""));
            sign.put("useTime", req.str("useTime", ""));
            sign.put("signImgs", HousekeeperTaskApi.split(req.str("signImgs")));
            store.add("hkt_patrol_signs", sign);
            JSONObject data = new JSONObject(true);
            data.put("updatePointList", taskId(target, day) + "-" + pointId);
            return ok(data);
        }));

        // a patrol record (what was seen on the way)
        server.on("/api/patrolTask/addPatrolRecord", signed(server, (req, caller) -> {
            JSONObject record = new JSONObject(true);
            record.put("id", store.newId("PR"));
            record.put("projectId", caller.projectId);
            record.put("taskId", req.str("taskId", ""));
            record.put("position", req.str("possition", ""));
            record.put("time", req.str("time", HousekeeperTaskApi.now()));
            record.put("content", req.str("content", ""));
            record.put("result", req.str("result", ""));
            record.put("imgs", HousekeeperTaskApi.split(req.str("imageId")));
            record.put("source", req.str("source", ""));
            record.put("employeeId", caller.employeeId);
            store.add("hkt_patrol_records", record);
            return ok(record.getString("id"));
        }));

        // abnormal feedback on a route's task (by task id, or by route for its last finished day)
        server.on("/api/patrolTask/addPatrolFeedBack", signed(server, (req, caller) -> {
            String taskId = req.str("taskId", "");
            JSONObject line = store.find("hkt_patrol_lines", "id", taskId.contains("-") ? taskId.substring(0, taskId.indexOf('-')) : taskId);
            if (line == null || !caller.projectId.equals(line.getString("projectId"))) {
                return HousekeeperTaskApi.fail("巡更任务不存在");
            }
            int day = taskId.contains("-") ? day(taskId.substring(taskId.indexOf('-') + 1)) : (ended(line, 0) ? 0 : -1);
            JSONObject feedback = new JSONObject(true);
            feedback.put("id", store.newId("PF"));
            feedback.put("lineId", line.getString("id"));
            feedback.put("day", day);
            feedback.put("content", req.str("content", ""));
            feedback.put("patrolAbnTypeID", req.str("patrolAbnTypeID", ""));
            feedback.put("imgs", HousekeeperTaskApi.split(req.str("imgIds")));
            feedback.put("employeeId", caller.employeeId);
            feedback.put("createTime", HousekeeperTaskApi.now());
            store.add("hkt_patrol_feedbacks", feedback);
            return ok(feedback.getString("id"));
        }));

        // the GPS track's tasks of a day (the H5 patrol's list)
        server.on("/h5/api/patrolTask/initPatrolTaskLine", signed(server, (req, caller) -> {
            int day = day(req.str("date"));
            JSONArray tasks = new JSONArray();
            for (JSONObject line : lines(store, caller, day)) {
                int signed = 0;
                for (Object point : line.getJSONArray("pointIds")) {
                    signed += sign(store, line.getString("id"), day, (String) point) == null ? 0 : 1;
                }
                JSONObject one = new JSONObject(true);
                one.put("id", taskId(line, day));
                one.put("name", line.getString("name"));
                one.put("time", line.getString("time"));
                one.put("record", signed);
                one.put("current", signed);
                one.put("limitFlag", !line.getString("limitTime").isEmpty());
                one.put("limitTime", line.getString("limitTime"));
                one.put("isPictureUpload", line.getString("isPictureUpload"));
                one.put("noFeedback", feedback(store, taskId(line, day)) == null);
                one.put("task", new JSONObject());
                tasks.add(one);
            }
            return ok(tasks);
        }));

        server.on("/personnelCoordinate/addPersonnelCoordinate", signed(server, (req, caller) -> {
            JSONObject point = new JSONObject(true);
            point.put("taskId", req.str("taskId", ""));
            point.put("employeeId", caller.employeeId);
            point.put("longitude", req.str("longitude"));
            point.put("latitude", req.str("latitude"));
            point.put("time", HousekeeperTaskApi.now());
            store.add("hkt_gps_points", point);
            return ok(null);
        }));

        // ---- reports ----

        // today's overview of a project: routes, points, staff, completion
        server.on("/personnelCoordinate/getAppSignInfo", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            List<JSONObject> lines = projectLines(store, projectId, 0);
            Set<String> points = new LinkedHashSet<>();
            Set<String> staff = new LinkedHashSet<>();
            int expected = 0;
            int done = 0;
            for (JSONObject line : lines) {
                for (Object point : line.getJSONArray("pointIds")) {
                    points.add((String) point);
                    expected++;
                    done += sign(store, line.getString("id"), 0, (String) point) == null ? 0 : 1;
                }
                staff.addAll(line.getJSONArray("employeeIds").toJavaList(String.class));
            }
            String rate = percent(done, expected);
            JSONObject signMap = new JSONObject(true);
            JSONArray names = new JSONArray();
            names.add("已签到");
            names.add("未签到");
            JSONArray values = new JSONArray();
            values.add(rate);
            values.add(percent(expected - done, expected));
            signMap.put("name", names);
            signMap.put("value", values);
            JSONObject data = new JSONObject(true);
            data.put("patrolLineNum", lines.size());
            data.put("patrolPointNum", points.size());
            data.put("employeeNum", staff.size());
            data.put("finishRate", rate);
            data.put("signMap", signMap);
            return ok(data);
        }));

        // sign counts by employee in the month of ?time (yyyyMMdd), most first
        server.on("/personnelCoordinate/getSignInRanking", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            int day = day(req.str("time"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject sign : projectSigns(store, projectId)) {
                if (sameMonth(sign.getIntValue("day"), day)) {
                    counts.merge(sign.getString("employeeId"), 1, Integer::sum);
                }
            }
            List<JSONObject> rank = new ArrayList<>();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JSONObject one = new JSONObject(true);
                one.put("name", HousekeeperTaskApi.employeeName(store, count.getKey()));
                one.put("userUrl", "");
                one.put("count", count.getValue());
                rank.add(one);
            }
            rank.sort((a, b) -> b.getIntValue("count") - a.getIntValue("count"));
            return ok(rank);
        }));

        // today's latest signs and how many people signed today
        server.on("/personnelCoordinate/getAppPatrolSignLatest", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            List<JSONObject> today = new ArrayList<>();
            Set<String> people = new LinkedHashSet<>();
            for (JSONObject sign : projectSigns(store, projectId)) {
                if (sign.getIntValue("day") == 0) {
                    today.add(sign);
                    people.add(sign.getString("employeeId"));
                }
            }
            today.sort((a, b) -> b.getString("signTime").compareTo(a.getString("signTime")));
            JSONArray list = new JSONArray();
            for (JSONObject sign : today.subList(0, Math.min(today.size(), Math.max(1, req.integer("num", 10))))) {
                JSONObject one = new JSONObject(true);
                one.put("signInTime", Store.date(0) + " " + sign.getString("signTime"));
                one.put("empName", HousekeeperTaskApi.employeeName(store, sign.getString("employeeId")));
                JSONObject point = store.find("hkt_patrol_points", "id", sign.getString("pointId"));
                one.put("name", point == null ? "" : point.getString("name"));
                list.add(one);
            }
            JSONObject data = new JSONObject(true);
            data.put("count", people.size());
            data.put("resultList", list);
            return ok(data);
        }));

        // missed signs of yesterday, the last 7 and the last 30 days
        server.on("/personnelCoordinate/getLeakageSignStatistics", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            JSONObject data = new JSONObject(true);
            data.put("yesterdayCount", missed(store, projectId, -1, -1).size());
            data.put("lastweekCount", missed(store, projectId, -7, -1).size());
            data.put("lastmonthCount", missed(store, projectId, -30, -1).size());
            return ok(data);
        }));

        // the missed signs between two dates, one page
        server.on("/personnelCoordinate/getAppLeakageDetailList", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            List<JSONObject> rows = missed(store, projectId, day(req.str("startDate")), day(req.str("endDate")));
            JSONObject page = HousekeeperApi.page(req, rows);
            page.put("date", req.str("startDate", "") + "~" + req.str("endDate", ""));
            return ok(page);
        }));

        // a missed sign's feedback photos (by the task point's id)
        server.on("/personnelCoordinate/getPhotoImages", signed(server, (req, caller) -> {
            String id = req.str("id", "");
            JSONArray urls = new JSONArray();
            String[] parts = id.split("-");
            if (parts.length >= 2) {
                JSONObject feedback = feedback(store, parts[0] + "-" + parts[1]);
                if (feedback != null) {
                    for (Object img : feedback.getJSONArray("imgs")) {
                        urls.add(HousekeeperTaskApi.photo(store, (String) img).getString("url"));
                    }
                }
            }
            return ok(urls);
        }));

        // the project's patrol points, one page (a plain list)
        server.on("/personnelCoordinate/getPatrolPointPagingList", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            List<JSONObject> points = new ArrayList<>();
            for (JSONObject point : store.where("hkt_patrol_points", p -> projectId.equals(p.getString("projectId")))) {
                JSONObject one = new JSONObject(true);
                one.put("id", point.getString("id"));
                one.put("name", point.getString("name"));
                points.add(one);
            }
            return ok(Store.page(points, req.integer("current", 1), req.integer("rowCount", 10)));
        }));

        // a point's signs between two dates, per route and day
        server.on("/personnelCoordinate/getPatrolPointSignRecord", signed(server, (req, caller) -> {
            String projectId = project(req, caller);
            String pointId = req.str("pointId");
            JSONObject point = store.find("hkt_patrol_points", "id", pointId);
            if (point == null || !projectId.equals(point.getString("projectId"))) {
                return HousekeeperTaskApi.fail("点位不存在");
            }
            int from = day(req.str("startDate"));
            int to = Math.min(0, day(req.str("endDate")));
            JSONArray list = new JSONArray();
            int signedCount = 0;
            for (int day = to; day >= from; day--) {
                for (JSONObject line : projectLines(store, projectId, day)) {
                    if (!line.getJSONArray("pointIds").contains(pointId)) {
                        continue;
                    }
                    JSONObject sign = sign(store, line.getString("id"), day, pointId);
                    JSONObject one = new JSONObject(true);
                    one.put("id", taskId(line, day) + "-" + pointId);
                    one.put("patrolLineName", line.getString("name"));
                    one.put("seqTime", Store.date(day) + " " + line.getString("time"));
                    one.put("empName", names(store, line));
                    if (sign != null) {
                        signedCount++;
                        String who = HousekeeperTaskApi.employeeName(store, sign.getString("employeeId"));
                        one.put("status", 2);
                        one.put("signInTime", Store.date(day) + " " + sign.getString("signTime"));
                        one.put("signEmp", who);
                        one.put("signPerson", who);
                    } else {
                        one.put("status", ended(line, day) ? -1 : 0);
                        one.put("signInTime", "");
                        one.put("signEmp", "");
                        one.put("signPerson", "");
                    }
                    list.add(one);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("name", point.getString("name"));
            data.put("position", point.getString("position"));
            data.put("totalNum", list.size());
            data.put("signNum", signedCount);
            data.put("patrolLineTaskPointVoList", list);
            return ok(data);
        }));

        // the caller's projects, for the reports' project picker
        server.on("/personnelCoordinate/getProjectsByEmployeeID", signed(server, (req, caller) -> {
            JSONArray projects = new JSONArray();
            JSONArray ids = caller.employee == null ? null : caller.employee.getJSONArray("projectIds");
            if (ids != null) {
                for (Object id : ids) {
                    JSONObject project = store.find("hk_projects", "id", id);
                    JSONObject params = store.find("hkt_patrol_params", "projectId", id);
                    if (project != null) {
                        JSONObject one = new JSONObject(true);
                        one.put("id", project.getString("id"));
                        one.put("name", project.getString("name"));
                        one.put("longitude", params == null ? 0 : params.getDoubleValue("longitude"));
                        one.put("latitude", params == null ? 0 : params.getDoubleValue("latitude"));
                        projects.add(one);
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("projects", projects);
            return ok(data);
        }));
    }

    /** The project a report asks for: its projectId, else the caller's. */
    private static String project(Req req, Caller caller) {
        String projectId = req.str("projectId");
        return projectId == null || projectId.isEmpty() ? caller.projectId : projectId;
    }

    /** A date given as yyyy-MM-dd or yyyyMMdd, as days from today (today when absent). */
    private static int day(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        if (date.length() == 8 && date.matches("\\d{8}")) {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        }
        return daysFromToday(date);
    }

    private static String compact(int day) {
        return Store.date(day).replace("-", "");
    }

    static String taskId(JSONObject line, int day) {
        return line.getString("id") + "-" + compact(day);
    }

    /** The caller's routes that run on the day. */
    private static List<JSONObject> lines(Store store, Caller caller, int day) {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : projectLines(store, caller.projectId, day)) {
            if (line.getJSONArray("employeeIds").contains(caller.employeeId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static List<JSONObject> projectLines(Store store, String projectId, int day) {
        return store.where("hkt_patrol_lines", l -> projectId.equals(l.getString("projectId"))
                && l.getIntValue("fromDay") <= day && day <= 0);
    }

    private static JSONObject sign(Store store, String lineId, int day, String pointId) {
        for (JSONObject sign : store.rows("hkt_patrol_signs")) {
            if (lineId.equals(sign.getString("lineId")) && sign.getIntValue("day") == day && pointId.equals(sign.getString("pointId"))) {
                return sign;
            }
        }
        return null;
    }

    private static JSONObject feedback(Store store, String taskId) {
        for (JSONObject feedback : store.rows("hkt_patrol_feedbacks")) {
            if (taskId.equals(feedback.getString("lineId") + "-" + compact(feedback.getIntValue("day")))) {
                return feedback;
            }
        }
        return null;
    }

    private static List<JSONObject> projectSigns(Store store, String projectId) {
        return store.where("hkt_patrol_signs", s -> {
            JSONObject line = store.find("hkt_patrol_lines", "id", s.getString("lineId"));
            return line != null && projectId.equals(line.getString("projectId"));
        });
    }

    /** Whether the route's slot of the day is over. */
    private static boolean ended(JSONObject line, int day) {
        if (day < 0) {
            return true;
        }
        String end = line.getString("time").split("-")[1];
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()).compareTo(end) > 0;
    }

    private static boolean inSlot(String slot, String clock) {
        String[] times = slot.split("-");
        return clock.compareTo(times[0]) >= 0 && clock.compareTo(times[1]) <= 0;
    }

    private static boolean sameMonth(int day, int other) {
        return Store.date(day).substring(0, 7).equals(Store.date(other).substring(0, 7));
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.format(Locale.ROOT, "%.1f", part * 100.0 / whole);
    }

    private static String names(Store store, JSONObject line) {
        List<String> names = new ArrayList<>();
        for (Object id : line.getJSONArray("employeeIds")) {
            names.add(HousekeeperTaskApi.employeeName(store, (String) id));
        }
        return String.join(",", names);
    }

    /** The points left unsigned when their slot ended, newest day first, as the report lists them. */
    private static List<JSONObject> missed(Store store, String projectId, int from, int to) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject project = store.find("hk_projects", "id", projectId);
        for (int day = Math.min(0, to); day >= from; day--) {
            for (JSONObject line : projectLines(store, projectId, day)) {
                if (!ended(line, day)) {
                    continue;
                }
                JSONArray pointIds = line.getJSONArray("pointIds");
                for (int i = 0; i < pointIds.size(); i++) {
                    String pointId = pointIds.getString(i);
                    if (sign(store, line.getString("id"), day, pointId) != null) {
                        continue;
                    }
                    JSONObject point = store.find("hkt_patrol_points", "id", pointId);
                    JSONObject feedback = feedback(store, taskId(line, day));
                    JSONObject row = new JSONObject(true);
                    row.put("id", taskId(line, day) + "-" + pointId);
                    row.put("empName", names(store, line));
                    row.put("isArrange", 1);
                    row.put("recordNum", 0);
                    row.put("repairSignFlag", 0);
                    row.put("feedback", feedback == null ? "" : feedback.getString("content"));
                    row.put("feedBackFileCount", feedback == null ? 0 : feedback.getJSONArray("imgs").size());
                    row.put("projectID", projectId);
                    row.put("projectName", project == null ? "" : project.getString("name"));
                    row.put("date", Integer.parseInt(compact(day)));
                    row.put("seq", i + 1);
                    row.put("seqTime", line.getString("time"));
                    row.put("lineName", line.getString("name"));
                    row.put("pointName", point == null ? "" : point.getString("name"));
                    row.put("pointStatus", -1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** A route's task of a day as the download reads it, its points under "task". */
    private static JSONObject task(Store store, JSONObject line, int day) {
        String record = taskId(line, day);
        JSONObject points = new JSONObject(true);
        boolean bluetooth = false;
        String firstSign = null;
        String lastSign = null;
        JSONArray pointIds = line.getJSONArray("pointIds");
        for (int i = 0; i < pointIds.size(); i++) {
            String pointId = pointIds.getString(i);
            JSONObject point = store.find("hkt_patrol_points", "id", pointId);
            JSONObject sign = sign(store, line.getString("id"), day, pointId);
            JSONObject one = new JSONObject(true);
            one.put("id", record + "-" + pointId);
            one.put("idAddPlanDate", "");
            one.put("patrolLineTaskID", line.getString("id"));
            one.put("patrolPointID", pointId);
            one.put("seq", String.valueOf(i + 1));
            one.put("pointName", point.getString("name"));
            one.put("signType", point.getString("signType"));
            one.put("pID", point.getString("beaconUuid"));
            one.put("status", sign == null ? "1" : "2");
            one.put("signStatus", sign == null ? "" : sign.getString("signStatus"));
            one.put("signInTime", sign == null ? "" : Store.date(day) + " " + sign.getString("signTime"));
            one.put("signInTimeStr", sign == null ? "" : sign.getString("signTime"));
            one.put("realSvg", sign == null ? "" : sign.getString("pointSvg"));
            one.put("photoCount", sign == null ? 0 : sign.getJSONArray("signImgs").size());
            one.put("isOverTime", "0");
            one.put("createTime", Store.date(day) + " 00:00:00");
            points.put(String.valueOf(i + 1), one);
            bluetooth |= "2".equals(point.getString("signType"));
            if (sign != null) {
                firstSign = firstSign == null || sign.getString("signTime").compareTo(firstSign) < 0 ? sign.getString("signTime") : firstSign;
                lastSign = lastSign == null || sign.getString("signTime").compareTo(lastSign) > 0 ? sign.getString("signTime") : lastSign;
            }
        }
        JSONObject task = new JSONObject(true);
        task.put("id", line.getString("id"));
        task.put("record", record);
        task.put("name", line.getString("name"));
        task.put("time", line.getString("time"));
        task.put("useTime", firstSign == null ? "" : String.valueOf(minutes(lastSign) - minutes(firstSign)));
        task.put("hasBlueTooth", bluetooth ? "1" : "0");
        task.put("isPictureUpload", line.getString("isPictureUpload"));
        task.put("limitTime", line.getString("limitTime"));
        task.put("noFeedback", feedback(store, record) == null);
        task.put("signInOrder", line.getIntValue("signInOrder"));
        task.put("date", compact(day));
        task.put("daySpan", line.getString("daySpan"));
        task.put("task", points);
        return task;
    }

    private static int minutes(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
