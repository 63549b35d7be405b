// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMGroupAddOpt;

/** A group as the IM service knows it; names, faces and notices live on the app's own server. */
public class TIMGroupDetailInfo {
    private final LocalImService.Group group;

    TIMGroupDetailInfo(LocalImService.Group group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getId();
    }

    public String getGroupOwner() {
        return group.getOwner();
    }

    /**
     * Type, name, face, limit, join option and texts are fixed here; the SDK returns each group's
     * own.
     */
    public String getGroupType() {
        return "Private";
    }

    public String getGroupName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    public long getMaxMemberNum() {
        return 200;
    }

    public TIMGroupAddOpt getGroupAddOpt() {
        return TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
    }

    public long getCreateTime() {
        return group.getCreateTime();
    }

    public String getGroupIntroduction() {
        return "";
    }

    public String getGroupNotification() {
        return "";
    }
}
