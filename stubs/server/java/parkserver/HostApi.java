/*
 * Part of the park server's stand-in (see ParkServer): the host app's gateway services: uaa
 * (sign-in with phone and password, tokens and their refresh, the services' OAuth calls),
 * platformservice (parks, park settings, pass code, weather, search, companies and colleagues,
 * scan logins, service providers), cmsservice (banners, notices, hot activities), appservice
 * (service categories, services, collections, service packages), openservice (service tokens,
 * service numbers, messages to them), canaryservice and the update servers (version checks,
 * agreements, packages), messageservice (read marks), and the H5 pages the services open.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Sessions: {@code sessions} rows {accessToken, refreshToken, userId, expiresAt (ms)} issued by the
 * sign-in ({@code uaa/sns/oauth2/access_token}, grant_type password); {@link #signedIn} finds the
 * user of a request's token. Service tokens (the services' access_token/openid, the housekeeper's
 * among them): {@code service_tokens} rows {accessToken, refreshToken, openid, userId, appkey,
 * expiresAt}.
 */
public final class HostApi {

    /** ResErrorCode.ERROR_CODE_ERROR_TOKEN: the app refreshes its token and sends the call again. */
    static final String TOKEN_INVALID = "109001";
    /** The scan login's code for a QR code that is no longer valid (the app shows its own page). */
    private static final String QR_INVALID = "117010";
    private static final long TOKEN_SECONDS = 7200;
    private static final long PASS_CODE_MILLIS = 5 * 60 * 1000L;

    private interface UserRoute {
        MockResponse answer(Req req, JSONObject user) throws Exception;
    }

    private final Store store;
    private final Map<String, String> images = new HashMap<>();

    private HostApi(Store store) {
        this.store = store;
    }

