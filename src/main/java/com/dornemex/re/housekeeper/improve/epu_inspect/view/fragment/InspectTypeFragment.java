/*
 * Lists equipment categories from InspectTypePresenter, each row showing the name, the device
 * count and a download status line, and opens DeviceListActivity for a tapped category. The
 * download link starts InspectDataDownloadService with a one-item list that holds that category's
 * ID. Progress comes back as InspectDownloadEvent on the main thread: onEvent copies status,
 * progress and total into the matching row and redraws it, and getStatusText turns the status code
 * into text. EventBus registration spans initBundleData to onDestroyView, so events only reach the
 * fragment between those two calls.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.InspectTypeContract;
import com.dornemex.re.housekeeper.improve.epu_inspect.presenter.InspectTypePresenter;
import com.dornemex.re.housekeeper.improve.epu_inspect.service.InspectDataDownloadService;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceListActivity;
import com.dornemex.re.housekeeper.improve.event.InspectDownloadEvent;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备巡查：设备分类列表（先本地后网络），每类可下载本月巡查数据供离线使用，点击进入该类设备列表
 */
public class InspectTypeFragment extends BaseFragment<InspectTypePresenter> implements InspectTypeContract.View {

    /**
     * 下载状态（InspectDataDownloadService）：1 排队，5 下载中，3 分页下载中，4 完成，2 失败
     */
    private static final int STATUS_WAITING = 1;
    private static final int STATUS_FAILED = 2;
    private static final int STATUS_PAGING = 3;
    private static final int STATUS_FINISHED = 4;
    private static final int STATUS_DOWNLOADING = 5;

    private RecyclerView mRvInspectType;
    /**
     * Its data list is the only store for rows; onEvent changes entries in place and redraws them
     * by index.
     */
    private BaseQuickAdapter<InspectEquipmentTypeEntity, BaseViewHolder> mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hk_improve_fragment_inspect_type, container, false);
    }

    @Override
    protected InspectTypePresenter getPresenter() {
        return new InspectTypePresenter(this);
    }

    @Override
    public View getContainerView() {
        return mView.findViewById(R.id.rv_inspect_type);
    }

    @Override
    protected void initBundleData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mRvInspectType = mView.findViewById(R.id.rv_inspect_type);
        mRvInspectType.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInspectType.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Each bind sets the download click again for the current item, so a recycled row never
        // downloads the category it showed before.
        mAdapter = new BaseQuickAdapter<InspectEquipmentTypeEntity, BaseViewHolder>(R.layout.hk_improve_item_inspect_type) {
            @Override
            protected void convert(BaseViewHolder helper, InspectEquipmentTypeEntity item) {
                helper.setText(R.id.tv_type_name, item.equTypeName);
                helper.setText(R.id.tv_type_count, getString(R.string.hk_improve_inspect_type_count, item.equNum));
                helper.setText(R.id.tv_type_status, getStatusText(item));
                View download = helper.getView(R.id.tv_type_download);
                download.setOnClickListener(v -> startDownload(item));
            }
        };
        mAdapter.bindToRecyclerView(mRvInspectType);
    }

    @Override
    protected void initListener() {
        // position indexes the adapter's data list, which setTypeListData replaces as a whole.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InspectEquipmentTypeEntity entity = mAdapter.getData().get(position);
            DeviceListActivity.show(getContext(), entity.equTypeID, entity.equTypeName);
        });
    }

    @Override
    protected void initData() {
        // Every answer the presenter delivers goes through setTypeListData, which can therefore be
        // called more than once.
        mPresenter.getInspectTypeList();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super runs, so no event reaches the fragment once its view is being
        // torn down; this must stay paired with the register call in initBundleData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setTypeListData(List<InspectEquipmentTypeEntity> list) {
        // Example: a cached list of 3 rows followed by an empty network reply keeps the 3 rows on
        // screen; an empty reply while no rows exist yet shows the empty page.
        if (ListUtils.isEmpty(list)) {
            // 本地无缓存时等网络结果，网络也为空才显示空页面
            if (mAdapter.getData().isEmpty()) {
                mLoadService.showCallback(EmptyCallback.class);
            }
            return;
        }
        mLoadService.showSuccess();
        // A non-empty list replaces every row and drops any status, progress and total that
        // onEvent wrote into the old entries.
        mAdapter.setNewData(list);
    }

    /**
     * 下载该分类本月的巡查数据
     */
    private void startDownload(InspectEquipmentTypeEntity entity) {
        // Only ID is filled in; the service reads a list under "DownloadBeans", and each tap sends
        // a list holding just this category.
        InspectDownloadBean bean = new InspectDownloadBean();
        bean.ID = entity.equTypeID;
        ArrayList<InspectDownloadBean> beans = new ArrayList<>();
        beans.add(bean);
        Intent intent = new Intent(getContext(), InspectDataDownloadService.class);
        intent.putParcelableArrayListExtra("DownloadBeans", beans);
        getContext().startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InspectDownloadEvent event) {
        // The bean's ID is compared with equTypeID. Only the first matching row is updated, and an
        // event for a category that is not in the list is dropped.
        InspectDownloadBean bean = event.mBean;
        List<InspectEquipmentTypeEntity> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            InspectEquipmentTypeEntity entity = data.get(i);
            if (TextUtils.equals(entity.equTypeID, bean.ID)) {
                entity.status = bean.status;
                entity.progress = bean.progressCount;
                entity.total = bean.total;
                // Redraws only that row, which runs convert again and so getStatusText.
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private String getStatusText(InspectEquipmentTypeEntity item) {
        // Status 0 or any unknown code gives an empty string. Example: status 3 with progress 20
        // and total 50 gives the downloading text formatted with 20 and 50, the same text status 5
        // gives.
        switch (item.status) {
            case STATUS_WAITING:
                return getString(R.string.hk_improve_inspect_type_waiting);
            case STATUS_DOWNLOADING:
            case STATUS_PAGING:
                return getString(R.string.hk_improve_inspect_type_downloading, item.progress, item.total);
            case STATUS_FINISHED:
                return getString(R.string.hk_improve_inspect_type_finished);
            case STATUS_FAILED:
                return getString(R.string.hk_improve_inspect_type_failed);
            default:
                return "";
        }
    }
}
