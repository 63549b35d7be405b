/*
 * Shows the inspection equipment of one equipment type as a list and opens the detail screen for a
 * tapped item. show() puts the type id and name into the Intent, and initBundleData reads them
 * back. initView uses the name as the title, and initListener builds the adapter. initData then
 * queries the local database on an IO thread and hands the list to that adapter on the main
 * thread. The adapter field is shared, so it must exist before initData's result arrives.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceListActivity extends BaseActivity {

    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;

    /**
     * Type id taken from the Intent. It is passed to the DAO query as is, even when the extra was
     * absent and it is null.
     */
    private String mEquTypeID;
    private String mEquTypeName;

    private BaseQuickAdapter<InspectEquipmentEntity, BaseViewHolder> mAdapter;

    /**
     * The extra keys written here must match the ones initBundleData reads.
     */
    public static void show(Context context, String equTypeId, String equTypeName) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("equTypeID", equTypeId);
        intent.putExtra("equTypeName", equTypeName);
        context.startActivity(intent);
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter: this screen loads its data itself in initData.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mEquTypeID = getIntent().getStringExtra("equTypeID");
            mEquTypeName = getIntent().getStringExtra("equTypeName");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle(mEquTypeName);
    }

    @Override
    protected void initListener() {
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each row shows the equipment name, install address and equipment number.
        mAdapter = new BaseQuickAdapter<InspectEquipmentEntity, BaseViewHolder>(R.layout.item_inspect_device) {
            @Override
            protected void convert(BaseViewHolder helper, InspectEquipmentEntity item) {
                helper.setText(R.id.tv_device_name, item.equName);
                helper.setText(R.id.tv_device_location, item.installAddress);
                helper.setText(R.id.tv_device_id, item.equNumber);
            }
        };
        mAdapter.bindToRecyclerView(mRvDeviceList);
        // The tapped entity is looked up by position in the adapter's current data, which
        // setNewData replaces when the query finishes.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                InspectDetailActivity.show(this, mAdapter.getData().get(position)));

    }

    @Override
    protected void initData() {
        // The DAO query runs inside the emitter, and subscribeOn(Schedulers.io()) keeps that
        // database read off the main thread. The single list emitted is delivered on the main
        // thread, where the adapter may be touched.
        Observable.create((ObservableOnSubscribe<List<InspectEquipmentEntity>>) emitter -> {
            emitter.onNext(new InspectEquipmentDao().queryAllByEquTypeID(mEquTypeID));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<InspectEquipmentEntity>>() {
                    @Override
                    public void onNext(List<InspectEquipmentEntity> inspectEquipmentEntities) {
                        mAdapter.setNewData(inspectEquipmentEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the list keeps whatever it showed before.
                        LogUtils.e("设备列表", e);
                    }
                });
    }
}
