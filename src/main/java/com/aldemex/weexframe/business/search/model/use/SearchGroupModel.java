/*
 * Turns the search results of one request type into the rows a list adapter shows: an optional
 * title row, the data rows, and an optional "show all" row. Callers add data rows, then call
 * showTitleModel and showMoreModel; the adapter then calls getDisplayItemCount before
 * getDisplayItem for each position. The row count is cached, and the add and remove methods reset
 * the cache, but the show methods and setters do not. With a title, at most three data rows are
 * shown, and getDisplayAllDataGroupModel builds an untitled copy that shows every row. The whole
 * group, cached count included, travels through a Parcel.
 */
package com.aldemex.weexframe.business.search.model.use;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupModel implements Parcelable {
    private String searchReqType;
    private String searchCondition;
    private List<SearchItemModel> list;
    private SearchItemModel titleModel;
    private SearchItemModel moreModel;
    private String titleHint;
    /**
     * Cached row count for the adapter, where 0 means "recompute". Adding or removing items resets
     * it.
     */
    private int recyclerViewDisplayCount = 0;

    /**
     * With an empty or null titleHint no title row is made, and getDisplayItemCount then shows
     * every data row instead of at most three.
     */
    public void showTitleModel() {
        if (TextUtils.isEmpty(titleHint)) {
            return;
        }
        titleModel = new SearchItemModel(searchReqType);
        titleModel.setMainContent(titleHint);
        titleModel.setTitle(true);
    }

    public void showMoreModel() {
        moreModel = new SearchItemModel(searchReqType);
        int dataCount = list == null ? 0 : list.size();
        // Below 20 the exact count is shown and from 20 up "20+": 7 items give "7", 25 give "20+".
        // The count is taken now, so rows added later do not change this label.
        String displayCountStr = dataCount < 20 ? String.valueOf(dataCount) : "20+";
        moreModel.setMainContent(String.format(YCResourcesUtil.getStringFromRes(R.string.search_display_all), displayCountStr));
        moreModel.setMore(true);
    }

    public void addSearchItemModel(SearchItemModel searchItemModel) {
        if (searchItemModel == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(searchItemModel);
        recyclerViewDisplayCount = 0;
    }

    public void addSearchItemModelList(List<SearchItemModel> searchItemModelList) {
        if (searchItemModelList == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(searchItemModelList);
        recyclerViewDisplayCount = 0;
    }

    /**
     * The list must exist and the index must be within it, or the list call throws.
     */
    public void removeSearchItemModel(int index) {
        list.remove(index);
        recyclerViewDisplayCount = 0;
    }

    /**
     * The list must be non-null here. With a title and a more row, 5 items give min(3, 5) + 1 + 1
     * = 5 rows; a title alone with 2 items gives 2 + 1 = 3. A result of 0 is never kept, so an
     * empty untitled group is counted again on every call.
     */
    public int getDisplayItemCount() {
        if (recyclerViewDisplayCount > 0) {
            return recyclerViewDisplayCount;
        }
        if (titleModel == null) {
            recyclerViewDisplayCount = list.size();
        } else {
            recyclerViewDisplayCount = 3;
            recyclerViewDisplayCount = Math.min(recyclerViewDisplayCount, list.size()) + 1 + (moreModel == null ? 0 : 1);
        }
        return recyclerViewDisplayCount;
    }

    /**
     * Reads recyclerViewDisplayCount, so getDisplayItemCount must run first. For a titled group of
     * 5 items with a more row (count 5), position 0 is the title, 1 to 3 map to list items 0 to 2,
     * and 4 is the more row.
     */
    public SearchItemModel getDisplayItem(int i) {
        if (titleModel == null) {
            return list.get(i);
        } else {
            if (i == 0) {
                return titleModel;
            } else if(i == recyclerViewDisplayCount - 1) {
                // With no more row, the last position shows the next data row, list.get(i-1).
                return moreModel == null ? list.get(i-1) : moreModel;
            } else {
                return list.get(i-1);
            }
        }
    }

    public boolean hasTitle() {
        return titleModel != null;
    }

    public boolean hasMore() {
        return moreModel != null;
    }

    /**
     * equals is called on searchReqType, so a group built with a null type throws here, while a
     * null argument just gives false.
     */
    public boolean has(String searchContentType) {
        return searchReqType.equals(searchContentType);
    }

    public int getRealDataCount() {
        return list == null ? 0 : list.size();
    }

    public String getSearchReqType() {
        return searchReqType;
    }

    public void setSearchReqType(String searchReqType) {
        this.searchReqType = searchReqType;
    }

    public List<SearchItemModel> getList() {
        return list;
    }

    public void setList(List<SearchItemModel> list) {
        this.list = list;
    }

    public SearchItemModel getTitleModel() {
        return titleModel;
    }

    public void setTitleModel(SearchItemModel titleModel) {
        this.titleModel = titleModel;
    }

    public SearchItemModel getMoreModel() {
        return moreModel;
    }

    public void setMoreModel(SearchItemModel moreModel) {
        this.moreModel = moreModel;
    }

    public String getTitleHint() {
        return titleHint;
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }

    public SearchGroupModel(String searchReqType, String titleHint, String searchCondition) {
        setSearchReqType(searchReqType);
        setTitleHint(titleHint);
        setSearchCondition(searchCondition);
    }

    /**
     * The copy keeps the type, hint and condition and gets a new list holding the same item
     * objects. It has no title or more row, so its count is the full list size. A null list
     * becomes an empty one, so the copy never holds null.
     */
    public SearchGroupModel getDisplayAllDataGroupModel() {
        SearchGroupModel searchGroupModel = new SearchGroupModel(getSearchReqType(), getTitleHint(), getSearchCondition());
        List<SearchItemModel> dataList = getList() == null ? new ArrayList<SearchItemModel>(0) : new ArrayList<>(getList());
        searchGroupModel.setList(dataList);
        return searchGroupModel;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The cached row count comes back
     * as well, so a restored group keeps its count without recomputing it.
     */
    protected SearchGroupModel(Parcel in) {
        searchReqType = in.readString();
        searchCondition = in.readString();
        list = in.createTypedArrayList(SearchItemModel.CREATOR);
        titleModel = in.readParcelable(SearchItemModel.class.getClassLoader());
        moreModel = in.readParcelable(SearchItemModel.class.getClassLoader());
        titleHint = in.readString();
        recyclerViewDisplayCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchReqType);
        dest.writeString(searchCondition);
        dest.writeTypedList(list);
        dest.writeParcelable(titleModel, flags);
        dest.writeParcelable(moreModel, flags);
        dest.writeString(titleHint);
        dest.writeInt(recyclerViewDisplayCount);
    }

    public static final Creator<SearchGroupModel> CREATOR = new Creator<SearchGroupModel>() {
        @Override
        public SearchGroupModel createFromParcel(Parcel in) {
            return new SearchGroupModel(in);
        }

        @Override
        public SearchGroupModel[] newArray(int size) {
            return new SearchGroupModel[size];
        }
    };
}
