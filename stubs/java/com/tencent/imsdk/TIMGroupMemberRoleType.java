// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

public enum TIMGroupMemberRoleType {
    Owner, Admin, Normal, NotMember
}
