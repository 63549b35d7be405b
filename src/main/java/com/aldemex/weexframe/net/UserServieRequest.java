/*
 * Request body that adds the addWording text to ReqBody for a friend request.
 */
package com.aldemex.weexframe.net;

import com.bellelia.net.module.ReqBody;

/**
 * 好友请求体
 */
public class UserServieRequest extends ReqBody {

    public String addWording;
}
