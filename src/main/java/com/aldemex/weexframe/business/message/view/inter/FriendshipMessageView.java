/*
 * Callbacks that deliver friend-request data to a view: the full pending list, the latest item
 * with its unread count, a load error message, and a refreshed list of request items.
 */
package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.aldemex.weexframe.business.message.model.FriendRequestItem;

import java.util.List;

public interface FriendshipMessageView {

    void onGetFriendshipMessage(List<TIMFriendFutureItem> result);

    void loadFriendManageMessageError(String s);

    void onGetFriendshipLastMessage(TIMFriendFutureItem msg, long unreadCount);

    void refreshFriendRequest(List<FriendRequestItem> newList);

}
