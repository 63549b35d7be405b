/*
 * Drives a search page on top of HomeSearchPresenterImpl. The caller supplies the shown SearchType
 * list through setSearchType, then the optional extras, company id and source page name; the
 * user's pick is held in useSearchType. searchByCondition turns that pick into a comma-separated
 * list of leaf request values and stores it in the base class. It then routes the query to a
 * company colleague web request, a local group-member database query on a worker thread, or the
 * base class server search. The overridden hook handleMergeOverSearchResult either replaces
 * searchAllResultData or appends a page to it, then recomputes from searchPageIndex whether more
 * pages exist.
 */
package com.aldemex.weexframe.business.search.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.activity.DisplayAllSearchResultActivity;
import com.aldemex.weexframe.business.search.model.SearchType;
import com.aldemex.weexframe.business.search.model.receive.SearchResultReceiveModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveUserInfo;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.util.SearchHandler;
import com.aldemex.weexframe.business.search.util.SearchHelper;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenterImpl extends HomeSearchPresenterImpl {
    /** 用于启动搜索页面时展示的搜索类型集合 */
    private List<SearchType> searchTypes;
    /** 用于实际搜索使用的类型(value) */
    private SearchType useSearchType;

    /**
     * Company used to scope colleague searches; setCompanyId keeps it non-null, and the colleague
     * web route is only taken while it is non-empty.
     */
    private String companyId;
    /**
     * Group whose members searchGroupMember queries; only setSearchExtraData assigns it.
     */
    private String groupID;
    /**
     * 1-based page counter: searchByCondition resets it to 1, loadMoreData increments it, and
     * hasLoadMore uses it to work out how many items should already have been requested.
     */
    private int searchPageIndex = 1;

    /** 用于统计 之前的搜索页面的名称*/
    private String fromPageName;

    public SearchPresenterImpl(Context context) {
        super(context);
    }

    /**
     * Hands the current page number to the base class.
     */
    @Override
    int getSearchPageIndex() {
        return searchPageIndex;
    }


    /**
     * Normalizes empty or null input so companyId is never null; an empty id disables the company
     * colleague route in searchByCondition and loadMoreData.
     */
    public void setCompanyId(String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            this.companyId = "";
        } else {
            this.companyId = companyId;
        }
    }


    /**
     * Must run after setSearchType, because it returns early while searchTypes is null; groupID is
     * read from the bundle only when one shown type is the group-member type, otherwise it keeps
     * its previous value.
     */
    public void setSearchExtraData(Bundle args) {
        if (args == null || searchTypes == null) {
            return;
        }

        boolean isContainGroupMemberSearch = false; // 标识是否限制为群成员搜索类型
        for (SearchType typeCondition : searchTypes) {
            if (SearchHelper.SEARCH_VALUE_GROUP_MEMBER.equals(typeCondition.getTypeRequestValue())) {
                isContainGroupMemberSearch = true;
                break;
            }
        }

        if (!isContainGroupMemberSearch) {
            return;
        }

        this.groupID = args.getString("groupID");
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    /**
     * Replaces the shown types with the entries of the given list; a null list is treated as
     * empty.
     */
    public void setSearchType(List<SearchType> searchTypes) {
        int inputSize;
        if (searchTypes == null) {
            inputSize = 0;
        } else {
            inputSize = searchTypes.size();
        }

        if (this.searchTypes == null) {
            // Capacity leaves one extra slot for the "全部" type inserted below when there are two
            // or more inputs, e.g. 3 inputs give capacity 4.
            this.searchTypes = new ArrayList<>(inputSize > 1 ? inputSize + 1 : inputSize);
        } else {
            this.searchTypes.clear();
        }

        if (searchTypes != null) {
            this.searchTypes.addAll(searchTypes);
        }

        // 当限定搜索类型的集合有两个及两个以上时，添加一个"全部"的搜索类型
        if (this.searchTypes.size() > 1) {
            // Inserted at index 0 so it becomes the default selection below, e.g. [message,
            // colleague] becomes [all, message, colleague].
            this.searchTypes.add(0, SearchHelper.getInstance().getSearchAllTypeList());
        }

        // 设置默认的搜索类型
        if (this.searchTypes.size() > 0) {
            // With an empty list no type is selected; getSearchRequestApiType then falls back to
            // the "全部" type.
            setUseSearchType(this.searchTypes.get(0));
        }

    }

    /**
     * 设置当前需要使用的类型（搜索请求参数）
     */
    public void setUseSearchType(SearchType searchType) {
        // searchType must not be null, because the tracking call below reads it straight away.
        useSearchType = searchType;
        trackSearchTypeChangeEvent();
    }

    /**
     * Opens the full result list for the first group in searchAllResultData whose type covers the
     * clicked item's request type; if no group matches, nothing is started.
     */
    public void onMoreItemClick(Activity activity, SearchItemModel itemModel) {
        SearchGroupModel findModel = null;
        for (SearchGroupModel searchGroupModel : searchAllResultData) {
            if (searchGroupModel.has(itemModel.getSearchReqType())) {
                findModel = searchGroupModel;
                break;
            }
        }

        if (findModel == null) {
            return;
        }

        Intent intent = new Intent(activity, DisplayAllSearchResultActivity.class);
        intent.putExtra("ALL_SEARCH_RESULT_DATA", findModel);

        activity.startActivity(intent);
    }

    /**
     * 判断给定的searchType是否被选中
     */
    public boolean searchTypeIsSelect(SearchType searchType) {
        if (useSearchType == null || searchType == null) {
            return false;
        }

        // Compares request values rather than object identity, so a different SearchType instance
        // with the same value also counts as selected.
        return useSearchType.getTypeRequestValue().equals(searchType.getTypeRequestValue());
    }

    /**
     * Returns the live list, including the inserted "全部" entry when present, so changes made by
     * the caller affect this presenter.
     */
    public List<SearchType> getShowSearchType() {
        return searchTypes;
    }

    /** 拼接请求使用的搜索类型参数，以","分隔 */
    private String getSearchRequestApiType() {
        if (useSearchType == null) {
            // Lazy default when no type was ever set: the single type, or "全部" when several or
            // none are shown.
            if (searchTypes.size() == 1) {
                useSearchType = searchTypes.get(0);
            } else {
                useSearchType = SearchHelper.getInstance().getSearchAllTypeList();
            }
        }

        StringBuilder sb = new StringBuilder();
        // 如果选择了"全部"类型，则搜索所有展示的类型
        if (SearchHelper.getInstance().getSearchAllTypeList().getTypeRequestValue().equals(useSearchType.getTypeRequestValue())) {
            // Example: shown types [all, message(contact, group), colleague] expand to
            // "yc_contact,group,address_book," before the trailing comma is cut; the all entry
            // adds nothing because loadSearchType skips it.
            for (int i = 0; i < searchTypes.size(); i++) {
                SearchType searchType = searchTypes.get(i);
                loadSearchType(searchType, sb);
            }
        } else {
            loadSearchType(useSearchType, sb);
        }

        // 去除最后一个","
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * @param condition   查询条件
     */
    public void searchByCondition(String condition) {
        // A new query always starts again from page 1.
        searchPageIndex = 1;
        // The base class keeps this string; the routing below, hasLoadMore and loadMoreData read
        // it back through getSearchTypes.
        setSearchTypes(getSearchRequestApiType()); // 注意，这里使用覆盖的方式来修改
        // The colleague web request is used only when the request string is exactly the colleague
        // value, i.e. colleague is the single leaf searched, and a company is set; otherwise a
        // colleague search goes through searchServer.
        if (SearchHelper.SEARCH_VALUE_COLLEAGUE.equals(getSearchTypes()) && !TextUtils.isEmpty(companyId)) {
            getView().showLoading();
            searchServerColleagueByCompanyId(condition);
        } else if (SearchHelper.SEARCH_VALUE_GROUP_MEMBER.equals(getSearchTypes())) {
            // Group members are searched locally, and no loading indicator is shown, unlike the
            // other two routes.
            searchGroupMember(condition);
        } else {
            getView().showLoading();
            searchServer(false, condition);
        }
    }

    /**
     * Requests the next page of a single-type result; it reads the first group of
     * searchAllResultData and reuses its stored condition as the query.
     */
    public void loadMoreData() {
        if (!hasMoreData()) return;

        // Incremented before the request, so hasLoadMore compares against the new page's end, e.g.
        // page 2 gives 40 items.
        searchPageIndex++;

        if (SearchHelper.SEARCH_VALUE_COLLEAGUE.equals(getSearchTypes())
                && !TextUtils.isEmpty(companyId))
        {
            // No page request is made on the company colleague route.
            return;
        } else {
            super.searchServer(true, searchAllResultData.get(0).getSearchCondition());
        }
    }

    /**
     * First searches replace the result data and load-more results are appended to it; in both
     * cases hasMoreData is recomputed from the updated data.
     */
    @Override
    void handleMergeOverSearchResult(boolean isLoadMore, String typeRequestValue,
                                          List<SearchGroupModel> outputSearchAllResultData)
    {
        if (isLoadMore) {
            handleLoadMoreResult(typeRequestValue, outputSearchAllResultData);
        } else {
            handleSearchResult(typeRequestValue, outputSearchAllResultData);
        }
        setHasMoreData(hasLoadMore());
    }

    /**
     * 递归地将所有非大分类、非"全部"类型的请求值追加到append中，以","结尾
     */
    private void loadSearchType(SearchType searchType, StringBuilder append) {
        // A parent type contributes its children's values recursively and never its own value, the
        // "全部" type contributes nothing, and every appended value ends with a comma.
        if (searchType.isParentType()) {
            SearchType[] childSearchType = searchType.getChildSearchType();
            for (SearchType childSearchTypeItem : childSearchType) {
                loadSearchType(childSearchTypeItem, append);
            }
        } else if (!searchType.isSearchAllType()){
            append.append(searchType.getTypeRequestValue()).append(",");
        }
    }

    /**
     * 处理加载更多的结果
     */
    private void handleLoadMoreResult(String typeRequestValue, List<SearchGroupModel> outputSearchAllResultData) {
        // Load-more only handles exactly one returned group; any other count is ignored and the
        // existing list is kept.
        if (outputSearchAllResultData == null || outputSearchAllResultData.size() != 1) {
            return;
        }

        SearchGroupModel load = outputSearchAllResultData.get(0); // 仅仅有一条结果
        SearchGroupModel current = searchAllResultData.get(0); // 仅仅有一条结果
        // Items are appended only when the current group covers the loaded group's request type,
        // so items of another type are never mixed in.
        if (load == null || !current.has(load.getSearchReqType())) {
            return;
        }

        current.addSearchItemModelList(load.getList());
    }

    /**
     * 判断是否还能加载更多
     */
    private boolean hasLoadMore() {
        // Paging is allowed only for a single remote type: several types, a local-database type or
        // a missing result group all stop it.
        String searchTypes = getSearchTypes();
        if (TextUtils.isEmpty(searchTypes)) {
            return false;
        }

        String[] split = searchTypes.split(",");
        if (split.length != 1) {
            return false;
        }

        // 仅存在单个类型的搜索。因此判断是否为本地数据
        if (searchAllResultData == null
                || searchAllResultData.size() != 1
                || searchAllResultData.get(0) == null)
        {
            return false;
        }

        if (SearchHandler.isSearchLocalDatabase(searchAllResultData.get(0).getSearchReqType())) {
            return false;
        }

        // 后台返回的总数据量不少于已请求的条目数时，继续搜索
        int realDataCount = searchAllResultData.get(0).getRealDataCount();
        int searchPageEndIndex = SearchHelper.SEARCH_ITEM_COUNT_PER * searchPageIndex;
        // Example with 20 items per page: on page 2 the end index is 40, so a reported total of 45
        // allows another page and 39 does not.
        return realDataCount >= searchPageEndIndex;
    }

    /**
     * 用于处理首次搜索的业务
     */
    private void handleSearchResult(String typeRequestValue, List<SearchGroupModel> outputSearchAllResultData) {
        // Replaces the list reference outright, so results of any earlier query are dropped.
        this.searchAllResultData = outputSearchAllResultData;
    }

    /**
     * Sends at most one analytics event per selection: the all type maps to Search_All, the listed
     * values map to their event names, and any other value sends nothing.
     */
    private void trackSearchTypeChangeEvent() {
        if (useSearchType.isSearchAllType()) {
            YCTrackEventHelper.getInstance().event(context, "Search_All", fromPageName);
            return;
        }

        String plotName;
        switch (useSearchType.getTypeRequestValue()) {
            case SearchHelper.PARENT_SEARCH_VALUE_SERVICE:
                plotName = "Search_Service";
                break;
            case SearchHelper.PARENT_SEARCH_VALUE_MESSAGE:
                plotName = "Search_Message";
                break;
            case SearchHelper.PARENT_SEARCH_VALUE_ENTERPRISE:
                plotName = "Search_Company";
                break;
            case SearchHelper.SEARCH_VALUE_COLLEAGUE:
                plotName = "Search_Colleague";
                break;
            case SearchHelper.PARENT_SEARCH_VALUE_DISCOVER:
                plotName = "Search_Discover";
                break;
            case SearchHelper.SEARCH_VALUE_CONTACT:
                plotName = "Search_Contact_List";
                break;
            case SearchHelper.SEARCH_VALUE_IM_GROUP:
                plotName = "Search_Group_Chat";
                break;
            case SearchHelper.SEARCH_VALUE_IM_FRIEND:
                plotName = "Search_Friend";
                break;
            case SearchHelper.SEARCH_VALUE_SERVICE_ACCOUNT:
                plotName = "Search_Service_Number";
                break;
            default:
                plotName = null;
                break;
        }

        if (!TextUtils.isEmpty(plotName)) {
            YCTrackEventHelper.getInstance().event(context, plotName, fromPageName);
        }
    }

    /**
     * Only the top-level shown types are checked, so an E_TRADE value nested as a child does not
     * make this return true.
     */
    @Override
    boolean needRequestGps() {
        boolean foundE_TRADE = false;
        for (int i = 0; i < searchTypes.size(); i++) {
            SearchType searchType = searchTypes.get(i);
            if (SearchHelper.PARENT_SEARCH_VALUE_E_TRADE.equals(searchType.getTypeRequestValue())) {
                foundE_TRADE = true;
                break;
            }
        }

        return foundE_TRADE;
    }

    /**
     * Uses the type's own hint when it has one; otherwise it appends a resource prefix and then
     * the type name, or each child name for a parent type, each followed by "/", e.g. children A
     * and B give prefix + "A/B". useSearchType must already be set.
     */
    public String getSearchHint() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(useSearchType.getSearchHint())) {
            sb.append(YCResourcesUtil.getStringFromRes(R.string.search_title_simple));

            if (useSearchType.isParentType()) {
                SearchType[] childSearchType = useSearchType.getChildSearchType();
                for (SearchType searchType: childSearchType) {
                    sb.append(searchType.getTypeName()).append("/");
                }
            } else {
                sb.append(useSearchType.getTypeName()).append("/");
            }
            // Drops the "/" left after the last name.
            sb.setLength(sb.length() - 1);
        } else {
            sb.append(useSearchType.getSearchHint());
        }

        return sb.toString();
    }

    /**
     * 查询本地的群成员
     *
     * @param condition
     */
    private void searchGroupMember(final String condition) {
        // The database query runs on a worker thread from YCThreadManager, and handleSearchBack is
        // called from that same thread.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                // Searches the members of groupID for the condition, passing getUserId from the
                // base class.
                List<GroupMemberProfileInfo> searchList = GroupUtil.queryGroupMemberSByContent(
                        false, groupID, getUserId(), condition);

                List<SearchReceiveUserInfo> inputArray = null;
                if (searchList != null && searchList.size() > 0) {
                    inputArray = new ArrayList<>(searchList.size());
                    for (GroupMemberProfileInfo memberProfileInfo : searchList) {
                        if (memberProfileInfo == null) return;
                        SearchReceiveUserInfo userInfo = new SearchReceiveUserInfo();
                        userInfo.setAliasName(memberProfileInfo.getAliasName());
                        userInfo.setNameCard(memberProfileInfo.getNameCard());
                        userInfo.setRemark(memberProfileInfo.getRemark());
                        userInfo.setUserName(memberProfileInfo.getUserName());
                        userInfo.setHeadIconUrl(memberProfileInfo.getHeadIconUrl());
                        // The member account becomes the identity id in the shared user-info
                        // result model.
                        userInfo.setIdentityId(memberProfileInfo.getMemberAccount());
                        inputArray.add(userInfo);
                    }
                }

                // A single result model tagged with the group-member type is always built, even
                // when nothing matched, in which case its list is null.
                List<SearchResultReceiveModel> searchResultReceiveModels = new ArrayList<>();
                SearchResultReceiveModel searchResultReceiveModel = new SearchResultReceiveModel();
                searchResultReceiveModel.setSearchType(SearchHelper.SEARCH_VALUE_GROUP_MEMBER);
                searchResultReceiveModel.setGroupMemberResult(inputArray);
                searchResultReceiveModels.add(searchResultReceiveModel);
                handleSearchBack(false, "", condition, searchResultReceiveModels);
            }
        });
    }

    /***
     *
     * 查询当前公司的同事
     *
     * @param searchKey
     */
    private void searchServerColleagueByCompanyId(final String searchKey) {

        // Company-scoped colleague lookup, posted as a map holding companyId and the raw search
        // key.
        String url = "https://app.example/platformservice/orgUserInfo/searchUserByName";
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("input", searchKey);

        HttpManager.RequestAsyncManager.requestPostMap(context, url, map, SearchReceiveUserInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // Only the body of a successful response is used; a response whose success flag is
                // false is treated like an empty result.
                List<SearchReceiveUserInfo> searchList = model.isSuccess() ? (List<SearchReceiveUserInfo>) model.getBody() : null;
                List<SearchResultReceiveModel> searchResultReceiveModels = null;
                if (searchList != null && !searchList.isEmpty()) {
                    searchResultReceiveModels = new ArrayList<>();
                    SearchResultReceiveModel searchResultReceiveModel = new SearchResultReceiveModel();
                    searchResultReceiveModel.setSearchType(SearchHelper.SEARCH_VALUE_COLLEAGUE);
                    searchResultReceiveModel.setBookResult(searchList);
                    searchResultReceiveModels.add(searchResultReceiveModel);
                }
                // An empty or unsuccessful result is passed on as a null list, the same as in
                // onError below.
                handleSearchBack(false, "", searchKey, searchResultReceiveModels);
            }

            @Override
            public void onError(ResponseModel model) {
                handleSearchBack(false, "", searchKey, null);
            }

        });
    }

}
