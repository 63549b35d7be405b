/*
 * Data holder for one neighbourhood post found by search. It has the same fields as the merchant
 * post result but is a separate type, and its picture string is stored whole for callers to split.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 邻里动态的搜索结果; contentPicture 为逗号分隔的图片地址
 */
public class SearchReceiveNeighborModel {
    private String id;
    private String aliasName;
    private String headIconUrl;
    private String contentText;
    private String contentPicture;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String dateExplain;
    /**
     * Defaults to false until set.
     */
    private boolean mine;//是否是自己发布的
    /**
     * relation is free text; no set of allowed values is checked here.
     */
    private String relation;//与自己的关系

    /**
     * Getters return the stored values directly; unset strings read as null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentPicture() {
        return contentPicture;
    }

    public void setContentPicture(String contentPicture) {
        this.contentPicture = contentPicture;
    }

    public String getDateExplain() {
        return dateExplain;
    }

    public void setDateExplain(String dateExplain) {
        this.dateExplain = dateExplain;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
