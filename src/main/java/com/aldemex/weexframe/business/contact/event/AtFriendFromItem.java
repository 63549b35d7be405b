/*
 * Immutable event holding a member's name and identify id; both are set once in the constructor
 * and only read afterwards.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 长按群成员头像后发往EventBus的消息，聊天页据此在输入框中@该成员
 */
public class AtFriendFromItem {

    private String userName;
    private String identifyId;

    public AtFriendFromItem(String userName, String identifyId) {
        this.userName = userName;
        this.identifyId = identifyId;
    }

    /**
     * Equivalent to calling the constructor directly.
     */
    public static AtFriendFromItem newInstance(String userName, String identifyId) {
        return new AtFriendFromItem(userName, identifyId);
    }

    public String getUserName() {
        return userName;
    }

    public String getIdentifyId() {
        return identifyId;
    }
}
