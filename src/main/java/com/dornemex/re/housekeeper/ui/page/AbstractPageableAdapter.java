/*
 * Base for list adapters that grow page by page through an AbstractDataLoaderHandler. The
 * constructor attaches two footers to the PullToRefreshListView and requests the first page.
 * Scrolling to the bottom then asks the handler for the next page. The handler reports back
 * through the DataLoadedCallback methods: dataLoaded appends rows, refreshTop prepends
 * pull-to-refresh rows, and showLoading or showReloading toggle the footers. mList is the single
 * backing list that those callbacks and the list view share.
 */
package com.dornemex.re.housekeeper.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 分页列表的适配器基类：数据由AbstractDataLoaderHandler分页加载，
 * 列表滚动到底部时加载下一页，底部显示"正在加载"或"重新加载"。
 */
public abstract class AbstractPageableAdapter<T> extends BaseAdapter
        implements AbsListView.OnScrollListener, AbstractDataLoaderHandler.DataLoadedCallback<T> {

    /**
     * Backing rows for the list; getCount, getItem and all loader callbacks read or change this
     * one list.
     */
    private ArrayList<T> mList = new ArrayList<T>();
    private PullToRefreshListView mListView;
    private AbstractDataLoaderHandler<T> mLoaderHandler;
    /** 列表底部"正在加载"的布局 */
    private View mLoadingView;
    /** 列表底部"加载失败，重新加载"的布局 */
    private View mReloadingView;

    public AbstractPageableAdapter(PullToRefreshListView listView, Activity activity,
                                   int loadingLayoutId, int reloadingLayoutId,
                                   AbstractDataLoaderHandler<T> handler) {
        mListView = listView;
        mLoaderHandler = handler;

        // Both footers start hidden and are shown only when the handler calls showLoading or
        // showReloading.
        mLoadingView = View.inflate(activity, loadingLayoutId, null);
        mReloadingView = View.inflate(activity, reloadingLayoutId, null);
        mLoadingView.setVisibility(View.GONE);
        mReloadingView.setVisibility(View.GONE);
        // The footers must reach the list view before loading starts, because a callback may show
        // them at once.
        listView.setPageFooters(mLoadingView, mReloadingView);

        // 载入第一页
        mLoaderHandler.getValues(this);
    }

    public ArrayList<T> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Worked example: first visible row 40 and 10 visible rows, with 50 in total, gives 40 + 10 >=
     * 50, so the end has been reached. A next page is requested only when all of these hold: at
     * least one page is loaded, no load is running, fewer rows than getMaxItems are held, and the
     * reload footer is hidden. The last check stops automatic retries after a failure.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一行已经露出，且没有正在加载、还有未加载的数据时，加载下一页
        boolean reachEnd = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (reachEnd && !mList.isEmpty() && !mLoaderHandler.isLoading()
                && mList.size() < mLoaderHandler.getMaxItems()
                && mReloadingView.getVisibility() != View.VISIBLE) {
            mLoaderHandler.getNext(this);
        }
    }

    @Override
    public void dataLoaded(ArrayList<T> values) {
        // The identity check skips the append when the handler hands back this same list, which
        // would otherwise duplicate every row.
        if (values != mList) {
            mList.addAll(values);
        }
        showLoading(false);
        notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * onRefreshComplete is called even on failure, so the pull-to-refresh header always closes.
     */
    @Override
    public void refreshTop(ArrayList<T> tempValues) {
        // 下拉刷新回来的数据放在最前面；null表示刷新失败
        if (tempValues != null) {
            mList.addAll(0, tempValues);
            notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void showReloading(boolean reloading) {
        mReloadingView.setVisibility(reloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getReloadingView() {
        return mReloadingView;
    }
}
