package com.aldemex.weexframe.push;

/**
 * 好友信息变更通知
 */
public class OnFriendInfoUpdate {

}
