/*
 * Sends messages into LocalImService as another user. Every send follows the same order:
 * prepareSend binds the message to the conversation and sender, add stores it in that
 * conversation, its status becomes SendSucc, and the service delivers it to the receiving side.
 * The timestamped overload shifts the timestamp after prepareSend and before delivery, so the
 * receiving side sees the earlier time.
 */
package com.tencent.imsdk;

/**
 * Test side of the in-process IM service: another user sends through the service while the app's
 * user stays logged in, so the copy lands in the app user's store and the app is told of it the
 * way the SDK tells it (message listeners on the main looper).
 */
public final class ImPeer {

    private ImPeer() {
    }

    /** {@code from} sends {@code message} in its C2C conversation with {@code to}. */
    public static TIMMessage sendC2C(String from, String to, TIMMessage message) {
        return send(LocalImService.get().conversation(from, TIMConversationType.C2C, to), from, message);
    }

    /** As {@link #sendC2C(String, String, TIMMessage)}, stamped {@code secondsAgo} seconds ago. */
    public static TIMMessage sendC2C(String from, String to, TIMMessage message, long secondsAgo) {
        TIMConversation conversation = LocalImService.get().conversation(from, TIMConversationType.C2C, to);
        message.prepareSend(conversation, from);
        // Counted in seconds; for example, secondsAgo 3600 moves the message one hour back.
        message.timestamp -= secondsAgo;
        return deliver(conversation, message);
    }

    /** {@code from} sends {@code message} to the group (joining it if needed). */
    public static TIMMessage sendGroup(String from, String groupId, TIMMessage message) {
        return send(LocalImService.get().conversation(from, TIMConversationType.Group, groupId), from, message);
    }

    /** The group as the IM backend makes it: the owner first, then the members. */
    public static void createGroup(String groupId, String owner, String... members) {
        // The owner joins first, so the group's join order is the owner, then the members in the
        // order given.
        LocalImService.get().joinGroup(groupId, owner);
        for (String member : members) {
            LocalImService.get().joinGroup(groupId, member);
        }
    }

    /** The push token the app handed to the IM service, as "businessId:token"; null before any. */
    public static String pushToken() {
        TIMOfflinePushToken token = TIMManager.getInstance().offlinePushToken();
        // Business id and token joined by a colon.
        return token == null ? null : token.getBussid() + ":" + token.getToken();
    }

    /** A one-text-element message. */
    public static TIMMessage text(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        return message;
    }

    private static TIMMessage send(TIMConversation conversation, String from, TIMMessage message) {
        message.prepareSend(conversation, from);
        return deliver(conversation, message);
    }

    private static TIMMessage deliver(TIMConversation conversation, TIMMessage message) {
        // Stored before the status is set and before delivery, so a listener that reads the
        // conversation already finds the message.
        LocalImService.add(conversation, message);
        message.status = TIMMessageStatus.SendSucc;
        LocalImService.get().deliver(message);
        return message;
    }
}
