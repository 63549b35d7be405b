/*
 * Describes a search category: a display name, the value sent in requests, an icon resource, the
 * search box hint, and optionally an array of child categories that marks it as a parent. It is
 * Parcelable, so it can travel in Intents and Bundles, and its children are written and read
 * recursively through the same CREATOR. The constructors chain, each adding fields, and only the
 * five-argument one sets the parent flag. The search-all flag can be set only through its setter.
 */
package com.aldemex.weexframe.business.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索类型，可包含子类的分类
 */

public class SearchType implements Parcelable {
    // 搜索主项
    private String typeName;
    private String typeRequestValue;
    private int iconRes;

    private String searchHint;// 搜索框展示的提示内容
    private boolean isParentType;// 标记是父类
    /**
     * Null unless set; writeTypedArray and createTypedArray carry a null array through as null.
     */
    private SearchType[] childSearchType;
    private boolean isSearchAllType;// 标记是搜索所有

    public SearchType(String name, String value, int icon) {
        setTypeName(name);
        setTypeRequestValue(value);
        setIconRes(icon);
    }

    public SearchType(String name, String value, int icon, String hint) {
        this(name, value, icon);
        setSearchHint(hint);
    }

    /**
     * Sets isParentType even when childSearchType is null or empty.
     */
    public SearchType(String name, String value, int icon, String hint, SearchType[] childSearchType) {
        this(name, value, icon, hint);
        setParentType(true);
        setChildSearchType(childSearchType);
    }

    public static final Creator<SearchType> CREATOR = new Creator<SearchType>() {
        @Override
        public SearchType createFromParcel(Parcel in) {
            return new SearchType(in);
        }

        @Override
        public SearchType[] newArray(int size) {
            return new SearchType[size];
        }
    };

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeRequestValue() {
        return typeRequestValue;
    }

    public void setTypeRequestValue(String typeRequestValue) {
        this.typeRequestValue = typeRequestValue;
    }

    public SearchType[] getChildSearchType() {
        return childSearchType;
    }

    /**
     * Stores the array reference as given and leaves isParentType unchanged.
     */
    public void setChildSearchType(SearchType[] childSearchType) {
        this.childSearchType = childSearchType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public boolean isParentType() {
        return isParentType;
    }

    public void setParentType(boolean parentType) {
        isParentType = parentType;
    }

    public boolean isSearchAllType() {
        return isSearchAllType;
    }

    public void setSearchAllType(boolean searchAllType) {
        isSearchAllType = searchAllType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same place in the other, or every later field is read out of alignment.
     */
    protected SearchType(Parcel in) {
        typeName = in.readString();
        typeRequestValue = in.readString();
        iconRes = in.readInt();
        childSearchType = in.createTypedArray(SearchType.CREATOR);
        searchHint = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        isParentType = in.readByte() != 0;
        isSearchAllType = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(typeRequestValue);
        dest.writeInt(iconRes);
        dest.writeTypedArray(childSearchType, flags);
        dest.writeString(searchHint);
        dest.writeByte((byte) (isParentType ? 1 : 0));
        dest.writeByte((byte) (isSearchAllType ? 1 : 0));
    }
}
