// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

/**
 * The outcome of adding or deleting a friend. The app reads a delete's outcome by ordinal: 0 is a
 * failure, 1 success.
 */
public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_UNKNOWN,
    TIM_FRIEND_STATUS_SUCC,
    TIM_ADD_FRIEND_STATUS_PENDING,
    TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD,
    TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST,
    TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST
}
