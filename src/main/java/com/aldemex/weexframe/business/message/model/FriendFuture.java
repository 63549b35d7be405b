/*
 * Data for one friend request. Only the type has a setter, so the request's handling state can
 * change after the item is built.
 */
package com.aldemex.weexframe.business.message.model;

import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

/**
 * 好友申请列表中的一条：申请人、附言和处理状态
 */
public class FriendFuture {

    private String identify;
    private String name;
    private String message;
    private TIMFutureFriendType type;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }
}
