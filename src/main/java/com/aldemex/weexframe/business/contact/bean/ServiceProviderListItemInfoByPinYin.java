/*
 * Wraps a ServiceProviderListItemInfo and adds a pinyin spelling of the provider name plus an
 * uppercase first-letter bucket, so provider lists can be sorted and grouped alphabetically. The
 * constructor works out both values once from the wrapped item. A few getters read through to the
 * wrapped item. compareTo places lettered entries before "#" ones and then orders by pinyin.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldemex.weexframe.util.Cn2Spell;

/**
 * 增加拼音信息
 */

public class ServiceProviderListItemInfoByPinYin extends ServiceProviderListItemInfo implements Comparable<ServiceProviderListItemInfoByPinYin> {

    /**
     * Worked out from getProviderName at construction; setServiceProviderListItemInfo does not
     * recompute it or firstLetter.
     */
    private String pinyin;
    private String firstLetter;
    private ServiceProviderListItemInfo serviceProviderListItemInfo;

    public ServiceProviderListItemInfoByPinYin(ServiceProviderListItemInfo serviceProviderListItemInfo){
        this.serviceProviderListItemInfo = serviceProviderListItemInfo;
        // Both derived fields are set only when a non-null item is wrapped.
        if (serviceProviderListItemInfo != null){
            if (!TextUtils.isEmpty(serviceProviderListItemInfo.getProviderName())){
                pinyin = Cn2Spell.getPinYin(serviceProviderListItemInfo.getProviderName());
                if (!TextUtils.isEmpty(pinyin)){
                    if (pinyin.length() > 1){
                        // For example, pinyin "zhongtong" gives "Z". A first character outside
                        // A–Z, or a one-character pinyin, gives "#".
                        firstLetter = pinyin.substring(0,1).toUpperCase();
                        if (!firstLetter.matches("[A-Z]")){
                            firstLetter = "#";
                        }
                    }else{
                        firstLetter = "#";
                    }
                }else{
                    firstLetter = "#";
                }
            }else{
                pinyin = "";
                firstLetter = "#";
            }
        }
    }

    /**
     * Only getId, getProviderAddress, getProviderName and getProviderIconUrl are redirected to the
     * wrapped item, returning 0 or "" when none is wrapped. The other inherited getters, such as
     * getCompanyId, return this object's own fields.
     */
    @Override
    public int getId() {
        return serviceProviderListItemInfo != null ?  serviceProviderListItemInfo.getId() : 0;
    }

    @Override
    public String getProviderAddress() {
        return serviceProviderListItemInfo != null ? serviceProviderListItemInfo.getProviderAddress() : "";
    }

    @Override
    public String getProviderName() {
        return serviceProviderListItemInfo != null ? serviceProviderListItemInfo.getProviderName() : "";
    }

    @Override
    public String getProviderIconUrl() {
        return serviceProviderListItemInfo != null ? serviceProviderListItemInfo.getProviderIconUrl() : "";
    }

    @Override
    public int compareTo(@NonNull ServiceProviderListItemInfoByPinYin serviceProviderListItemInfoByPinYin) {
        // Comparing a "#" entry with "Z" returns 1, so "#" entries sort last. Two "#" entries, or
        // two lettered ones, compare by pinyin ignoring case.
        if (firstLetter.equals("#") && !serviceProviderListItemInfoByPinYin.getFirstLetter().equals("#")){
            return 1;
        }else if (!firstLetter.equals("#") && serviceProviderListItemInfoByPinYin.getFirstLetter().equals("#")){
            return -1;
        }else{
            return pinyin.compareToIgnoreCase(serviceProviderListItemInfoByPinYin.getPinyin());
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public ServiceProviderListItemInfo getServiceProviderListItemInfo() {
        return serviceProviderListItemInfo;
    }

    public void setServiceProviderListItemInfo(ServiceProviderListItemInfo serviceProviderListItemInfo) {
        this.serviceProviderListItemInfo = serviceProviderListItemInfo;
    }
}
