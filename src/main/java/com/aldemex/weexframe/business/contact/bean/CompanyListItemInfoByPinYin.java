/*
 * Wraps a CompanyListItemInfo and adds a pinyin spelling of its Chinese name plus an uppercase
 * first-letter bucket, so company lists can be sorted and grouped alphabetically. The constructor
 * works out both values once from the wrapped item. The overridden getters read through to the
 * wrapped item. compareTo orders entries first by bucket and then by pinyin.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldemex.weexframe.util.Cn2Spell;

/**
 * 返回结果增加拼音信息
 */

public class CompanyListItemInfoByPinYin extends CompanyListItemInfo implements Comparable<CompanyListItemInfoByPinYin> {

    /**
     * Worked out from getCnName only when the object is built; a later setCompanyListItemInfo call
     * does not refresh it or firstLetter.
     */
    private String pinyin;
    private String firstLetter;
    private CompanyListItemInfo companyListItemInfo;

    public CompanyListItemInfoByPinYin(CompanyListItemInfo companyListItemInfo){
        this.companyListItemInfo = companyListItemInfo;
        // Both derived fields are set only when a non-null item is wrapped.
        if (companyListItemInfo != null){
            if (!TextUtils.isEmpty(companyListItemInfo.getCnName())){
                pinyin = Cn2Spell.getPinYin(companyListItemInfo.getCnName());
                if (!TextUtils.isEmpty(pinyin)){
                    if (pinyin.length() > 1){
                        // For example, pinyin "beijing" gives "B". A first character outside A–Z,
                        // such as a digit, gives "#", and so does a pinyin only one character
                        // long.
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
     * Delegates to the wrapped item and falls back to 0 when no item is wrapped.
     */
    @Override
    public int getId() {
        return companyListItemInfo != null ?  companyListItemInfo.getId() : 0;
    }

    @Override
    public String getCnName() {
        return companyListItemInfo != null ?  companyListItemInfo.getCnName() : "";
    }

    @Override
    public String getAddress() {
        return companyListItemInfo != null ?  companyListItemInfo.getAddress() : "";
    }

    @Override
    public String getCompanyLogo() {
        return companyListItemInfo != null ?  companyListItemInfo.getCompanyLogo() : "";
    }

    @Override
    public int compareTo(@NonNull CompanyListItemInfoByPinYin o) {
        // "#" entries sort after lettered ones, so comparing "#" with "B" returns 1. When both
        // entries are "#" or both are lettered, the order falls to a case-insensitive pinyin
        // comparison, so "anhui" and "Anhui" compare as equal.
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

    public CompanyListItemInfo getCompanyListItemInfo() {
        return companyListItemInfo;
    }

    public void setCompanyListItemInfo(CompanyListItemInfo companyListItemInfo) {
        this.companyListItemInfo = companyListItemInfo;
    }
}
