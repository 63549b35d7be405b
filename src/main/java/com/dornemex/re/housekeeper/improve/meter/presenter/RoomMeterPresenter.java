/*
 * Loads the units of a building for a meter type and hands them to the view. fetchUnitList builds
 * one query map with setType fixed to 1 and paging fixed to page 1, then sends it to both the room
 * list and the unit list endpoints. Only the unit list response reaches the view, through
 * setUnitData, after which a non-empty list goes to insertToDb. Both requests are composed with
 * RxUtils.bindUntilDestroy(mView).
 */
package com.dornemex.re.housekeeper.improve.meter.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.contract.RoomMeterContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMeterPresenter extends BasePresenter<RoomMeterContract.View> implements
        RoomMeterContract.Presenter {

    public RoomMeterPresenter(RoomMeterContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {
    }

    @Override
    public void fetchUnitList(String meterType, String buildingId) {
        // One map serves both requests below; buildingId is put even when empty, unlike in
        // MeterListPresenter.
        Map<String, String> map = new HashMap<>(8);
        map.put("meterType", meterType);
        map.put("buildingId", buildingId);
        map.put("setType", "1");
        map.put("current", "1");
        map.put("rowCount", "-1");
        map.put("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        map.put("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        map.put("ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));

        // The room list result and any error are dropped by the empty handlers; supplying an error
        // handler keeps RxJava from treating an error as unhandled.
        RetrofitManager.getService().getRoomList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> { }, e -> { });

        // showLoading runs on the main thread because the later subscribeOn decides where
        // doOnSubscribe runs, while the request itself stays on the io scheduler.
        RetrofitManager.getService().getUnitList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<UnitEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<UnitEntity> bean) {
                        // The view receives the list even when it is empty, and only a non-empty
                        // list goes on to insertToDb.
                        List<UnitEntity> list = bean.rows;
                        mView.setUnitData(list);
                        if (!ListUtils.isEmpty(list)) {
                            insertToDb(meterType, list);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    @Override
    public void fetchCostStatus() {
    }

    private void insertToDb(String meterType, List<UnitEntity> list) {
        // Returns at once when the application context is null.
        if (KingdeeApp.getContext() == null) {
            return;
        }
    }
}
