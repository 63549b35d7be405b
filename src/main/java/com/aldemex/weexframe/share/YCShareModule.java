/*
 * Mutable holder for a WeChat share. Its five fields match, in order, the type, title, desc,
 * thumbPicUrl and webPageUrl parameters of YCShareUtils.share2WeChat.
 */
package com.aldemex.weexframe.share;

/**
 * 分享到微信的内容: type "1" 微信好友, "2" 朋友圈
 */
public class YCShareModule {

    /**
     * share2WeChat sends to a chat only when type equals "1". Any other value, null included, goes
     * to the timeline.
     */
    private String type;
    private String title;
    private String desc;
    private String thumbPicUrl;
    private String webPageUrl;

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
}
