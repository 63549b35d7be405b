/*
 * Hosts the patrol route list and holds its data until the adapter exists. setData stores the list
 * and pushes it at once only if the adapter is already built. initListener builds the adapter and
 * applies any stored list, so data can arrive before or after the view. notifyAdapter redraws
 * after entities change in place, and the back-to-top button jumps to the first row.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RouteRvAdapter;

import java.util.List;

public class RouteListFragment extends BaseFragment {

    @BindView(R.id.rv_route_list)
    RecyclerView mRvRouteList;

    private RouteRvAdapter mRouteRvAdapter;
    private List<MultiItemEntity> mList;

    /**
     * The arguments bundle is empty, and initBundleData reads nothing from it.
     */
    public static RouteListFragment newInstance() {
        Bundle bundle = new Bundle();
        RouteListFragment fragment = new RouteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_route_list, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter; route data comes only through setData.
        return null;
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initBundleData() {
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // mRvRouteList must already be bound when initListener runs, because the adapter is
        // attached to it here.
        mRvRouteList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRouteRvAdapter = new RouteRvAdapter();
        // Only a PatrolActivity host supplies a photo listener. Under any other host, the adapter
        // opens the photo screen itself.
        if(getActivity()!=null&&getActivity() instanceof PatrolActivity){
            mRouteRvAdapter.setOnTakePhotoListener(((PatrolActivity)getActivity()).mTakePhotoListener);
        }
        mRouteRvAdapter.setEmptyView(View.inflate(getContext(), R.layout.k_view_empty, null));
        mRouteRvAdapter.bindToRecyclerView(mRvRouteList);
        // Applies data that setData received before the adapter existed.
        if (mList!=null)
        mRouteRvAdapter.setNewData(mList);
    }

    public void notifyAdapter(){
        // Does nothing until initListener has created the adapter; before then, setData only
        // stores the list.
        if (mRouteRvAdapter!=null){
            mRouteRvAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<MultiItemEntity> list) {
        mList = list;
        if (mRouteRvAdapter != null) {
            mRouteRvAdapter.setNewData(mList);
        }
    }

    @OnClick(R.id.fab_back_top)
    public void onViewClicked() {
        mRvRouteList.scrollToPosition(0);
    }

}
