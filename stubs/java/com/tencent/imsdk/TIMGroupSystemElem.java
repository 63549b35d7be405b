// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** A group system notice (created, dissolved, custom) as the IM server sends it. */
public class TIMGroupSystemElem extends TIMElem {
    private String groupId = "";
    private TIMGroupSystemElemType subtype = TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO;
    private byte[] userData = new byte[0];

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public byte[] getUserData() {
        return userData;
    }
}
