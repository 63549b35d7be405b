/*
 * Holds a group member's id, display name and avatar, plus a selection flag for a pickable list.
 * When it is constructed, it derives a sort key and an index letter from the name by way of
 * Cn2Spell. compareTo uses these two values: members whose letter is "#" go after all the others,
 * and the rest are ordered by key, ignoring case. setGroupMemberName does not recompute the key or
 * the letter.
 */
package com.aldemex.weexframe.business.message.model;

import android.text.TextUtils;

import com.aldemex.weexframe.util.Cn2Spell;

public class AtGroupMemberBean implements Comparable<AtGroupMemberBean> {

    private final String TAG = AtGroupMemberBean.class.getSimpleName();
    private String identifyId;  // 用户ID
    private String groupMemberName; // 用户昵称
    private String avatarUrl; // 头像
    private boolean isSelected;   // 是否选中
    private String pinyin;  // 名字拼音
    private String firstLetter; // 名字首字母（中文为# 英文大写字母）

    public AtGroupMemberBean(String identifyId, String groupMemberName, String avatarUrl) {
        this.identifyId = identifyId;
        this.groupMemberName = groupMemberName;
        this.avatarUrl = avatarUrl;

        // A null or empty name gets an empty key and the letter "#", so this branch never leaves
        // pinyin null.
        if (!TextUtils.isEmpty(groupMemberName)) {
            this.pinyin = Cn2Spell.getPinYin(groupMemberName);

            // The letter comes only from a key longer than one character. For example, "wang"
            // gives "W", while a one-character key, or a key that starts with a digit such as
            // "1ab", gives "#".
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 1) {
                this.firstLetter = pinyin.substring(0, 1).toUpperCase();
                if (!this.firstLetter.matches("[A-Z]")) {
                    this.firstLetter = "#";
                }
            } else {
                this.firstLetter = "#";
            }
        } else {
            this.pinyin = "";
            this.firstLetter = "#";
        }
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getGroupMemberName() {
        return groupMemberName;
    }

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        return false;
    }

    /**
     * 比较方式
     */
    @Override
    public int compareTo(AtGroupMemberBean o) {
        // The "#" group ranks last: "#" against a lettered member returns 1, the reverse returns
        // -1, and members in the same group compare by key. For example, "li" comes before "Wang".
        if (this.firstLetter.equals("#") && !o.getFirstLetter().equals("#")) {
            return 1;
        } else if (!this.firstLetter.equals("#") && o.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }
}
