/*
 * Parcelable record for one service provider list entry, holding an id, the owning company id,
 * name, icon, introduction, phone, site, address, company name, rich-text intro address and banner
 * links. The fields are set through setters, or rebuilt from a Parcel by CREATOR through the
 * protected constructor. That constructor must read the fields in the same sequence writeToParcel
 * writes them. ServiceProviderListItemInfoByPinYin extends this class.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 服务供应商列表项数据
 */

public class ServiceProviderListItemInfo implements Parcelable {
    /**
     * Used by the Android Parcelable mechanism to rebuild single instances and arrays.
     */
    public static final Creator<ServiceProviderListItemInfo> CREATOR = new Creator<ServiceProviderListItemInfo>() {
        @Override
        public ServiceProviderListItemInfo createFromParcel(Parcel in) {
            return new ServiceProviderListItemInfo(in);
        }

        @Override
        public ServiceProviderListItemInfo[] newArray(int size) {
            return new ServiceProviderListItemInfo[size];
        }
    };
    /**
     * The only primitive field, so it is 0 rather than null when unset.
     */
    private int id;
    private String companyId;
    private String providerName;
    private String providerIconUrl;
    private String providerIntroduce;
    private String contactPhone1;
    private String serviceProviderSite;
    private String providerAddress;
    private String belongCompanyName;
    private String providerIntroduceRich; //富文本页面的地址
    private String providerBanner; //服务商介绍页面的banner链接地址
    private List<String> providerBannerList; //服务商介绍页面的banner链接地址列表


    /**
     * Leaves id at 0 and every reference null. Fields are then filled in by setters, and the
     * pinyin subclass's constructor runs this one implicitly.
     */
    public ServiceProviderListItemInfo(){

    }

    /**
     * Reads an int, then ten strings, then a string list. Adding a field means inserting it at the
     * same position here and in writeToParcel, or every later field shifts.
     */
    protected ServiceProviderListItemInfo(Parcel in) {
        id = in.readInt();
        companyId = in.readString();
        providerName = in.readString();
        providerIconUrl = in.readString();
        providerIntroduce = in.readString();
        contactPhone1 = in.readString();
        serviceProviderSite = in.readString();
        providerAddress = in.readString();
        belongCompanyName = in.readString();
        providerIntroduceRich = in.readString();
        providerBanner = in.readString();
        // Builds a new ArrayList from the parcel; a list written as null reads back as null.
        providerBannerList = in.createStringArrayList();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getProviderIntroduce() {
        return providerIntroduce;
    }

    public void setProviderIntroduce(String providerIntroduce) {
        this.providerIntroduce = providerIntroduce;
    }

    public String getContactPhone1() {
        return contactPhone1;
    }

    public void setContactPhone1(String contactPhone1) {
        this.contactPhone1 = contactPhone1;
    }

    public String getServiceProviderSite() {
        return serviceProviderSite;
    }

    public void setServiceProviderSite(String serviceProviderSite) {
        this.serviceProviderSite = serviceProviderSite;
    }

    public String getProviderAddress() {
        return providerAddress;
    }

    public void setProviderAddress(String providerAddress) {
        this.providerAddress = providerAddress;
    }

    public String getBelongCompanyName() {
        return belongCompanyName;
    }

    public void setBelongCompanyName(String belongCompanyName) {
        this.belongCompanyName = belongCompanyName;
    }

    public String getProviderBanner() {
        return providerBanner;
    }

    public void setProviderBanner(String providerBanner) {
        this.providerBanner = providerBanner;
    }

    public List<String> getProviderBannerList() {
        return providerBannerList;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show through
     * getProviderBannerList.
     */
    public void setProviderBannerList(List<String> providerBannerList) {
        this.providerBannerList = providerBannerList;
    }

    public String getProviderIntroduceRich() {
        return providerIntroduceRich;
    }

    public void setProviderIntroduceRich(String providerIntroduceRich) {
        this.providerIntroduceRich = providerIntroduceRich;
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the read order in the Parcel constructor one field for one
        // field.
        dest.writeInt(id);
        dest.writeString(companyId);
        dest.writeString(providerName);
        dest.writeString(providerIconUrl);
        dest.writeString(providerIntroduce);
        dest.writeString(contactPhone1);
        dest.writeString(serviceProviderSite);
        dest.writeString(providerAddress);
        dest.writeString(belongCompanyName);
        dest.writeString(providerIntroduceRich);
        dest.writeString(providerBanner);
        // The list goes last, matching createStringArrayList in the reader.
        dest.writeStringList(providerBannerList);
    }


}
