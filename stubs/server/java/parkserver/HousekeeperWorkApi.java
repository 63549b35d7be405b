/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's work bench (menu,
 * order-receiving status, work-order counts), to-do counts, the "my home" notices and the
 * pay-code collection. Registered by HousekeeperApi.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class HousekeeperWorkApi {

    /** The work bench's groups, in the order of WorkMenuBean. */
    private static final String[] GROUPS = {"engineer", "service", "security", "business", "reportcenter", "timeline"};

    private HousekeeperWorkApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;

        server.on("/system/getGroupPermissionList", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            JSONObject groups = new JSONObject(true);
            for (String group : GROUPS) {
                List<JSONObject> menus = store.where("hk_menus", row -> group.equals(row.getString("group"))
                        && inProject(row, projectId) && Objects.equals(row.getString("scope"), req.str("scope")));
                menus.sort((a, b) -> Integer.compare(a.getIntValue("seq"), b.getIntValue("seq")));
                JSONArray list = new JSONArray();
                for (JSONObject menu : menus) {
                    JSONObject item = Store.copy(menu);
                    item.remove("projectIds");
                    list.add(item);
                }
                groups.put(group, list);
            }
            return Reply.hk(groups);
        });
        server.on("/api/receiveRecord/getReceivingStatus", req -> {
            JSONObject employee = HousekeeperApi.employee(store, req);
            if (employee == null) {
                return HousekeeperApi.signedOut();
            }
            JSONObject status = new JSONObject(true);
            status.put("receivingStatus", employee.getString("receivingStatus"));
            return Reply.hk(status);
        });
        server.on("/workorders/api/getWorkOrderCount", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            String employeeId = session.getString("employeeId");
            JSONObject count = new JSONObject(true);
            count.put("grabTotal", orders(store, projectId, "grab", null).size());
            count.put("pendingTotal", orders(store, projectId, "pending", employeeId).size());
            count.put("processingTotal", orders(store, projectId, "processing", employeeId).size());
            return Reply.hk(count);
        });
        server.on("/api/homepage/getHomePageCountInfoV2", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            JSONArray items = new JSONArray();
            int total = 0;
            for (JSONObject todo : store.rows("hk_todo_items")) {
                int count = count(store, todo, projectId, session.getString("employeeId"));
                JSONObject item = Store.copy(todo);
                item.remove("table");
                item.remove("filter");
                item.remove("dateField");
                item.remove("mine");
                item.put("count", String.valueOf(count));
                items.add(item);
                total += count;
            }
            JSONObject data = new JSONObject(true);
            data.put("toDoCount", total);
            data.put("resultList", items);
            return Reply.hk(data);
        });
        // the "my home" index: the project's open repair orders
        server.on("/api/homepage/get4MessageInOne", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String projectId = HousekeeperApi.projectId(req, session);
            JSONObject data = new JSONObject(true);
            data.put("workOrderList", store.where("hk_work_orders", row -> projectId.equals(row.getString("projectId"))
                    && !"done".equals(row.getString("status"))));
            return Reply.hk(data);
        });
        // billing: the collection is recorded and stays unpaid
        server.on("/receiptBills/payBarCode", req -> {
            JSONObject session = HousekeeperApi.session(store, req);
            if (session == null) {
                return HousekeeperApi.signedOut();
            }
            String code = req.str("code", "");
            if (!code.matches("\\d{18}")) {
                return Reply.hkFail(1, "付款码无效");
            }
            JSONObject bill = new JSONObject(true);
            bill.put("id", store.newId("rb"));
            bill.put("code", code);
            bill.put("projectId", session.getString("projectId"));
            bill.put("employeeId", session.getString("employeeId"));
            bill.put("status", "unpaid");
            bill.put("createTime", HousekeeperApi.now());
            store.add("hk_pay_barcodes", bill);
            return Reply.hkFail(1, "用户尚未完成支付");
        });
    }

    private static boolean inProject(JSONObject row, String projectId) {
        JSONArray projects = row.getJSONArray("projectIds");
        return projects == null || projects.contains(projectId);
    }

    private static List<JSONObject> orders(Store store, String projectId, String status, String assigneeId) {
        return store.where("hk_work_orders", row -> projectId.equals(row.getString("projectId"))
                && status.equals(row.getString("status"))
                && (assigneeId == null || assigneeId.equals(row.getString("assigneeId"))));
    }

    /**
     * A to-do item's count: the rows of its table in the project whose fields equal its filter,
     * those with a {@code dateField} due by today (a date, or a day offset from the seed), and
     * with {@code mine} those whose field names the employee.
     */
    private static int count(Store store, JSONObject todo, String projectId, String employeeId) {
        JSONObject filter = todo.getJSONObject("filter");
        String dateField = todo.getString("dateField");
        String mine = todo.getString("mine");
        String today = Store.date(0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : store.rows(todo.getString("table"))) {
            if (row.containsKey("projectId") && !projectId.equals(row.getString("projectId"))) {
                continue;
            }
            boolean match = true;
            if (filter != null) {
                for (Map.Entry<String, Object> field : filter.entrySet()) {
                    String value = row.getString(field.getKey());
                    match &= String.valueOf(field.getValue()).equals(value == null ? "" : value);
                }
            }
            if (dateField != null && row.get(dateField) != null) {
                Object due = row.get(dateField);
                match &= due instanceof Number ? ((Number) due).intValue() <= 0
                        : due.toString().substring(0, Math.min(10, due.toString().length())).compareTo(today) <= 0;
            }
            if (mine != null) {
                match &= employeeId.equals(row.getString(mine));
            }
            if (match) {
                found.add(row);
            }
        }
        return found.size();
    }
}
