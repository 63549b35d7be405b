/*
 * Mutable holder for one share-panel entry, with plain getters and setters only. No field is
 * validated or defaulted, so every getter returns null until its setter runs.
 */
package com.aldemex.weexframe.share;

/**
 * 分享面板的一项: type 为分享目标, 其余为分享的内容
 */
public class CommonShareBean {

    /**
     * Besides the title, desc, thumbPicUrl and webPageUrl content that YCShareModule also carries,
     * this class holds shareType and serviceType. Its type names the share target.
     */
    private String type;
    private String title;
    private String desc;
    private String thumbPicUrl;
    private String webPageUrl;
    private String shareType;
    private String serviceType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
