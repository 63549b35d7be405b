// Stand-in for the unpublished old WeChat SDK (com.tencent.mm.sdk): only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
    public String transaction;
}
