// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** A user's IM profile; the app keeps names and faces on its own server, so these start empty. */
public class TIMUserProfile {
    private final String identifier;
    /**
     * These stay empty here; the SDK fills them from the server profile.
     */
    private String nickName = "";
    private String remark = "";
    private String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
