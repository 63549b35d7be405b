/*
 * Data holder for one service found by search, including its status fields and an optional list of
 * child services described by ThirdServiceInfo.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.List;

/**
 * 服务(小程序)的搜索结果
 */
public class SearchReceiveMiniProgramModel {
    private String appId;
    /**
     * appId and appkey are separate fields, each with its own accessor.
     */
    private String appkey;
    private String name;
    private String iconLoc;
    /**
     * serviceStatus and statusMsg are both strings; nothing here checks that they agree.
     */
    private String serviceStatus;
    private String statusMsg;
    /**
     * The list is stored and returned by reference, so changes made through the getter affect this
     * object; it is null until set.
     */
    private List<ThirdServiceInfo> childrenServiceList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLoc() {
        return iconLoc;
    }

    public void setIconLoc(String iconLoc) {
        this.iconLoc = iconLoc;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public List<ThirdServiceInfo> getChildrenServiceList() {
        return childrenServiceList;
    }

    public void setChildrenServiceList(List<ThirdServiceInfo> childrenServiceList) {
        this.childrenServiceList = childrenServiceList;
    }
}
