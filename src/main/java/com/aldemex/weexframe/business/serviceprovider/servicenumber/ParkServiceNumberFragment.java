/*
 * Shows the service numbers of the user's selected park as a list sorted by first letter, with a
 * letter side bar for jumping through it. loadRemoteData runs from the pull-to-refresh listener
 * and again on every onResume. It posts the park id, drops unusable entries, sorts the rest and
 * refills the list and the side bar, then shows the list through loadSuccess or the empty view
 * through loadFailed. The item click and the side bar both work from the list the adapter was
 * built on: a tapped position indexes it, and a letter is turned into an adapter position to
 * scroll to. All views and the adapter are set up in initViews, which runs from onViewCreated
 * before the first onResume load.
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

public class ParkServiceNumberFragment extends BaseFragment {
    private RecyclerView contentRcv;
    private LinearLayout emptyLly;
    private TextView emptyTv;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private ServiceNumberListAdapter serviceNumberListAdapter;
    /**
     * Handed to the adapter once in initViews and afterwards only refilled in place with clear and
     * addAll, never reassigned, so the click handler and the adapter keep working on the same
     * reference.
     */
    private List<ServiceNumberInfoByPinYin> serviceNumberInfoByPinYins;
    /**
     * Holds the distinct first letters of the loaded entries, sorted with "#" moved to the end,
     * and is given to the side bar.
     */
    private List<String> pyData = new ArrayList<>();
    private CustomWaveSideBarView wsbv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_number_list,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    private void initViews(View view) {
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLly = view.findViewById(R.id.empty_lly);
        emptyTv = view.findViewById(R.id.empty_tv);
        emptyTv.setText(R.string.no_service_number);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setRefreshHeader(PullRefreshFactory.createRefreshHeader(smartRefreshLayout));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));
        contentRcv = view.findViewById(R.id.content_rcv);
        wsbv = view.findViewById(R.id.side_view);
        serviceNumberInfoByPinYins = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        serviceNumberListAdapter = new ServiceNumberListAdapter(getActivity(),serviceNumberInfoByPinYins);
        contentRcv.setAdapter(serviceNumberListAdapter);
        contentRcv.setLayoutManager(mLayoutManager);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRemoteData();
            }
        });
        serviceNumberListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is used directly as an index into
                // serviceNumberInfoByPinYins, so both must list entries in the same order.
                ServiceNumberDetailActivity.newInstance(getActivity(),serviceNumberInfoByPinYins.get(position).getServiceNumberInfo());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wsbv.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A result of -1 is treated as no match and ignored; otherwise the matching row is
                // scrolled to the top with no offset.
                int position = serviceNumberListAdapter.getPositionForSection(letter);
                if (position!=-1){
                    mLayoutManager.scrollToPositionWithOffset(position,0);
                }

            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRemoteData();
    }

    /**
     * Only switches the list in; the success path sets the side bar's letters and visibility
     * itself before calling this.
     */
    private void loadSuccess(){
        contentRcv.setVisibility(View.VISIBLE);
        emptyLly.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view and clears and hides the side bar (it cannot be measured without
     * letters), so no index remains for entries that are gone. An empty or null msg gives no
     * toast, which is how an empty result stays silent.
     */
    private void loadFailed(String msg){
        if (smartRefreshLayout!=null){
            smartRefreshLayout.finishRefresh(1000);
        }
        // Handing the side bar an empty list removes the letters of an earlier load before the bar
        // is hidden.
        List<String> data = new ArrayList<>();

        wsbv.setLetters(data);
        wsbv.setVisibility(View.GONE);
        contentRcv.setVisibility(View.GONE);
        emptyLly.setVisibility(View.VISIBLE);
        if (getActivity()!=null){
            if (!TextUtils.isEmpty(msg)){
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * With no park selected for the current user, no request is sent; the refresh is finished and
     * the empty view is shown.
     */
    private void loadRemoteData() {
        // The park is looked up again on every call, so a change of the selected park is picked up
        // on the next refresh or resume.
        ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
        if(selectPark != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("parkId", selectPark.getId());

            String url = "https://api.example/openservice/serviceImInfo/getServiceIMInfoByParkId";

            HttpManager.RequestAsyncManager.requestPostMap(getActivity(), url, params, ServiceNumberInfo.class, new HttpManager.HttpCallback() {
                @Override
                public void onSuccess(ResponseModel response) {
                    // The refresh is finished here only for a successful response; every other
                    // path finishes it inside loadFailed.
                    if(response.isSuccess()){
                        if (smartRefreshLayout
                                !=null){
                            smartRefreshLayout.finishRefresh(1000);
                        }
                        // The body is taken as a list whose element type matches the
                        // ServiceNumberInfo class passed to requestPostMap.
                        List<ServiceNumberInfo> data = (List<ServiceNumberInfo>) response.getBody();
                        if (data!=null&&data.size()>0){

                            // Cleared so letters from the previous load don't carry over; the new
                            // entries are gathered in tmpData so the shown list is swapped in one
                            // step after sorting.
                            pyData.clear();
                            List<ServiceNumberInfoByPinYin> tmpData = new ArrayList<>();
                            for (ServiceNumberInfo serviceNumberInfo : data) {
                                // Entries with id 0 or no IM name are left out of both the list
                                // and the letters; if all are left out, the success branch still
                                // runs with an empty list and an empty side bar.
                                if (serviceNumberInfo.getId()==0||TextUtils.isEmpty(serviceNumberInfo.getImName())){
                                    continue;
                                }
                                ServiceNumberInfoByPinYin serviceNumberInfoByPinYin = new ServiceNumberInfoByPinYin(serviceNumberInfo);
                                tmpData.add(serviceNumberInfoByPinYin);
                                // Each first letter is added only once; for example, three entries
                                // starting with W give a single W.
                                if (!pyData.contains(serviceNumberInfoByPinYin.getFirstLetter())){
                                    pyData.add(serviceNumberInfoByPinYin.getFirstLetter());
                                }

                            }
                            Collections.sort(tmpData);
                            // Strings sort by character code, and "#" comes before letters:
                            // collected letters W, #, A sort to #, A, W, and the step below turns
                            // that into A, W, #.
                            Collections.sort(pyData);
                            // "#" 分组始终放在索引栏最后
                            if (pyData.contains("#")){
                                pyData.remove("#");
                                pyData.add("#");
                            }
                            wsbv.setLetters(pyData);
                            wsbv.setVisibility(View.VISIBLE);
                            // The list is emptied and refilled rather than replaced, and then the
                            // adapter is told to redraw everything.
                            serviceNumberInfoByPinYins.clear();
                            serviceNumberInfoByPinYins.addAll(tmpData);
                            serviceNumberListAdapter.notifyDataSetChanged();
                            loadSuccess();

                        }else {
                            // A null or empty body passes an empty message, so the empty view
                            // shows without a toast.
                            loadFailed("");
                        }

                    }else{
                        // A non-success response shows the server's message as a toast, if there
                        // is one.
                        loadFailed(response.getResMessage());
                    }
                }

                @Override
                public void onError(ResponseModel error) {

                    // Errors reported by HttpManager take the same empty-view path, with the error
                    // message.
                    loadFailed(error.getErrorMessage());
                }
            });

        }else{
            loadFailed("");
        }

    }


}
