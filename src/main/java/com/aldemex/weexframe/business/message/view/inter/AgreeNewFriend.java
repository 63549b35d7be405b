/*
 * A single callback that a view implements to open a user's profile.
 */
package com.aldemex.weexframe.business.message.view.inter;

public interface AgreeNewFriend {

    /**
     * 点击查看用户信息
     */
    void jumpIntoProfileActicity();
}
