/*
 * Part of the park server's stand-in (see ParkServer): the host's imservice and userservice
 * (the IM sign, friends and friend requests, dialogues, groups, user centre, search) and, through
 * PayApi, payservice (park card, pay ways, cashier, red packets). Every call is made as the user
 * of its token (the sessions of HostApi's sign-in); people are the rows of "users"
 * with their extras in "im_people", which also holds people who never sign in here. IM ids are
 * the people's imIdentity.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

public final class ImPayApi {

    /** The errorCode of an unknown or expired token (ResErrorCode.ERROR_CODE_ERROR_TOKEN). */
    static final String ERROR_TOKEN = "109001";
    /** Messages a stranger may send before the other side answers. */
    private static final int STRANGER_MESSAGES = 3;

    /** A route answered for the user of the request's token. */
    interface UserRoute {
        MockResponse answer(Req req, JSONObject me) throws Exception;
    }

    private ImPayApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;
        im(server, store);
        friends(server, store);
        dialogues(server, store);
        groups(server, store);
        userCenter(server, store);
        PayApi.register(server);
    }

    /** The users row of the request's token, or null when the token is unknown or expired. */
    static JSONObject user(Store store, Req req) {
        return HostApi.signedIn(store, req);
    }

    /** Answers {@code path} for a signed-in caller; others get the token error the app refreshes on. */
    static void on(ParkServer server, String path, UserRoute route) {
        server.on(path, req -> {
            JSONObject me = user(server.store, req);
            if (me == null) {
                return Reply.fail(-1, "登录已失效，请重新登录", ERROR_TOKEN);
            }
            return route.answer(req, me);
        });
    }

    static MockResponse fail(String msg) {
        return Reply.fail(-1, msg, "");
    }

    /** A success whose message the caller shows. */
    static MockResponse done(String msg) {
        JSONObject body = new JSONObject(true);
        body.put("ret", 0);
        body.put("msg", msg);
        body.put("errorCode", "");
        body.put("data", null);
        return Reply.json(body);
    }

    /**
     * For a test only (no route calls it): marks the order {@code orderId} paid, and the red
     * packet of that number with it. Whether any order or red packet was found.
     */
    public static boolean markPaid(ParkServer server, String orderId) {
        synchronized (server.store) {
            boolean found = false;
            for (JSONObject order : server.store.where("pay_orders", o -> orderId.equals(o.getString("orderNo")))) {
                order.put("tradeStatus", "SUCCESS");
                order.put("paidTime", System.currentTimeMillis());
                found = true;
            }
            JSONObject packet = server.store.find("red_envelopes", "redEnvelopeNo", orderId);
            if (packet != null) {
                packet.put("paid", true);
                packet.put("paidTime", System.currentTimeMillis());
                found = true;
            }
            return found;
        }
    }

    // ---- people

    /** A person: the users row (if any) over its im_people extras; a copy. */
    static JSONObject person(Store store, String userId) {
        JSONObject user = store.find("users", "id", userId);
        JSONObject extra = store.find("im_people", "userId", userId);
        if (user == null && (extra == null || extra.getString("imIdentity") == null)) {
            return null;
        }
        JSONObject person = new JSONObject(true);
        if (extra != null) {
            person.putAll(extra);
        }
        if (user != null) {
            person.putAll(user);
        }
        person.put("id", userId);
        person.remove("password");
        if (person.getString("aliasName") == null) {
            person.put("aliasName", person.getString("name"));
        }
        return person;
    }

    static JSONObject personByIdentity(Store store, String identity) {
        if (identity == null) {
            return null;
        }
        JSONObject user = store.find("users", "imIdentity", identity);
        JSONObject extra = user == null ? store.find("im_people", "imIdentity", identity) : null;
        return user != null ? person(store, user.getString("id"))
                : extra == null ? null : person(store, extra.getString("userId"));
    }

    static List<JSONObject> people(Store store) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject user : store.rows("users")) {
            ids.add(user.getString("id"));
        }
        for (JSONObject extra : store.rows("im_people")) {
            if (extra.getString("imIdentity") != null) {
                ids.add(extra.getString("userId"));
            }
        }
        List<JSONObject> people = new ArrayList<>();
        for (String id : ids) {
            people.add(person(store, id));
        }
        return people;
    }

    private static String companyName(Store store, String companyId) {
        JSONObject company = companyId == null ? null : store.find("companies", "id", companyId);
        return company == null ? null : company.getString("name");
    }

    /** UserCompanyInfo: the person's place in a company. */
    private static JSONObject companyInfo(JSONObject person) {
        JSONObject info = new JSONObject(true);
        info.put("uuid", person.getString("id"));
        info.put("identityId", person.getString("imIdentity"));
        info.put("companyId", person.getString("companyId"));
        info.put("email", person.getString("email"));
        info.put("mobile", person.getString("phone"));
        info.put("jobTitle", person.getString("jobTitle"));
        return info;
    }

    private static List<JSONObject> companies(JSONObject person) {
        return person.getString("companyId") == null ? new ArrayList<>()
                : new ArrayList<>(Collections.singletonList(companyInfo(person)));
    }

    private static String headIcon(JSONObject person) {
        return person.getString("headIconUrl") == null ? "" : person.getString("headIconUrl");
    }

    // ---- imservice/information, chatConfig, complaint

    private static void im(ParkServer server, Store store) {
        // a new IM sign for the caller (the IM SDK's stand-in takes any sign that is not empty)
        on(server, "/imservice/information/getSignV2", (req, me) -> {
            JSONObject row = store.find("im_signs", "userId", me.getString("id"));
            if (row == null) {
                row = new JSONObject(true);
                row.put("userId", me.getString("id"));
                store.add("im_signs", row);
            }
            row.put("sign", "sig-" + me.getString("imIdentity") + "-" + store.newId(""));
            row.put("issuedAt", System.currentTimeMillis());
            JSONObject data = new JSONObject(true);
            data.put("identityId", me.getString("imIdentity"));
            data.put("sign", row.getString("sign"));
            return Reply.ok(data);
        });
        on(server, "/imservice/chatConfig/selectByIdentityId", (req, me) -> {
            JSONObject config = store.find("im_chat_configs", "identityId", req.str("identityId"));
            return config == null ? fail("服务号不存在") : Reply.ok(Store.copy(config));
        });
        on(server, "/imservice/complaint/selectComplaintReportTypeList", (req, me) -> {
            JSONObject data = new JSONObject(true);
            data.put("reportTypeList", store.rows("im_report_types"));
            // no notice page is kept here, so the screen shows none
            data.put("showNotice", false);
            data.put("noticeURl", null);
            return Reply.ok(data);
        });
        on(server, "/imservice/complaint/addComplaint", (req, me) -> {
            if (store.find("im_report_types", "reportId", req.str("reportId")) == null) {
                return fail("举报类型不存在");
            }
            if (req.str("targetId", "").isEmpty()) {
                return fail("举报对象不能为空");
            }
            JSONObject complaint = new JSONObject(true);
            complaint.put("id", store.newId("cp"));
            complaint.put("userId", me.getString("id"));
            complaint.put("reportId", req.str("reportId"));
            complaint.put("targetId", req.str("targetId"));
            complaint.put("targetType", req.str("targetType"));
            complaint.put("targetName", req.str("targetName"));
            complaint.put("createTime", System.currentTimeMillis());
            store.add("im_complaints", complaint);
            return Reply.ok(null);
        });
    }

    // ---- userservice/userFriend, userFriendComment

    static boolean isFriend(Store store, String userId, String otherId) {
        return !store.where("im_friends", f -> userId.equals(f.getString("userId"))
                && otherId.equals(f.getString("friendUserId"))).isEmpty();
    }

    private static void befriend(Store store, String a, String b) {
        if (!isFriend(store, a, b) || !isFriend(store, b, a)) {
            ImService.friendship(true, person(store, a).getString("imIdentity"), person(store, b).getString("imIdentity"));
        }
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (!isFriend(store, pair[0], pair[1])) {
                JSONObject row = new JSONObject(true);
                row.put("userId", pair[0]);
                row.put("friendUserId", pair[1]);
                row.put("remark", "");
                row.put("mobilePhone", "");
                row.put("createTime", System.currentTimeMillis());
                store.add("im_friends", row);
            }
        }
    }

    /** The request from {@code senderId} to {@code receiverId} still waiting, or null. */
    private static JSONObject pendingRequest(Store store, String senderId, String receiverId) {
        List<JSONObject> found = store.where("im_friend_requests", r -> senderId.equals(r.getString("sendUserId"))
                && receiverId.equals(r.getString("receiveUserId")) && "dealing".equals(r.getString("logStatus")));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** FriendInfoNet: a friend as the caller keeps it. */
    private static JSONObject friendInfo(Store store, JSONObject row) {
        JSONObject friend = person(store, row.getString("friendUserId"));
        if (friend == null) {
            return null;
        }
        JSONObject info = new JSONObject(true);
        info.put("friendId", friend.getString("id"));
        info.put("friendIdentifyId", friend.getString("imIdentity"));
        info.put("uuid", row.getString("userId"));
        info.put("userName", friend.getString("name"));
        info.put("aliasName", friend.getString("aliasName"));
        info.put("remark", row.getString("remark"));
        info.put("headIconUrl", headIcon(friend));
        String mobile = row.getString("mobilePhone");
        info.put("mobilePhone", mobile == null || mobile.isEmpty() ? friend.getString("phone") : mobile);
        info.put("orgUserInfoList", companies(friend));
        return info;
    }

    /** VKFriendProfile: a person found by a search. */
    private static JSONObject found(Store store, JSONObject me, JSONObject person) {
        JSONObject profile = new JSONObject(true);
        profile.put("identityId", person.getString("imIdentity"));
        profile.put("aliasName", person.getString("aliasName"));
        profile.put("userName", person.getString("name"));
        profile.put("headIconUrl", headIcon(person));
        profile.put("uuid", person.getString("id"));
        profile.put("isfriend", isFriend(store, me.getString("id"), person.getString("id")));
        return profile;
    }

    private static void friends(ParkServer server, Store store) {
        on(server, "/userservice/userFriend/getFriendList", (req, me) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.where("im_friends", f -> me.getString("id").equals(f.getString("userId")))) {
                JSONObject info = friendInfo(store, row);
                if (info != null) {
                    list.add(info);
                }
            }
            return Reply.ok(list);
        });
        on(server, "/userservice/userFriend/sendAddFriendRequest", (req, me) -> {
            JSONObject other = personByIdentity(store, req.str("friendId"));
            if (other == null) {
                return fail("用户不存在");
            }
            String myId = me.getString("id");
            String otherId = other.getString("id");
            if (myId.equals(otherId)) {
                return fail("不能添加自己为好友");
            }
            JSONObject data = new JSONObject(true);
            data.put("isAllowAny", false);
            data.put("isFriend", false);
            if (isFriend(store, myId, otherId)) {
                data.put("isFriend", true);
                return Reply.ok(data);
            }
            // the other side asked first: this answers that request
            JSONObject theirs = pendingRequest(store, otherId, myId);
            if (theirs != null) {
                theirs.put("logStatus", "accept");
                theirs.put("dealTime", System.currentTimeMillis());
                befriend(store, myId, otherId);
                data.put("isFriend", true);
                return Reply.ok(data);
            }
            if (other.getBooleanValue("allowAny")) {
                befriend(store, myId, otherId);
                data.put("isAllowAny", true);
                return Reply.ok(data);
            }
            JSONObject request = pendingRequest(store, myId, otherId);
            if (request == null) {
                request = new JSONObject(true);
                request.put("id", Integer.parseInt(store.newId("")));
                request.put("sendUserId", myId);
                request.put("receiveUserId", otherId);
                request.put("logStatus", "dealing");
                request.put("read", false);
                request.put("deleted", false);
                store.add("im_friend_requests", request);
            }
            request.put("addWording", req.str("addWording", ""));
            request.put("createTime", System.currentTimeMillis());
            return Reply.ok(data);
        });
        on(server, "/userservice/userFriend/getRequestLogList", (req, me) -> {
            List<JSONObject> rows = store.where("im_friend_requests", r -> me.getString("id").equals(r.getString("receiveUserId"))
                    && !r.getBooleanValue("deleted"));
            rows.sort(Comparator.comparingLong((JSONObject r) -> createTime(r)).reversed());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : rows) {
                JSONObject sender = person(store, row.getString("sendUserId"));
                if (sender == null) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("id", row.getIntValue("id"));
                item.put("sendUuid", sender.getString("id"));
                item.put("recviceUuid", me.getString("id"));
                item.put("logStatus", row.getString("logStatus"));
                item.put("createTime", createTime(row));
                item.put("deleteTime", null);
                item.put("dealTime", row.getLongValue("dealTime"));
                item.put("aliasName", sender.getString("aliasName"));
                item.put("headIconUrl", headIcon(sender));
                item.put("addWording", row.getString("addWording"));
                item.put("sendIdentifyId", sender.getString("imIdentity"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        on(server, "/userservice/userFriend/updateToAlreadyRead", (req, me) -> {
            for (JSONObject row : store.where("im_friend_requests", r -> me.getString("id").equals(r.getString("receiveUserId")))) {
                row.put("read", true);
            }
            return Reply.ok(null);
        });
        on(server, "/userservice/userFriend/acceptFriend", (req, me) -> answerRequest(store, req, me, "accept"));
        on(server, "/userservice/userFriend/refuseFriendRequest", (req, me) -> answerRequest(store, req, me, "refuse"));
        on(server, "/userservice/userFriend/deleteFriendRequest", (req, me) -> {
            JSONObject sender = personByIdentity(store, req.str("friendId"));
            List<JSONObject> rows = sender == null ? new ArrayList<>() : store.where("im_friend_requests",
                    r -> sender.getString("id").equals(r.getString("sendUserId"))
                            && me.getString("id").equals(r.getString("receiveUserId")) && !r.getBooleanValue("deleted"));
            if (rows.isEmpty()) {
                return fail("好友请求不存在");
            }
            for (JSONObject row : rows) {
                row.put("deleted", true);
            }
            return Reply.ok(null);
        });
        on(server, "/userservice/userFriend/removeUserFriend", (req, me) -> {
            JSONObject other = personByIdentity(store, req.str("friendId"));
            if (other == null || !isFriend(store, me.getString("id"), other.getString("id"))) {
                return fail("对方不是你的好友");
            }
            String a = me.getString("id");
            String b = other.getString("id");
            store.remove("im_friends", f -> a.equals(f.getString("userId")) && b.equals(f.getString("friendUserId"))
                    || b.equals(f.getString("userId")) && a.equals(f.getString("friendUserId")));
            ImService.friendship(false, me.getString("imIdentity"), other.getString("imIdentity"));
            return Reply.ok(null);
        });
        on(server, "/userservice/userFriendComment/updateFriendComment", (req, me) -> {
            JSONObject other = personByIdentity(store, req.str("friendId"));
            List<JSONObject> rows = other == null ? new ArrayList<>() : store.where("im_friends",
                    f -> me.getString("id").equals(f.getString("userId")) && other.getString("id").equals(f.getString("friendUserId")));
            if (rows.isEmpty()) {
                return fail("对方不是你的好友");
            }
            rows.get(0).put("remark", req.str("remark", ""));
            rows.get(0).put("mobilePhone", req.str("mobilePhone", ""));
            return Reply.ok("ok");
        });
        on(server, "/userservice/userFriend/searchUserByAlias", (req, me) -> {
            String input = req.str("input", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject person : people(store)) {
                if (!input.isEmpty() && !person.getString("id").equals(me.getString("id"))
                        && (Store.matches(person, "aliasName", input) || Store.matches(person, "name", input))) {
                    list.add(found(store, me, person));
                }
            }
            return Reply.ok(list);
        });
        on(server, "/userservice/userFriend/searchStranger", (req, me) -> {
            for (JSONObject person : people(store)) {
                if (req.str("input", "").equals(person.getString("phone"))) {
                    return Reply.ok(found(store, me, person));
                }
            }
            return Reply.ok(null);
        });
        // colleagues by name: the company's people, and its staff who have not signed up yet
        on(server, "/userservice/userFriend/searchUserByUserName", (req, me) -> {
            String companyId = req.str("companyId", me.getString("companyId"));
            String input = req.str("input", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject person : people(store)) {
                if (companyId != null && companyId.equals(person.getString("companyId")) && Store.matches(person, "name", input)) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("identityId", person.getString("imIdentity"));
                    bean.put("userName", person.getString("name"));
                    bean.put("headIconUrl", headIcon(person));
                    bean.put("mobile", person.getString("phone"));
                    list.add(bean);
                }
            }
            for (JSONObject staff : store.where("company_staff", s -> s.getString("companyId").equals(companyId)
                    && Store.matches(s, "userName", input))) {
                JSONObject bean = new JSONObject(true);
                bean.put("identityId", null);
                bean.put("userName", staff.getString("userName"));
                bean.put("headIconUrl", "");
                bean.put("mobile", staff.getString("mobile"));
                list.add(bean);
            }
            return Reply.ok(list);
        });
        on(server, "/userservice/userFriend/inviteNote", (req, me) -> {
            String mobile = req.str("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            JSONObject note = new JSONObject(true);
            note.put("userId", me.getString("id"));
            note.put("mobile", mobile);
            note.put("userName", req.str("userName"));
            note.put("sendTime", System.currentTimeMillis());
            store.add("invite_notes", note);
            return done("邀请短信已发送");
        });
    }

    private static long createTime(JSONObject row) {
        return row.containsKey("createTime") ? row.getLongValue("createTime")
                : Store.millis(row.getIntValue("createdDay")) + 10 * 3600_000L;
    }

    private static MockResponse answerRequest(Store store, Req req, JSONObject me, String status) {
        JSONObject sender = personByIdentity(store, req.str("friendId"));
        JSONObject request = sender == null ? null : pendingRequest(store, sender.getString("id"), me.getString("id"));
        if (request == null) {
            return fail("好友请求不存在或已处理");
        }
        request.put("logStatus", status);
        request.put("dealTime", System.currentTimeMillis());
        if ("accept".equals(status)) {
            befriend(store, me.getString("id"), sender.getString("id"));
        }
        return Reply.ok(null);
    }

    // ---- userservice/dialogueInfo

    /** The caller's settings of one conversation (C2C: the peer's IM id; group: the group id). */
    private static JSONObject dialogue(Store store, String userId, String dialogueId, boolean make) {
        List<JSONObject> found = store.where("im_dialogues", d -> userId.equals(d.getString("uuid"))
                && dialogueId.equals(d.getString("dialogueId")));
        if (!found.isEmpty() || !make) {
            return found.isEmpty() ? null : found.get(0);
        }
        JSONObject row = new JSONObject(true);
        row.put("id", Integer.parseInt(store.newId("")));
        row.put("dialogueId", dialogueId);
        row.put("uuid", userId);
        row.put("dialogue", false);
        row.put("stickied", false);
        row.put("noDisturb", false);
        row.put("at", false);
        row.put("clearChatTime", 0L);
        row.put("createTime", System.currentTimeMillis());
        store.add("im_dialogues", row);
        return row;
    }

    private static void dialogues(ParkServer server, Store store) {
        on(server, "/userservice/dialogueInfo/showDialogueList", (req, me) -> {
            // the app sends 1 when it knows no company: then the settings of every company
            String companyId = store.find("companies", "id", req.str("companyId")) == null ? null : req.str("companyId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.where("im_dialogues", d -> me.getString("id").equals(d.getString("uuid")))) {
                String rowCompany = row.getString("companyId");
                if (rowCompany == null || rowCompany.isEmpty() || companyId == null || rowCompany.equals(companyId)) {
                    list.add(Store.copy(row));
                }
            }
            // the IM ids of those who muted their conversation with the caller
            List<String> mutedMe = new ArrayList<>();
            for (JSONObject row : store.where("im_dialogues", d -> me.getString("imIdentity").equals(d.getString("dialogueId"))
                    && d.getBooleanValue("noDisturb"))) {
                JSONObject owner = person(store, row.getString("uuid"));
                if (owner != null) {
                    mutedMe.add(owner.getString("imIdentity"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("dialogueInfos", list);
            data.put("noDisturbToMine", mutedMe);
            return Reply.ok(data);
        });
        on(server, "/userservice/dialogueInfo/updateByDialogue", (req, me) -> {
            String dialogueId = req.str("dialogueId", "");
            if (dialogueId.isEmpty()) {
                return fail("会话不能为空");
            }
            JSONObject row = dialogue(store, me.getString("id"), dialogueId, true);
            for (String key : new String[]{"stickied", "noDisturb", "dialogue"}) {
                if (req.fields.containsKey(key)) {
                    row.put(key, req.fields.getBooleanValue(key));
                }
            }
            for (String key : new String[]{"targetUuid", "targetName", "companyId"}) {
                if (req.str(key) != null) {
                    row.put(key, req.str(key));
                }
            }
            if (req.fields.containsKey("clearChatTime")) {
                // the server's clock decides where the cleared history ends
                row.put("clearChatTime", System.currentTimeMillis());
            }
            row.put("updateTime", System.currentTimeMillis());
            return Reply.ok(Store.copy(row));
        });
        on(server, "/userservice/dialogueInfo/updateAddressBook", (req, me) -> {
            String dialogueId = req.str("dialogueId", "");
            if (dialogueId.isEmpty()) {
                return fail("会话不能为空");
            }
            JSONObject row = dialogue(store, me.getString("id"), dialogueId, true);
            row.put("dialogue", true);
            if (req.str("companyId") != null) {
                row.put("companyId", req.str("companyId"));
            }
            row.put("updateTime", System.currentTimeMillis());
            return Reply.ok(Store.copy(row));
        });
        // @: marks (at 1) or clears (at 0) the mention in the listed people's own settings
        on(server, "/userservice/dialogueInfo/updateAtByDialogue", (req, me) -> {
            String dialogueId = req.str("dialogueId", "");
            if (dialogueId.isEmpty()) {
                return fail("会话不能为空");
            }
            boolean at = req.integer("at", 0) == 1;
            for (Object identity : req.list("identifyIdList")) {
                JSONObject person = personByIdentity(store, String.valueOf(identity));
                if (person != null && (!at || person.getString("id").equals(me.getString("id"))
                        || isMember(store.find("im_groups", "groupId", dialogueId), person.getString("imIdentity")))) {
                    dialogue(store, person.getString("id"), dialogueId, true).put("at", at);
                }
            }
            return Reply.ok(null);
        });
        on(server, "/userservice/dialogueInfo/sendStrangerMessage", (req, me) -> {
            JSONObject other = personByIdentity(store, req.str("dialogueId"));
            JSONObject data = new JSONObject(true);
            if (other == null) {
                return fail("用户不存在");
            }
            if (isFriend(store, me.getString("id"), other.getString("id"))) {
                data.put("remainMessageCount", STRANGER_MESSAGES);
                return Reply.ok(data);
            }
            JSONObject row = null;
            for (JSONObject r : store.where("im_stranger_messages", s -> me.getString("id").equals(s.getString("userId"))
                    && other.getString("id").equals(s.getString("toUserId")))) {
                row = r;
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("userId", me.getString("id"));
                row.put("toUserId", other.getString("id"));
                row.put("count", 0);
                store.add("im_stranger_messages", row);
            }
            row.put("count", row.getIntValue("count") + 1);
            data.put("remainMessageCount", STRANGER_MESSAGES - row.getIntValue("count"));
            return Reply.ok(data);
        });
    }

    // ---- imservice/group*, userservice/group

    static boolean isMember(JSONObject group, String identity) {
        return member(group, identity) != null;
    }

    private static JSONObject member(JSONObject group, String identity) {
        if (group == null || group.getBooleanValue("dissolved")) {
            return null;
        }
        for (Object m : group.getJSONArray("members")) {
            if (((JSONObject) m).getString("memberAccount").equals(identity)) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    private static JSONObject newMember(String identity, String role) {
        JSONObject member = new JSONObject(true);
        member.put("memberAccount", identity);
        member.put("role", role);
        member.put("nameCard", "");
        member.put("joinTime", String.valueOf(System.currentTimeMillis() / 1000));
        return member;
    }

    /** Adds the people of these IM ids not in the group yet; an unknown id fails the whole call. */
    private static String addMembers(Store store, JSONObject group, List<String> identities) {
        for (String identity : identities) {
            if (personByIdentity(store, identity) == null) {
                return "用户不存在：" + identity;
            }
        }
        for (String identity : identities) {
            if (!isMember(group, identity)) {
                group.getJSONArray("members").add(newMember(identity, "Normal"));
            }
        }
        ImService.members(group);
        return null;
    }

    /** A person as a group action's message names them (CustomUserActionBean's users). */
    private static JSONObject actionUser(Store store, JSONObject group, String identity) {
        JSONObject person = personByIdentity(store, identity);
        JSONObject member = member(group, identity);
        JSONObject user = new JSONObject(true);
        user.put("identityId", identity);
        user.put("uuid", person.getString("id"));
        user.put("aliasName", person.getString("aliasName"));
        user.put("nameCard", member == null ? "" : member.getString("nameCard"));
        user.put("headIconUrl", headIcon(person));
        return user;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (Object value : array) {
            list.add(String.valueOf(value));
        }
        return list;
    }

    /** The users who saved the group to their contacts. */
    private static JSONArray contacts(JSONObject group) {
        JSONArray contacts = group.getJSONArray("contacts");
        if (contacts == null) {
            contacts = new JSONArray();
            group.put("contacts", contacts);
        }
        return contacts;
    }

    private static boolean isContact(JSONObject group, String userId) {
        return contacts(group).contains(userId);
    }

    /** GroupDetailFromVK: the group with its members, as {@code me} sees it. */
    private static JSONObject groupDetail(Store store, JSONObject group, JSONObject me) {
        boolean owner = me.getString("imIdentity").equals(group.getString("ownerAccount"));
        JSONObject setting = dialogue(store, me.getString("id"), group.getString("groupId"), false);
        JSONObject detail = new JSONObject(true);
        detail.put("companyId", group.getString("companyId"));
        detail.put("companyName", group.getString("companyName"));
        detail.put("groupName", group.getString("name"));
        detail.put("groupType", group.getString("groupType"));
        detail.put("stickied", setting != null && setting.getBooleanValue("stickied"));
        detail.put("isOwner", owner);
        detail.put("noDisturb", setting != null && setting.getBooleanValue("noDisturb"));
        detail.put("applyJoinOption", group.getString("applyJoinOption"));
        detail.put("faceurl", group.getString("faceurl"));
        detail.put("isContact", isContact(group, me.getString("id")));
        int count = group.getJSONArray("members").size();
        // the owner of a group with other members hands it over before leaving
        detail.put("canQuitGroup", !owner || count == 1);
        detail.put("quitGroupMsg", owner && count > 1 ? "你是群主，请先转让群主再退出群聊" : "退出后将不再接收此群聊消息");
        List<JSONObject> members = new ArrayList<>();
        for (Object m : group.getJSONArray("members")) {
            JSONObject member = (JSONObject) m;
            JSONObject person = personByIdentity(store, member.getString("memberAccount"));
            JSONObject info = new JSONObject(true);
            info.put("groupId", group.getString("groupId"));
            info.put("memberAccount", member.getString("memberAccount"));
            info.put("memberUuid", person == null ? null : person.getString("id"));
            info.put("aliasName", person == null ? null : person.getString("aliasName"));
            info.put("userName", person == null ? null : person.getString("name"));
            JSONObject friend = person == null ? null : friendRow(store, me.getString("id"), person.getString("id"));
            info.put("remark", friend == null ? "" : friend.getString("remark"));
            info.put("nameCard", member.getString("nameCard"));
            info.put("headIconUrl", person == null ? "" : headIcon(person));
            info.put("role", member.getString("role"));
            info.put("joinTime", member.getString("joinTime"));
            members.add(info);
        }
        detail.put("memberList", members);
        return detail;
    }

    private static JSONObject friendRow(Store store, String userId, String otherId) {
        List<JSONObject> rows = store.where("im_friends", f -> userId.equals(f.getString("userId"))
                && otherId.equals(f.getString("friendUserId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** GroupProfileInfo: one of the caller's groups for its local list. */
    private static JSONObject groupProfile(JSONObject group, JSONObject me) {
        JSONObject info = new JSONObject(true);
        info.put("groupId", group.getString("groupId"));
        info.put("name", group.getString("name"));
        info.put("faceurl", group.getString("faceurl"));
        info.put("groupType", group.getString("groupType"));
        info.put("type", "Public");
        info.put("ownerAccount", group.getString("ownerAccount"));
        info.put("companyId", group.getString("companyId"));
        info.put("companyName", group.getString("companyName"));
        info.put("contact", isContact(group, me.getString("id")));
        info.put("applyJoinOption", group.getString("applyJoinOption"));
        info.put("maxMemberCount", 500);
        info.put("createTime", createTime(group));
        info.put("introduction", group.getString("introduction"));
        info.put("notification", group.getString("notification"));
        return info;
    }

    /** The group of the request's groupId when the caller is in it; else null. */
    private static JSONObject myGroup(Store store, Req req, JSONObject me) {
        JSONObject group = store.find("im_groups", "groupId", req.str("groupId"));
        return isMember(group, me.getString("imIdentity")) ? group : null;
    }

    private static boolean owns(JSONObject group, JSONObject me) {
        return me.getString("imIdentity").equals(group.getString("ownerAccount"));
    }

    private static void groups(ParkServer server, Store store) {
        on(server, "/imservice/group/createGroup", (req, me) -> {
            String name = req.str("name", "");
            String type = req.str("groupType", "common");
            if (name.isEmpty()) {
                return fail("群名称不能为空");
            }
            if ("company".equals(type) && store.find("companies", "id", req.str("companyId")) == null) {
                return fail("企业不存在");
            }
            List<String> identities = new ArrayList<>();
            for (Object m : req.list("memberList")) {
                String account = ((JSONObject) m).getString("memberAccount");
                if (account != null && !identities.contains(account)) {
                    identities.add(account);
                }
            }
            identities.remove(me.getString("imIdentity"));
            if (identities.isEmpty()) {
                return fail("请选择群成员");
            }
            JSONObject group = new JSONObject(true);
            group.put("groupId", store.newId("g"));
            group.put("name", name);
            group.put("groupType", type);
            group.put("companyId", "company".equals(type) ? req.str("companyId") : "");
            group.put("companyName", "company".equals(type) ? companyName(store, req.str("companyId")) : "");
            group.put("ownerAccount", me.getString("imIdentity"));
            group.put("applyJoinOption", "FreeAccess");
            group.put("faceurl", "");
            group.put("introduction", "");
            group.put("notification", "");
            group.put("createTime", System.currentTimeMillis());
            JSONArray members = new JSONArray();
            members.add(newMember(me.getString("imIdentity"), "Owner"));
            group.put("members", members);
            group.put("contacts", new JSONArray());
            String refused = addMembers(store, group, identities);
            if (refused != null) {
                return fail(refused);
            }
            store.add("im_groups", group);
            JSONObject data = new JSONObject(true);
            data.put("groupId", group.getString("groupId"));
            data.put("faceurl", group.getString("faceurl"));
            return Reply.ok(data);
        });
        on(server, "/imservice/group/queryGroupList", (req, me) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject group : store.rows("im_groups")) {
                if (isMember(group, me.getString("imIdentity"))) {
                    list.add(groupProfile(group, me));
                }
            }
            return Reply.ok(list);
        });
        on(server, "/userservice/group/getGroupMember", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            return group == null ? fail("你不在该群聊中") : Reply.ok(groupDetail(store, group, me));
        });
        on(server, "/imservice/group/modifyGroupBaseInfo", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null) {
                return fail("你不在该群聊中");
            }
            if (req.str("name") != null) {
                if (req.str("name").trim().isEmpty()) {
                    return fail("群名称不能为空");
                }
                group.put("name", req.str("name").trim());
            }
            if (req.str("applyJoinOption") != null) {
                if (!owns(group, me)) {
                    return fail("只有群主可以修改入群方式");
                }
                String option = req.str("applyJoinOption");
                if (!"NeedPermission".equals(option) && !"FreeAccess".equals(option)) {
                    return fail("入群方式不正确");
                }
                group.put("applyJoinOption", option);
            }
            return Reply.ok(groupDetail(store, group, me));
        });
        on(server, "/imservice/groupMember/modifyGroupMemberInfo", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null) {
                return fail("你不在该群聊中");
            }
            member(group, me.getString("imIdentity")).put("nameCard", req.str("nameCard", ""));
            return Reply.ok(groupDetail(store, group, me));
        });
        on(server, "/imservice/groupContact/groupadd", (req, me) -> groupContact(store, req, me, true));
        on(server, "/imservice/groupContact/cancelGroup", (req, me) -> groupContact(store, req, me, false));
        on(server, "/imservice/groupMember/quitGroup", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null) {
                return fail("你不在该群聊中");
            }
            JSONArray members = group.getJSONArray("members");
            if (owns(group, me) && members.size() > 1) {
                return fail("你是群主，请先转让群主再退出群聊");
            }
            members.remove(member(group, me.getString("imIdentity")));
            contacts(group).remove(me.getString("id"));
            if (members.isEmpty()) {
                group.put("dissolved", true);
            }
            ImService.members(group);
            return Reply.ok(null);
        });
        on(server, "/imservice/groupMember/transferGroup", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null || !owns(group, me)) {
                return fail("只有群主可以转让群");
            }
            JSONObject next = member(group, req.str("newOwnerAccount"));
            if (next == null || next == member(group, me.getString("imIdentity"))) {
                return fail("新群主不在群中");
            }
            member(group, me.getString("imIdentity")).put("role", "Normal");
            next.put("role", "Owner");
            group.put("ownerAccount", next.getString("memberAccount"));
            return Reply.ok(null);
        });
        on(server, "/imservice/groupMember/batchDelete", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null || !owns(group, me)) {
                return fail("只有群主可以移除成员");
            }
            List<String> accounts = strings(req.list("beDisposedAccountList"));
            if (accounts.isEmpty() || accounts.contains(me.getString("imIdentity"))) {
                return fail("请选择要移除的成员");
            }
            for (String account : accounts) {
                JSONObject gone = member(group, account);
                if (gone != null) {
                    group.getJSONArray("members").remove(gone);
                    JSONObject person = personByIdentity(store, account);
                    if (person != null) {
                        contacts(group).remove(person.getString("id"));
                    }
                }
            }
            ImService.members(group);
            return Reply.ok(null);
        });
        // invites: straight in, unless the group asks its owner first and the caller is not the owner
        on(server, "/imservice/groupApproval/batchInvite", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null) {
                return fail("你不在该群聊中");
            }
            List<String> accounts = strings(req.list("beDisposedAccountList"));
            if (accounts.isEmpty()) {
                return fail("请选择要邀请的成员");
            }
            boolean needPermission = "NeedPermission".equals(group.getString("applyJoinOption")) && !owns(group, me);
            JSONObject data = new JSONObject(true);
            data.put("isNeedPermission", needPermission);
            if (needPermission) {
                for (String account : accounts) {
                    if (personByIdentity(store, account) == null) {
                        return fail("用户不存在：" + account);
                    }
                }
                JSONObject approval = new JSONObject(true);
                approval.put("id", store.newId("ga"));
                approval.put("groupId", group.getString("groupId"));
                approval.put("inviterAccount", me.getString("imIdentity"));
                approval.put("accounts", accounts);
                approval.put("addWording", req.str("addWording", ""));
                approval.put("status", "WAITING");
                store.add("im_group_approvals", approval);
                // the request as the owner sees it in the group chat (CustomMessage, userAction 23)
                JSONObject info = new JSONObject(true);
                info.put("groupId", group.getString("groupId"));
                info.put("ownerAccount", group.getString("ownerAccount"));
                info.put("opUserInfo", actionUser(store, group, me.getString("imIdentity")));
                info.put("addWording", approval.getString("addWording"));
                JSONArray invited = new JSONArray();
                for (String account : accounts) {
                    invited.add(actionUser(store, group, account));
                }
                info.put("changeUserList", invited);
                JSONObject message = new JSONObject(true);
                message.put("userAction", 23);
                message.put("customInfo", info);
                ImService.groupMessage(group.getString("groupId"), me.getString("imIdentity"), message);
                return Reply.ok(data);
            }
            String refused = addMembers(store, group, accounts);
            return refused != null ? fail(refused) : Reply.ok(data);
        });
        on(server, "/imservice/groupApproval/ownerAffirm", (req, me) -> {
            JSONObject group = myGroup(store, req, me);
            if (group == null || !owns(group, me)) {
                return fail("只有群主可以确认邀请");
            }
            List<String> accounts = strings(req.list("beDisposedAccountList"));
            String inviter = req.str("inviterAccount");
            List<JSONObject> waiting = store.where("im_group_approvals", a -> a.getString("groupId").equals(group.getString("groupId"))
                    && "WAITING".equals(a.getString("status")) && a.getString("inviterAccount").equals(inviter)
                    && a.getJSONArray("accounts").containsAll(accounts));
            if (waiting.isEmpty() || accounts.isEmpty()) {
                return fail("邀请不存在或已处理");
            }
            if (!isMember(group, inviter)) {
                return fail("邀请人已不在群中");
            }
            String refused = addMembers(store, group, accounts);
            if (refused != null) {
                return fail(refused);
            }
            waiting.get(0).put("status", "AGREED");
            return Reply.ok(null);
        });
        // joins by a group's QR code, which names the member who showed it
        on(server, "/imservice/group/qrInvite", (req, me) -> {
            JSONObject group = store.find("im_groups", "groupId", req.str("groupId"));
            if (group == null || group.getBooleanValue("dissolved")) {
                return fail("该群已解散");
            }
            if (!isMember(group, req.str("inviterId"))) {
                return fail("二维码已失效");
            }
            List<String> ids = strings(req.list("idList"));
            if (!ids.contains(me.getString("imIdentity"))) {
                return fail("二维码已失效");
            }
            String refused = addMembers(store, group, ids);
            return refused != null ? fail(refused) : Reply.ok(null);
        });
        // the caller's saved groups, by group name or a member's name
        on(server, "/imservice/group/queryGroupContact", (req, me) -> {
            String keyword = req.str("searchContent", "");
            boolean contactsOnly = !"false".equals(req.str("contact"));
            String companyId = req.str("companyId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject group : store.rows("im_groups")) {
                if (!isMember(group, me.getString("imIdentity")) || contactsOnly && !isContact(group, me.getString("id"))
                        || "company".equals(group.getString("groupType")) && companyId != null
                        && !companyId.equals(group.getString("companyId"))) {
                    continue;
                }
                List<JSONObject> matched = new ArrayList<>();
                for (Object m : group.getJSONArray("members")) {
                    JSONObject member = (JSONObject) m;
                    JSONObject person = personByIdentity(store, member.getString("memberAccount"));
                    if (person != null && !keyword.isEmpty() && (Store.matches(person, "name", keyword)
                            || Store.matches(person, "aliasName", keyword) || Store.matches(member, "nameCard", keyword))) {
                        JSONObject user = new JSONObject(true);
                        user.put("identityId", person.getString("imIdentity"));
                        user.put("friendIdentifyId", person.getString("imIdentity"));
                        user.put("userName", person.getString("name"));
                        user.put("aliasName", person.getString("aliasName"));
                        JSONObject friend = friendRow(store, me.getString("id"), person.getString("id"));
                        user.put("remark", friend == null ? "" : friend.getString("remark"));
                        user.put("nameCard", member.getString("nameCard"));
                        user.put("headIconUrl", headIcon(person));
                        user.put("jobTitle", person.getString("jobTitle"));
                        user.put("mobile", person.getString("phone"));
                        matched.add(user);
                    }
                }
                if (Store.matches(group, "name", keyword) || !matched.isEmpty()) {
                    JSONObject item = new JSONObject(true);
                    item.put("faceurl", group.getString("faceurl"));
                    item.put("groupId", group.getString("groupId"));
                    item.put("name", group.getString("name"));
                    item.put("groupType", group.getString("groupType"));
                    item.put("memberCount", String.valueOf(group.getJSONArray("members").size()));
                    item.put("memberList", matched);
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
    }

    private static MockResponse groupContact(Store store, Req req, JSONObject me, boolean save) {
        JSONObject group = myGroup(store, req, me);
        if (group == null) {
            return fail("你不在该群聊中");
        }
        JSONArray contacts = contacts(group);
        contacts.remove(me.getString("id"));
        if (save) {
            contacts.add(me.getString("id"));
        }
        return Reply.ok(null);
    }

    // ---- userservice/userCenter, grayUser

    /** ProfileInfo: a person as {@code me} sees them. */
    private static JSONObject profile(Store store, JSONObject me, JSONObject person) {
        JSONObject friend = friendRow(store, me.getString("id"), person.getString("id"));
        boolean colleague = person.getString("companyId") != null && person.getString("companyId").equals(me.getString("companyId"));
        JSONObject info = new JSONObject(true);
        info.put("identityId", person.getString("imIdentity"));
        info.put("userId", person.getString("id"));
        info.put("aliasName", person.getString("aliasName"));
        info.put("userName", person.getString("name"));
        info.put("loginName", person.getString("phone"));
        info.put("gender", person.getString("gender"));
        info.put("mobilePhone", person.getString("phone"));
        info.put("email", person.getString("email"));
        info.put("companyName", companyName(store, person.getString("companyId")));
        info.put("headIconUrl", headIcon(person));
        info.put("isColleague", colleague);
        info.put("isFriend", friend != null);
        info.put("remark", friend == null ? "" : friend.getString("remark"));
        List<JSONObject> intersect = colleague ? companies(person) : new ArrayList<>();
        info.put("intersectCount", intersect.size());
        info.put("intersectInfoList", intersect);
        info.put("destoryStatus", person.getString("destroyStatus") == null ? "normal" : person.getString("destroyStatus"));
        return info;
    }

    /** CompanyInfo of a person's company, with their place in it. */
    private static JSONObject staffInfo(Store store, JSONObject person, String companyId) {
        JSONObject info = new JSONObject(true);
        info.put("companyId", companyId);
        info.put("companyName", companyName(store, companyId));
        info.put("approvalsStatus", "PASS");
        info.put("userName", person.getString("name"));
        info.put("orgName", person.getString("orgName"));
        info.put("job", person.getString("jobTitle"));
        info.put("phone", person.getString("phone"));
        info.put("telephone", person.getString("telephone"));
        info.put("email", person.getString("email"));
        return info;
    }

    /** The company the caller works for now: their last chosen one, else their own. */
    private static String currentCompany(Store store, JSONObject me) {
        JSONObject last = store.find("last_select_park", "userId", me.getString("id"));
        String chosen = last == null ? null : last.getString("companyId");
        return chosen == null || chosen.isEmpty() ? me.getString("companyId") : chosen;
    }

    private static void userCenter(ParkServer server, Store store) {
        on(server, "/userservice/userCenter/getUserInfo/*", (req, me) -> {
            String identity = URLDecoder.decode(req.path.substring("/userservice/userCenter/getUserInfo/".length()),
                    StandardCharsets.UTF_8.name());
            JSONObject person = personByIdentity(store, identity);
            return person == null ? fail("用户不存在") : Reply.ok(profile(store, me, person));
        });
        on(server, "/userservice/userCenter/queryUserInfo", (req, me) -> {
            JSONObject person = person(store, me.getString("id"));
            String companyId = currentCompany(store, me);
            JSONObject data = new JSONObject(true);
            data.put("userName", person.getString("name"));
            data.put("aliasName", person.getString("aliasName"));
            data.put("headIconUrl", headIcon(person));
            List<JSONObject> staff = new ArrayList<>();
            if (companyId != null) {
                staff.add(staffInfo(store, person, companyId));
            }
            data.put("companyStaffApprovals", staff);
            data.put("approvalsBaseInfoList", staff.isEmpty() ? null : staff.get(0));
            return Reply.ok(data);
        });
        on(server, "/userservice/userCenter/getCompanyInfo", (req, me) -> {
            String companyId = currentCompany(store, me);
            if (companyId == null) {
                return Reply.ok(null);
            }
            JSONObject data = new JSONObject(true);
            data.put("companyId", companyId);
            data.put("companyName", companyName(store, companyId));
            return Reply.ok(data);
        });
        on(server, "/userservice/userCenter/lastSelectPark", (req, me) -> {
            if (store.find("parks", "id", req.str("parkId")) == null) {
                return fail("园区不存在");
            }
            String companyId = req.str("companyId", "");
            if (!companyId.isEmpty() && store.find("companies", "id", companyId) == null) {
                return fail("企业不存在");
            }
            JSONObject row = store.find("last_select_park", "userId", me.getString("id"));
            if (row == null) {
                row = new JSONObject(true);
                row.put("userId", me.getString("id"));
                store.add("last_select_park", row);
            }
            row.put("parkId", req.str("parkId"));
            row.put("companyId", companyId);
            row.put("selectTime", System.currentTimeMillis());
            return Reply.ok(null);
        });
        // the developer platform's sign-in page shows a QR code holding its sign; scanning confirms it
        on(server, "/userservice/userCenter/devLoginByQRCode", (req, me) -> {
            JSONObject code = store.find("dev_login_qrcodes", "sign", req.str("sign"));
            if (code == null || !"WAITING".equals(code.getString("status"))
                    || Store.millis(code.getIntValue("expiresDay")) < System.currentTimeMillis()) {
                return fail("二维码已失效，请刷新后重新扫描");
            }
            code.put("status", "CONFIRMED");
            code.put("userId", me.getString("id"));
            code.put("confirmTime", System.currentTimeMillis());
            return done("登录成功");
        });
    }

}
