// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not part of the SDK's API: the in-process IM service behind the stand-in. It keeps each user's
 * conversations and messages, the groups with their members and the user profiles in memory, and
 * hands a sent message to the peer's (or every other group member's) store, where it waits unread
 * until that user logs in and reads it. Callbacks are posted to the main looper. The app's server
 * reaches it through its server-side interface ({@link Admin}).
 */
public final class LocalImService {

    private static final LocalImService INSTANCE = new LocalImService();

    /** user identifier -> (conversation key -> conversation) */
    private final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** The groups whose members the app's server sets (dismissed ones too). */
    private final Set<String> serverGroups = new HashSet<>();
    private long sequence;

    private LocalImService() {
    }

    public static LocalImService get() {
        return INSTANCE;
    }

    /** Runs the callback on the main looper, as the SDK does. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void success(final TIMCallBack callBack) {
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    public static void error(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(code, desc);
                }
            });
        }
    }

    public static <T> void success(final TIMValueCallBack<T> callBack, final T value) {
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(value);
                }
            });
        }
    }

    public static <T> void error(final TIMValueCallBack<T> callBack, final int code, final String desc) {
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(code, desc);
                }
            });
        }
    }

    /** Writes a file the service keeps to the path the caller asked for. */
    public static void copyFile(String from, String to, TIMCallBack callBack) {
        File source = new File(from == null ? "" : from);
        if (!source.isFile() || to == null) {
            error(callBack, 6004, "file not found: " + from);
            return;
        }
        File target = new File(to);
        if (!source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                error(callBack, 6004, "cannot write " + to + ": " + e.getMessage());
                return;
            }
        }
        success(callBack);
    }

    synchronized long nextSequence() {
        return ++sequence;
    }

    /** The conversations of one user, created on first use. */
    public synchronized Map<String, TIMConversation> store(String user) {
        String key = user == null ? "" : user;
        Map<String, TIMConversation> store = stores.get(key);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(key, store);
        }
        return store;
    }

    public synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> store = store(owner);
        String key = type + "/" + peer;
        TIMConversation conversation = store.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            store.put(key, conversation);
        }
        // a group the app's server never set takes in whoever opens it
        if (type == TIMConversationType.Group && owner != null && !owner.isEmpty() && !serverGroups.contains(peer)) {
            // The real service hands group messages only to members who joined or were added, so
            // opening a group conversation never makes a member there.
            joinGroup(peer, owner);
        }
        return conversation;
    }

    public synchronized List<TIMConversation> conversations(String owner) {
        return new ArrayList<>(store(owner).values());
    }

    /** Hands a message sent by its conversation's owner to the peer or to the other group members. */
    synchronized void deliver(TIMMessage sent) {
        TIMConversation from = sent.getConversation();
        List<String> receivers = new ArrayList<>();
        if (from.getType() == TIMConversationType.Group) {
            Group group = groups.get(from.getPeer());
            if (group != null) {
                receivers.addAll(group.members.keySet());
            }
        } else {
            receivers.add(from.getPeer());
        }
        receivers.remove(from.owner());
        for (String receiver : receivers) {
            if (receiver == null || receiver.isEmpty()) {
                continue;
            }
            String peer = from.getType() == TIMConversationType.Group ? from.getPeer() : from.owner();
            TIMConversation to = conversation(receiver, from.getType(), peer);
            TIMMessage copy = sent.copyFor(to);
            add(to, copy);
            if (receiver.equals(TIMManager.getInstance().getLoginUser())) {
                TIMManager.getInstance().notifyNewMessage(copy);
            }
        }
    }

    public synchronized TIMUserProfile profile(String identifier) {
        String key = identifier == null ? "" : identifier;
        TIMUserProfile profile = profiles.get(key);
        if (profile == null) {
            profile = new TIMUserProfile(key);
            profiles.put(key, profile);
        }
        return profile;
    }

    // ---- groups

    /** One group: its owner (the first member) and its members in joining order. */
    public static final class Group {
        private final String id;
        private final String owner;
        private final long createTime;
        private final LinkedHashMap<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        private final Map<String, TIMGroupReceiveMessageOpt> receiveOptions = new HashMap<>();

        Group(String id, String owner) {
            this.id = id;
            this.owner = owner;
            this.createTime = System.currentTimeMillis() / 1000;
        }

        public String getId() {
            return id;
        }

        public String getOwner() {
            return owner;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean hasMember(String identifier) {
            return members.containsKey(identifier);
        }

        public TIMGroupMemberInfo member(String identifier) {
            return members.get(identifier);
        }

        public TIMGroupReceiveMessageOpt receiveOption(String identifier) {
            TIMGroupReceiveMessageOpt option = receiveOptions.get(identifier);
            return option == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : option;
        }

        public void setNameCard(String identifier, String nameCard) {
            TIMGroupMemberInfo member = members.get(identifier);
            if (member != null) {
                member.nameCard = nameCard == null ? "" : nameCard;
            }
        }

        public void setReceiveOption(String identifier, TIMGroupReceiveMessageOpt option) {
            receiveOptions.put(identifier, option);
        }
    }

    synchronized void joinGroup(String groupId, String identifier) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group(groupId, identifier);
            groups.put(groupId, group);
        }
        if (!group.members.containsKey(identifier)) {
            TIMGroupMemberRoleType role = identifier.equals(group.owner) ? TIMGroupMemberRoleType.Owner : TIMGroupMemberRoleType.Normal;
            group.members.put(identifier, new TIMGroupMemberInfo(identifier, role));
        }
    }

    /** Makes the group's members these, the owner first; none: the group is dismissed. */
    synchronized void setMembers(String groupId, String owner, List<String> identifiers) {
        serverGroups.add(groupId);
        if (identifiers.isEmpty()) {
            groups.remove(groupId);
            return;
        }
        Group group = groups.get(groupId);
        if (group != null) {
            group.members.keySet().retainAll(identifiers);
        }
        joinGroup(groupId, owner);
        for (String identifier : identifiers) {
            joinGroup(groupId, identifier);
        }
    }

    public synchronized Group group(String groupId) {
        return groups.get(groupId);
    }

    public synchronized List<Group> groups() {
        return new ArrayList<>(groups.values());
    }

    // ---- the server-side interface

    /**
     * What the app's server calls: {@code command} with a JSON body, answered in JSON. It is the
     * platform MBean server's operation {@link #ADMIN}{@code .call}, so a server on another class
     * loader of this JVM reaches it with strings alone.
     */
    public interface Admin {
        String call(String command, String body);
    }

    public static final String ADMIN = "imservice:type=Admin";

    /** Offers the server-side interface of this service, in place of one offered before. */
    static void serveAdmin() {
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(ADMIN);
            if (server.isRegistered(name)) {
                server.unregisterMBean(name);
            }
            server.registerMBean(new StandardMBean(new Admin() {
                @Override
                public String call(String command, String body) {
                    try {
                        get().admin(command, new JSONObject(body));
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(command + ": " + e.getMessage());
                    }
                    // The answer is always OK here: a failure is thrown out of call as an
                    // exception, not returned as the FAIL answer with a nonzero ErrorCode that
                    // Tencent's REST API gives.
                    return "{\"ActionStatus\":\"OK\",\"ErrorCode\":0}";
                }
            }, Admin.class), name);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * group/members {GroupId, Owner_Account, MemberList}: the group's members (none: dismissed);
     * group/message {GroupId, From_Account, Data}: a custom message from a member to the group;
     * friend/add, friend/delete {From_Account, To_Account}: a friendship of the two began or ended.
     */
    private void admin(String command, JSONObject body) throws JSONException {
        if ("group/members".equals(command)) {
            JSONArray list = body.getJSONArray("MemberList");
            List<String> members = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                members.add(list.getString(i));
            }
            setMembers(body.getString("GroupId"), body.getString("Owner_Account"), members);
        } else if ("group/message".equals(command)) {
            String from = body.getString("From_Account");
            TIMConversation conversation = conversation(from, TIMConversationType.Group, body.getString("GroupId"));
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(body.getString("Data").getBytes(StandardCharsets.UTF_8));
            TIMMessage message = new TIMMessage();
            message.addElement(elem);
            message.prepareSend(conversation, from);
            add(conversation, message);
            message.status = TIMMessageStatus.SendSucc;
            deliver(message);
        } else if ("friend/add".equals(command) || "friend/delete".equals(command)) {
            String a = body.getString("From_Account");
            String b = body.getString("To_Account");
            String loginUser = TIMManager.getInstance().getLoginUser();
            if (loginUser.equals(a) || loginUser.equals(b)) {
                TIMManager.getInstance().notifyFriendship("friend/add".equals(command), loginUser.equals(a) ? b : a);
            }
        } else {
            throw new IllegalArgumentException("unknown command " + command);
        }
    }

    // ---- what the ext packages need of conversations and messages

    /** The user whose local messages are read and written: the login user or initStorage's. */
    public static String storageUser() {
        return TIMManager.getInstance().storageUser();
    }

    public static void openStorage(String identifier) {
        TIMManager.getInstance().openStorage(identifier);
    }

    public static String owner(TIMConversation conversation) {
        return conversation.owner();
    }

    /** The stored messages, oldest first. */
    public static List<TIMMessage> messages(TIMConversation conversation) {
        synchronized (conversation) {
            return new ArrayList<>(conversation.messages);
        }
    }

    /** Stores a message (once, by id) in time order and shows the conversation in the list. */
    public static void add(TIMConversation conversation, TIMMessage msg) {
        synchronized (conversation) {
            msg.conversation = conversation;
            conversation.listed = true;
            if (conversation.storageDisabled) {
                return;
            }
            List<TIMMessage> messages = conversation.messages;
            for (TIMMessage stored : messages) {
                if (stored.getMsgId().equals(msg.getMsgId())) {
                    return;
                }
            }
            int index = messages.size();
            while (index > 0 && messages.get(index - 1).timestamp > msg.timestamp) {
                index--;
            }
            messages.add(index, msg);
        }
    }

    public static boolean remove(TIMConversation conversation, TIMMessage msg) {
        synchronized (conversation) {
            return conversation.messages.remove(msg);
        }
    }

    public static void clearMessages(TIMConversation conversation) {
        synchronized (conversation) {
            conversation.messages.clear();
        }
    }

    public static boolean isListed(TIMConversation conversation) {
        synchronized (conversation) {
            return conversation.listed;
        }
    }

    public static void setListed(TIMConversation conversation, boolean listed) {
        synchronized (conversation) {
            conversation.listed = listed;
        }
    }

    public static void disableStorage(TIMConversation conversation) {
        synchronized (conversation) {
            conversation.storageDisabled = true;
        }
    }

    public static Object draft(TIMConversation conversation) {
        synchronized (conversation) {
            return conversation.draft;
        }
    }

    public static void setDraft(TIMConversation conversation, Object draft) {
        synchronized (conversation) {
            conversation.draft = draft;
        }
    }

    /** A received message: read by this user; a sent one: read by every receiver. */
    public static boolean isRead(TIMMessage msg) {
        if (!msg.isSelf()) {
            return msg.read;
        }
        if (msg.copies.isEmpty()) {
            return false;
        }
        for (TIMMessage copy : msg.copies) {
            if (!copy.read) {
                return false;
            }
        }
        return true;
    }

    /** Marks the received messages up to the given one (all when null) read; returns how many. */
    public static int markRead(TIMConversation conversation, TIMMessage last) {
        int count = 0;
        for (TIMMessage msg : messages(conversation)) {
            if (last != null && msg.timestamp > last.timestamp) {
                break;
            }
            if (!msg.isSelf() && !msg.read) {
                msg.read = true;
                count++;
            }
        }
        return count;
    }

    public static void setTimestamp(TIMMessage msg, long timestamp) {
        msg.timestamp = timestamp;
    }

    public static int customInt(TIMMessage msg) {
        return msg.customInt;
    }

    public static void setCustomInt(TIMMessage msg, int value) {
        msg.customInt = value;
    }

    public static String customStr(TIMMessage msg) {
        return msg.customStr;
    }

    public static void setCustomStr(TIMMessage msg, String value) {
        msg.customStr = value == null ? "" : value;
    }

    /** Marks a sent message and its receivers' copies revoked and tells a logged-in receiver. */
    public static void revoke(TIMMessage msg, com.tencent.imsdk.ext.message.TIMMessageLocator locatorForReceivers) {
        msg.status = TIMMessageStatus.HasRevoked;
        String loginUser = TIMManager.getInstance().getLoginUser();
        for (TIMMessage copy : msg.copies) {
            copy.status = TIMMessageStatus.HasRevoked;
            if (copy.conversation != null && copy.conversation.owner().equals(loginUser)) {
                TIMManager.getInstance().notifyRevoked(locatorForReceivers);
            }
        }
    }
}
