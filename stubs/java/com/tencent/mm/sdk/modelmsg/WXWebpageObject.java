// Stand-in for the unpublished old WeChat SDK (com.tencent.mm.sdk): only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page link to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
