/*
 * Holds one home service category: its id, display name and background image reference, all plain
 * strings set from outside.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 首页服务分类
 */
public class ServiceCategoryModel {

    private String id;
    private String cnName;
    private String bgImg;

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

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
