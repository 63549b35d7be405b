/*
 * Presents one search group that was already fetched and pages more results into it.
 * setSearchGroupModel must be called first, because it seeds the result list, the search types and
 * the more-data flag. It also flags request types served from the local database, and such groups
 * never report more data. loadMoreData repeats the server search with the group's condition. The
 * before and after hooks record success and advance the page index, and a returned group of a
 * matching type is appended to the held group.
 */
package com.aldemex.weexframe.business.search.mvp;

import android.content.Context;

import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.util.SearchHandler;

import java.util.ArrayList;
import java.util.List;

public class DisplaySearchResultPresenterImpl extends HomeSearchPresenterImpl {

    private SearchGroupModel searchGroupModel;
    /**
     * 分页搜索数据的时候, 页标从 1 开始
     */
    private int searchPageIndex = 1;
    private boolean fromSearchLocalDatabase;
    private boolean searchSuccess = false;

    public DisplaySearchResultPresenterImpl(Context context) {
        super(context);
    }

    public boolean isSearchSuccess() {
        return searchSuccess;
    }

    public SearchGroupModel getSearchGroupModel() {
        return searchGroupModel;
    }

    public void setSearchGroupModel(SearchGroupModel searchGroupModel) {
        this.searchGroupModel = searchGroupModel;
        this.fromSearchLocalDatabase = SearchHandler.isSearchLocalDatabase(searchGroupModel.getSearchReqType());
        this.searchAllResultData = new ArrayList<>(1);
        this.searchAllResultData.add(searchGroupModel);
        setSearchTypes(searchGroupModel.getSearchReqType());
        // A full page is 20 items, so fewer means the last page: 12 items sets no more data, while
        // 20 allows another request.
        setHasMoreData(searchGroupModel.getRealDataCount() >= 20);
    }

    public boolean isFromSearchLocalDatabase() {
        return fromSearchLocalDatabase;
    }

    @Override
    int getSearchPageIndex() {
        return searchPageIndex;
    }

    @Override
    boolean needRequestGps() {
        // A location is needed only for shop searches that can still load another page.
        return hasMoreData() && "shop".equals(searchGroupModel.getSearchReqType());
    }

    @Override
    public boolean hasMoreData() {
        if (isFromSearchLocalDatabase()) {
            return false;
        }
        return super.hasMoreData();
    }

    public void loadMoreData() {
        searchServer(true, searchGroupModel.getSearchCondition());
    }

    @Override
    void searchServerBefore() {
        searchSuccess = false;
    }

    @Override
    void searchServerAfter(boolean success) {
        searchSuccess = success;
        if (success) {
            // The index starts at 1 and moves on only after a successful search, so a failed load
            // asks for the same page again.
            searchPageIndex++;
        }
    }

    @Override
    void handleMergeOverSearchResult(boolean hasMore, String keyword, List<SearchGroupModel> searchResults) {
        if (searchResults == null || searchResults.size() == 0) {
            // An empty result ends paging only after a successful search; after a failure the flag
            // stays so the user can retry.
            if (searchSuccess) {
                // 没有更多的数据了
                this.setHasMoreData(false);
            }
            return;
        }
        // Only a single-group result is merged; multi-group results are ignored.
        if (searchResults.size() != 1) {
            return;
        }
        SearchGroupModel model = searchResults.get(0);
        // The returned group must be a request type the held group contains, otherwise its items
        // are dropped.
        if (model == null
                || !searchGroupModel.has(model.getSearchReqType())) {
            return;
        }
        this.setHasMoreData(model.getRealDataCount() >= 20);
        searchGroupModel.addSearchItemModelList(model.getList());
    }
}
