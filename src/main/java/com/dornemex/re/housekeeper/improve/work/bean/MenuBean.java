/*
 * Serializable data for one menu item, plus a conversion into the shared menu entity shape. The
 * conversion turns the item's relative url and icon into full addresses by prefixing the network
 * base.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.io.Serializable;

public class MenuBean implements Serializable {

    public String id;
    public String parentID;
    public String url;
    public String type;
    public String name;
    public String number;
    public String permissionItemID;
    public int scope;
    public String icon;
    public int seq;
    public int isEnabled;
    public String desription;
    public int isLeaf;
    public String event;
    public String group;
    public int status;
    public int isThird;
    public String flag;

    /**
     * Everything depends on url. When url is empty, menuIcon, targetUrl and flag all become empty
     * strings, even if icon is set. Otherwise targetUrl is base + H5 header + "?" + H5 params +
     * "#" + url, so url ends up as the fragment; for url "a/b" the target ends in "#a/b". menuId
     * is always empty and count is always "0".
     */
    public ServiceMenuListEntity.MenuEntity toMenuEntity() {
        ServiceMenuListEntity.MenuEntity entity = new ServiceMenuListEntity.MenuEntity();
        entity.menuIcon = TextUtils.isEmpty(this.url) ? "" : ConstantUtil.getNET_URL() + this.icon;
        entity.menuName = this.name;
        entity.targetUrl = TextUtils.isEmpty(this.url) ? "" : ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + TargetDetailUtil.getH5_PARAMS(KingdeeApp.getContext()) + "#" + this.url;
        entity.menuId = "";
        entity.flag = TextUtils.isEmpty(this.url) ? "" : this.flag;
        entity.count = "0";
        entity.number = this.number;
        return entity;
    }
}
