/*
 * Plain holder of two add-friend result flags, isAllowAny and isFriend, set and read through their
 * getters and setters; both start false until set.
 */
package com.aldemex.weexframe.business.contact.bean;

/**
 * 添加好友接口返回的javabean
 */

public class AddFriendBean {

    private boolean isAllowAny;
    private boolean isFriend;

    public boolean isIsAllowAny() {
        return isAllowAny;
    }

    public void setIsAllowAny(boolean allowAny) {
        isAllowAny = allowAny;
    }

    public boolean isIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean friend) {
        isFriend = friend;
    }
}
