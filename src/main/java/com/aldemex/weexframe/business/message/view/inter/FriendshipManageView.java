/*
 * Callbacks that report friend add, delete and group-change outcomes to a view, either as SDK
 * status values or as plain success and failure results.
 */
package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);

    void onDelFriend(TIMFriendStatus status);

    void addFriendSuccess(boolean isVirtual, boolean isFriend, String userID, String homeName);

    void addFriendFailed(String errorMsg);

}
