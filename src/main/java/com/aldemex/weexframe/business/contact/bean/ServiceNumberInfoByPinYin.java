/*
 * Wraps a ServiceNumberInfo and adds a pinyin spelling of its IM name plus an uppercase
 * first-letter bucket for alphabetical sorting and grouping. The constructor works out both values
 * once. The overridden getters read through to the wrapped item, with defaults when none is
 * wrapped. compareTo orders entries by bucket and then by pinyin.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldemex.weexframe.util.Cn2Spell;

/**
 * 增加拼音信息
 */

public class ServiceNumberInfoByPinYin extends ServiceNumberInfo implements Comparable<ServiceNumberInfoByPinYin> {

    /**
     * Worked out from getImName at construction; setServiceNumberInfo does not recompute it or
     * firstLetter.
     */
    private String pinyin;
    private String firstLetter;
    private ServiceNumberInfo serviceNumberInfo;

    public ServiceNumberInfoByPinYin(ServiceNumberInfo serviceNumberInfo){
        this.serviceNumberInfo = serviceNumberInfo;
        // Both derived fields are set only when a non-null item is wrapped.
        if (serviceNumberInfo != null){
            if (!TextUtils.isEmpty(serviceNumberInfo.getImName())){
                pinyin = Cn2Spell.getPinYin(serviceNumberInfo.getImName());
                if (!TextUtils.isEmpty(pinyin)){
                    if (pinyin.length() > 1){
                        // For example, pinyin "kefu" gives "K". A non-letter first character, or a
                        // pinyin of a single character, gives "#".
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
     * Delegates to the wrapped item and returns 0 when there is none; the name and avatar getters
     * return "".
     */
    @Override
    public int getId() {
        return serviceNumberInfo != null ?  serviceNumberInfo.getId() : 0;
    }

    @Override
    public String getImName() {
        return serviceNumberInfo != null ?  serviceNumberInfo.getImName() : "";
    }

    @Override
    public String getHeadUrl() {
        return serviceNumberInfo != null ?  serviceNumberInfo.getHeadUrl() : "";
    }

    @Override
    public int compareTo(@NonNull ServiceNumberInfoByPinYin o) {
        // "#" entries go last: comparing "#" with "K" returns 1. Otherwise the pinyin decides,
        // ignoring case.
        if (firstLetter.equals("#") && !o.getFirstLetter().equals("#")){
            return 1;
        }else if (!firstLetter.equals("#") && o.getFirstLetter().equals("#")){
            return -1;
        }else{
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public ServiceNumberInfo getServiceNumberInfo() {
        return serviceNumberInfo;
    }

    public void setServiceNumberInfo(ServiceNumberInfo serviceNumberInfo) {
        this.serviceNumberInfo = serviceNumberInfo;
    }
}
