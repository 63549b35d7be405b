/*
 * Loads the service providers of the user's selected park and shows them as a list with a letter
 * side bar. A successful request hands the raw list to MyTask, which wraps and sorts it off the
 * main thread and builds the side-bar letters. It then refills the list that the adapter was built
 * with and shows the list. An empty result or a failure goes to loadFailed, which shows the empty
 * view instead. The fragment keeps the latest task so that onDestroy can cancel it.
 */
package com.aldemex.weexframe.business.serviceprovider.parkservicecompany;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseFragment;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.ServiceProviderListItemInfo;
import com.aldemex.weexframe.business.contact.bean.ServiceProviderListItemInfoByPinYin;
import com.aldemex.weexframe.business.serviceprovider.ServiceProviderActivity;
import com.aldemex.weexframe.business.serviceprovider.adapter.ServiceProviderAdapter;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.widget.contact.CustomWaveSideBarView;
import com.aldemex.weexframe.widget.contact.WaveSideBarView;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceProviderFragment extends BaseFragment {
    private LinearLayoutManager mLayoutManager;
    private LinearLayout emptyLly;
    private TextView emptyTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView contentRcv;
    // 右边的导航条。
    private CustomWaveSideBarView wsbv;
    // 所有的ServiceProviderListItemInfoByPinYin。
    private List<ServiceProviderListItemInfoByPinYin> serviceProviderListItemInfoByPinYins;
    // 服务商（物业公司）列表的适配器。
    private ServiceProviderAdapter serviceProviderAdapter;
    // 用于显示到界面上的数据（右边的导航条）。
    private List<String> pyData = new ArrayList<>();
    private MyTask myTask;

    /**
     * Wraps each raw item into its pinyin form in doInBackground and publishes the result in
     * onPostExecute on the main thread; only the first varargs list is read.
     */
    private class MyTask extends AsyncTask<List<ServiceProviderListItemInfo>, Void, List<ServiceProviderListItemInfoByPinYin>> {
        // Each task's own letters: the side bar keeps the list it is given, and the first load
        // runs twice, so the second task emptied the list that the bar was showing.
        private final List<String> pyData = new ArrayList<>();

        @Override
        protected List<ServiceProviderListItemInfoByPinYin> doInBackground(List<ServiceProviderListItemInfo>... lists) {
            pyData.clear();
            List<ServiceProviderListItemInfoByPinYin> serviceProviderListItemInfoByPinYins = new ArrayList<>();
            for (ServiceProviderListItemInfo serviceProviderListItemInfo : lists[0]) {
                ServiceProviderListItemInfoByPinYin serviceProviderListItemInfoByPinYin = new ServiceProviderListItemInfoByPinYin(serviceProviderListItemInfo);
                serviceProviderListItemInfoByPinYins.add(serviceProviderListItemInfoByPinYin);
                // Letters are de-duplicated with a linear contains, so pyData holds each first
                // letter once, in the order first met.
                if (!pyData.contains(serviceProviderListItemInfoByPinYin.getFirstLetter()))
                    pyData.add(serviceProviderListItemInfoByPinYin.getFirstLetter());
            }
            // Entries sort by the wrapper's own compareTo, while the letters sort by plain String
            // order.
            Collections.sort(serviceProviderListItemInfoByPinYins);
            Collections.sort(pyData);
            // String order puts "#" before letters, so ["#","A","C"] would come out of the sort
            // first; it is moved to the end to give ["A","C","#"].
            if (pyData.contains("#")) {
                pyData.remove("#");
                pyData.add("#");
            }
            return serviceProviderListItemInfoByPinYins;
        }

        @Override
        protected void onPostExecute(List<ServiceProviderListItemInfoByPinYin> serviceProviderListItemInfoByPinYins) {
            super.onPostExecute(serviceProviderListItemInfoByPinYins);
            // Ends the pull-to-refresh header after a 1000 ms delay.
            if (smartRefreshLayout != null)
                smartRefreshLayout.finishRefresh(1000);
            // Publishing is skipped if the views were never bound by initViews; the refresh above
            // still finishes.
            if (wsbv != null && contentRcv != null) {
                wsbv.setLetters(pyData);
                wsbv.setVisibility(View.VISIBLE);
                // The list is refilled in place so that it stays the instance passed to the
                // adapter constructor, and notifyDataSetChanged then redraws from it.
                ServiceProviderFragment.this.serviceProviderListItemInfoByPinYins.clear();
                ServiceProviderFragment.this.serviceProviderListItemInfoByPinYins.addAll(serviceProviderListItemInfoByPinYins);
                serviceProviderAdapter.notifyDataSetChanged();
                contentRcv.setVisibility(View.VISIBLE);
                emptyLly.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached here and the container's layout
        // params are not applied to it.
        return inflater.inflate(R.layout.fragment_park_company, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyLly = rootView.findViewById(R.id.empty_lly);
        emptyTv = rootView.findViewById(R.id.empty_tv);

        // With a selected park, its Chinese name is appended to the empty-view text; without one,
        // only the base string is shown.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule != null)
            emptyTv.setText(getString(R.string.park_not_service_provider_in_park) + parkModule.getCnName());
        else
            emptyTv.setText(R.string.park_not_service_provider_in_park);

        // autoRefresh is called before the refresh listener is set, and loadRemoteData is also
        // called directly at the end of this method.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setRefreshHeader(PullRefreshFactory.createRefreshHeader(smartRefreshLayout));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));

        contentRcv = rootView.findViewById(R.id.content_rcv);
        wsbv = (CustomWaveSideBarView) rootView.findViewById(R.id.side_view);
        serviceProviderListItemInfoByPinYins = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        serviceProviderAdapter = new ServiceProviderAdapter(getActivity(), serviceProviderListItemInfoByPinYins);
        contentRcv.setAdapter(serviceProviderAdapter);
        contentRcv.setLayoutManager(mLayoutManager);
        // 刷新事件监听。
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRemoteData();
            }
        });
        // 服务商项点击事件监听。
        serviceProviderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list element is used as a ServiceProviderListItemInfo, and the position
                // indexes the same list the adapter shows; a null entry opens nothing.
                ServiceProviderListItemInfo serviceProviderListItemInfo = ServiceProviderFragment.this.serviceProviderListItemInfoByPinYins.get(position);
                if (serviceProviderListItemInfo != null)
                    ServiceProviderActivity.newInstance(getActivity(), String.valueOf(serviceProviderListItemInfo.getId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // 右边的导航条添加手指触摸监听。
        wsbv.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The adapter returns -1 when no entry starts with the touched letter; otherwise
                // the first matching row is scrolled to the top with no offset.
                int position = serviceProviderAdapter.getPositionForSection(letter);
                if (position != -1)
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // Starts the first load as soon as the views are ready.
        loadRemoteData();
    }

    /**
     * 加载网络数据
     */
    private void loadRemoteData() {
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        // 没有选中的园区时无法请求。
        if (parkModule == null) {
            // An empty message makes loadFailed show the empty view without a toast.
            loadFailed("");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON object holding only the selected park's id.
        jsonObject.put("parkId", parkModule.getId());
        HttpManager.RequestAsyncManager.requestPostString(getActivity(),
                "https://api.example/platformservice/serviceProviderInfo/getSimpleInfoByParkId", jsonObject.toString(), ServiceProviderListItemInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            // The body is cast to a list without a check; its element type comes
                            // from the class passed to the request.
                            List<ServiceProviderListItemInfo> serviceProviderListItemInfos = (List<ServiceProviderListItemInfo>) model.getBody();
                            // An empty or null list is treated like a failure with no message, so
                            // the empty view shows and no toast appears.
                            if (serviceProviderListItemInfos != null && serviceProviderListItemInfos.size() > 0) {
                                // 拼音转换和排序放到后台线程。
                                myTask = new MyTask();
                                myTask.execute(serviceProviderListItemInfos);
                            } else {
                                loadFailed("");
                            }
                        } else {
                            loadFailed(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        loadFailed(model.getErrorMessage());
                    }
                });
    }

    /**
     * 加载失败时回调函数。
     */
    private void loadFailed(String loggerInfo) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh(1000);
        // A fresh empty list clears the side bar before it is hidden, and the list is swapped for
        // the empty view.
        List<String> empty = new ArrayList<>();
        wsbv.setLetters(empty);
        wsbv.setVisibility(View.GONE);
        contentRcv.setVisibility(View.GONE);
        emptyLly.setVisibility(View.VISIBLE);
        // The toast needs an attached activity for its context and is skipped when the message is
        // null or empty.
        if (getActivity() != null && !TextUtils.isEmpty(loggerInfo))
            Toast.makeText(getActivity(), loggerInfo, Toast.LENGTH_SHORT)
                    .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background work, and a cancelled AsyncTask does not run
        // onPostExecute, so a late result cannot touch this fragment's views.
        if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED)
            myTask.cancel(true);
    }
}
