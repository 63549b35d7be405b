/*
 * Shows the meter readings of one building unit in a list, lets single rows be updated, and in a
 * second mode lets checked rooms be submitted together. Arguments from newInstance are read into
 * fields, the presenter loads rows into the adapter, and each row edit goes to the presenter
 * through the adapter's update listener. The submit button switches between a normal and a submit
 * mode; each change is passed to the adapter, and back undoes it. submitData records how many
 * rooms were checked and the last of them, and afterGenerate uses both to either open that room's
 * detail or leave submit mode.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.FragmentBackHandler;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.MeterListPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.adapter.MeterListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MeterListFragment extends BaseFragment<MeterListPresenter> implements MeterListContract.View, FragmentBackHandler {

    /**
     * The two modes held in pageType; every change of mode is passed to the adapter through
     * setPageType.
     */
    public static final int PAGE_NORMAL = 1111;
    public static final int PAGE_SUBMIT = 2222;

    @BindView(R.id.rv_meter_list)
    RecyclerView mRvMeterList;
    @BindView(R.id.sticky_container)
    StickyHeadContainer mStickyHeadContainer;
    @BindView(R.id.tv_floor_name)
    TextView mTvFloorName;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    private MeterListRvAdapter mMeterListRvAdapter;
    private int mMeterLocType;
    private int pageType = PAGE_NORMAL;
    private String mMeterType;
    private String mBuildingID;
    private String mUnitID;
    private String mUnitName;

    //记录当前选中的数量
    private int mCheckedCount;
    //当前抄表记录
    private RoomEntity mRoomEntity;

    /**
     * Each key put here must match the key read back in initBundleData, or that field stays at its
     * default.
     */
    public static MeterListFragment newInstance(String meterType, int meterLocType, String buildingID, String unitID, String unitName) {
        Bundle bundle = new Bundle();
        bundle.putString("meterType", meterType);
        bundle.putInt("meterLocType", meterLocType);
        bundle.putString("buildingID", buildingID);
        bundle.putString("unitID", unitID);
        bundle.putString("unitName", unitName);
        MeterListFragment meterManageFragment = new MeterListFragment();
        meterManageFragment.setArguments(bundle);
        return meterManageFragment;
    }

    @Override
    public View getContainerView() {
        return mRvMeterList;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_meter_list, container, false);
    }

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMeterType = arguments.getString("meterType");
            mMeterLocType = arguments.getInt("meterLocType");
            mBuildingID = arguments.getString("buildingID");
            mUnitID = arguments.getString("unitID");
            mUnitName = arguments.getString("unitName");
        }
    }

    @Override
    protected void initView() {
        // Public meters get no submit button here; setBtnStatus can change the visibility later
        // for other types.
        mBtnSubmit.setVisibility(mMeterLocType == Constants.VALUE_PUBLIC_METER_TYPE ? View.GONE : View.VISIBLE);
        //长时请求等待框
        mProgressDialog = new LoadingDialog(getContext());
    }

    @Override
    protected void initListener() {
        if (getContext() != null) {
            mRvMeterList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The sticky header shows the floor of the row at pos, read from the adapter's current
            // data, so it depends on the adapter created further down.
            mStickyHeadContainer.setDataCallback(pos -> {
                RoomEntity entity = mMeterListRvAdapter.getData().get(pos);
                mTvFloorName.setText(entity.floor);
            });
            // Public meter lists get neither the floor header nor the submit button; other types
            // add the decoration that drives the sticky header.
            if (mMeterLocType == Constants.VALUE_PUBLIC_METER_TYPE) {
                mStickyHeadContainer.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
            } else {
                mRvMeterList.addItemDecoration(new StickyItemDecoration(mStickyHeadContainer, MeterListRvAdapter.STICKY_TYPE));
            }
        }

        // The adapter is created even when getContext is null, because initData and the view
        // callbacks all use it.
        mMeterListRvAdapter = new MeterListRvAdapter(mMeterLocType);
        mMeterListRvAdapter.setUpdateListener(info -> mPresenter.updateMeterReading(info));
        mRvMeterList.setAdapter(mMeterListRvAdapter);

    }

    @Override
    protected void initData() {
        // initData uses mMeterListRvAdapter, so initListener must have run first. The location
        // type is sent as a string, so an int such as 2 becomes "2".
        mPresenter.getMeterList(mMeterType, mMeterLocType + "", mBuildingID, mUnitID);
        mBtnSubmit.setText("生成费用");
        pageType = PAGE_NORMAL;
        mMeterListRvAdapter.setPageType(pageType);
    }

    @Override
    public void userVisibleAction(boolean isVisible) {
        // The button status is fetched again every time the page becomes visible, so the button
        // follows the latest status from the presenter.
        if (isVisible) {
            if (mPresenter != null) {
                mPresenter.getBtnStatus();
            }
        }
    }

    @Override
    protected MeterListPresenter getPresenter() {
        return new MeterListPresenter(this);
    }

    @Override
    public void setMeterListData(List<RoomEntity> roomEntities) {
        // An empty list shows the empty state and leaves whatever data the adapter already held.
        if (ListUtils.isEmpty(roomEntities)) {
            mLoadService.showCallback(EmptyCallback.class);
        } else {
            // Every row is stamped with the unit name from the arguments before the rows are
            // shown.
            if (mUnitName != null) {
                for (RoomEntity roomEntity : roomEntities) {
                    roomEntity.unitName = mUnitName;
                }
            }
            mLoadService.showSuccess();
            mMeterListRvAdapter.setNewData(roomEntities);
        }
    }

    @Override
    public void setBtnStatus(BtnStatusBean btnStatusBean) {
        // Hidden first, so a null status leaves the button hidden; it shows only when
        // appMeterChargeBut is 1 and the list holds room meters.
        mBtnSubmit.setVisibility(View.GONE);
        if (btnStatusBean != null) {
            mBtnSubmit.setVisibility((btnStatusBean.appMeterChargeBut == 1 && mMeterLocType == Constants.VALUE_ROOM_METER_TYPE) ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void afterUpdateReading() {
        mMeterListRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterGenerate() {
        // With exactly one checked room, its detail page is opened with roomId and customerID in
        // the path, then the list reloads and initData returns to normal mode; with two or more,
        // onBackPressed leaves submit mode instead.
        if (mCheckedCount == 1 && mRoomEntity != null) {
            String url = String.format("#/query/detail/%s/%s", mRoomEntity.roomId, mRoomEntity.customerID);
            TargetDetailUtil.startInterval(getContext(), url);
            initData();
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // The first click enters submit mode and relabels the button; a click while in submit mode
        // submits and keeps the mode.
        if (pageType == PAGE_NORMAL) {
            pageType = PAGE_SUBMIT;
            mBtnSubmit.setText("提交");
        } else if (pageType == PAGE_SUBMIT) {
            //提交
            submitData();
        } else {
            pageType = PAGE_NORMAL;
            mBtnSubmit.setText("生成费用");
        }
        mMeterListRvAdapter.setPageType(pageType);

    }

    private void submitData() {
        // The count restarts on every submit, and mRoomEntity ends as the last checked row;
        // afterGenerate relies on it only when the count is 1, e.g. checking rooms A and B gives a
        // count of 2 and mRoomEntity B.
        mCheckedCount = 0;
        List<RoomEntity> data = mMeterListRvAdapter.getData();
        List<RoomEntity> saveData = new ArrayList<>();
        for (RoomEntity tem : data) {
            if (tem.bChecked) {
                mRoomEntity = tem;
                mCheckedCount++;
                // One checked row without a reading stops the whole submit with a hint, so nothing
                // is sent.
                if (TextUtils.isEmpty(tem.thisReading)) {
                    Toast.makeText(mContext, mContext.getString(R.string.checked_room_input_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveData.add(tem);
            }
        }

        // With no checked rows a hint is shown and no request is made.
        if (saveData.isEmpty()) {
            Toast.makeText(mContext, mContext.getString(R.string.please_checked_room_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.submitData(saveData);
    }

    @Override
    public boolean onBackPressed() {
        // In submit mode, back only returns to normal mode and returns true so the press is
        // treated as handled; in normal mode false lets it pass on.
        if (pageType == PAGE_SUBMIT) {
            mBtnSubmit.setText("生成费用");
            pageType = PAGE_NORMAL;
            mMeterListRvAdapter.setPageType(pageType);
            return true;
        }
        return false;
    }
}