    static void register(ParkServer server) {
        HostApi api = new HostApi(server.store);
        try {
            api.prepareFiles();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        api.uaa(server);
        api.platform(server);
        api.cms(server);
        api.apps(server);
        api.open(server);
        api.versions(server);
        server.on("/messageservice/userMessage/batchRead", api.user(api::batchRead));
        server.on("/h5/*", api::page);
        server.on("/vue/*", api::page);
    }

    /**
     * The user whose valid access token the request carries (the Authorization header), else null.
     */
    public static JSONObject signedIn(Store store, Req req) {
        String token = req.token();
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject session = store.find("sessions", "accessToken", token);
        if (session == null || session.getLongValue("expiresAt") < System.currentTimeMillis()) {
            return null;
        }
        return store.find("users", "id", session.getString("userId"));
    }

    private ParkServer.Route user(UserRoute route) {
        return req -> {
            JSONObject user = signedIn(store, req);
            if (user == null) {
                return Reply.fail(1, "token失效", TOKEN_INVALID);
            }
            return route.answer(req, user);
        };
    }

    // ---------------------------------------------------------------- uaa

    private void uaa(ParkServer server) {
        server.on("/uaa/sns/oauth2/access_token", this::accessToken);
        server.on("/uaa/sns/oauth2/refresh_token", this::refreshToken);
        server.on("/uaa/iam/getSSOToken", user((req, user) -> {
            String sso = token("sso");
            JSONObject row = obj("ssoToken", sso, "userId", user.getString("id"), "params", Store.copy(req.fields));
            store.add("sso_tokens", row);
            return Reply.ok(sso);
        }));
        server.on("/uaa/connect/oauth2/authorize", user((req, user) -> {
            String appid = req.str("appid", req.str("appkey"));
            if (appid == null) {
                return Reply.fail(1, "appid不能为空", "");
            }
            String code = token("code");
            store.add("oauth_codes", obj("code", code, "appid", appid, "userId", user.getString("id")));
            return Reply.ok(obj("code", code, "state", req.str("state")));
        }));
        server.on("/uaa/sns/userinfo", req -> {
            JSONObject token = store.find("service_tokens", "accessToken", req.str("access_token"));
            if (token == null || token.getLongValue("expiresAt") < System.currentTimeMillis()
                    || (req.str("openid") != null && !req.str("openid").equals(token.getString("openid")))) {
                return Reply.fail(1, "access_token无效", "");
            }
            JSONObject user = store.find("users", "id", token.getString("userId"));
            return Reply.ok(obj("openid", token.getString("openid"), "nickname", user.getString("name"),
                    "mobile", user.getString("phone"), "headimgurl", "", "lang", req.str("lang")));
        });
    }

    /**
     * The token endpoint: grant_type password signs a user in with phone and password (what the
     * Weex login page leaves to {@code wxYCCommon.login}: the LoginModel); authorization_code
     * exchanges a code from {@code oauth2/authorize} for a service token.
     */
    private MockResponse accessToken(Req req) {
        String grant = req.str("grant_type", "");
        if ("password".equals(grant)) {
            JSONObject user = store.find("users", "phone", req.str("username", req.str("phone")));
            if (user == null || !Objects.equals(user.getString("password"), req.str("password"))) {
                return Reply.fail(1, "账号或密码错误", "");
            }
            return Reply.ok(loginModel(user, newSession(user.getString("id"))));
        }
        JSONObject code = store.find("oauth_codes", "code", req.str("code"));
        if (!"authorization_code".equals(grant) || code == null
                || (req.str("appid") != null && !req.str("appid").equals(code.getString("appid")))) {
            return Reply.fail(1, "code无效", "");
        }
        store.remove("oauth_codes", row -> row == code);
        return Reply.ok(tokenJson(serviceToken(code.getString("userId"), code.getString("appid"))));
    }

    /** Swaps a session's (or a service token's) tokens for new ones; the old ones stop working. */
    private MockResponse refreshToken(Req req) {
        String refresh = req.str("refresh_token");
        JSONObject row = store.find("sessions", "refreshToken", refresh);
        if (row == null) {
            row = store.find("service_tokens", "refreshToken", refresh);
        }
        if (row == null || refresh == null || refresh.isEmpty()) {
            return Reply.fail(1, "refresh_token失效", "");
        }
        row.put("accessToken", token("at"));
        row.put("refreshToken", token("rt"));
        row.put("expiresAt", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return Reply.ok(tokenJson(row));
    }

    private JSONObject newSession(String userId) {
        JSONObject session = obj("accessToken", token("at"), "refreshToken", token("rt"), "userId", userId,
                "expiresAt", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        store.add("sessions", session);
        return session;
    }

    private JSONObject loginModel(JSONObject user, JSONObject session) {
        JSONObject company = store.find("companies", "id", user.getString("companyId"));
        return obj("accessToken", obj("access_token", session.getString("accessToken"), "token_type", "bearer",
                        "refresh_token", session.getString("refreshToken"), "expires_in", TOKEN_SECONDS,
                        "uuid", user.getString("id")),
                "identityId", user.getString("imIdentity"),
                "sign", "sig-" + user.getString("imIdentity") + "-" + token(""),
                "aliasName", user.getString("name"),
                "loginName", user.getString("phone"),
                "mobilePhone", user.getString("phone"),
                "headIconUrl", "",
                "orgUserInfo", company == null ? null : obj("companyId", company.getString("id"),
                        "companyName", company.getString("name"), "userName", user.getString("name")));
    }

    /** The user's valid token for a service, else a new one. */
    private JSONObject serviceToken(String userId, String appkey) {
        for (JSONObject row : store.rows("service_tokens")) {
            if (userId.equals(row.getString("userId")) && appkey.equals(row.getString("appkey"))
                    && row.getLongValue("expiresAt") > System.currentTimeMillis()) {
                return row;
            }
        }
        JSONObject row = obj("accessToken", token("st"), "refreshToken", token("sr"),
                "openid", "o_" + appkey + "_" + userId, "userId", userId, "appkey", appkey,
                "expiresAt", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        store.add("service_tokens", row);
        return row;
    }

    /** A token as the refresh and the services read it: the refresh token in {@code {value}}. */
    private static JSONObject tokenJson(JSONObject row) {
        JSONObject json = obj("access_token", row.getString("accessToken"), "token_type", "bearer",
                "refresh_token", obj("value", row.getString("refreshToken")), "expires_in", TOKEN_SECONDS);
        if (row.containsKey("openid")) {
            json.put("openid", row.getString("openid"));
        }
        return json;
    }

    // ---------------------------------------------------------------- platformservice

    private void platform(ParkServer server) {
        server.on("/platformservice/parkBaseInfo/getSimpleParkInfoByCode", user((req, user) -> {
            JSONObject park = store.find("parks", "code", req.str("parkCode"));
            if (park == null) {
                return Reply.fail(1, "园区不存在", "");
            }
            JSONArray companies = new JSONArray();
            for (JSONObject member : store.where("org_users", r -> user.getString("id").equals(r.getString("userId")))) {
                JSONObject company = store.find("companies", "id", member.getString("companyId"));
                if (company != null && park.getString("id").equals(company.getString("parkId"))) {
                    companies.add(obj("companyId", company.getString("id"), "companyName", company.getString("name"),
                            "current", company.getString("id").equals(user.getString("companyId"))));
                }
            }
            return Reply.ok(obj("parkBaseInfo", parkJson(park), "userCompany", companies));
        }));
        server.on("/platformservice/parkCommConfig/getParkCommConfig", user((req, user) -> {
            JSONArray configs = new JSONArray();
            for (JSONObject row : store.where("park_configs", r -> Objects.equals(r.getString("parkId"), req.str("parkId")))) {
                String value = "passCardAndParkCard".equals(row.getString("configCode"))
                        ? parkCardStatus(row, user) : row.getString("configValue");
                configs.add(obj("configCode", row.getString("configCode"), "configValue", value));
            }
            return Reply.ok(configs);
        }));
        server.on("/platformservice/qrCodeInfo/v1/offlineQrcode", user((req, user) -> {
            JSONObject park = store.find("parks", "id", req.str("parkId"));
            JSONObject card = park == null ? null : config(park.getString("id"), "passCardAndParkCard");
            if (card == null || !java.util.Arrays.asList("1", "3", "5", "6", "7").contains(parkCardStatus(card, user))) {
                return Reply.fail(1, "该园区未开通通行码", "");
            }
            long validate = System.currentTimeMillis() + PASS_CODE_MILLIS;
            String code = "PASS:" + park.getString("code") + ":" + user.getString("id") + ":" + token("");
            store.add("pass_codes", obj("qrcode", code, "userId", user.getString("id"), "parkId", park.getString("id"),
                    "validate", validate));
            return Reply.ok(obj("qrcode", code, "validate", String.valueOf(validate)));
        }));
        server.on("/platformservice/qrCodeInfo/qrcode", user((req, user) -> {
            JSONObject inviter = store.find("users", "imIdentity", req.str("inviterId"));
            if (inviter == null || req.str("groupId") == null) {
                return Reply.fail(1, "二维码无效", "");
            }
            return Reply.ok(obj("qr_type", req.str("qrType"),
                    "body", obj("groupId", req.str("groupId"), "inviterId", req.str("inviterId")).toJSONString()));
        }));
        server.on("/platformservice/qrCodeInfo/v2/qrcode", user((req, user) -> scanned(req, user, "v2")));
        server.on("/platformservice/qrCodeInfo/v3/qrcode", user((req, user) -> scanned(req, user, "v3")));
        server.on("/platformservice/weather/queryEnvironment", user((req, user) -> {
            JSONObject weather = store.find("weather", "parkCode", req.str("parkCode"));
            return Reply.ok(weather == null ? null : obj("parkCode", weather.getString("parkCode"),
                    "display", weather.getString("display")));
        }));
        server.on("/platformservice/homeSearch/all", user(this::search));
        server.on("/platformservice/orgUserInfo/getCompanyInfoListByUuid", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject member : memberships(user.getString("id"))) {
                list.add(companyInfo(member, user));
            }
            return Reply.ok(list);
        }));
        server.on("/platformservice/orgUserInfo/getIntersectInfos", user((req, user) -> {
            JSONObject other = store.find("users", "imIdentity", req.str("uuid"));
            if (other == null) {
                other = store.find("users", "id", req.str("uuid"));
            }
            JSONArray list = new JSONArray();
            if (other != null) {
                for (JSONObject theirs : memberships(other.getString("id"))) {
                    for (JSONObject mine : memberships(user.getString("id"))) {
                        if (mine.getString("companyId").equals(theirs.getString("companyId"))) {
                            list.add(companyInfo(theirs, other));
                        }
                    }
                }
            }
            return Reply.ok(list);
        }));
        server.on("/platformservice/orgUserInfo/searchOrgExclusive", user((req, user) ->
                Reply.ok(colleagues(req.str("companyId"), req.str("input"), user.getString("id")))));
        server.on("/platformservice/orgUserInfo/searchUserByName", user((req, user) ->
                Reply.ok(colleagues(req.str("companyId"), req.str("input"), null))));
        server.on("/platformservice/orgUserInfo/inviteNote", user((req, user) -> {
            String mobile = req.str("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail(1, "手机号码格式不正确", "");
            }
            if (store.find("users", "phone", mobile) != null) {
                return Reply.fail(1, "该手机号已注册", "");
            }
            store.add("invite_notes", obj("mobile", mobile, "userId", user.getString("id"), "time", System.currentTimeMillis()));
            return okMsg(null, "邀请短信已发送");
        }));
        server.on("/platformservice/login/checkPermission", user((req, user) -> {
            JSONObject login = qrLogin(query(req.str("paramValue"), "uuid"));
            if (login == null || !"waiting".equals(login.getString("status"))) {
                return Reply.fail(1, "二维码已失效，请刷新后重新扫码", QR_INVALID);
            }
            login.put("status", "scanned");
            login.put("userId", user.getString("id"));
            return Reply.ok(obj("text", login.getString("text"), "iconUrl", abs(req, login.getString("imagePath"))));
        }));
        server.on("/platformservice/login/checkLoginByQRCode", user((req, user) -> {
            JSONObject login = qrLogin(req.str("sign"));
            if (login == null || !"scanned".equals(login.getString("status"))
                    || !user.getString("id").equals(login.getString("userId"))) {
                return Reply.fail(1, "二维码已失效，请刷新后重新扫码", QR_INVALID);
            }
            login.put("status", "confirmed");
            return okMsg(null, "登录成功");
        }));
        server.on("/platformservice/companyBaseInfo/getSimpleInfoByParkId", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject company : store.where("companies", r -> Objects.equals(r.getString("parkId"), req.str("parkId")))) {
                list.add(companyItem(company));
            }
            return Reply.ok(list);
        }));
        server.on("/platformservice/serviceProviderInfo/getSimpleInfoByParkId", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject provider : store.where("service_providers", r -> in(r, "parkIds", req.str("parkId")))) {
                list.add(providerJson(req, provider));
            }
            return Reply.ok(list);
        }));
        server.on("/platformservice/serviceProviderInfo/getServiceProviderInfoById", user((req, user) -> {
            JSONObject provider = store.find("service_providers", "id", req.str("id"));
            return provider == null ? Reply.fail(1, "服务商不存在", "") : Reply.ok(providerJson(req, provider));
        }));
    }

    /** A park's printed code (its {@code id} in the query) as the scanner reads it; each scan is kept. */
    private MockResponse scanned(Req req, JSONObject user, String version) {
        JSONObject code = null;
        for (JSONObject row : store.where("qr_codes", r -> version.equals(r.getString("version")))) {
            if (row.getString("id").equals(req.str("id"))) {
                code = row;
            }
        }
        if (code == null) {
            return Reply.fail(1, "二维码无效或已过期", "");
        }
        store.add("qr_scans", obj("codeId", code.getString("id"), "userId", user.getString("id"), "type", req.str("type"),
                "time", System.currentTimeMillis()));
        return Reply.ok(obj("eventType", code.getString("eventType"), "eventName", code.getString("eventName"),
                "routerPath", abs(req, code.getString("routerPath")), "content", code.getString("content"),
                "bussinesMsg", code.getString("bussinesMsg"), "layout", code.getString("layout")));
    }

    private JSONObject config(String parkId, String code) {
        for (JSONObject row : store.where("park_configs", r -> parkId.equals(r.getString("parkId")))) {
            if (code.equals(row.getString("configCode"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The caller's park card state in a park (ParkCardStatusEnum): the park's passCardAndParkCard
     * row says what the park offers (1 or 5 pass code and park card, 2 or 6 park card, 3 or 7 pass
     * code, 4 or 8 neither); the state adds 4 when the caller has opened a card there (park_cards).
     */
    private String parkCardStatus(JSONObject config, JSONObject user) {
        int offer = (Integer.parseInt(config.getString("configValue")) - 1) % 4 + 1;
        boolean opened = !store.where("park_cards", r -> user.getString("id").equals(r.getString("userId"))
                && config.getString("parkId").equals(r.getString("parkId")) && "VALID".equals(r.getString("status"))).isEmpty();
        return String.valueOf(opened ? offer + 4 : offer);
    }

    private JSONObject qrLogin(String uuid) {
        JSONObject login = store.find("qr_logins", "uuid", uuid);
        if (login != null && Store.millis(login.getIntValue("expiresDay")) < Store.millis(0)) {
            login.put("status", "expired");
        }
        return login;
    }

    private static JSONObject parkJson(JSONObject park) {
        JSONArray periods = new JSONArray();
        JSONArray seeded = park.getJSONArray("periods");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            periods.add(obj("id", seeded.getJSONObject(i).getLong("id"), "parkId", park.getString("id")));
        }
        return obj("id", park.getString("id"), "code", park.getString("code"), "enName", park.getString("enName"),
                "cnName", park.getString("cnName"), "latitude", park.get("latitude"), "longitude", park.get("longitude"),
                "country", "中国", "city", park.getString("city"), "district", park.getString("district"),
                "address", park.getString("address"), "status", park.getString("status"), "parkPeriodList", periods);
    }

    private List<JSONObject> memberships(String userId) {
        return store.where("org_users", r -> userId.equals(r.getString("userId")));
    }

    private JSONObject companyInfo(JSONObject member, JSONObject user) {
        JSONObject company = store.find("companies", "id", member.getString("companyId"));
        return obj("companyId", member.getString("companyId"), "companyName", company == null ? "" : company.getString("name"),
                "approvalsStatus", member.getString("approvalsStatus"), "userName", user.getString("name"),
                "orgName", member.getString("department"), "job", member.getString("jobTitle"),
                "phone", user.getString("phone"), "address", company == null ? "" : company.getString("address"));
    }

    /**
     * The company's members whose name or phone contains the input, but {@code except}; a member
     * without an account (no userId: name and phone of their own) has no IM identity.
     */
    private JSONArray colleagues(String companyId, String input, String except) {
        JSONArray list = new JSONArray();
        for (JSONObject member : store.where("org_users", r -> Objects.equals(r.getString("companyId"), companyId))) {
            JSONObject user = member.getString("userId") == null ? member : store.find("users", "id", member.getString("userId"));
            if (user == null || Objects.equals(member.getString("userId"), except)
                    || !(Store.matches(user, "name", input) || Store.matches(user, "phone", input))) {
                continue;
            }
            list.add(colleague(member, user));
        }
        return list;
    }

    private static JSONObject colleague(JSONObject member, JSONObject user) {
        return obj("identityId", user.getString("imIdentity"), "userName", user.getString("name"),
                "aliasName", user.getString("name"), "headIconUrl", "", "departmentName", member.getString("department"),
                "jobTitle", member.getString("jobTitle"), "mobile", user.getString("phone"));
    }

    private static JSONObject companyItem(JSONObject company) {
        return obj("id", company.getIntValue("no"), "cnName", company.getString("name"),
                "address", company.getString("address"), "companyLogo", "");
    }

    private JSONObject providerJson(Req req, JSONObject provider) {
        return obj("id", provider.getIntValue("id"), "providerName", provider.getString("providerName"),
                "providerIconUrl", abs(req, provider.getString("imagePath")),
                "providerIntroduce", provider.getString("providerIntroduce"),
                "contactPhone1", provider.getString("contactPhone1"), "providerAddress", provider.getString("providerAddress"),
                "belongCompanyName", provider.getString("belongCompanyName"));
    }

    /**
     * The home search: for each requested type (comma separated) the park's rows whose name or
     * title contains the keyword, one page of them ({@code pageNum}, {@code pageSize}).
     */
    private MockResponse search(Req req, JSONObject user) {
        String keyword = req.str("searchContent", "");
        String parkId = req.str("parkId");
        int pageNum = req.integer("pageNum", 1);
        int pageSize = req.integer("pageSize", 20);
        JSONArray result = new JSONArray();
        for (String type : req.str("searchType", "").split(",")) {
            List<JSONObject> found = new ArrayList<>();
            String field = null;
            switch (type.trim()) {
                case "park":
                    field = "parkResult";
                    for (JSONObject park : store.rows("parks")) {
                        String period = periodMatching(park, keyword);
                        if (Store.matches(park, "cnName", keyword) || period != null) {
                            found.add(obj("id", park.getString("id"), "cnName", park.getString("cnName"),
                                    "status", park.getString("status"), "periodName", period));
                        }
                    }
                    break;
                case "service":
                    field = "serviceResult";
                    for (JSONObject service : store.where("services", r -> in(r, "parkIds", parkId) && Store.matches(r, "name", keyword))) {
                        found.add(obj("appId", service.getString("appId"), "appkey", service.getString("appkey"),
                                "name", service.getString("name"), "iconLoc", abs(req, service.getString("imagePath")),
                                "serviceStatus", service.getString("serviceStatus"), "statusMsg", service.getString("statusMsg")));
                    }
                    break;
                case "account":
                    field = "serviceAccountResult";
                    for (JSONObject number : store.where("service_numbers", r -> Objects.equals(r.getString("parkId"), parkId)
                            && Store.matches(r, "imName", keyword))) {
                        found.add(obj("imName", number.getString("imName"), "imIdentityId", number.getString("identityId"),
                                "headUrl", abs(req, number.getString("imagePath"))));
                    }
                    break;
                case "provider":
                    field = "providerResult";
                    for (JSONObject provider : store.where("service_providers", r -> in(r, "parkIds", parkId)
                            && Store.matches(r, "providerName", keyword))) {
                        found.add(obj("id", provider.getIntValue("id"), "providerName", provider.getString("providerName"),
                                "providerIconUrl", abs(req, provider.getString("imagePath"))));
                    }
                    break;
                case "company":
                    field = "companyResult";
                    for (JSONObject company : store.where("companies", r -> Objects.equals(r.getString("parkId"), parkId)
                            && Store.matches(r, "name", keyword))) {
                        found.add(companyItem(company));
                    }
                    break;
                case "activity":
                    field = "activityResult";
                    for (JSONObject active : store.where("activities", r -> Objects.equals(r.getString("parkId"), parkId)
                            && Store.matches(r, "title", keyword))) {
                        found.add(obj("contentId", active.getIntValue("conId"), "activity", obj("acTitle", active.getString("title"),
                                "acCoverImg", abs(req, active.getString("imagePath")))));
                    }
                    break;
                case "announce":
                    field = "announceResult";
                    for (JSONObject notice : store.where("notices", r -> Objects.equals(r.getString("parkId"), parkId)
                            && Store.matches(r, "title", keyword))) {
                        found.add(obj("contentId", notice.getIntValue("conId"), "announce", obj("anTitle", notice.getString("title"),
                                "anCoverImg", "")));
                    }
                    break;
                case "group":
                    field = "groupResult";
                    for (JSONObject group : store.where("im_groups", r -> ImPayApi.isMember(r, user.getString("imIdentity"))
                            && Store.matches(r, "name", keyword))) {
                        found.add(obj("faceurl", group.getString("faceurl"), "groupId", group.getString("groupId"),
                                "name", group.getString("name"), "groupType", group.getString("groupType"),
                                "memberCount", String.valueOf(group.getJSONArray("members").size()), "memberList", new JSONArray()));
                    }
                    break;
                case "address_book":
                    field = "bookResult";
                    found.addAll(colleagues(user.getString("companyId"), keyword, user.getString("id")).toJavaList(JSONObject.class));
                    break;
                default:
                    break;
            }
            List<JSONObject> page = Store.page(found, pageNum, pageSize);
            if (field != null && !page.isEmpty()) {
                result.add(obj("searchType", type.trim(), field, page));
            }
        }
        return Reply.ok(result);
    }

    private static String periodMatching(JSONObject park, String keyword) {
        JSONArray periods = park.getJSONArray("periods");
        for (int i = 0; periods != null && i < periods.size() && !keyword.isEmpty(); i++) {
            if (Store.matches(periods.getJSONObject(i), "name", keyword)) {
                return periods.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cmsservice

    private void cms(ParkServer server) {
        server.on("/cmsservice/cmsAd/adList", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject banner : store.where("banners", r -> Objects.equals(r.getString("parkId"), req.str("parkId"))
                    && (req.str("type") == null || req.str("type").equals(r.getString("type")))
                    && (req.str("position") == null || req.str("position").equals(r.getString("position"))))) {
                JSONObject service = "service".equals(banner.getString("jumpType"))
                        ? store.find("services", "appkey", routeAppKey(banner.getString("jumpValue"))) : null;
                list.add(obj("imgUrl", abs(req, banner.getString("imagePath")), "jumpType", banner.getString("jumpType"),
                        "type", banner.getString("type"), "jumpValue", abs(req, banner.getString("jumpValue")),
                        "parkId", banner.getString("parkId"), "resType", banner.getString("resType"),
                        "serviceStatus", service == null ? null : service.getString("serviceStatus"), "coverImg", null));
            }
            return Reply.ok(list);
        }));
        server.on("/cmsservice/cmsAnnounce/getAnnounceInfoToApp", user((req, user) -> {
            List<JSONObject> notices = store.where("notices", r -> Objects.equals(r.getString("parkId"), req.str("parkId")));
            notices.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("publishDay")).reversed());
            JSONArray pages = new JSONArray();
            for (int at = 0; at < notices.size(); at += 2) {
                JSONArray page = new JSONArray();
                for (JSONObject notice : notices.subList(at, Math.min(notices.size(), at + 2))) {
                    page.add(obj("conId", notice.getLongValue("conId"), "title", notice.getString("title"),
                            "publishTime", Store.millis(notice.getIntValue("publishDay")) + 9 * 3600 * 1000L, "isRead", 0));
                }
                pages.add(page);
            }
            return Reply.ok(pages);
        }));
        server.on("/cmsservice/activityInfo/list/hotV2", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject active : store.where("activities", r -> Objects.equals(r.getString("parkId"), req.str("parkId")))) {
                long start = Store.millis(active.getIntValue("startDay")) + 14 * 3600 * 1000L;
                long end = Store.millis(active.getIntValue("endDay")) + 17 * 3600 * 1000L;
                list.add(obj("id", active.getIntValue("id"), "conId", active.getIntValue("conId"), "title", active.getString("title"),
                        "coverImg", abs(req, active.getString("imagePath")), "type", active.getString("type"),
                        "startTime", start, "endTime", end, "regStartTime", Store.millis(-3), "regEndTime", start,
                        "address", active.getString("address"), "price", active.getString("price"),
                        "status", active.getString("status"), "displayStatus", active.getString("displayStatus"),
                        "showActiveStartTime", time(start), "showActiveEndTime", time(end),
                        "participantCount", active.getIntValue("participantCount"), "isFeatured", true));
            }
            return Reply.ok(obj("total", list.size(), "list", list));
        }));
    }

    /** The appkey of a route {@code belleLia://<x>/<appkey>/<param>}. */
    private static String routeAppKey(String route) {
        String[] parts = route == null ? new String[0] : route.replace("belleLia://", "").split("/");
        return parts.length > 1 ? parts[1] : null;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---------------------------------------------------------------- appservice

    private void apps(ParkServer server) {
        server.on("/appservice/categoryInfo/index/getCategoryList", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject category : categories(req.str("parkId"))) {
                list.add(obj("id", category.getString("id"), "cnName", category.getString("cnName"),
                        "bgImg", abs(req, category.getString("imagePath"))));
            }
            return Reply.ok(list);
        }));
        server.on("/appservice/appIndexInfo/v2/getAppIndexInfoList", user((req, user) -> {
            String parkId = req.str("parkId");
            JSONArray list = new JSONArray();
            for (JSONObject service : store.where("services", r -> in(r, "recommendParkIds", parkId))) {
                list.add(widget(req, service));
            }
            for (JSONObject provider : store.where("service_providers", r -> in(r, "recommendParkIds", parkId))) {
                list.add(obj("appId", provider.getString("id"), "name", provider.getString("providerName"),
                        "iconLoc", abs(req, provider.getString("imagePath")), "type", 3));
            }
            return Reply.ok(list);
        }));
        server.on("/appservice/serviceInfo/v2/getUserCollection", user((req, user) -> {
            List<JSONObject> mine = store.where("user_services", r -> user.getString("id").equals(r.getString("userId"))
                    && Objects.equals(r.getString("parkId"), req.str("parkId")));
            mine.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
            JSONArray list = new JSONArray();
            for (JSONObject row : mine) {
                JSONObject service = store.find("services", "appId", row.getString("appId"));
                if (service != null) {
                    list.add(widget(req, service));
                }
            }
            return Reply.ok(list);
        }));
        server.on("/appservice/serviceInfo/addUserCollection", user((req, user) -> {
            String parkId = req.str("parkId");
            JSONObject service = store.find("services", "appId", req.str("appId"));
            if (service == null || !in(service, "parkIds", parkId)) {
                return Reply.fail(1, "服务不存在", "");
            }
            List<JSONObject> mine = store.where("user_services", r -> user.getString("id").equals(r.getString("userId"))
                    && Objects.equals(r.getString("parkId"), parkId));
            for (JSONObject row : mine) {
                if (service.getString("appId").equals(row.getString("appId"))) {
                    return Reply.fail(1, "该服务已添加", "");
                }
            }
            store.add("user_services", obj("userId", user.getString("id"), "parkId", parkId, "appId", service.getString("appId"),
                    "sort", mine.size(), "canEdit", req.str("canEdit", "1")));
            return Reply.ok(null);
        }));
        server.on("/appservice/serviceInfo/addAllUserCollection", user((req, user) -> {
            JSONArray rows = req.array == null ? new JSONArray() : req.array;
            for (Object item : rows) {
                String parkId = ((JSONObject) item).getString("parkId");
                store.remove("user_services", r -> user.getString("id").equals(r.getString("userId"))
                        && Objects.equals(r.getString("parkId"), parkId));
            }
            for (Object item : rows) {
                JSONObject row = (JSONObject) item;
                if (store.find("services", "appId", row.getString("appId")) != null) {
                    store.add("user_services", obj("userId", user.getString("id"), "parkId", row.getString("parkId"),
                            "appId", row.getString("appId"), "sort", row.getIntValue("sort"), "canEdit", row.getString("canEdit")));
                }
            }
            return Reply.ok(null);
        }));
        server.on("/appservice/serviceInfo/v2/getCategoryInfoAndAppInfoByParkId", user((req, user) -> {
            String parkId = req.str("parkId");
            JSONArray list = new JSONArray();
            for (JSONObject category : categories(parkId)) {
                JSONArray apps = new JSONArray();
                for (JSONObject service : store.where("services", r -> in(r, "parkIds", parkId)
                        && category.getString("id").equals(r.getString("categoryId")))) {
                    apps.add(thirdService(req, service));
                }
                list.add(obj("id", category.getString("id"), "cnName", category.getString("cnName"), "appList4Mobile", apps));
            }
            return Reply.ok(obj("categoryList", list));
        }));
        server.on("/appservice/serviceInfo/v2/getServiceByProviderId", user((req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject service : store.where("services", r -> Objects.equals(r.getString("providerId"), req.str("providerId"))
                    && (req.str("parkId") == null || in(r, "parkIds", req.str("parkId"))))) {
                list.add(thirdService(req, service));
            }
            return Reply.ok(list);
        }));
        server.on("/appservice/serviceInfo/getServiceInfoByAppkey4App", user((req, user) -> {
            JSONObject service = store.find("services", "appkey", req.str("appkey"));
            if (service == null) {
                return Reply.fail(1, "服务不存在", "");
            }
            JSONObject widget = widget(req, service);
            widget.put("token", tokenJson(serviceToken(user.getString("id"), service.getString("appkey"))).toJSONString());
            return Reply.ok(widget);
        }));
    }

    private List<JSONObject> categories(String parkId) {
        List<JSONObject> list = store.where("service_categories", r -> in(r, "parkIds", parkId));
        list.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
        return list;
    }

    /** A service as MccWidgetModel reads it: its package (served back), its page or package name. */
    private JSONObject widget(Req req, JSONObject service) {
        JSONObject provider = store.find("service_providers", "id", service.getString("providerId"));
        return obj("appId", service.getString("appId"), "appkey", service.getString("appkey"), "name", service.getString("name"),
                "iconLoc", abs(req, service.getString("imagePath")), "description", service.getString("description"),
                "appCategory", service.getString("appCategory"), "appType", service.getString("appType"),
                "type", service.getIntValue("type"), "curVersion", service.getString("curVersion"),
                "skipUrl", abs(req, service.getString("skipUrl")), "pkgLoc", abs(req, service.getString("pkgPath")),
                "fileSize", service.getLongValue("fileSize"), "pkgMd5", service.getString("pkgMd5"),
                "serviceStatus", service.getString("serviceStatus"), "statusMsg", service.getString("statusMsg"),
                "envVariables", service.getString("envVariables"), "codeList", service.getString("codeList"),
                "categoryId", service.getString("categoryId"), "providerName", provider == null ? null : provider.getString("providerName"),
                "serviceAgreementUrl", abs(req, service.getString("serviceAgreementUrl")),
                "privacyPolicyUrl", abs(req, service.getString("privacyPolicyUrl")));
    }

    /** A service as ThirdServiceInfo reads it. */
    private JSONObject thirdService(Req req, JSONObject service) {
        return obj("appId", service.getString("appId"), "appkey", service.getString("appkey"), "name", service.getString("name"),
                "iconLoc", abs(req, service.getString("imagePath")), "type", service.getIntValue("type"),
                "serviceStatus", service.getString("serviceStatus"), "statusMsg", service.getString("statusMsg"),
                "categoryId", service.getString("categoryId"), "childrenService", false);
    }

    // ---------------------------------------------------------------- openservice

    private void open(ParkServer server) {
        server.on("/openservice/api/getTokenAndUserinfo", user((req, user) -> {
            String appkey = req.str("appkey", "shop");
            JSONObject token = tokenJson(serviceToken(user.getString("id"), appkey));
            token.put("userInfo", obj("openid", token.getString("openid"), "nickname", user.getString("name"),
                    "mobile", user.getString("phone")));
            return Reply.ok(token);
        }));
        server.on("/openservice/api/v2/getTokenAndUserinfo", user((req, user) -> {
            if (store.find("services", "appkey", req.str("appkey")) == null) {
                return Reply.fail(1, "服务不存在", "");
            }
            return Reply.ok(tokenJson(serviceToken(user.getString("id"), req.str("appkey"))));
        }));
        server.on("/openservice/api/serviceMessageInfo/sendMessage", user((req, user) -> {
            JSONObject number = store.find("service_numbers", "identityId", req.str("imId"));
            if (number == null) {
                return Reply.fail(1, "服务号不存在", "");
            }
            store.add("service_messages", obj("serviceIMId", number.getIntValue("id"), "userId", user.getString("id"),
                    "message", req.str("message"), "time", System.currentTimeMillis()));
            return Reply.ok(null);
        }));
        server.on("/openservice/serviceImInfo/getServiceIMInfoByParkId", user((req, user) ->
                Reply.ok(numbers(req, user, r -> Objects.equals(r.getString("parkId"), req.str("parkId"))))));
        server.on("/openservice/serviceImInfo/getFollowServiceIMList", user((req, user) ->
                Reply.ok(numbers(req, user, r -> follows(user, r) && (req.str("parkId") == null
                        || Objects.equals(r.getString("parkId"), req.str("parkId")))))));
        server.on("/openservice/serviceImInfo/v2/getServiceIMListByProviderId", user((req, user) ->
                Reply.ok(numbers(req, user, r -> Objects.equals(r.getString("providerId"), req.str("providerId"))
                        && (req.str("parkId") == null || Objects.equals(r.getString("parkId"), req.str("parkId")))))));
        server.on("/openservice/serviceImInfo/followServiceIM", user((req, user) -> {
            JSONObject number = store.find("service_numbers", "id", req.str("serviceIMId"));
            if (number == null) {
                return Reply.fail(1, "服务号不存在", "");
            }
            if (!follows(user, number)) {
                store.add("service_number_follows", obj("userId", user.getString("id"), "serviceIMId", number.getIntValue("id")));
            }
            return Reply.ok(null);
        }));
        server.on("/openservice/serviceImInfo/unfollowServiceIM", user((req, user) -> {
            JSONObject number = store.find("service_numbers", "id", req.str("serviceIMId"));
            if (number == null) {
                return Reply.fail(1, "服务号不存在", "");
            }
            store.remove("service_number_follows", r -> user.getString("id").equals(r.getString("userId"))
                    && number.getString("id").equals(r.getString("serviceIMId")));
            return Reply.ok(null);
        }));
        server.on("/openservice/serviceImInfo/queryServiceIMInfoByIdentityId", user((req, user) -> {
            JSONObject number = store.find("service_numbers", "identityId", req.str("identityId"));
            return number == null ? Reply.fail(1, "服务号不存在", "") : Reply.ok(number(req, user, number));
        }));
    }

    private boolean follows(JSONObject user, JSONObject number) {
        return !store.where("service_number_follows", r -> user.getString("id").equals(r.getString("userId"))
                && number.getString("id").equals(r.getString("serviceIMId"))).isEmpty();
    }

    private JSONArray numbers(Req req, JSONObject user, java.util.function.Predicate<JSONObject> test) {
        JSONArray list = new JSONArray();
        for (JSONObject number : store.where("service_numbers", test)) {
            list.add(number(req, user, number));
        }
        return list;
    }

    /** A service number as ServiceNumberInfo and the chat's profile read it. */
    private JSONObject number(Req req, JSONObject user, JSONObject number) {
        String head = abs(req, number.getString("imagePath"));
        return obj("id", number.getIntValue("id"), "imName", number.getString("imName"), "headUrl", head,
                "isFollow", follows(user, number) ? "yes" : "no", "imIdentityId", number.getString("identityId"),
                "imHeadUrl", head, "imType", number.getString("imType"));
    }

    // ---------------------------------------------------------------- versions, agreements

    private void versions(ParkServer server) {
        server.on("/canaryservice/appDeal/checkUpdate", req ->
                Reply.ok(obj("updateServerInfo", updateInfo(req, newest(req.header("iCloudAppId"), "prod", null),
                        req.header("appVersion")))));
        server.on("/userservice/grayUser/checkUserGray", user((req, user) -> {
            JSONObject gray = newest(req.header("iCloudAppId"), "prod", user.getString("id"));
            String current = req.header("appVersion");
            if (gray == null || compareVersion(gray.getString("version"), current) <= 0) {
                return Reply.ok(null);
            }
            return Reply.ok(obj("updateServerInfo", updateInfo(req, gray, current)));
        }));
        server.on("/appservice/appVersion/checkUpdate", req -> Reply.json(obj("code", 0, "msg", "",
                "data", updateInfo(req, newest(req.str("appId"), req.str("envType", "prod"), null), req.str("appVersion")))));
        server.on("/appVersion/getVersionInfoList", req -> {
            List<JSONObject> all = store.where("app_versions", r -> Objects.equals(r.getString("appId"), req.str("appId"))
                    && Objects.equals(r.getString("envType"), req.str("envType", "prod")) && r.getJSONArray("grayUserIds") == null);
            all.sort((a, b) -> compareVersion(b.getString("version"), a.getString("version")));
            JSONArray list = new JSONArray();
            for (JSONObject row : Store.page(all, req.integer("pageNumber", 1), req.integer("pageSize", 10))) {
                list.add(obj("version", row.getString("version"), "updateHints", row.getString("updateHints"),
                        "pkgType", row.getString("pkgType")));
            }
            return Reply.json(obj("code", 0, "msg", "", "data", obj("total", all.size(), "list", list)));
        });
        server.on("/appservice/appVersion/reportGrayTagsInfo", req -> {
            store.add("gray_reports", Store.copy(req.fields));
            return Reply.json(obj("code", 0, "msg", "", "data", null));
        });
        server.on("/canaryservice/appDeal/getAgreementUrl", req -> {
            JSONObject row = store.rows("agreements").isEmpty() ? null : store.rows("agreements").get(0);
            if (row == null) {
                return Reply.ok(null);
            }
            boolean upgrade = false;
            for (String name : new String[]{"privacyPolicy", "serviceAgreement", "protectionRules"}) {
                upgrade |= compareVersion(row.getString(name), req.str(name, "0")) > 0;
            }
            return Reply.ok(obj("privacyPolicy", row.getString("privacyPolicy"), "serviceAgreement", row.getString("serviceAgreement"),
                    "protectionRules", row.getString("protectionRules"),
                    "privacyPolicyUrl", abs(req, row.getString("privacyPolicyUrl")),
                    "serviceAgreementUrl", abs(req, row.getString("serviceAgreementUrl")), "upgrade", String.valueOf(upgrade)));
        });
        server.on("/canaryservice/appDeal/getDnsTran", req -> Reply.ok(store.table("dns_transforms").toJSONString()));
    }

    /** The newest version of an app (for a user: the newest of the gray versions given to them). */
    private JSONObject newest(String appId, String envType, String grayUserId) {
        JSONObject best = null;
        for (JSONObject row : store.where("app_versions", r -> Objects.equals(r.getString("appId"), appId)
                && Objects.equals(r.getString("envType"), envType))) {
            JSONArray gray = row.getJSONArray("grayUserIds");
            boolean matches = grayUserId == null ? gray == null : gray != null && gray.contains(grayUserId);
            if (matches && (best == null || compareVersion(row.getString("version"), best.getString("version")) > 0)) {
                best = row;
            }
        }
        return best;
    }

    /** MccUpdateServerInfo: updated when the newest version is above the one the app sent. */
    private JSONObject updateInfo(Req req, JSONObject row, String current) {
        if (row == null || compareVersion(row.getString("version"), current) <= 0) {
            return obj("updated", false, "version", current);
        }
        return obj("id", row.getString("version"), "updated", true, "version", row.getString("version"),
                "updateHints", row.getString("updateHints"), "info", row.getString("updateHints"),
                "pkgType", row.getString("pkgType"), "method", row.getIntValue("method"),
                "appUrl", abs(req, row.getString("pkgPath")), "pkgMD5", row.getString("pkgMd5"),
                "pkgFileSize", row.getLongValue("fileSize"), "completeTrigger", 0, "strategyTrigger", 0, "networkRequire", 0);
    }

    /** Compares dotted versions part by part as numbers ("1.10" above "1.9"); null is the lowest. */
    static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---------------------------------------------------------------- messages, pages

    private MockResponse batchRead(Req req, JSONObject user) {
        JSONArray marks = req.array == null ? new JSONArray() : req.array;
        for (Object item : marks) {
            JSONObject mark = (JSONObject) item;
            for (JSONObject message : store.where("user_messages", r -> user.getString("id").equals(r.getString("userId"))
                    && Objects.equals(r.getString("mId"), mark.getString("mId")))) {
                message.put("readState", mark.getString("readState"));
            }
        }
        return Reply.ok(null);
    }

    private MockResponse page(Req req) {
        // an /h5/ page by its name, another (the housekeeper's /vue/index.html) by its whole path
        String path = req.path.startsWith("/h5/") ? req.path.substring("/h5/".length()) : req.path.substring(1);
        JSONObject page = store.find("h5_pages", "path", path);
        if (page == null) {
            return Reply.status(404);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                + "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("body") + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    // ---------------------------------------------------------------- files made at start

    /**
     * Makes the files the seed names: a picture for each row's {@code image}, each service's and
     * version's package (a zip of its {@code files}, or {@code fileText} as it is), kept in the store
     * and served back; the rows get their paths ({@code imagePath}, {@code pkgPath}), size and MD5.
     */
    private void prepareFiles() throws IOException {
        for (String table : new String[]{"banners", "activities", "service_categories", "services", "service_providers",
                "service_numbers", "qr_logins"}) {
            for (JSONObject row : store.rows(table)) {
                if (row.getString("image") != null) {
                    row.put("imagePath", image(row.getString("image")));
                }
            }
        }
        for (String table : new String[]{"services", "app_versions"}) {
            for (JSONObject row : store.rows(table)) {
                byte[] bytes = null;
                if (row.getJSONObject("files") != null) {
                    bytes = zip(row.getJSONObject("files"));
                } else if (row.getString("fileText") != null) {
                    bytes = row.getString("fileText").getBytes(StandardCharsets.UTF_8);
                }
                if (bytes != null) {
                    String name = row.getString("fileName") != null ? row.getString("fileName")
                            : row.getString("appkey") + "-" + row.getString("curVersion") + ".zip";
                    row.put("pkgPath", store.putFile("", name, "application/zip", bytes));
                    row.put("fileSize", bytes.length);
                    row.put("pkgMd5", md5(bytes));
                }
            }
        }
    }

    private String image(String name) throws IOException {
        String path = images.get(name);
        if (path == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    picture.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? color.getRGB() : color.darker().getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            path = store.putFile("", name, "image/png", png.toByteArray());
            images.put(name, path);
        }
        return path;
    }

    private static byte[] zip(JSONObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Absolute URLs for what the store keeps relative: a stored file ({@code /files/...}) or an H5
     * page ({@code h5:name}), at the origin the client used.
     */
    private static String abs(Req req, String value) {
        if (value == null) {
            return null;
        }
        if (value.startsWith("/files/")) {
            return req.origin() + value;
        }
        if (value.startsWith("h5:")) {
            return req.origin() + "/h5/" + value.substring(3);
        }
        return value;
    }

    /** Whether the row's array field holds the value. */
    private static boolean in(JSONObject row, String field, String value) {
        JSONArray values = row.getJSONArray(field);
        return value != null && values != null && values.contains(value);
    }

    /** A query parameter of a URL given as text (a scanned code). */
    private static String query(String url, String name) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
        return parsed == null ? null : parsed.queryParameter(name);
    }

    private static String token(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    private static MockResponse okMsg(Object data, String msg) {
        return Reply.json(obj("ret", 0, "msg", msg, "errorCode", "", "data", data));
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }
}
