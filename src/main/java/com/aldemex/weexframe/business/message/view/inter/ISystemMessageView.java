/*
 * A single callback telling a view to update its friendship messages.
 */
package com.aldemex.weexframe.business.message.view.inter;

public interface ISystemMessageView {

    void updateFriendshipMessage();
}
