/*
 * A callback that passes user profiles from the Tencent IM SDK to a view for display.
 */
package com.aldemex.weexframe.business.message.view.inter;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {

    /**
     * 展示用户信息
     * @param result
     */
    void showUserInfo(List<TIMUserProfile> result);

}
