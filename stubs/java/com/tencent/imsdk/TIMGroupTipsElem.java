// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/** A group event notice (join, quit, ...) as the IM server sends it. */
public class TIMGroupTipsElem extends TIMElem {
    private String groupId = "";
    private TIMGroupTipsType tipsType = TIMGroupTipsType.ModifyGroupInfo;
    private String opUser = "";
    private TIMUserProfile opUserInfo;
    private final Map<String, TIMUserProfile> changedUserInfo = new HashMap<>();
    private final Map<String, TIMGroupMemberInfo> changedGroupMemberInfo = new HashMap<>();

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public Map<String, TIMUserProfile> getChangedUserInfo() {
        return changedUserInfo;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }
}
