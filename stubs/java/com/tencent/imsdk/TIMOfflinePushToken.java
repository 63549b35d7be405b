// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** A phone maker's push token, with the business id the IM console gave that maker's channel. */
public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    long getBussid() {
        return bussid;
    }

    String getToken() {
        return token;
    }
}
