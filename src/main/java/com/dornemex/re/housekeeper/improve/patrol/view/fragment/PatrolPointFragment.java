/*
 * Lists the patrol points of the current project a page at a time, with pull-down reload, pull-up
 * for the next page and a tap opening PointInfoActivity for that point. The presenter reads the
 * project ID from the hosting DeviceInspectActivity. It answers through showPatrolPoint,
 * showMorePatrolPoint and requestComplete, which fill the shared point list and track the page
 * number.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolPointPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PointInfoActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.PatrolPointAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更点位：当前项目的点位列表，下拉刷新、上拉加载下一页，点击查看点位签到记录
 */
public class PatrolPointFragment extends BaseFragment<PatrolPointPresenter> implements PatrolPointContract.View {

    private SmartRefreshLayout mRefreshLayout;
    private PatrolPointAdapter mAdapter;
    /**
     * Changed only in place and never reassigned after initView hands it to the adapter.
     */
    private final List<PatrolPointBean> mPoints = new ArrayList<>();
    /**
     * Highest page loaded so far; showPatrolPoint resets it to 1, and it rises only when a later
     * page is non-empty.
     */
    private int mPage = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hk_improve_fragment_patrol_list, container, false);
    }

    @Override
    protected PatrolPointPresenter getPresenter() {
        return new PatrolPointPresenter(this);
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mView.findViewById(R.id.rv_patrol_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PatrolPointAdapter();
        mAdapter.setList(mPoints);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.refreshPatrolPointList());
        // Asks for mPage + 1; if that page comes back empty, mPage stays put and the same page is
        // requested on the next pull.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadMorePatrolPointList(mPage + 1));
        mAdapter.setmAdapterClickListener((v, position, obj) -> {
            Intent intent = new Intent(getContext(), PointInfoActivity.class);
            // Only the point ID is passed, under the key pointId; the tapped item is cast to
            // PatrolPointBean, so the adapter's items must be of that type.
            intent.putExtra("pointId", ((PatrolPointBean) obj).getId());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadPatrolPointList();
    }

    /**
     * 切换项目后重新加载
     */
    public void reload() {
        if (mPresenter != null) {
            mPresenter.loadPatrolPointList();
        }
    }

    @Override
    public void showPatrolPoint(List<PatrolPointBean> list) {
        mPage = 1;
        mPoints.clear();
        // A null list leaves the list empty, but the page is still reset.
        if (list != null) {
            mPoints.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMorePatrolPoint(List<PatrolPointBean> list) {
        if (list != null && !list.isEmpty()) {
            mPage++;
            mPoints.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getProjectId() {
        // Throws ClassCastException under any host other than DeviceInspectActivity.
        return ((DeviceInspectActivity) getActivity()).getProjectId();
    }

    @Override
    public void requestComplete() {
        // Called after either kind of request, so both indicators are stopped.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
