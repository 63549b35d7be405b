/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's task calls (inspection,
 * maintenance, equipment inspection, check room and handover, patrol and GPS). The areas are in
 * HkInspectionApi, HkEquInspectApi, HkCheckRoomApi and HkPatrolApi; this file registers them and
 * holds what they share: who is calling (the app login's token in hk_tokens), the envelope and
 * the seed's day offsets.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class HousekeeperTaskApi {

    private HousekeeperTaskApi() {
    }

    static void register(ParkServer server) {
        HkInspectionApi.register(server);
        HkEquInspectApi.register(server);
        HkCheckRoomApi.register(server);
        HkPatrolApi.register(server);
    }

    /** The signed-in employee and the project the call is for. */
    static final class Caller {
        final String employeeId;
        final String projectId;
        final JSONObject employee;

        Caller(String employeeId, String projectId, JSONObject employee) {
            this.employeeId = employeeId;
            this.projectId = projectId;
            this.employee = employee;
        }

        String name() {
            return employee == null ? "" : employee.getString("name");
        }
    }

    /**
     * The caller of a request: the row of hk_tokens that the app login issued for its
     * access_token; the project is the request's projectId when it names a project, else the
     * token's. Null when the token was never issued.
     */
    static Caller caller(Store store, Req req) {
        String token = req.str("access_token");
        JSONObject row = token == null ? null : store.find("hk_tokens", "token", token);
        if (row == null) {
            return null;
        }
        String projectId = req.str("projectId");
        if (projectId == null || store.find("hk_projects", "id", projectId) == null) {
            projectId = row.getString("projectId");
        }
        String employeeId = row.getString("employeeId");
        return new Caller(employeeId, projectId, store.find("hk_employees", "id", employeeId));
    }

    /** A route for signed-in callers; others get the module's "log in again" code. */
    interface Signed {
        MockResponse answer(Req req, Caller caller) throws Exception;
    }

    static ParkServer.Route signed(ParkServer server, Signed route) {
        return req -> {
            Caller caller = caller(server.store, req);
            if (caller == null) {
                return Reply.hkFail(9001, "登录已失效，请重新登录");
            }
            return route.answer(req, caller);
        };
    }

    /** The housekeeper server's success as these callers check it: success true and code 1. */
    static MockResponse ok(Object data) {
        JSONObject body = new JSONObject(true);
        body.put("success", true);
        body.put("code", 1);
        body.put("msg", "操作成功");
        body.put("data", data);
        return Reply.json(body);
    }

    static MockResponse fail(String msg) {
        return Reply.hkFail(0, msg);
    }

    /** A seed row's day offset as yyyy-MM-dd ("" when the row has none). */
    static String day(JSONObject row, String key) {
        Integer offset = row.getInteger(key);
        return offset == null ? "" : Store.date(offset);
    }

    /** A date (yyyy-MM-dd, or the start of a date-time) compared as days from today. */
    static int daysFromToday(String date) {
        if (date == null || date.length() < 10) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.substring(0, 10));
            return (int) Math.round((d.getTime() - Store.millis(0)) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String employeeName(Store store, String employeeId) {
        JSONObject employee = employeeId == null ? null : store.find("hk_employees", "id", employeeId);
        return employee == null ? "" : employee.getString("name");
    }

    /** "a,b,c" as its parts, none empty. */
    static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /**
     * The photo behind an uploaded file's id or URL: {url, thumbUrl}. Ids are looked up in
     * hk_files, where the file upload keeps what it stored.
     */
    static JSONObject photo(Store store, String idOrUrl) {
        JSONObject photo = new JSONObject(true);
        JSONObject file = store.find("hk_files", "id", idOrUrl);
        String url = file != null ? file.getString("url") : idOrUrl;
        photo.put("id", file != null ? idOrUrl : "");
        photo.put("url", url);
        photo.put("thumbUrl", file != null && file.getString("thumbUrl") != null ? file.getString("thumbUrl") : url);
        return photo;
    }

    static JSONArray photos(Store store, List<String> idsOrUrls) {
        JSONArray photos = new JSONArray();
        for (String one : idsOrUrls) {
            photos.add(photo(store, one));
        }
        return photos;
    }
}
