package com.dornemex.re.housekeeper.wojia.main.fragment;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.wojia.bean.BaseNoticeBean;
import com.dornemex.re.housekeeper.wojia.bean.IndexBean;
import com.dornemex.re.housekeeper.wojia.bean.NoticeType;
import com.dornemex.re.housekeeper.wojia.main.adapter.IndexRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: four shortcut entries that open web forms, plus a pull-to-refresh list of notices.
 */
public class WJMainFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRvIndex;
    private SmartRefreshLayout mRefreshIndex;
    private IndexRvAdapter mIndexRvAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wj_main, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mRvIndex = mView.findViewById(R.id.rv_index);
        mRefreshIndex = mView.findViewById(R.id.refresh_index);

        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        int screenHeight = display.heightPixels;
        // Making the list at least one screen tall lets the pull-down gesture start even when the
        // list is empty or short.
        mRvIndex.setMinimumHeight(screenHeight);

        mRvIndex.setLayoutManager(new LinearLayoutManager(mContext));
        mIndexRvAdapter = new IndexRvAdapter();
        // The adapter is bound here, before initData triggers the first refresh, so the first
        // response always has an adapter to fill.
        mIndexRvAdapter.bindToRecyclerView(mRvIndex);

        //下拉刷新
        mRefreshIndex.setOnRefreshListener(refreshLayout -> {
            getAllNotices();
        });
        //不支持加载更多
        mRefreshIndex.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.ll_jianyi).setOnClickListener(this);
        mView.findViewById(R.id.ll_wenxun).setOnClickListener(this);
        mView.findViewById(R.id.ll_tousu).setOnClickListener(this);
        mView.findViewById(R.id.ll_baoshi).setOnClickListener(this);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        // The automatic refresh fires the refresh listener, so the first load goes through the
        // same path as a manual pull.
        mRefreshIndex.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter sets this flag when it leaves for the repair page; it is cleared before
        // reloading so that one return triggers exactly one reload.
        if (mIndexRvAdapter.isToRepair) {
            mIndexRvAdapter.isToRepair = false;
            getAllNotices();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_jianyi) {
            // Index 0 is the suggestion form; the four entries map to 0 to 3 in the same order as
            // getH5Url.
            String h5Url = getH5Url(0);
            // 只记录地址部分，不输出 access_token
            LogUtils.e("h5URL=" + h5Url.split("\\?")[0]);
            TargetDetailUtil.start(mContext, h5Url);
        } else if (v.getId() == R.id.ll_wenxun) {
            String h5Url = getH5Url(1);
            TargetDetailUtil.start(mContext, h5Url);
        } else if (v.getId() == R.id.ll_tousu) {
            String h5Url = getH5Url(2);
            TargetDetailUtil.start(mContext, h5Url);
        } else if (v.getId() == R.id.ll_baoshi) {
            String h5Url = getH5Url(3);
            TargetDetailUtil.start(mContext, h5Url);
        }
    }

    /**
     * Builds a form URL for index 0 to 3, with the access token in the query and the form code
     * after "#". Any other index returns an empty string.
     */
    private String getH5Url(int index){
        String h5Url = "";
        switch (index){
            case 0:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/SUG",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 1:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/INQ",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 2:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/COM",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 3:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/REP",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
        }
        return h5Url;
    }

    /**
     * The null check covers a request that finishes after the view is gone or before initView has
     * run.
     */
    public void finishRefresh() {
        if (mRefreshIndex != null) {
            mRefreshIndex.finishRefresh();
        }
    }

    //获取首页通知
    public void getAllNotices() {
        String url = ConstantUtil.getWJ_NET_URL() + "/api/homepage/get4MessageInOne";
        RetrofitManager.getService().getAllNotices(url)
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> {
                    finishRefresh();
                })
                .subscribe(new BaseObserver<BaseNoticeBean>() {
                    @Override
                    protected void onSuccess(BaseNoticeBean baseNoticeBean) {
                        ArrayList<IndexBean> mDatas = new ArrayList<>();

                        //报事报修工单
                        List<BaseNoticeBean.WorkOrderListBean> workList = baseNoticeBean.getWorkOrderList();
                        // An empty or missing work-order list adds no section, so the adapter may
                        // receive an empty list, which still replaces the old data.
                        if (!ListUtils.isEmpty(workList)) {
                            IndexBean<List<BaseNoticeBean.WorkOrderListBean>> indexBean = new IndexBean<>();
                            indexBean.type = NoticeType.TYPE_REPAIR;
                            indexBean.data = workList;
                            mDatas.add(indexBean);
                        }

                        setNoticeData(mDatas);
                    }
                });
    }

    /**
     * Replaces all adapter data; it does not append. finishInitialize is called after the data is
     * set.
     */
    public void setNoticeData(ArrayList<IndexBean> mDatas) {
        mIndexRvAdapter.setNewData(mDatas);
        mIndexRvAdapter.finishInitialize();
    }
}
