/*
 * Describes one row of a search result list: the request type it belongs to, an id string, an icon
 * path, main and sub text with optional highlight ranges, extra data, and flags that mark it as a
 * section title or a "show all" row. SearchGroupModel builds the title and more rows through the
 * type-only constructor and sets their flags, while data rows are filled through setters. Writing
 * to a Parcel follows a fixed field order that the Parcel constructor reads back in the same
 * order, with extraData nested as its own Parcelable.
 */
package com.aldemex.weexframe.business.search.model.use;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchItemModel implements Parcelable {
    private String searchReqType;
    private String businessId;
    private String iconPath;
    private String mainContent;
    private String subContent;
    private int[] mainHighlightRange;
    private int[] subHighlightRange;
    private boolean isTitle = false;
    private boolean isMore = false;
    private SearchItemModelExtraData extraData;

    public String getSearchReqType() {
        return searchReqType;
    }

    public void setSearchReqType(String searchReqType) {
        this.searchReqType = searchReqType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Stores the int as its decimal string, so 42 becomes "42" and getBusinessId returns a string
     * whichever setter was used.
     */
    public void setBusinessIntegerId(int businessId) {
        this.businessId = String.valueOf(businessId);
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public int[] getMainHighlightRange() {
        return mainHighlightRange;
    }

    public void setMainHighlightRange(int[] mainHighlightRange) {
        this.mainHighlightRange = mainHighlightRange;
    }

    public int[] getSubHighlightRange() {
        return subHighlightRange;
    }

    public void setSubHighlightRange(int[] subHighlightRange) {
        this.subHighlightRange = subHighlightRange;
    }

    public SearchItemModelExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(SearchItemModelExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * Leaves every reference null and both flags false, for callers that fill the row through
     * setters.
     */
    public SearchItemModel() {  }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public SearchItemModel(String searchReqType) {
        setSearchReqType(searchReqType);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on one side but
     * not the other shifts every later read.
     */
    protected SearchItemModel(Parcel in) {
        searchReqType = in.readString();
        businessId = in.readString();
        iconPath = in.readString();
        mainContent = in.readString();
        subContent = in.readString();
        // writeIntArray given null is read back by createIntArray as null, so a missing highlight
        // range stays null rather than becoming empty.
        mainHighlightRange = in.createIntArray();
        subHighlightRange = in.createIntArray();
        extraData = in.readParcelable(SearchItemModelExtraData.class.getClassLoader());
        // Each flag was written as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        isTitle = in.readByte() != 0;
        isMore = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchReqType);
        dest.writeString(businessId);
        dest.writeString(iconPath);
        dest.writeString(mainContent);
        dest.writeString(subContent);
        dest.writeIntArray(mainHighlightRange);
        dest.writeIntArray(subHighlightRange);
        dest.writeParcelable(extraData, flags);
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    public static final Creator<SearchItemModel> CREATOR = new Creator<SearchItemModel>() {
        @Override
        public SearchItemModel createFromParcel(Parcel in) {
            return new SearchItemModel(in);
        }

        @Override
        public SearchItemModel[] newArray(int size) {
            return new SearchItemModel[size];
        }
    };
}
