/*
 * Shows the service numbers the user follows in the selected park as a list with a letter side
 * bar. Unlike the provider list, it reloads on every onResume and on pull-to-refresh, and it
 * builds the pinyin entries and letters on the main thread inside the request callback. A
 * successful load refills the adapter's list in place and shows it. No park, an empty result or an
 * error goes to loadFailed, which shows the empty view.
 */
package com.aldemex.weexframe.business.serviceprovider.servicenumber;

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

import com.bellelia.base.BaseFragment;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfo;
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfoByPinYin;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;
import com.aldemex.weexframe.business.serviceprovider.adapter.ServiceNumberListAdapter;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.widget.contact.CustomWaveSideBarView;
import com.aldemex.weexframe.widget.contact.WaveSideBarView;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceNumberFragment extends BaseFragment {
    // 所有的ServiceNumberInfoByPinYin。
    private List<ServiceNumberInfoByPinYin> serviceNumberInfoByPinYins;
    // 服务号列表的适配器。
    private ServiceNumberListAdapter serviceNumberListAdapter;
    // 用于显示到界面上的数据（右边的导航条）。
    private List<String> pyData = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private LinearLayout emptyLly;
    private TextView emptyTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView contentRcv;
    // 右边的导航条。
    private CustomWaveSideBarView wsbv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied.
        return inflater.inflate(R.layout.fragment_service_number_list, null);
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
        emptyTv.setText(R.string.no_follow_service_number);

        // No load is started here; onResume performs the first request.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setRefreshHeader(PullRefreshFactory.createRefreshHeader(smartRefreshLayout));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));

        contentRcv = rootView.findViewById(R.id.content_rcv);
        wsbv = (CustomWaveSideBarView) rootView.findViewById(R.id.side_view);
        serviceNumberInfoByPinYins = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        serviceNumberListAdapter = new ServiceNumberListAdapter(getActivity(), serviceNumberInfoByPinYins);
        contentRcv.setAdapter(serviceNumberListAdapter);
        contentRcv.setLayoutManager(mLayoutManager);
        // 刷新事件监听。
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRemoteData();
            }
        });
        // 服务号项点击事件监听。
        serviceNumberListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen with the underlying ServiceNumberInfo of the tapped row;
                // the position indexes the list the adapter was built with.
                ServiceNumberDetailActivity.newInstance(getActivity(), serviceNumberInfoByPinYins.get(position).getServiceNumberInfo());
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
                // A result of -1 means no number starts with that letter, so the list does not
                // move.
                int position = serviceNumberListAdapter.getPositionForSection(letter);
                if (position != -1)
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so the list is rebuilt after coming back from
        // another screen.
        loadRemoteData();
    }

    /**
     * Only swaps visibility; the refresh header was already finished in the success callback.
     */
    private void loadSuccess() {
        contentRcv.setVisibility(View.VISIBLE);
        emptyLly.setVisibility(View.GONE);
    }

    /**
     * 加载失败时回调函数。
     */
    private void loadFailed(String loggerInfo) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh(1000);
        List<String> empty = new ArrayList<>();
        wsbv.setLetters(empty);
        wsbv.setVisibility(View.GONE);
        contentRcv.setVisibility(View.GONE);
        emptyLly.setVisibility(View.VISIBLE);
        if (getActivity() != null && !TextUtils.isEmpty(loggerInfo))
            Toast.makeText(getActivity(), loggerInfo, Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * 加载网络数据
     */
    private void loadRemoteData() {
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        // 没有选中的园区时无法请求。
        if (parkModule == null) {
            // Without a park there is nothing to request, and the empty message suppresses the
            // toast.
            loadFailed("");
            return;
        }
        // The park id is sent as a map entry instead of a JSON string.
        Map postMap = new HashMap<>();
        postMap.put("parkId", parkModule.getId());
        HttpManager.RequestAsyncManager.requestPostMap(getActivity(),
                "https://api.example/openservice/serviceImInfo/getFollowServiceIMList", postMap, ServiceNumberInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            // The refresh is finished as soon as the server reports success,
                            // before the body is checked; loadFailed finishes it again on an empty
                            // body.
                            if (smartRefreshLayout != null)
                                smartRefreshLayout.finishRefresh(1000);
                            List<ServiceNumberInfo> serviceNumberInfos = (List<ServiceNumberInfo>) model.getBody();
                            if (serviceNumberInfos != null && serviceNumberInfos.size() > 0) {
                                // pyData is a field reused by every load, so it is cleared and
                                // rebuilt before being handed to the side bar.
                                pyData.clear();
                                List<ServiceNumberInfoByPinYin> serviceNumberInfoByPinYins = new ArrayList<>();
                                for (ServiceNumberInfo serviceNumberInfo : serviceNumberInfos) {
                                    // Entries with id 0 or an empty name are dropped; if all are
                                    // dropped, the success path still runs and shows an empty list
                                    // with no letters instead of the empty view.
                                    if (serviceNumberInfo.getId() != 0 && !TextUtils.isEmpty(serviceNumberInfo.getImName())) {
                                        ServiceNumberInfoByPinYin serviceNumberInfoByPinYin = new ServiceNumberInfoByPinYin(serviceNumberInfo);
                                        serviceNumberInfoByPinYins.add(serviceNumberInfoByPinYin);
                                        if (!pyData.contains(serviceNumberInfoByPinYin.getFirstLetter()))
                                            pyData.add(serviceNumberInfoByPinYin.getFirstLetter());
                                    }
                                }
                                Collections.sort(serviceNumberInfoByPinYins);
                                Collections.sort(pyData);
                                // Moves "#" after the letters, since String order puts it first:
                                // ["#","B"] becomes ["B","#"].
                                if (pyData.contains("#")) {
                                    pyData.remove("#");
                                    pyData.add("#");
                                }
                                wsbv.setLetters(pyData);
                                wsbv.setVisibility(View.VISIBLE);
                                // Refilled in place so the adapter, built with this list instance,
                                // sees the new entries when notified.
                                MyServiceNumberFragment.this.serviceNumberInfoByPinYins.clear();
                                MyServiceNumberFragment.this.serviceNumberInfoByPinYins.addAll(serviceNumberInfoByPinYins);
                                serviceNumberListAdapter.notifyDataSetChanged();
                                loadSuccess();
                            } else {
                                loadFailed("");
                            }
                        } else {
                            // A server-side failure shows the server's message as a toast if it is
                            // not empty.
                            loadFailed(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        // Transport errors show the error message from the response model.
                        loadFailed(model.getErrorMessage());

                    }
                });
    }

}
