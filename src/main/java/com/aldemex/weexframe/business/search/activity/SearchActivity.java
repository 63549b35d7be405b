/*
 * Runs the search screen: a search-type grid, a keyword box and a paged result list that replaces
 * the grid once results arrive. The static toSearchActivity overloads all end in the
 * eight-argument version, which packs the intent extras. onCreate reads those extras into the
 * presenter in initData before initView builds the views, because view setup depends on that
 * state. Searches start from the keyboard's search action or, in real-time mode, from every text
 * change. Results come back as an UpdateSearchEvent on the main thread, which shows either the
 * result list or an empty message. The grid, the result list and the empty text are switched so
 * that the result list and the empty text never show together.
 */
package com.aldemex.weexframe.business.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.ycguide.util.ScreenUtils;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.user.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.search.adapter.SearchResultAdapter;
import com.aldemex.weexframe.business.search.adapter.SearchTypeAdapter;
import com.aldemex.weexframe.business.search.divider.SearchRecyclerViewDivider;
import com.aldemex.weexframe.business.search.divider.SearchTypeGridItemDivider;
import com.aldemex.weexframe.business.search.model.SearchType;
import com.aldemex.weexframe.business.search.model.UpdateSearchEvent;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.mvp.SearchPresenterImpl;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面, 继承基本界面
 * 通过 {@link #toSearchActivity(Activity, SearchType[], String, String, String, String, Bundle, boolean)} 跳转(startActivity)
 * <p>
 * 跳转所需参数 :
 * TO_SEARCH_PAGE_TYPE
 * SEARCH_PAGE_HINT (可选)
 * SEARCH_PAGE_FROM_NAME
 * SEARCH_PAGE_COMPANY_ID (按需添加, 用于判断是否为当前Company)
 * SEARCH_PAGE_COMPANY_NAME (按需添加)
 * SEARCH_PAGE_REAL_TIME  (按需添加, 是否实时搜索, 默认: false)
 * SEARCH_PAGE_EXTRA_DATA (按需添加, 搜索的搜索品牌的额外参数)
 * <p>
 * 退出时参数 : 不用传参
 */
public class SearchActivity extends SearchBaseActivity implements View.OnClickListener,
        OnLoadMoreListener {

    private EditText searchConditionEditText;
    /**
     * Shown in place of the result list when a search returns nothing.
     */
    private TextView searchResultEmptyView;
    /**
     * Holds the type grid; it is visible only while the presenter offers more than one type and no
     * result state is showing.
     */
    private View searchTypeLayout;
    private SearchResultAdapter searchResultAdapter;
    private SearchTypeAdapter searchTypeAdapter;
    private View clearSearchInputBtn;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the intent in initData; initConditionEditText depends on it, so initData must run
     * first.
     */
    private boolean isRealTimeSearch;

    /**
     * 打开搜索栏
     */
    public static void toSearchActivity(Activity context, @NonNull SearchType searchType,
                                        String searchTitleHint, String fromPageName) {
        // A single type is wrapped in an array, and the company id and name are passed as empty
        // strings.
        SearchType[] searchTypes = new SearchType[]{searchType};
        toSearchActivity(context, searchTypes, searchTitleHint, fromPageName, "", "");
    }

    /**
     * 打开搜索栏
     */
    public static void toSearchActivity(Activity context, @NonNull SearchType searchType,
                                        String searchTitleHint, String fromPageName,
                                        String defaultCompanyId, String companyName) {
        SearchType[] searchTypes = new SearchType[]{searchType};
        toSearchActivity(context, searchTypes, searchTitleHint, fromPageName, defaultCompanyId,
                companyName);
    }

    /**
     * 打开搜索栏
     */
    public static void toSearchActivity(Activity context, SearchType[] searchType,
                                        String searchTitleHint, String fromPageName,
                                        String defaultCompanyId, String companyName) {
        // Adds no extra bundle and switches real-time search off.
        toSearchActivity(context, searchType, searchTitleHint, fromPageName, defaultCompanyId,
                companyName, null, false);
    }

    /**
     * 打开搜索栏
     */
    public static void toSearchActivity(Activity context, SearchType[] searchTypes,
                                        String searchTitleHint, String fromPageName,
                                        String defaultCompanyId, String companyName,
                                        Bundle extra, boolean isRealTime) {
        // A null context opens nothing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SearchActivity.class);
        // The types are stored as a Parcelable array, which initData reads back.
        intent.putExtra("TO_SEARCH_PAGE_TYPE", searchTypes);
        intent.putExtra("SEARCH_PAGE_HINT", searchTitleHint);
        intent.putExtra("SEARCH_PAGE_FROM_NAME", fromPageName);
        intent.putExtra("SEARCH_PAGE_COMPANY_ID", defaultCompanyId);
        intent.putExtra("SEARCH_PAGE_COMPANY_NAME", companyName);
        // The bundle is added only when present, so getBundleExtra returns null on the receiving
        // side otherwise.
        if (extra != null) {
            intent.putExtra("SEARCH_PAGE_EXTRA_DATA", extra);
        }
        intent.putExtra("SEARCH_PAGE_REAL_TIME", isRealTime);
        context.startActivity(intent);
    }

    @Override
    public SearchPresenterImpl getPresenter() {
        return (SearchPresenterImpl) mPresent;
    }

    @Override
    protected BasePresenter createPresent() {
        return new SearchPresenterImpl(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        // Both calls must come in this order: initData fills the presenter and isRealTimeSearch,
        // and initView reads them to build the type grid and the input listeners.
        initData();
        initView();

        String hint = getIntent().getStringExtra("SEARCH_PAGE_HINT");
        // A missing hint falls back to the default search title; an empty string is kept as given.
        searchConditionEditText.setHint(hint == null ? getString(R.string.search_title_simple) : hint);

        searchResultEmptyView.setText(getPresenter().getEmptyMessage());

        // This sets the start state: the grid is shown if there are several types, and the result
        // list and empty text are hidden.
        showSearchTypeView();

        // Showing the keyboard is put off by 200 ms, so the request is made only after the layout
        // is on screen.
        searchConditionEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(searchConditionEditText, 0);
                }
            }
        }, 200L);

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        //反注册事件
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initData() {
        isRealTimeSearch = getIntent().getBooleanExtra("SEARCH_PAGE_REAL_TIME", false);

        Bundle extra = getIntent().getBundleExtra("SEARCH_PAGE_EXTRA_DATA");
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra("TO_SEARCH_PAGE_TYPE");

        // When the extra holds one SearchType and not an array, getParcelableArrayExtra returns
        // null, so that single value is wrapped in an array.
        if (getIntent().hasExtra("TO_SEARCH_PAGE_TYPE")) {
            parcelables = getIntent().getParcelableArrayExtra("TO_SEARCH_PAGE_TYPE");
            if (parcelables == null) {
                parcelables = new Parcelable[]{getIntent().getParcelableExtra("TO_SEARCH_PAGE_TYPE")};
            }
        }

        List<SearchType> searchTypes = null;
        // Entries that are not SearchType are dropped; when the extra is absent the presenter gets
        // a null list.
        if (parcelables != null) {
            searchTypes = new ArrayList<>(parcelables.length);
            for (Parcelable p : parcelables) {
                if (p instanceof SearchType) {
                    searchTypes.add((SearchType) p);
                }
            }
        }

        getPresenter().setFromPageName(getIntent().getStringExtra("SEARCH_PAGE_FROM_NAME"));
        getPresenter().setCompanyId(getIntent().getStringExtra("SEARCH_PAGE_COMPANY_ID"));
        getPresenter().setSearchType(searchTypes);
        getPresenter().setSearchExtraData(extra);
        getPresenter().checkGPS(this);
    }

    private void initView() {
        searchConditionEditText = findViewById(R.id.search_key_edit);
        searchTypeLayout = findViewById(R.id.search_type_layout);
        searchResultEmptyView = findViewById(R.id.search_empty);
        clearSearchInputBtn = findViewById(R.id.clear_search_input);

        // The result list is set up before the type grid and the input box.
        initSearchResultView();
        initSearchTypeView();
        initConditionEditText();

        //设置点击事件
        findViewById(R.id.search_cancel).setOnClickListener(this);
        clearSearchInputBtn.setOnClickListener(this);

        // Returning false leaves the long press unconsumed.
        findViewById(R.id.search_cancel).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        smartRefreshLayout = findViewById(R.id.search_refresh_layout);
        smartRefreshLayout.setEnableRefresh(false);
        // Paging stays off until the first result event reports that more data exists.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initSearchResultView() {
        RecyclerView recyclerView = findViewById(R.id.search_result_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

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
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // 隐藏软键盘
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 搜索条件输入框初始化
     */
    private void initConditionEditText() {
        // 监听"搜索"按钮的点击事件
        if (!isRealTimeSearch) {
            searchConditionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String conditionText = searchConditionEditText.getText().toString();
                    // Empty input is ignored. Only the SEARCH and SEND actions start a search, and
                    // false is returned so the keyboard's own handling still runs.
                    if (TextUtils.isEmpty(conditionText)) {
                        return false;
                    }
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                        // 搜索
                        hideSoftKeyboard();
                        getPresenter().searchByCondition(conditionText);
                    }
                    return false;
                }
            });
        }

        // 监听输入内容改变(删除为空时显示搜索类型界面) -实时搜索
        searchConditionEditText.addTextChangedListener(new TextWatcher() {

            // Holds the text as it was before each edit, so the watcher can tell when an edit
            // empties a box that had text.
            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                this.before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                int visible;
                // Deleting the last character, such as going from "a" to "", brings back the type
                // grid and hides the clear button; any edit that leaves text shows the button
                // again.
                if (content.length() == 0 && before.length() > 0) {
                    // 删除空, 显示 SearchTypeView
                    showSearchTypeView();
                    visible = View.GONE;
                } else {
                    visible = View.VISIBLE;
                }

                // 控制清除输入按钮的显隐
                if (clearSearchInputBtn.getVisibility() != visible) {
                    clearSearchInputBtn.setVisibility(visible);
                }

                // Real-time mode searches on every change, including the empty string left after
                // clearing.
                if (isRealTimeSearch) {
                    getPresenter().searchByCondition(content);
                }
            }
        });
    }

    private void initSearchTypeView() {
        List<SearchType> searchType = getPresenter().getShowSearchType();

        RecyclerView recyclerView = findViewById(R.id.search_type_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),
                searchType.size() < 4 ? 3 : 4));
        recyclerView.addItemDecoration(new SearchTypeGridItemDivider((int)
                getResources().getDimension(R.dimen.search_type_item_raw_height)));

        searchTypeAdapter = new SearchTypeAdapter(getApplicationContext(),
                R.layout.search_type_item, searchType);
        searchTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SearchType useSearchType = searchTypeAdapter.getItem(position);
                // 对选中搜索类型作判断
                if (getPresenter().searchTypeIsSelect(useSearchType)) {
                    return;
                }

                if (getPresenter().searchIsCheckUserAuth(useSearchType)) {
                    // Types that need authentication are blocked while the user has no company id,
                    // and checkUserAuth shows a prompt instead.
                    if (!checkUserAuth()) {
                        return;
                    }
                }

                // The selection, the presenter's type and the hint change only after both checks
                // pass.
                searchTypeAdapter.setSelectPosition(position);
                getPresenter().setUseSearchType(useSearchType);
                searchConditionEditText.setHint(getPresenter().getSearchHint());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(searchTypeAdapter);
    }

    /**
     * 显示SearchType部分
     */
    private void showSearchTypeView() {
        // The grid is shown only for more than one type, while the result list and the empty text
        // are always hidden.
        boolean show = getPresenter().getShowSearchType().size() > 1;
        int visibility = show ? View.VISIBLE : View.GONE;
        if (searchTypeLayout.getVisibility() != visibility) {
            searchTypeLayout.setVisibility(visibility);
        }

        if (smartRefreshLayout.getVisibility() != View.GONE) {
            smartRefreshLayout.setVisibility(View.GONE);
        }

        if (searchResultEmptyView.getVisibility() != View.GONE) {
            searchResultEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索结果返回显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchCallback(UpdateSearchEvent event) {
        hideLoading();

        // Only replies to a pull-up close the footer; a first search has no footer to close.
        if (event != null && event.isLoadMoreBack) {
            smartRefreshLayout.finishLoadMore();
        }
        smartRefreshLayout.setEnableLoadMore(getPresenter().hasMoreData());

        List<SearchGroupModel> result = getPresenter().getSearchResult();
        // Any rows show the list and hide the empty text; no rows do the reverse. The type grid is
        // hidden in both cases.
        boolean hasData = result != null && result.size() > 0;
        if (hasData) {
            if (searchTypeLayout.getVisibility() != View.GONE) {
                searchTypeLayout.setVisibility(View.GONE);
            }

            if (smartRefreshLayout.getVisibility() != View.VISIBLE) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (searchResultEmptyView.getVisibility() != View.GONE) {
                searchResultEmptyView.setVisibility(View.GONE);
            }

            searchResultAdapter.setData(result);
        } else {
            if (searchTypeLayout.getVisibility() != View.GONE) {
                searchTypeLayout.setVisibility(View.GONE);
            }

            if (smartRefreshLayout.getVisibility() != View.GONE) {
                smartRefreshLayout.setVisibility(View.GONE);
            }

            if (searchResultEmptyView.getVisibility() != View.VISIBLE) {
                searchResultEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 取消 => 直接退出(无搜索项选择)
            case R.id.search_cancel:
                hideSoftKeyboard();
                finish();
                break;

            // 清除输入
            case R.id.clear_search_input:
                // Clearing the text triggers afterTextChanged, which brings back the grid if there
                // was text and, in real-time mode, searches on the empty string.
                searchConditionEditText.setText("");
                break;
        }
    }

    @Override
    public void onSearchItemClick(int position, SearchItemModel model) {
        // "More" rows go to the presenter's onMoreItemClick; every other row uses the inherited
        // click handling.
        if (model.isMore()) {
            getPresenter().onMoreItemClick(this, model);
        } else {
            super.onSearchItemClick(position, model);
        }
    }

    private boolean checkUserAuth() {
        // An empty company id counts as not authenticated. The prompt's last listener opens the
        // authentication page, and false stops the type selection.
        if (TextUtils.isEmpty(UserHelper.getCompanyId())) {
            showDefaultTitleDialog(getString(R.string.str_user_enterprise_authentication_prompt),
                    "", false, getString(R.string.disagree_authentication),
                    getString(R.string.agree_authentication), null, view -> {
                        getPresenter().openAuthPage(SearchActivity.this);
                    });
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYCEvent(YCEvent event) {
        // Action type 26 replays a keyboard search on the input box, which reaches the editor
        // listener; that listener is set only when real-time search is off.
        switch (event.actionType) {
            case 26: {
                searchConditionEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging is handed to the presenter, and searchCallback closes the footer when the page
        // comes back.
        getPresenter().loadMoreData();
    }
}
