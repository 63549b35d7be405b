/*
 * Bean for one service category: an id, a display name, the services listed under it, and an int
 * marker used when categories are laid out into one flat list of title rows and services. Setters
 * store values as given, with no checks, and an unset service list stays null.
 */
package com.aldemex.weexframe.business.serviceapp.bean;

import java.util.List;

/**
 * 服务分类及其下的服务
 */
public class CategoryInfo {

    private String id;
    private String cnName;
    private List<ThirdServiceInfo> appList4Mobile;
    //该分类的内容在扁平列表中的起始位置
    private int subItemCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public List<ThirdServiceInfo> getAppList4Mobile() {
        return appList4Mobile;
    }

    public void setAppList4Mobile(List<ThirdServiceInfo> appList4Mobile) {
        this.appList4Mobile = appList4Mobile;
    }

    public int getSubItemCount() {
        return subItemCount;
    }

    public void setSubItemCount(int subItemCount) {
        this.subItemCount = subItemCount;
    }
}
