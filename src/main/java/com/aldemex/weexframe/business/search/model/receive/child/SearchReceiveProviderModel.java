package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 服务商的搜索结果
 */
public class SearchReceiveProviderModel {
    private int id;
    private String providerName;
    private String providerIconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderIconUrl() {
        return providerIconUrl;
    }

    public void setProviderIconUrl(String providerIconUrl) {
        this.providerIconUrl = providerIconUrl;
    }
}
