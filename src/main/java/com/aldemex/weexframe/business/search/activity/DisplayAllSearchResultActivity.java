/*
 * Shows every item of one search group on its own screen and pages in more items on pull-up.
 * onCreate reads the group passed under "ALL_SEARCH_RESULT_DATA", gives its display-all model to
 * the presenter, builds the list from it and renders the presenter's current results. A pull-up
 * calls the presenter's loadMoreData, and the UpdateSearchEvent handler then closes the footer and
 * re-renders the list. A YCEvent of action type 26 that carries a "service_app_key" removes the
 * matching row from a leading "service" group. The activity registers on the EventBus at the end
 * of onCreate and unregisters in onDestroy.
 */
package com.aldemex.weexframe.business.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.ycguide.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.search.adapter.SearchResultAdapter;
import com.aldemex.weexframe.business.search.divider.SearchRecyclerViewDivider;
import com.aldemex.weexframe.business.search.model.UpdateSearchEvent;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModelExtraData;
import com.aldemex.weexframe.business.search.mvp.DisplaySearchResultPresenterImpl;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示查看所有条目的页面
 * 该页面属于搜索类型的二级页面（独立使用）
 * 依赖的数据：
 *
 * @see SearchGroupModel
 */
public class DisplayAllSearchResultActivity extends SearchBaseActivity implements OnLoadMoreListener {

    /**
     * Its load-more switch is re-read from the presenter's hasMoreData on every result event.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private SearchResultAdapter searchResultAdapter;

    @Override
    public DisplaySearchResultPresenterImpl getPresenter() {
        // The cast holds because createPresent below builds this presenter type.
        return (DisplaySearchResultPresenterImpl) mPresent;
    }

    @Override
    protected DisplaySearchResultPresenterImpl createPresent() {
        return new DisplaySearchResultPresenterImpl(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_search_result_activity);

        // Without this extra, setup ends here: no views are wired and nothing is subscribed to the
        // event bus.
        SearchGroupModel model = getIntent().getParcelableExtra("ALL_SEARCH_RESULT_DATA");
        if (model == null) {
            return;
        }

        // This must come before initView, which reads the title and hasMoreData from this model.
        getPresenter().setSearchGroupModel(model.getDisplayAllDataGroupModel());

        initView();
        getPresenter().checkGPS(this);

        // This runs after initView because it needs the adapter created there.
        showSearchResult();

        //注册事件
        EventBus.getDefault().register(this);
    }

    private void initView() {
        //顶部标题设置
        TextView titleText = findViewById(R.id.display_all_title);
        titleText.setText(getPresenter().getSearchGroupModel().getTitleHint());
        findViewById(R.id.display_all_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.display_all_search_result_view);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Turning off change animations stops the item cross-fade when rows are redrawn.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The thick and thin divider heights are read from dimens and cut to whole pixels.
        int solid = (int) getResources().getDimension(R.dimen.search_divider_height_thick);
        int stroke = (int) getResources().getDimension(R.dimen.search_divider_height_thin);
        SearchRecyclerViewDivider divider = new SearchRecyclerViewDivider(this,
                R.color.search_thin_divider_color,
                R.color.search_thick_divider_color,
                ScreenUtils.getScreenWidth(this));
        divider.setDividerHeight(solid, stroke);
        recyclerView.addItemDecoration(divider);

        searchResultAdapter = new SearchResultAdapter(this);
        searchResultAdapter.setOnSearchResultClickListener(this);
        recyclerView.setAdapter(searchResultAdapter);

        smartRefreshLayout = findViewById(R.id.display_result_refresh_layout);
        // Pull-down refresh stays off; only pull-up paging is used, and only while the presenter
        // reports more pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(getPresenter().hasMoreData());
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getPresenter().loadMoreData();
    }

    private void showSearchResult() {
        List<SearchGroupModel> searchResult = getPresenter().getSearchResult();
        // An empty result leaves the adapter's earlier rows untouched, so a page that brings
        // nothing keeps the current list.
        boolean hasData = searchResult.size() > 0;
        if (hasData) {
            searchResultAdapter.setData(searchResult);
        }
    }

    @Override
    protected void onDestroy() {
        //反注册事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only action type 26 is handled; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYCEvent(YCEvent event) {
        switch (event.actionType) {
            case 26: {
                Map<String, String> extra = event.getExtra();
                if (extra != null && extra.containsKey("service_app_key")) {
                    String appKey = extra.get("service_app_key");
                    removeThirdServiceByAppKey(appKey);
                }
            } break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchCallback(UpdateSearchEvent event) {
        hideLoading();

        // Paging is switched off once the last page has arrived, and finishLoadMore gets the
        // success flag so the footer ends in a success or failure state.
        smartRefreshLayout.setEnableLoadMore(getPresenter().hasMoreData());
        smartRefreshLayout.finishLoadMore(getPresenter().isSearchSuccess());

        showSearchResult();
    }

    private void removeThirdServiceByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        List<SearchGroupModel> data = searchResultAdapter.getData();
        if (data == null || data.size() == 0) {
            return;
        }

        // Only the first group is checked, and only when its request type is "service".
        SearchGroupModel searchGroupModel = data.get(0);
        if (!"service".equals(searchGroupModel.getSearchReqType())) {
            return;
        }

        List<SearchItemModel> itemModels = searchGroupModel.getList();
        if (itemModels == null) {
            return;
        }

        // The loop returns on the first match, so removing an item never shifts the indices it
        // goes on to read. For example, in [A, B, C] where B matches, index 1 is removed and the
        // whole list is redrawn.
        int length = itemModels.size();
        for (int i = 0; i < length; i++) {
            SearchItemModel searchItemModel = itemModels.get(i);
            if (searchItemModel == null) {
                continue;
            }

            SearchItemModelExtraData.ServiceItemExtraData extraData =
                    (SearchItemModelExtraData.ServiceItemExtraData) searchItemModel.getExtraData();
            if (extraData == null) {
                continue;
            }

            if (appKey.equals(extraData.getAppkey())) {
                searchGroupModel.removeSearchItemModel(i);
                searchResultAdapter.notifyDataSetChanged();
                return;
            }
        }

    }
}
