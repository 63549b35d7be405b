/*
 * Lists the companies of the user's selected park, in alphabetical groups, with pull-to-refresh
 * and a letter side bar that scrolls to a group. Each load posts the park id, and a non-empty
 * result goes to MyTask, which builds the sorted rows and the letter list off the main thread.
 * onPostExecute then fills the list the adapter holds and shows the list and the bar. Every
 * failure, an empty result or a missing park goes to loadFailed, which hides the list and the bar
 * and shows the empty view. A task still running is cancelled when the fragment is destroyed.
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
import com.aldemex.weexframe.business.contact.bean.CompanyListItemInfo;
import com.aldemex.weexframe.business.contact.bean.CompanyListItemInfoByPinYin;
import com.aldemex.weexframe.business.serviceprovider.adapter.CompanyAdapter;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.contact.CustomWaveSideBarView;
import com.aldemex.weexframe.widget.contact.WaveSideBarView;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout emptyLly;
    private TextView emptyTv;
    private RecyclerView contentRcv;
    private CustomWaveSideBarView wsbv;
    private LinearLayoutManager mLayoutManager;
    /**
     * Owned by the fragment and given to CompanyAdapter once. It is refilled in place so the
     * adapter keeps the same reference, and row clicks index into it.
     */
    private List<CompanyListItemInfoByPinYin> companyListItemInfoByPinYinList;
    private CompanyAdapter companyAdapter;
    private List<String> pyData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_park_company,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view){
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLly = view.findViewById(R.id.empty_lly);
        emptyTv = view.findViewById(R.id.empty_tv);
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule != null){
            // The notice is followed by the park name. For example, notice "N" and park "P" give
            // "NP".
            String notice = getString(R.string.park_not_company_notice) + "%1$s";
            emptyTv.setText(String.format(notice, parkModule.getCnName()));
        }else{
            emptyTv.setText(getString(R.string.park_not_company_notice));
        }
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setRefreshHeader(PullRefreshFactory.createRefreshHeader(smartRefreshLayout));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(PullRefreshFactory.createRefreshFooter(smartRefreshLayout));
        contentRcv = view.findViewById(R.id.content_rcv);
        wsbv = view.findViewById(R.id.side_view);

        companyListItemInfoByPinYinList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        companyAdapter = new CompanyAdapter(getActivity(),companyListItemInfoByPinYinList);
        contentRcv.setAdapter(companyAdapter);
        contentRcv.setLayoutManager(mLayoutManager);


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRemoteData();
            }
        });

        companyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
               // Opens the company's Weex detail page, passing its id as a string.
               YCWeexJump.toWeexPage(getActivity(),YCWeexJump.getCompanyDetail(companyListItemInfoByPinYinList.get(position).getCompanyListItemInfo().getId()+""));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        wsbv.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The letter maps to the first row of its group. -1 means no row has that letter,
                // and then the list does not scroll.
                int sectionPosition = companyAdapter.getPositionForSection(letter);
                if (sectionPosition != -1) {
                    mLayoutManager.scrollToPositionWithOffset(sectionPosition, 0);
                }
            }
        });

        loadRemoteData();
    }

    private void loadRemoteData(){
        // The selected park is read on every load, so a park change takes effect at the next
        // refresh.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        // With no park selected, no request is sent; the refresh is finished and the empty view
        // is shown.
        if(parkModule!=null){
            JSONObject params = new JSONObject();
            params.put("parkId",parkModule.getId());
            HttpManager.RequestAsyncManager.requestPostString(getActivity(),
                    "https://service.example/platformservice/companyBaseInfo/getSimpleInfoByParkId", params.toString(),
                    CompanyListItemInfo.class, new HttpManager.HttpCallback() {
                        @Override
                        public void onSuccess(ResponseModel response) {
                            if(response.isSuccess()){
                                List<CompanyListItemInfo> temp = (List<CompanyListItemInfo>) response.getBody();
                                // A null or empty body counts as a failure with no message, so the
                                // empty view shows without a toast.
                                if(temp!=null && temp.size()>0){
                                    // A new task for each response. The field keeps only the
                                    // latest one, for cancellation in onDestroy.
                                    myTask = new MyTask();
                                    myTask.execute(temp);
                                }else{
                                    loadFailed("");

                                }
                            }else{
                                loadFailed(response.getResMessage());
                            }
                        }

                        @Override
                        public void onError(ResponseModel resultModel) {
                            loadFailed(resultModel.getErrorMessage());
                        }
                    });
        }else{
            loadFailed("");
        }
    }

    /**
     * Only hides the list without clearing it. The bar's letters are replaced by an empty list so
     * no stale letters stay.
     */
    private void loadFailed(String tip){

        if(smartRefreshLayout!=null){
            // Closes the refresh header after a 1000 ms delay.
            smartRefreshLayout.finishRefresh(1000);
        }
        ArrayList<String> emptyList = new ArrayList<>();
        wsbv.setLetters(emptyList);
        wsbv.setVisibility(View.GONE);
        contentRcv.setVisibility(View.GONE);
        emptyLly.setVisibility(View.VISIBLE);
        // The toast needs an attached activity and a non-empty message.
        if(getActivity()!=null && !TextUtils.isEmpty(tip)){
            Toast.makeText(getActivity(),tip,Toast.LENGTH_SHORT).show();
        }
    }

    private MyTask myTask;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so views are not touched after the fragment
        // is gone.
        if (myTask!=null && myTask.getStatus()!=AsyncTask.Status.FINISHED){
            myTask.cancel(true);
        }
    }

    private class MyTask extends AsyncTask<List<CompanyListItemInfo>,Void,List<CompanyListItemInfoByPinYin>>{
        // Each task's own letters: the side bar keeps the list it is given, and the first load
        // runs twice, so the second task emptied the list that the bar was showing.
        private final List<String> pyData = new ArrayList<>();

        @Override
        protected List<CompanyListItemInfoByPinYin> doInBackground(List<CompanyListItemInfo>... lists) {
            pyData.clear();
            List<CompanyListItemInfoByPinYin> list = new ArrayList<>();
            for(CompanyListItemInfo info: lists[0]){
                CompanyListItemInfoByPinYin infoByPinYin = new CompanyListItemInfoByPinYin(info);
                list.add(infoByPinYin);
                if(!pyData.contains(infoByPinYin.getFirstLetter())){
                    pyData.add(infoByPinYin.getFirstLetter());
                }
            }
            // Rows are sorted by the wrapper's natural order. The adapter's letter headers need
            // rows with the same letter next to each other.
            Collections.sort(list);
            Collections.sort(pyData);
            if(pyData.contains("#")){
                pyData.remove("#");
                pyData.add("#");
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<CompanyListItemInfoByPinYin> list) {
            super.onPostExecute(list);
            // Ends the refresh in the same way on success as on failure.
            if(smartRefreshLayout!=null){
                smartRefreshLayout.finishRefresh(1000);
            }
            // Both views are set in initViews before any load starts, so this only skips the
            // update if they are missing.
            if(wsbv!=null && contentRcv!=null){
                wsbv.setLetters(pyData);
                wsbv.setVisibility(View.VISIBLE);
                // Clear and addAll keep the adapter's list reference, and the full notify then
                // redraws every row.
                companyListItemInfoByPinYinList.clear();
                companyListItemInfoByPinYinList.addAll(list);

                companyAdapter.notifyDataSetChanged();

                contentRcv.setVisibility(View.VISIBLE);
                emptyLly.setVisibility(View.GONE);
            }

        }
    }
}
