/*
 * Adapts a FriendInfoNet record to ProfileSummary. The display name is the remark, or else the
 * user name, or else the alias, and the constructor turns that name into a sort key and an index
 * letter. compareTo puts "#" entries after lettered ones and orders the rest by key. equals and
 * hashCode compare itemType 0 entries by identifier and any other itemType by type alone. onClick
 * passes the friend id to ProfileActivityNew.navToProfile.
 */
package com.aldemex.weexframe.business.message.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.model.inter.ProfileSummary;
import com.aldemex.weexframe.util.Cn2Spell;

import java.io.Serializable;

public class FriendProfile implements ProfileSummary, Comparable<FriendProfile>, Serializable {

    private final String TAG = FriendProfile.class.getSimpleName();
    private FriendInfoNet profile;
    private boolean isSelected;   // 是否选中
    private String pinyin;  // 名字拼音
    private String firstLetter; // 名字首字母（中文为# 英文大写字母）
    /**
     * specName, specDes and specIcon are only stored for callers; no method here reads them.
     */
    private String specName;
    private String specDes;
    private int specIcon;

    //点击事件跳转的类型
    public int itemType;

    public FriendProfile(FriendInfoNet profile) {
        this.profile = profile;

        // A null profile leaves pinyin and firstLetter null. The name, avatar and identifier
        // getters dereference profile, so they need it to be non-null.
        if (profile != null) {
            this.pinyin = Cn2Spell.getPinYin(getName());
            // Follows the same letter rule as AtGroupMemberBean: "zhang" gives "Z", while a
            // one-character key or a key starting with a non-letter gives "#".
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 1) {
                firstLetter = pinyin.substring(0, 1).toUpperCase();
                if (!firstLetter.matches("[A-Z]")) {
                    firstLetter = "#";
                }
            } else {
                firstLetter = "#";
            }
        }
    }

    public FriendInfoNet getProfile() {
        return profile;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getHeadIconUrl();
    }

    /**
     * Always returns the same bundled drawable, whatever the profile holds.
     */
    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    /**
     * Priority order: a non-empty remark wins, then the user name, then the alias, then "". For
     * example, an empty remark with user name "Li" returns "Li". The constructor builds the sort
     * key from this value.
     */
    @Override
    public String getName() {

        //获取备注
        if (!TextUtils.isEmpty(profile.getRemark())) {
            return profile.getRemark();
        }
        //获取用户名
        if (!TextUtils.isEmpty(profile.getUserName())) {
            return profile.getUserName();
        }
        //获取设置别名
        if (!TextUtils.isEmpty(profile.getAliasName())) {
            return profile.getAliasName();
        }

        return "";
    }

    /**
     * Unlike getName, this returns only the alias, or "" when the alias is null or empty.
     */
    public String getNickName() {
        //获取设置别名
        if (!TextUtils.isEmpty(profile.getAliasName())) {
            return profile.getAliasName();
        }

        return "";
    }

    /**
     * Turns a null or empty remark into "".
     */
    public String getRemark() {
        //获取备注
        if (!TextUtils.isEmpty(profile.getRemark())) {
            return profile.getRemark();
        }

        return "";
    }

    /**
     * Returns null, so callers must not assume a description exists.
     */
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
        // A null profile or an empty friend id only logs an error and does not navigate.
        if (null != profile && !TextUtils.isEmpty(profile.getFriendIdentifyId())) {
            ProfileActivityNew.navToProfile(context, profile.getFriendIdentifyId());
        } else {
            Logger.t(TAG).e("点击 通讯里好友----失败");
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String getIdentify() {
        return profile.getFriendIdentifyId();
    }

    /**
     * The method is private, but compareTo can still call it on the other instance because Java
     * access is checked per class.
     */
    private String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FriendProfile profile = (FriendProfile) obj;
        // Two itemType 0 entries differ when their identifiers differ; otherwise only itemType
        // decides. For example, two entries with itemType 3 are equal whatever their profiles
        // hold, while itemType 0 and itemType 3 are never equal.
        if (itemType == 0 &&
                profile.itemType == 0 &&
                !getIdentify().equals(profile.getIdentify())) {
            return false;
        }
        return itemType == profile.itemType;
    }

    /**
     * Mirrors equals: the identifier counts only for itemType 0, so objects that are equal produce
     * the same hash.
     */
    @Override
    public int hashCode() {
        // For example, identifier hash h and itemType 0 give 31*h; itemType 2 gives 2.
        int result = itemType == 0 ? getIdentify().hashCode() : 0;
        result = 31 * result + itemType;
        return result;
    }

    /**
     * 比较方式
     */
    @Override
    public int compareTo(@NonNull FriendProfile o) {
        // "#" entries sort after lettered ones, and ties within a group are broken by the
        // case-insensitive key.
        if ("#".equals(firstLetter) && !"#".equals(o.getFirstLetter())) {
            return 1;
        } else if (!"#".equals(firstLetter) && "#".equals(o.getFirstLetter())) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecDes() {
        return specDes;
    }

    public void setSpecDes(String specDes) {
        this.specDes = specDes;
    }

    public int getSpecIcon() {
        return specIcon;
    }

    public void setSpecIcon(int specIcon) {
        this.specIcon = specIcon;
    }
}
