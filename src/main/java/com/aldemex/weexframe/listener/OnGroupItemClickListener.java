/*
 * Click callback for a group member list row, giving the row position and its
 * GroupMemberProfileInfo.
 */
package com.aldemex.weexframe.listener;

import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;

/**
 * 群成员列表项点击
 */
public interface OnGroupItemClickListener {

    void onItemClickListener(int position, GroupMemberProfileInfo groupMemberProfileInfo);
}
