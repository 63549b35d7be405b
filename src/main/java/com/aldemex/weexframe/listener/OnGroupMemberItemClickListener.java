package com.aldemex.weexframe.listener;

/**
 * 群资料页中的群成员点击
 */
public interface OnGroupMemberItemClickListener extends OnGroupItemClickListener {
}
