// Stand-in for the unpublished old WeChat SDK (com.tencent.mm.sdk): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The link to the WeChat app.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands req to the WeChat app; false when it could not be sent.
     */
    boolean sendReq(BaseReq req);
}
