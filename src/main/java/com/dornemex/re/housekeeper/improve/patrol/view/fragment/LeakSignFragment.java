/*
 * Shows the current project's missed sign-ins for the running month a page at a time, with
 * pull-down reload, pull-up for more and a tap opening LeakSignatureInfoActivity. The date range
 * is fixed once in initBundleData. The presenter reads that range back through getStartDate and
 * getEndDate, together with the project ID of the hosting DeviceInspectActivity. Results return
 * through showLeakList, showMoreList, setLeakSignCount and requestComplete.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.LeakSignPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.LeakSignatureInfoActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.LeakSignInfoAdapter;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 漏签记录：本月1日至今天当前项目的漏签，点击查看详情
 */
public class LeakSignFragment extends BaseFragment<LeakSignPresenter> implements LeakSignContract.View {

    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvLeakCount;
    private LeakSignInfoAdapter mAdapter;
    /**
     * Changed only in place and never reassigned after initView hands it to the adapter.
     */
    private final List<LeakSignBean.DataListBean> mLeakList = new ArrayList<>();
    /**
     * Highest page loaded; showLeakList resets it to 1, and only a non-empty page in showMoreList
     * raises it.
     */
    private int mPage = 1;
    private String mStartDate;
    private String mEndDate;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hk_improve_fragment_patrol_list, container, false);
    }

    @Override
    protected LeakSignPresenter getPresenter() {
        return new LeakSignPresenter(this);
    }

    @Override
    protected void initBundleData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        mEndDate = format.format(calendar.getTime());
        // The end date is formatted before the calendar moves to day 1, so on the 17th of a month
        // the range runs from the 1st to the 17th, both as yyyy-MM-dd.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartDate = format.format(calendar.getTime());
    }

    @Override
    protected void initView() {
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mTvLeakCount = mView.findViewById(R.id.tv_patrol_list_header);
        mTvLeakCount.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = mView.findViewById(R.id.rv_patrol_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LeakSignInfoAdapter();
        mAdapter.setList(mLeakList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.refreshLeakSignList());
        // Asks for mPage + 1. Example: after a reload mPage is 1, so this asks for page 2, and
        // only a non-empty reply moves mPage to 2. An empty reply leaves mPage at 1, so page 2 is
        // asked for again on the next pull.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadMoreLeakSignList(mPage + 1));
        mAdapter.setmAdapterClickListener((v, position, obj) -> {
            Intent intent = new Intent(getContext(), LeakSignatureInfoActivity.class);
            // The tapped item travels as JSON under the key info, so the detail screen must parse
            // it back into the same type.
            intent.putExtra("info", GsonUtils.toJson(obj));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadLeakSignList();
    }

    /**
     * 切换项目后重新加载
     */
    public void reload() {
        if (mPresenter != null) {
            mPresenter.loadLeakSignList();
        }
    }

    @Override
    public String getStartDate() {
        return mStartDate;
    }

    @Override
    public String getEndDate() {
        return mEndDate;
    }

    @Override
    public String getProjectId() {
        // Throws ClassCastException under any host other than DeviceInspectActivity.
        return ((DeviceInspectActivity) getActivity()).getProjectId();
    }

    @Override
    public void requestComplete() {
        // Both indicators are stopped because this one callback ends a reload as well as a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setLeakSignCount(String count) {
        mTvLeakCount.setText(getString(R.string.hk_improve_leak_sign_count, mStartDate, mEndDate, count));
    }

    @Override
    public void showLeakList(LeakSignBean bean) {
        mPage = 1;
        mLeakList.clear();
        if (bean != null && bean.getDataList() != null) {
            mLeakList.addAll(bean.getDataList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreList(LeakSignBean bean) {
        if (bean != null && bean.getDataList() != null && !bean.getDataList().isEmpty()) {
            mPage++;
            mLeakList.addAll(bean.getDataList());
            mAdapter.notifyDataSetChanged();
        }
    }
}
