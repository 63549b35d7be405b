/*
 * Shows the inspection history of one device as a list grouped by day. The device ID arrives in
 * the fragment arguments through newInstance. Each time the fragment becomes visible,
 * fetchDataLocal reads that device's records from the local database on an IO thread, marks the
 * first record of each day as a header, and hands the list to the adapter on the main thread. The
 * adapter built in initListener fills one row per record, with an optional photo grid. Tapping a
 * row opens EquCheckInActivity for that record, and a successful result from it triggers a reload.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.EquCheckInActivity;
import com.dornemex.re.housekeeper.improve.utils.DateUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 设备巡查记录
 */

public class EquInspectFragment extends BaseFragment {
    @BindView(R.id.rv_equ_inspect)
    RecyclerView mRvEquInspect;
    /**
     * Created in initListener and null until then, which is why the load result checks it before
     * use.
     */
    private BaseQuickAdapter<InspectProjectEntity, ViewHolder> mAdapter;
    /**
     * The device whose records are listed; when it is null or empty, nothing is queried.
     */
    private String mEquID;

    /**
     * The "equID" key must match the one read back in initBundleData.
     */
    public static EquInspectFragment newInstance(String equID) {
        Bundle args = new Bundle();
        args.putString("equID", equID);
        EquInspectFragment fragment = new EquInspectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_equ_inspect, container, false);
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            mEquID = getArguments().getString("equID");
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * Reloads on every change to visible, so edits made elsewhere appear when the user returns.
     * With no device ID the query is skipped.
     */
    @Override
    protected void userVisibleAction(boolean visible) {
        if (visible && !TextUtils.isEmpty(mEquID)) {
            fetchDataLocal();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mRvEquInspect.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvEquInspect.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Rows use item_equ_inspect and are bound through the nested ViewHolder, whose fields
        // convert fills for each record.
        mAdapter = new BaseQuickAdapter<InspectProjectEntity, ViewHolder>(R.layout.item_equ_inspect) {
            @Override
            protected void convert(ViewHolder holder, InspectProjectEntity item) {
                // isHeader is set in fetchDataLocal. Rows are recycled, so non-header rows must
                // hide the title block explicitly rather than leave it as it was.
                if (item.isHeader) {
                    holder.mTvTitle.setText(String.format("巡查时间:%s", DateUtils.parseDateStr(item.inspectDate)));
                    holder.mLlTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlTitle.setVisibility(View.GONE);
                }
                // getStatus turns the stored code into a label; for example, "2" yields the
                // under-maintenance text.
                holder.mTvInspectResult.setText(String.format("巡查结果:%s", getStatus(item.status)));
                holder.mTvInspectPeople.setText(String.format("巡查人:%s", item.inspectorName));
                // The repairer line shows only when a handler name exists. Visibility is set in
                // both branches so a recycled row does not keep the previous state.
                if (!TextUtils.isEmpty(item.handlerName)) {
                    holder.mTvInspectHandler.setVisibility(View.VISIBLE);
                    holder.mTvInspectHandler.setText(String.format("维修人:%s", item.handlerName));
                } else {
                    holder.mTvInspectHandler.setVisibility(View.GONE);
                }
                holder.mTvInspectRemark.setText(item.description);
                String urls;
                // Thumbnails are preferred for the grid; when thumbUrls is empty, the full urlList
                // string is used instead.
                if (TextUtils.isEmpty(item.thumbUrls)) {
                    urls = item.urlList;
                } else {
                    urls = item.thumbUrls;
                }
                // Every bind creates a new picture adapter and a four-column grid manager, so a
                // recycled row shares no picture state with its previous record.
                if (!TextUtils.isEmpty(urls)) {
                    holder.mRvInspectPhoto.setVisibility(View.VISIBLE);
                    holder.mTvInspectPhoto.setVisibility(View.VISIBLE);
                    PictureGridAdapter pictureAdapter = new PictureGridAdapter(mContext);
                    pictureAdapter.setPicCount(-1);//无限制添加
                    FullyGridLayoutManager mManager = new FullyGridLayoutManager(mContext, 4);
                    holder.mRvInspectPhoto.setLayoutManager(mManager);
                    holder.mRvInspectPhoto.setAdapter(pictureAdapter);
                    // The grid here is read-only, so delete buttons are turned off.
                    pictureAdapter.isShowDelete = false;
                    // The viewer always receives the paths from urlList, starting at the tapped
                    // grid position, even when the grid shows thumbnails.
                    pictureAdapter.setItemClickListener((v, position) ->
                            ImagePagerActivity.startImagePagerActivity(mContext, SdcardBitmapUtil.getPathList(item.urlList), position, null));
                    // The chosen URL string is turned into the list of paths the grid displays.
                    pictureAdapter.addNewData(SdcardBitmapUtil.getPathList(urls));
                } else {
                    holder.mRvInspectPhoto.setVisibility(View.GONE);
                    holder.mTvInspectPhoto.setVisibility(View.GONE);
                }
            }
        };
        mAdapter.bindToRecyclerView(mRvEquInspect);
        // Passes the fragment and the tapped record. onActivityResult below reloads when the
        // check-in screen reports success.
        mAdapter.setOnItemClickListener((adapter, view, position) -> EquCheckInActivity.show(this, mAdapter.getItem(position)));
    }

    /**
     * 修改巡查记录后重新读取
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a check-in request that ends with RESULT_OK reloads the list; a cancelled edit
        // leaves it unchanged.
        if (requestCode == EquCheckInActivity.REQ_CHECK_IN && resultCode == Activity.RESULT_OK) {
            fetchDataLocal();
        }
    }

    /**
     * Null, and any code other than "1", "2" or "3", maps to unknown.
     */
    private String getStatus(String status) {
        if (status == null) {
            return "未知";
        }
        switch (status) {
            case "1":
                return "正常";
            case "2":
                return "维保中";
            case "3":
                return "异常";
            default:
                return "未知";
        }
    }

    /**
     * 从本地数据库查询设备巡查记录，按巡查日期分组并显示
     */
    private void fetchDataLocal() {
        // The DAO query runs inside create, so subscribeOn(io) keeps the database read off the
        // main thread.
        Observable.create((ObservableEmitter<List<InspectProjectEntity>> e) -> {
            InspectProjectDao dao = new InspectProjectDao();
            List<InspectProjectEntity> list = dao.queryAll(mEquID);
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .map(list -> {
                    // The first record always starts a group. Each later record starts one only
                    // when its parsed day differs from the previous record's. For example, days
                    // D1, D1, D2 give headers true, false, true. Only neighbours are compared, so
                    // each day gets a single header only if its records are adjacent; D1, D2, D1
                    // gives three headers.
                    if (!ListUtils.isEmpty(list)) {
                        list.get(0).isHeader = true;
                        if (list.size() > 1) {
                            for (int i = 1; i < list.size(); i++) {
                                InspectProjectEntity reportBefore = list.get(i - 1);
                                InspectProjectEntity reportAfter = list.get(i);
                                reportAfter.isHeader = !TextUtils.equals(DateUtils.parseDateStr(reportAfter.inspectDate), DateUtils.parseDateStr(reportBefore.inspectDate));
                            }
                        }
                    }

                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<InspectProjectEntity>>() {
                    @Override
                    public void onNext(List<InspectProjectEntity> list) {
                        // Skips the update if initListener has not built the adapter yet.
                        if (mAdapter != null) {
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Query or grouping failures are only logged, and the list keeps its
                        // previous contents.
                        LogUtils.e("设备巡查,巡查", e);
                    }
                });
    }

    /**
     * Row holder for item_equ_inspect. Its constructor binds every field before convert reads
     * them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.ll_title)
        LinearLayout mLlTitle;
        @BindView(R.id.tv_inspect_result)
        TextView mTvInspectResult;
        @BindView(R.id.tv_inspect_people)
        TextView mTvInspectPeople;
        @BindView(R.id.tv_inspect_handler)
        TextView mTvInspectHandler;
        @BindView(R.id.tv_inspect_photo)
        TextView mTvInspectPhoto;
        @BindView(R.id.rv_inspect_photo)
        RecyclerView mRvInspectPhoto;
        @BindView(R.id.tv_inspect_remark)
        TextView mTvInspectRemark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
