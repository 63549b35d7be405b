// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** One member of a group as the IM service keeps it. */
public class TIMGroupMemberInfo {
    private final String user;
    private final TIMGroupMemberRoleType role;
    String nameCard = "";

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }
}
