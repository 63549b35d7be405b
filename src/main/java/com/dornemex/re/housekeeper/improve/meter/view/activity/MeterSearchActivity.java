/*
 * Shows a paged search of meter-reading rooms for the text, meter type and location type passed
 * through show(), and lets the user switch into a submit mode that generates charges for checked
 * rooms. initListener builds the list and wires pull-to-refresh and load-more. Both set mCurrent
 * and loadType before calling initData, which fires the searchRoom request. The observer reads
 * loadType to choose between replacing and appending rows, and to roll back mCurrent on failure.
 * The button moves pageType between normal and submit mode, and submitData hands the checked rooms
 * to the presenter. The presenter answers through afterGenerate, setBtnStatus and
 * afterUpdateReading.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.R2;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.MeterListPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.adapter.MeterListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyItemDecoration;
import com.kingja.loadsir.callback.SuccessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MeterSearchActivity extends BaseActivity<MeterListPresenter> implements
        MeterListContract.View {
    /**
     * Load modes kept in loadType: a refresh replaces the adapter data and shows the loading
     * screen, while a load-more appends rows and shows no loading screen over the list.
     */
    private static final int TYPE_REFRESH = 1002;
    private static final int TYPE_LOADMORE = 1004;

    /**
     * Values for pageType, which the adapter also receives through setPageType; in PAGE_SUBMIT the
     * button reads 提交 and the next press submits the checked rooms.
     */
    public static final int PAGE_NORMAL = 1111;
    public static final int PAGE_SUBMIT = 2222;
    @BindView(R2.id.rv_search_meter_list)
    RecyclerView mRvMeterList;
    @BindView(R2.id.sticky_container)
    StickyHeadContainer mStickyHeadContainer;
    @BindView(R2.id.tv_floor_name)
    TextView mTvFloorName;
    @BindView(R2.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MeterListRvAdapter mMeterListRvAdapter;
    private int pageType = PAGE_NORMAL;

    private String mMeterType;
    private String mSearchContent;
    private int mMeterLocType;

    /**
     * One-based page index sent to searchRoom; it is reset to 1 on refresh, incremented on
     * load-more and then overwritten with the current page that the response reports.
     */
    private int mCurrent = 1;
    private int loadType = TYPE_REFRESH;
    /**
     * Written by submitData and read by afterGenerate: the number of checked rooms counted and the
     * last checked room seen.
     */
    private int mCheckedCount;
    private RoomEntity mRoomEntity;

    /**
     * Starts the search screen; initBundleData reads the three extras back under the same keys, so
     * a key renamed here must be renamed there too.
     */
    public static void show(Context context, String searchContent, String meterType, int meterLocType) {
        Intent intent = new Intent(context, MeterSearchActivity.class);
        intent.putExtra("search_content", searchContent);
        intent.putExtra("meterType", meterType);
        //1 私有抄表 2 共有抄表
        intent.putExtra("meterLocType", meterLocType);
        context.startActivity(intent);
    }

    @Override
    protected MeterListPresenter getPresenter() {
        return new MeterListPresenter(this);
    }

    @Override
    public View getContainerView() {
        return mRefreshLayout;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_meter_search;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mSearchContent = getIntent().getStringExtra("search_content");
            mMeterType = getIntent().getStringExtra("meterType");
            // A missing meterLocType extra falls back to the room meter type, which keeps the
            // sticky floor header and the charge button path.
            mMeterLocType = getIntent().getIntExtra("meterLocType", Constants.VALUE_ROOM_METER_TYPE);
        }
    }

    @Override
    protected void initView() {
        /**
         * 状态栏透明和间距处理
         */
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        // Each time the empty screen is shown, its hint is formatted with mSearchContent.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView textView = view.findViewById(R.id.tv_empty);
            if (textView != null) {
                textView.setText(String.format(getString(R.string.meter_search_room_empty_hint), mSearchContent));
            }
        });
    }

    @Override
    protected void initListener() {
        mRvMeterList.setLayoutManager(new LinearLayoutManager(this));
        // The sticky header asks for the floor of the row at pos and reads it from the adapter
        // created further down in this method.
        mStickyHeadContainer.setDataCallback(pos -> {
            RoomEntity data = mMeterListRvAdapter.getData().get(pos);
            mTvFloorName.setText(data.floor);
        });
        // For public meters the sticky header and submit button are hidden and no sticky
        // decoration is added, so only room meters get floor headers.
        if (mMeterLocType == Constants.VALUE_PUBLIC_METER_TYPE) {
            mStickyHeadContainer.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
        } else {
            mRvMeterList.addItemDecoration(new StickyItemDecoration(mStickyHeadContainer, MeterListRvAdapter.STICKY_TYPE));
        }

        // The adapter is given the location type, and its update callback forwards an edited
        // reading to the presenter, which answers through afterUpdateReading.
        mMeterListRvAdapter = new MeterListRvAdapter(mMeterLocType);
        mMeterListRvAdapter.setUpdateListener(entity -> mPresenter.updateMeterReading(entity));
        mRvMeterList.setAdapter(mMeterListRvAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadType = TYPE_REFRESH;
            mCurrent = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadType = TYPE_LOADMORE;
            mCurrent++;
            initData();
        });
        mTvFloorName.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Any call made with page 1 is treated as a refresh, which also covers the first load and
        // the reload from afterGenerate.
        if (mCurrent == 1) {
            loadType = TYPE_REFRESH;
        }
        searchRoomList();
        // Every fetch, including a load-more, drops back to normal mode and resets the button
        // text.
        mBtnSubmit.setText("生成费用");
        pageType = PAGE_NORMAL;
        mMeterListRvAdapter.setPageType(pageType);
    }

    private void searchRoomList() {
        // Requests page mCurrent with a page size of 15; the same 15 is used in onSuccess to
        // decide whether another page exists.
        RetrofitManager.getService().searchRoom(mMeterType, mMeterLocType, mSearchContent, mCurrent, 15)
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // doOnSubscribe runs on the scheduler of the subscribeOn placed after it, here
                    // the main thread, so the loading screen is shown from the UI thread, and only
                    // for refreshes.
                    if (loadType == TYPE_REFRESH) {
                        mLoadService.showCallback(LoadingCallback.class);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<RoomEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<RoomEntity> items) {
                        mLoadService.showCallback(SuccessCallback.class);
                        // A null body or an empty rows list shows the empty screen instead of
                        // changing the adapter.
                        if (items != null && !ListUtils.isEmpty(items.rows)) {
                            mCurrent = items.current;
                            if (loadType == TYPE_LOADMORE) {
                                mMeterListRvAdapter.addData(items.rows);
                            } else {
                                mMeterListRvAdapter.setNewData(items.rows);
                            }
                            // Load-more stays enabled while rows remain: with total 40, page 2
                            // gives 40 > 30 and keeps it on, while page 3 gives 40 > 45, which is
                            // false and turns it off.
                            mRefreshLayout.setEnableLoadMore(items.total > mCurrent * 15);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mLoadService.showCallback(EmptyCallback.class);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        // Stepping back after a failed load-more makes the next pull request the
                        // same page again instead of skipping it.
                        if (loadType == TYPE_LOADMORE) {
                            mCurrent--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mLoadService.showCallback(ErrorCallback.class);
                        showMessage(errorMsg);
                    }
                });
    }

    @Override
    public void setMeterListData(List<RoomEntity> data) {

    }

    /**
     * The button starts hidden and is shown only when appMeterChargeBut is 1 and the screen is for
     * room meters; a null bean leaves it hidden.
     */
    @Override
    public void setBtnStatus(BtnStatusBean bean) {
        mBtnSubmit.setVisibility(View.GONE);
        if (bean != null) {
            mBtnSubmit.setVisibility(bean.appMeterChargeBut == 1 && mMeterLocType == Constants.VALUE_ROOM_METER_TYPE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws every row once the presenter reports that a reading was updated.
     */
    @Override
    public void afterUpdateReading() {
        mMeterListRvAdapter.notifyDataSetChanged();
    }

    /**
     * The first press enters submit mode and the second press submits, and the adapter is told the
     * mode after each press. A submit press leaves pageType at PAGE_SUBMIT, so a failed check
     * keeps the user in submit mode.
     */
    @OnClick(R2.id.btn_submit)
    public void onViewClicked() {
        if (pageType == PAGE_NORMAL) {
            pageType = PAGE_SUBMIT;
            mBtnSubmit.setText("提交");
        } else if (pageType == PAGE_SUBMIT) {
            submitData();
        } else {
            pageType = PAGE_NORMAL;
            mBtnSubmit.setText("生成费用");
        }
        mMeterListRvAdapter.setPageType(pageType);
    }

    private void submitData() {
        // Walks the adapter rows in order. The first checked room without thisReading shows a hint
        // and returns, so nothing is posted while any checked row lacks a reading. mRoomEntity
        // ends up as the last checked room.
        mCheckedCount = 0;
        List<RoomEntity> data = mMeterListRvAdapter.getData();
        ArrayList<RoomEntity> postList = new ArrayList<>();
        for (RoomEntity roomEntity : data) {
            if (roomEntity.bChecked) {
                mRoomEntity = roomEntity;
                mCheckedCount++;
                if (TextUtils.isEmpty(roomEntity.thisReading)) {
                    Toast.makeText(this, getString(R.string.checked_room_input_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                postList.add(roomEntity);
            }
        }
        // When no room is checked, a hint is shown and the screen stays in submit mode.
        if (postList.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_checked_room_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.submitData(postList);
    }

    @Override
    public void onBackPressed() {
        // In submit mode Back only leaves that mode; in normal mode it closes the screen.
        if (pageType == PAGE_SUBMIT) {
            mBtnSubmit.setText("生成费用");
            pageType = PAGE_NORMAL;
            mMeterListRvAdapter.setPageType(pageType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void afterGenerate() {
        // After charges are generated with exactly one checked room, its detail route is opened
        // from roomId and customerID, and the list reloads from page 1; with more than one, the
        // screen closes.
        if (mCheckedCount == 1 && mRoomEntity != null) {
            String link = String.format("#/query/detail/%s/%s", mRoomEntity.roomId, mRoomEntity.customerID);
            TargetDetailUtil.startInterval(getContext(), link);
            mCurrent = 1;
            initData();
        } else {
            finish();
        }
    }
}
