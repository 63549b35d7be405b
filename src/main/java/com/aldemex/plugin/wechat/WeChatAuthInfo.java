/*
 * Public-field holder for one WeChat authorisation or share result: its error code and message, a
 * success flag, and the returned code, state, country and language.
 */
package com.aldemex.plugin.wechat;

/**
 * 微信授权/分享的结果，由 WXEntryActivity 发给 WeChatModule
 */
public class WeChatAuthInfo {

    public int errCode;
    public String errMsg;
    /**
     * 只有 ERR_OK 时为 true
     */
    public boolean res;
    public String code;
    public String state;
    public String country;
    public String language;
}
