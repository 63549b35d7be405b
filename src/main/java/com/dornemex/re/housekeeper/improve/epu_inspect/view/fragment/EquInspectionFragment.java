/*
 * Lists the inspection records of one device grouped by day. newInstance stores the device ID,
 * initBundleData reads it back, and initListener builds the adapter. initData runs the
 * local-database query on an IO thread, marks the first record of each day as a header, and passes
 * the list to the adapter on the main thread. convert fills each row with project, inspector,
 * result, remark and an optional photo grid. Unlike EquInspectFragment, the query runs from
 * initData rather than on each visibility change, and rows have no click action.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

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
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.utils.DateUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 设备巡检
 */

public class EquInspectionFragment extends BaseFragment {
    @BindView(R.id.rv_equ_ins)
    RecyclerView mRvEquIns;
    /**
     * Assigned in initListener and filled when the query started in initData emits.
     */
    private BaseQuickAdapter<InspectionRecordEntity, ViewHolder> mAdapter;
    /**
     * The device whose records are read; initData passes it to the DAO without an emptiness check.
     */
    private String mEquID;

    /**
     * The "equID" key is shared with initBundleData.
     */
    public static EquInspectionFragment newInstance(String equID) {
        Bundle args = new Bundle();
        args.putString("equID", equID);
        EquInspectionFragment fragment = new EquInspectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_equ_inspection, container, false);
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

    @Override
    protected void initData() {
        // The query runs inside create, so subscribeOn(io) keeps database access off the main
        // thread.
        Observable.create((ObservableEmitter<List<InspectionRecordEntity>> e) -> {
            InspectionRecordDao dao = new InspectionRecordDao();
            List<InspectionRecordEntity> list = dao.queryAll(mEquID);
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .map(list -> {
                    // Uses the same neighbour comparison as EquInspectFragment, but on
                    // performDate. For example, days D1, D2, D2 give headers true, true, false. A
                    // day gets a single header only when its records are adjacent.
                    if (!ListUtils.isEmpty(list)) {
                        list.get(0).isHeader = true;
                        if (list.size() > 1) {
                            for (int i = 1; i < list.size(); i++) {
                                InspectionRecordEntity reportBefore = list.get(i - 1);
                                InspectionRecordEntity reportAfter = list.get(i);
                                reportAfter.isHeader = !TextUtils.equals(DateUtils.parseDateStr(reportAfter.performDate), DateUtils.parseDateStr(reportBefore.performDate));
                            }
                        }
                    }

                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<InspectionRecordEntity>>() {
                    @Override
                    public void onNext(List<InspectionRecordEntity> list) {
                        // Replaces the whole adapter list with the grouped result.
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the list stays as it was.
                        LogUtils.e("设备巡查,巡检", e);
                    }
                });
    }

    @Override
    protected void initListener() {
        mRvEquIns.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvEquIns.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<InspectionRecordEntity, ViewHolder>(R.layout.item_inspection_record) {
            @Override
            protected void convert(ViewHolder holder, InspectionRecordEntity item) {
                // Header rows show the formatted perform date. Other rows hide the title block
                // explicitly, because rows are recycled.
                if (item.isHeader) {
                    holder.mTvTitle.setText(String.format("巡检日期:%s", DateUtils.parseDateStr(item.performDate)));
                    holder.mLlTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlTitle.setVisibility(View.GONE);
                }
                holder.mTvProjectName.setText(String.format("巡检项目:%s", item.equProName));
                holder.mTvInspectionName.setText(String.format("巡检人:%s", item.insEmpName));
                // getStatus maps the code to a string resource; for example, "0" gives the
                // status-0 hint.
                holder.mTvStatus.setText(String.format("巡检结果:%s", getStatus(item.status)));
                holder.mTvInspectionRemark.setText(item.description);
                // Only thumbUrls decides whether photos show, so a record with big images but no
                // thumbnails gets no grid.
                if (!TextUtils.isEmpty(item.thumbUrls)) {
                    holder.mRvInsPhoto.setVisibility(View.VISIBLE);
                    // Every bind creates a new adapter and a four-column manager, so recycled rows
                    // never share picture state.
                    PictureGridAdapter etpe = new PictureGridAdapter(mContext);
                    etpe.setPicCount(-1);//无限制添加
                    FullyGridLayoutManager mManager = new FullyGridLayoutManager(mContext, 4);
                    holder.mRvInsPhoto.setLayoutManager(mManager);
                    holder.mRvInsPhoto.setAdapter(etpe);
                    etpe.isShowDelete = false;
                    // The grid shows thumbnails, while a tap opens the viewer on the bigUrls paths
                    // at the tapped position.
                    etpe.setItemClickListener((v, position) ->
                            ImagePagerActivity.startImagePagerActivity(mContext, SdcardBitmapUtil.getPathList(item.bigUrls), position, null));
                    etpe.addNewData(SdcardBitmapUtil.getPathList(item.thumbUrls));
                } else {
                    holder.mRvInsPhoto.setVisibility(View.GONE);
                }
            }
        };
        mAdapter.bindToRecyclerView(mRvEquIns);
    }


    /**
     * Only "1", "0" and "2" have labels; null and any other code give unknown. getResources
     * requires the fragment to be attached.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return getResources().getString(R.string.inspection_record_status_1_hint);
        } else if ("0".equals(status)) {
            return getResources().getString(R.string.inspection_record_status_0_hint);
        } else if ("2".equals(status)) {
            return getResources().getString(R.string.inspection_record_status_2_hint);
        }
        return "未知";
    }

    /**
     * Holder for item_inspection_record. ButterKnife.bind fills all seven fields before convert
     * uses them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.ll_title)
        LinearLayout mLlTitle;
        @BindView(R.id.tv_project_name)
        TextView mTvProjectName;
        @BindView(R.id.tv_inspection_name)
        TextView mTvInspectionName;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.rv_ins_photo)
        RecyclerView mRvInsPhoto;
        @BindView(R.id.tv_inspection_remark)
        TextView mTvInspectionRemark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
