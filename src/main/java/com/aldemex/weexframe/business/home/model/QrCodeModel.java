/*
 * Holds how a scanned code should be handled, as plain strings. It dispatches nothing and
 * validates none of the event types or names.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 扫码后服务器返回的处理方式:
 * eventType: API 接口调用, WEB 打开链接, SERVICE 打开小程序, APP-DIALOG 自定义弹窗, NATIVE/CALL-APP 不支持;
 * eventName: activity 活动, starbucks/IDCode 用户认证
 */
public class QrCodeModel {

    /**
     * Any string is accepted here, including values outside those listed above; callers must
     * handle the rest.
     */
    private String eventType;
    private String eventName;
    /**
     * All fields stay null until set.
     */
    private String routerPath;
    private String content;
    private String bussinesMsg;
    //自定义弹窗的布局内容
    private String layout;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBussinesMsg() {
        return bussinesMsg;
    }

    public void setBussinesMsg(String bussinesMsg) {
        this.bussinesMsg = bussinesMsg;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
