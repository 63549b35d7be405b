package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendGroup;

import java.util.List;

/**
 * 我的好友
 */

public interface MyFriendGroupInfo {

    /**
     *  展示分组
     * @param result
     */
    void showMyGroupList(List<TIMFriendGroup> result);


    /**
     *  展示组员
     * @param result
     */
    void showGroupMember(String userProfile, List<TIMUserProfile> result);
}
