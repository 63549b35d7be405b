/*
 * Callbacks that pass group pending requests to a view, either as a list or as the latest item
 * with an unread count.
 */
package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {

    void onGetGroupManageMessage(List<TIMGroupPendencyItem> result);

    void onGetGroupManageLastMessage(TIMGroupPendencyItem msg,long UnreadCount);

}
