/*
 * Adapts a user's identity id, alias and head icon URL to the ProfileSummary interface for
 * display. Clicking it checks the local friend data for the current user: if a record exists it
 * opens a one-to-one chat, otherwise it opens the profile page. The isfriend flag is stored but
 * onClick does not read it.
 */
package com.aldemex.weexframe.business.message.model;

import android.content.Context;

import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.model.inter.ProfileSummary;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.weex.YCNativeJump;

public class VKFriendProfile implements ProfileSummary {
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    //人身识别号
    private String identityId;
    private String aliasName;
    private String headIconUrl;
    private boolean isfriend;

    public boolean isIsfriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }

    @Override
    public String getAvatarUrl() {
        return headIconUrl;
    }

    @Override
    public int getAvatarRes() {
        // Fixed drawable returned regardless of headIconUrl.
        return R.drawable.head_other;
    }

    @Override
    public String getName() {
        return aliasName;
    }

    @Override
    public String getDescription() {
        // Always null; no description is kept for this type.
        return null;
    }

    @Override
    public String getIdentify() {
        return this.identityId;
    }

    private String userName;
    private String uuid;
    @Override
    public void onClick(Context context) {
        // 已是好友则进入聊天，否则打开资料页
        if (FriendInfoNetUtil.queryData(identityId, UserHelper.getUserId()) != null) {
            // Uses a C2C conversation keyed by identityId and passes the alias from getName(),
            // which is null if setAliasName was never called.
            YCNativeJump.jump2Chat(context, identityId, TIMConversationType.C2C, getName());
        } else {
            ProfileActivityNew.navToProfile(context, identityId);
        }
    }
}
