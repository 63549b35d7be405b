package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

/**
 * View contract for the group info screen; each modify*Result reports success together with the
 * requested value and group id.
 */
public interface GroupInfoView {

    /**
     * 展示群信息
     *
     * @param result
     */
    void showGroupInfo(List<TIMGroupDetailInfo> result);

    /**
     * 加载错误
     *
     * @param errorMsg
     */
    void groupDetailFailed(String errorMsg);

    /**
     *  加载成功刷新数据
     * @param flush
     */
    void groupDetailSuccess(boolean flush);

    /**
     * 展示确认退群窗口
     */
    void showQuitGroupAlertDialog(String groupId, boolean isAdmin);

    /**
     * 立即退群
     */
    void immediateQuitGroup();


    /**
     *  显示群组请求加载
     */
    void showLoading();

    /**
     *  隐藏请求加载
     */
    void hindRequestLoading();

    /**
     *  修改群的消息免打扰
     * @param success
     * @param isNoDisturb
     * @param groupId
     */
    void modifyDoNotDisturbResult(boolean success, boolean isNoDisturb, String groupId);

    /**
     *  修改群的消息设置到联系人中
     * @param success
     * @param isContacted
     * @param groupId
     */
    void modifyGroup2ContactResult(boolean success, boolean isContacted, String groupId);

    /**
     *  修改群聊天置顶结果
     * @param success
     * @param isTop
     * @param groupId
     */
    void modifyGroupChatStickResult(boolean success, boolean isTop, String groupId);

    /**
     *  显示默认加载中，请稍等
     */
    void showRequestLoading();
}
