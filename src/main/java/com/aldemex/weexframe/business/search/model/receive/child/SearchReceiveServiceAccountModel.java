/*
 * Holds a name, an identity id and a head image url for one search result, each set and read
 * through a plain getter and setter.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

public class SearchReceiveServiceAccountModel {
    private String imName;
    private String imIdentityId;
    private String headUrl;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getImIdentityId() {
        return imIdentityId;
    }

    public void setImIdentityId(String imIdentityId) {
        this.imIdentityId = imIdentityId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
