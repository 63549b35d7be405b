/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's account, work-bench,
 * to-do, project, help-centre, notice, H5 and meter-reading calls.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * The module's sessions: the app login with the host's ticket (HostApi's {@code service_tokens}) or the
 * phone with a password or an SMS code issues a token (table {@code hk_tokens}: token, employeeId,
 * projectId) that every later call carries as {@code access_token}; the session's project is the
 * one the lists filter by unless the request names its own {@code projectId}.
 */
final class HousekeeperApi {

    /** Codes the module's callers read: 9001-9999 log the user out, 1032 = not registered. */
    static final int NOT_SIGNED_IN = 9001;
    static final int NO_ACCOUNT = 10;
    static final int WRONG_PASSWORD = 11;
    static final int WRONG_CODE = 1005;
    static final int NOT_REGISTERED = 1032;

    private static final String PASSWORD_MARK = "_wojiacloud_";
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private HousekeeperApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;
        KeyPair keys;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keys.getPrivate();

        // ---- account ----
        server.on("/users/getPublicKey", req -> {
            JSONObject key = new JSONObject(true);
            key.put("m", publicKey.getModulus().toString(16));
            key.put("e", publicKey.getPublicExponent().toString(16));
            return Reply.hk(key);
        });
        server.on("/users/chkAccountInOwnerCloud", req -> {
            JSONObject employee = store.find("hk_employees", "phone", req.str("number"));
            if (employee == null) {
                return Reply.hkFail(NO_ACCOUNT, "账号不存在");
            }
            if (isEmpty(employee.getString("password"))) {
                return Reply.hkFail(NOT_REGISTERED, "该手机号尚未设置密码");
            }
            JSONObject data = new JSONObject(true);
            data.put("active", employee.getString("active"));
            return Reply.hk(data);
        });
        server.on("/users/sendPhoneVcode", req -> {
            String phone = req.str("number", "");
            String type = req.str("type", "");
            JSONObject employee = store.find("hk_employees", "phone", phone);
            if ("3".equals(type)) {
                // a new phone for the signed-in employee: no one else may use it
                if (employee != null) {
                    return Reply.hkFail(1003, "该手机号已被使用");
                }
            } else if (employee == null) {
                return Reply.hkFail(NO_ACCOUNT, "账号不存在");
            }
            store.remove("hk_sms_codes", row -> phone.equals(row.getString("phone")) && type.equals(row.getString("type")));
            JSONObject code = new JSONObject(true);
            code.put("phone", phone);
            code.put("type", type);
            code.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.put("createTime", System.currentTimeMillis());
            // The code is only stored in hk_sms_codes, where useCode matches it for ten minutes;
            // unlike a real verification-code service, this stub sends no text message to the
            // phone.
            store.add("hk_sms_codes", code);
            return done("验证码已发送");
        });
        server.on("/users/userLogin", req -> {
            JSONObject employee = store.find("hk_employees", "phone", req.str("number"));
            if (employee == null) {
                return Reply.hkFail(NO_ACCOUNT, "账号不存在");
            }
            String secret = decrypt(privateKey, req.str("auth", ""));
            if ("2".equals(req.str("type"))) {
                if (!useCode(store, employee.getString("phone"), "11", secret)) {
                    return Reply.hkFail(WRONG_CODE, "验证码不正确");
                }
            } else if (isEmpty(employee.getString("password")) || "0".equals(employee.getString("active"))) {
                return Reply.hkFail(NOT_REGISTERED, "用户未激活");
            } else if (!employee.getString("password").equals(secret)) {
                return Reply.hkFail(WRONG_PASSWORD, "密码错误");
            }
            return Reply.hk(issueToken(store, employee, null));
        });
        server.on("/users/v1/registerPhoneAndChkLogin", req -> {
            JSONObject employee = store.find("hk_employees", "phone", req.str("number"));
            if (employee == null) {
                return Reply.hkFail(NO_ACCOUNT, "账号不存在");
            }
            if (!useCode(store, employee.getString("phone"), "1", req.str("code", ""))) {
                return Reply.hkFail(WRONG_CODE, "验证码不正确");
            }
            employee.put("password", decrypt(privateKey, req.str("auth", "")));
            employee.put("active", "1");
            return Reply.hk(issueToken(store, employee, null));
        });
        // with the public key (v1) the password comes RSA-encrypted, without it only encoded
        for (String path : new String[]{"/users/v1/api/forgetKDPwd", "/users/api/forgetKDPwd"}) {
            boolean rsa = path.startsWith("/users/v1/");
            server.on(path, req -> {
                JSONObject employee = store.find("hk_employees", "phone", req.str("number"));
                if (employee == null) {
                    return Reply.hkFail(NO_ACCOUNT, "账号不存在");
                }
                if (!useCode(store, employee.getString("phone"), "2", req.str("code", ""))) {
                    return Reply.hkFail(WRONG_CODE, "验证码不正确");
                }
                String auth = req.str("auth", "");
                employee.put("password", rsa ? decrypt(privateKey, auth) : unmark(decode(auth)));
                employee.put("active", "1");
                return done("密码设置成功");
            });
        }
        server.on("/users/updatePhone", req -> {
            JSONObject employee = employee(store, req);
            if (employee == null) {
                return signedOut();
            }
            String phone = req.str("phone", "");
            if (!useCode(store, phone, "3", req.str("vcode", ""))) {
                return Reply.hkFail(WRONG_CODE, "验证码不正确");
            }
            employee.put("phone", phone);
            employee.put("userName", phone);
            // the new phone signs in again
            store.remove("hk_tokens", row -> employee.getString("id").equals(row.getString("employeeId")));
            return done("手机号修改成功");
        });
        server.on("/api/aldemex/aldemexAppLogin", req -> {
            // the ticket is the service token that the host's openservice issued (HostApi)
            JSONObject ticket = store.find("service_tokens", "accessToken", req.str("code"));
            if (ticket == null || isEmpty(req.str("code")) || ticket.getLongValue("expiresAt") < System.currentTimeMillis()) {
                return Reply.hkFail(400, "登录票据已失效，请重新进入");
            }
            JSONObject employee = store.find("hk_employees", "userId", ticket.getString("userId"));
            if (employee == null) {
                return Reply.hkFail(NO_ACCOUNT, "该用户不是物业员工");
            }
            // the park the host opened the module in picks the employee's project there
            String projectId = null;
            for (String id : projectIds(employee)) {
                JSONObject project = store.find("hk_projects", "id", id);
                if (project != null && Objects.equals(project.getString("parkId"), req.str("parkId"))) {
                    projectId = id;
                    break;
                }
            }
            JSONObject login = new JSONObject(true);
            login.put("wyAccess_token", issueToken(store, employee, projectId));
            return Reply.hk(login);
        });
        ParkServer.Route userInfo = req -> {
            JSONObject session = session(store, req);
            if (session == null) {
                return signedOut();
            }
            return Reply.hk(userInfo(store, session));
        };
        server.on("/users/getUserInfo", userInfo);
        server.on("/users/api/getUserInfo", userInfo);

        // ---- projects and employees ----
        server.on("/projects/getOrgUnitsProjectsByEmployeeID", req -> {
            JSONObject employee = employee(store, req);
            if (employee == null) {
                return signedOut();
            }
            List<String> mine = projectIds(employee);
            JSONArray roots = new JSONArray();
            for (JSONObject unit : store.where("hk_org_units", row -> isEmpty(row.getString("parentId")))) {
                JSONObject node = orgNode(store, unit, mine);
                if (node != null) {
                    roots.add(node);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("orgUnits", roots);
            return Reply.hk(data);
        });
        server.on("/projects/switchProject", req -> {
            JSONObject session = session(store, req);
            if (session == null) {
                return signedOut();
            }
            JSONObject employee = store.find("hk_employees", "id", session.getString("employeeId"));
            String projectId = req.str("projectID", "");
            JSONObject project = store.find("hk_projects", "id", projectId);
            if (project == null || !projectIds(employee).contains(projectId)) {
                return Reply.hkFail(1, "没有该项目的权限");
            }
            session.put("projectId", projectId);
            employee.put("projectId", projectId);
            JSONObject data = new JSONObject(true);
            data.put("id", projectId);
            data.put("name", project.getString("name"));
            data.put("latitude", project.getString("latitude"));
            data.put("longitude", project.getString("longitude"));
            return Reply.hk(data);
        });
        server.on("/api/employees/getProjectEmployeesV2", req -> {
            JSONObject session = session(store, req);
            if (session == null) {
                return signedOut();
            }
            String projectId = projectId(req, session);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject employee : store.rows("hk_employees")) {
                if (projectIds(employee).contains(projectId)) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", employee.getString("id"));
                    row.put("name", employee.getString("name"));
                    row.put("phone", employee.getString("phone"));
                    rows.add(row);
                }
            }
            return Reply.hk(page(req, rows));
        });

        // ---- files ----
        server.on("/api/file/uploadFiles", req -> {
            JSONObject session = session(store, req);
            if (session == null) {
                return signedOut();
            }
            if (req.files.isEmpty()) {
                return Reply.hkFail(1, "没有收到文件");
            }
            JSONArray saved = new JSONArray();
            for (Req.Part part : req.files) {
                String url = store.putFile(req.origin(), part.fileName, part.contentType, part.bytes);
                String path = url.substring(url.indexOf("/files/") + "/files/".length());
                JSONObject file = new JSONObject(true);
                file.put("id", path.substring(0, path.indexOf('/')));
                file.put("name", part.fileName);
                file.put("contentType", part.contentType);
                file.put("size", part.bytes.length);
                file.put("url", url);
                file.put("thumbUrl", url);
                file.put("employeeId", session.getString("employeeId"));
                file.put("projectId", session.getString("projectId"));
                file.put("createTime", now());
                store.add("hk_files", file);
                saved.add(savedFile(file));
            }
            return Reply.hk(saved);
        });
        server.on("/api/file/saveFiles", req -> {
            if (session(store, req) == null) {
                return signedOut();
            }
            JSONArray saved = new JSONArray();
            for (Object item : req.list("files")) {
                JSONObject info = (JSONObject) item;
                JSONObject file = store.find("hk_files", "id", info.getString("cfileID"));
                if (file == null) {
                    return Reply.hkFail(1, "文件不存在: " + info.getString("cname"));
                }
                saved.add(savedFile(file));
            }
            return Reply.hk(saved);
        });
        server.on("/users/getAvatar", req -> {
            JSONObject employee = employee(store, req);
            if (employee == null) {
                return signedOut();
            }
            JSONObject file = store.find("hk_files", "id", req.str("avatarId"));
            if (file == null) {
                return Reply.hkFail(1, "头像文件不存在");
            }
            employee.put("avatarUrl", file.getString("url"));
            return Reply.hk(file.getString("url"));
        });

        // ---- security centre ----
        server.on("/system/getAppVersion", req -> {
            JSONObject latest = null;
            for (JSONObject version : store.where("hk_app_versions", row -> Objects.equals(row.getString("appType"), req.str("appType"))
                    && Objects.equals(row.getString("equType"), req.str("equType")))) {
                latest = version;
            }
            if (latest == null) {
                return Reply.hkFail(2, "暂无版本信息");
            }
            return Reply.hk(Store.copy(latest));
        });
        server.on("/api/homepage/getWorkOrderSoundStatus", req -> {
            JSONObject employee = employee(store, req);
            if (employee == null) {
                return signedOut();
            }
            return Reply.hk(soundStatus(employee));
        });
        server.on("/api/homepage/updateWorkOrderSoundStatus", req -> {
            JSONObject employee = employee(store, req);
            if (employee == null) {
                return signedOut();
            }
            employee.put("workOrderADDStatus", req.str("workOrderADDStatus", "0"));
            employee.put("workOrderSendStatus", req.str("workOrderSendStatus", "0"));
            return Reply.hk(soundStatus(employee));
        });

        // ---- help centre (its own host) ----
        server.on("/app/help/modules", req -> {
            List<JSONObject> modules = store.where("hk_help_modules", row -> Objects.equals(row.getString("type"), req.str("type")));
            modules.sort((a, b) -> Integer.compare(a.getIntValue("seq"), b.getIntValue("seq")));
            return Reply.hk(modules);
        });
        server.on("/app/help/list", req -> Reply.hk(store.where("hk_help_articles",
                row -> Objects.equals(row.getString("type"), req.str("type")) && Objects.equals(row.getString("module"), req.str("module")))));
        server.on("/app/help/detail", req -> {
            JSONObject article = store.find("hk_help_articles", "id", req.str("id"));
            return article == null ? Reply.hkFail(2, "暂无数据") : Reply.hk(article);
        });

        HousekeeperWorkApi.register(server);
        HousekeeperMeterApi.register(server);
    }

    // ---- sessions ----

    /** The session of the request's token, else null. */
    static JSONObject session(Store store, Req req) {
        String token = req.str("access_token");
        return isEmpty(token) ? null : store.find("hk_tokens", "token", token);
    }

    /** The signed-in employee, else null. */
    static JSONObject employee(Store store, Req req) {
        JSONObject session = session(store, req);
        return session == null ? null : store.find("hk_employees", "id", session.getString("employeeId"));
    }

    /** The project a list is for: the request's own projectId, else the session's. */
    static String projectId(Req req, JSONObject session) {
        return req.str("projectId", session.getString("projectId"));
    }

    static MockResponse signedOut() {
        return Reply.hkFail(NOT_SIGNED_IN, "登录已失效，请重新登录");
    }

    /** The success the legacy callers check by code 1 (the Retrofit ones by success alone). */
    static MockResponse done(String msg) {
        JSONObject body = new JSONObject(true);
        body.put("success", true);
        body.put("code", 1);
        body.put("msg", msg);
        body.put("data", null);
        return Reply.json(body);
    }

    /** {@code data: {current, rowCount, total, rows}}, paged by the request's current / rowCount. */
    static JSONObject page(Req req, List<JSONObject> all) {
        int current = Math.max(1, req.integer("current", 1));
        int rowCount = req.integer("rowCount", -1);
        JSONObject data = new JSONObject(true);
        data.put("current", current);
        data.put("rowCount", rowCount);
        data.put("total", all.size());
        data.put("rows", Store.page(all, current, rowCount));
        return data;
    }

    static List<String> projectIds(JSONObject employee) {
        List<String> ids = new ArrayList<>();
        JSONArray list = employee.getJSONArray("projectIds");
        if (list != null) {
            for (Object id : list) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String issueToken(Store store, JSONObject employee, String projectId) {
        List<String> mine = projectIds(employee);
        String project = projectId;
        if (project == null) {
            project = mine.contains(employee.getString("projectId")) ? employee.getString("projectId")
                    : mine.isEmpty() ? "" : mine.get(0);
        }
        JSONObject session = new JSONObject(true);
        session.put("token", UUID.randomUUID().toString().replace("-", ""));
        session.put("employeeId", employee.getString("id"));
        session.put("projectId", project);
        store.add("hk_tokens", session);
        return session.getString("token");
    }

    private static JSONObject userInfo(Store store, JSONObject session) {
        JSONObject employee = store.find("hk_employees", "id", session.getString("employeeId"));
        JSONObject project = store.find("hk_projects", "id", session.getString("projectId"));
        JSONObject info = new JSONObject(true);
        info.put("id", employee.getString("id"));
        info.put("customerId", employee.getString("id"));
        info.put("userId", employee.getString("userId"));
        info.put("userName", employee.getString("userName"));
        info.put("empName", employee.getString("name"));
        info.put("sex", employee.getString("sex"));
        info.put("userImageUrl", employee.getString("avatarUrl"));
        info.put("ecId", employee.getString("ecId"));
        info.put("certificateType", employee.getString("certificateType"));
        info.put("cerNumber", employee.getString("cerNumber"));
        info.put("auditStatus", employee.getString("auditStatus"));
        info.put("phone", employee.getString("phone"));
        info.put("empPhone", employee.getString("phone"));
        info.put("projectId", session.getString("projectId"));
        info.put("projectName", project == null ? "" : project.getString("name"));
        info.put("kdAccessToken", session.getString("token"));
        return info;
    }

    /** An organisation unit with the employee's projects under it, else null. */
    private static JSONObject orgNode(Store store, JSONObject unit, List<String> mine) {
        JSONArray child = new JSONArray();
        for (JSONObject sub : store.where("hk_org_units", row -> unit.getString("id").equals(row.getString("parentId")))) {
            JSONObject node = orgNode(store, sub, mine);
            if (node != null) {
                child.add(node);
            }
        }
        for (JSONObject project : store.where("hk_projects", row -> unit.getString("id").equals(row.getString("orgUnitId")))) {
            if (mine.contains(project.getString("id"))) {
                JSONObject leaf = new JSONObject(true);
                leaf.put("id", project.getString("id"));
                leaf.put("name", project.getString("name"));
                leaf.put("isLeaf", true);
                leaf.put("child", new JSONArray());
                child.add(leaf);
            }
        }
        if (child.isEmpty()) {
            return null;
        }
        JSONObject node = new JSONObject(true);
        node.put("id", unit.getString("id"));
        node.put("name", unit.getString("name"));
        node.put("isLeaf", false);
        node.put("child", child);
        return node;
    }

    private static JSONObject savedFile(JSONObject file) {
        JSONObject saved = new JSONObject(true);
        saved.put("id", file.getString("id"));
        saved.put("thumbUrl", file.getString("thumbUrl"));
        saved.put("url", file.getString("url"));
        return saved;
    }

    private static JSONObject soundStatus(JSONObject employee) {
        JSONObject status = new JSONObject(true);
        status.put("workOrderADDStatus", employee.getString("workOrderADDStatus"));
        status.put("workOrderSendStatus", employee.getString("workOrderSendStatus"));
        return status;
    }

    /** Uses up the code issued to the phone for that purpose, if it matches and is recent. */
    private static boolean useCode(Store store, String phone, String type, String code) {
        long since = System.currentTimeMillis() - CODE_LIFETIME;
        return store.remove("hk_sms_codes", row -> Objects.equals(phone, row.getString("phone"))
                && type.equals(row.getString("type")) && Objects.equals(code.trim(), row.getString("code"))
                && row.getLongValue("createTime") >= since);
    }

    /**
     * The secret of an {@code auth} field: Base64 of the RSA cipher (its bytes taken as Latin-1
     * characters, sent as UTF-8), whose plain text is Base64 of "secret_wojiacloud_time".
     */
    private static String decrypt(RSAPrivateKey key, String auth) {
        try {
            byte[] cipher = new String(decode(auth), StandardCharsets.UTF_8).getBytes(StandardCharsets.ISO_8859_1);
            byte[] plain = new BigInteger(1, cipher).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
            int from = 0;
            if (plain.length > 0 && plain[0] == 2) {
                // PKCS#1 v1.5: 00 02, random non-zero bytes, 00, message
                while (from < plain.length && plain[from] != 0) {
                    from++;
                }
                from++;
            }
            String inner = new String(plain, from, Math.max(0, plain.length - from), StandardCharsets.ISO_8859_1);
            return unmark(decode(inner));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static String unmark(byte[] text) {
        String value = new String(text, StandardCharsets.UTF_8);
        int at = value.indexOf(PASSWORD_MARK);
        return at < 0 ? value : value.substring(0, at);
    }
}
