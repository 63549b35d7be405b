/*
 * Describes one service entry and carries it between Android components as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR is
 * how the platform rebuilds an instance, including nested children through the same CREATOR.
 * Helper checks derive flags from string fields: isTop compares top against "1", isServiceEnable
 * treats only the exact text "disable" as off, and isChildrenServiceListEmpty folds null and empty
 * together.
 */
package com.aldemex.weexframe.business.serviceapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 服务(小程序)信息: 首页推荐服务、用户服务和全部服务列表的一项
 */
public class ThirdServiceInfo implements Parcelable {

    private String appId;
    private String name;
    private String iconLoc;
    private String appkey;
    private int type;
    private String serviceStatus;
    private String routerPath;
    private boolean childrenService;
    private List<ThirdServiceInfo> childrenServiceList;
    private String top;
    private String statusMsg;
    private String categoryId;
    //分类标题行
    private boolean titleFlag;

    public ThirdServiceInfo() {
    }

    /**
     * Must read each field in the same order and with the same type as writeToParcel; a mismatch
     * shifts every later read and yields wrong values. Booleans travel as one byte, and any
     * nonzero byte reads as true.
     */
    protected ThirdServiceInfo(Parcel in) {
        appId = in.readString();
        name = in.readString();
        iconLoc = in.readString();
        appkey = in.readString();
        type = in.readInt();
        serviceStatus = in.readString();
        routerPath = in.readString();
        childrenService = in.readByte() != 0;
        // Children are rebuilt recursively with this class's own CREATOR; a null list written by
        // writeTypedList comes back as null here, not as an empty list.
        childrenServiceList = in.createTypedArrayList(ThirdServiceInfo.CREATOR);
        top = in.readString();
        statusMsg = in.readString();
        categoryId = in.readString();
        titleFlag = in.readByte() != 0;
    }

    public static final Creator<ThirdServiceInfo> CREATOR = new Creator<ThirdServiceInfo>() {
        @Override
        public ThirdServiceInfo createFromParcel(Parcel in) {
            return new ThirdServiceInfo(in);
        }

        @Override
        public ThirdServiceInfo[] newArray(int size) {
            return new ThirdServiceInfo[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public boolean isChildrenService() {
        return childrenService;
    }

    public void setChildrenService(boolean childrenService) {
        this.childrenService = childrenService;
    }

    public List<ThirdServiceInfo> getChildrenServiceList() {
        return childrenServiceList;
    }

    public void setChildrenServiceList(List<ThirdServiceInfo> childrenServiceList) {
        this.childrenServiceList = childrenServiceList;
    }

    /**
     * True for both a null and an empty list, so callers need no separate null check before
     * treating the entry as having no children.
     */
    public boolean isChildrenServiceListEmpty() {
        return childrenServiceList == null || childrenServiceList.isEmpty();
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * 置顶服务不能被添加或删除
     */
    public boolean isTop() {
        // Only the exact string "1" counts; null, "0" or any other text gives false, and calling
        // equals on the literal keeps a null top from throwing.
        return "1".equals(top);
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isTitleFlag() {
        return titleFlag;
    }

    public void setTitleFlag(boolean titleFlag) {
        this.titleFlag = titleFlag;
    }

    /**
     * serviceStatus为空或者不等于disable时视为可用
     */
    public boolean isServiceEnable() {
        // Example: null or "" gives true, "enable" gives true, "disable" gives false; the
        // comparison is case sensitive, so "DISABLE" counts as enabled.
        return TextUtils.isEmpty(serviceStatus) || !serviceStatus.equals("disable");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout and must stay in step with the parcel
        // constructor; a new field has to be added at the same point in both.
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeString(iconLoc);
        dest.writeString(appkey);
        dest.writeInt(type);
        dest.writeString(serviceStatus);
        dest.writeString(routerPath);
        dest.writeByte((byte) (childrenService ? 1 : 0));
        dest.writeTypedList(childrenServiceList);
        dest.writeString(top);
        dest.writeString(statusMsg);
        dest.writeString(categoryId);
        dest.writeByte((byte) (titleFlag ? 1 : 0));
    }
}
