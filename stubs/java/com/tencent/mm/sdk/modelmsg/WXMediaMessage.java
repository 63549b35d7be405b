// Stand-in for the unpublished old WeChat SDK (com.tencent.mm.sdk): only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to share: title, description, thumbnail and its media object.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * The content of a shared message.
     */
    public interface IMediaObject {
    }
}
