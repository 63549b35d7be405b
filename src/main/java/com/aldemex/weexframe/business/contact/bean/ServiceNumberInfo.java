/*
 * Data holder for one service account. The follow state is kept as a raw string and exposed only
 * as a boolean through isUserFollow.
 */
package com.aldemex.weexframe.business.contact.bean;

import java.io.Serializable;

/**
 * 一个服务号：IM 名称、IM 身份、头像，以及当前用户是否已关注（isFollow 为 "yes" 时已关注）
 */
public class ServiceNumberInfo implements Serializable {

    private int id;
    private String imName;
    private String imIdentityId;
    private String headUrl;
    private String isFollow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public boolean isUserFollow() {
        // An exact, case-sensitive match: "yes" gives true, while null, "YES", "no" or any other
        // value gives false. Calling equals on the literal keeps a null isFollow from throwing.
        return "yes".equals(isFollow);
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
