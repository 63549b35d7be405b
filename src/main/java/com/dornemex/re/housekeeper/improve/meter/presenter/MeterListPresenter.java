/*
 * Drives the meter reading list: it loads the rooms for a meter type, submits single readings and
 * asks the server to generate charges. getMeterList stamps each returned room with login data and
 * a key built from roomId, headId and meterType. It then restores any reading kept in
 * RoomSubmitDao under that key, saves the rooms through RoomDao and hands them to the view.
 * updateMeterReading sends one room through getMeterOb, which stores the reading in RoomSubmitDao
 * when the request fails on the network and deletes it after a successful response, so the next
 * getMeterList brings back only readings not yet accepted. Results reach the view on the main
 * thread.
 */
package com.dornemex.re.housekeeper.improve.meter.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.db.RoomDao;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.exception.CustomMsgException;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.MapUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class MeterListPresenter extends BasePresenter<MeterListContract.View> implements
        MeterListContract.Presenter {

    public MeterListPresenter(MeterListContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {
    }

    @Override
    public void getMeterList(String typeAndReading, String setType, String buildingId,
            String unitId) {
        // An empty or null buildingId or unitId is left out of the query rather than sent blank.
        // Paging is fixed to current 1 with rowCount -1, the same pair RoomMeterPresenter sends.
        Map<String, String> map = new HashMap<>(8);
        map.put("meterType", typeAndReading);
        if (!TextUtils.isEmpty(buildingId)) {
            map.put("buildingId", buildingId);
        }
        map.put("setType", setType);
        if (!TextUtils.isEmpty(unitId)) {
            map.put("unitId", unitId);
        }
        map.put("current", "1");
        map.put("rowCount", "-1");
        map.put("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        map.put("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        map.put("ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));

        // The request is subscribed on the io scheduler because that subscribeOn is nearest the
        // source; the later subscribeOn(mainThread) only decides where doOnSubscribe runs, so
        // showLoading is called on the main thread before the request starts.
        RetrofitManager.getService().getRoomList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<RoomEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<RoomEntity> bean) {
                        // A null page sends null to the view; a page with no rows skips the
                        // database steps and passes its rows on unchanged.
                        if (bean != null) {
                            List<RoomEntity> datas = bean.rows;
                            if (!ListUtils.isEmpty(datas)) {
                                // This database work runs on the main thread, since
                                // observeOn(mainThread) comes before subscribe.
                                RoomSubmitDao dao = new RoomSubmitDao();
                                String userId = LoginStoreUtil.getCustomerId(mView.getContext());
                                String projectId = LoginStoreUtil.getProjectId(mView.getContext());
                                String userName = LoginStoreUtil.getUserName(mView.getContext());
                                for (RoomEntity e : datas) {
                                    // Each room takes the query's meterType and setType and the
                                    // login data, because getMeterOb later reads meterType and
                                    // meterLocType from the entity, and the submit store is looked
                                    // up by userId together with the key below.
                                    e.userId = userId;
                                    e.meterType = typeAndReading;
                                    e.meterLocType = setType;
                                    e.userName = userName;
                                    e.projectId = projectId;
                                    // Example: roomId r1, headId h2 and meterType 1 give r1_h2_1,
                                    // the key passed to queryByID.
                                    e.roomIdAddMeterType = e.roomId + "_" + e.headId + '_'
                                            + e.meterType;
                                    // Restore a locally stored reading that was not yet submitted
                                    RoomSubmitEntity submitEntity = dao
                                            .queryByID(userId, e.roomIdAddMeterType);
                                    if (submitEntity != null) {
                                        // Only thisReading is taken from the stored copy; every
                                        // other field keeps the server's value.
                                        e.thisReading = submitEntity.thisReading;
                                    }
                                }
                                // The rooms are written with any restored readings already in
                                // place.
                                new RoomDao().insertOrUpdateList(datas);
                            }
                            mView.setMeterListData(datas);
                        }
                        else {
                            mView.setMeterListData(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Any failure code replaces the list with the network error view.
                        mView.showNetErrorView();
                    }
                });
    }

    @Override
    public void getBtnStatus() {
        // On success the server's button status goes to the view unchanged; on failure only the
        // message is shown and setBtnStatus is not called.
        RetrofitManager.getService().getMeterBtnStatus()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BtnStatusBean>() {
                    @Override
                    protected void onSuccess(BtnStatusBean bean) {
                        mView.setBtnStatus(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateMeterReading(RoomEntity entity) {
        // getMeterOb already puts the request on the io scheduler; here progress is shown on the
        // main thread at subscribe and hidden in doFinally after either outcome.
        getMeterOb(entity)
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        mView.afterUpdateReading();
                        mView.showMessage("抄表成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // afterUpdateReading runs here just as on success, including when the
                        // reading was only kept locally.
                        mView.afterUpdateReading();
                        // RESPONSE_CODE_ERROR gets no extra message, because the offline path may
                        // already have shown its own.
                        if (RESPONSE_CODE_ERROR != code) {
                            mView.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Builds the form for one reading from the entity, including the meterType and meterLocType
     * that getMeterList stamped, plus the current login ids. It returns a request that manages the
     * local copy itself, where request errors and unsuccessful responses both end as errors for
     * the subscriber.
     */
    private Observable<HttpResponse> getMeterOb(RoomEntity entity) {
        Map<String, String> params = new HashMap<>(32);
        MapUtils.putString(params, "buildingId", entity.buildingId);
        MapUtils.putString(params, "buildingName", entity.buildingName);
        MapUtils.putString(params, "unitId", entity.unitId);
        MapUtils.putString(params, "unitName", entity.unitName);
        MapUtils.putString(params, "roomId", entity.roomId);
        MapUtils.putString(params, "roomName", entity.roomName);
        MapUtils.putString(params, "thisReading", entity.thisReading);
        MapUtils.putString(params, "lastReading", entity.lastReading);
        MapUtils.putString(params, "isBack", entity.isBack);
        MapUtils.putString(params, "range", entity.range);
        MapUtils.putString(params, "ratio", entity.ratio);
        MapUtils.putString(params, "meterType", entity.meterType);
        MapUtils.putString(params, "setType", entity.meterLocType);
        MapUtils.putString(params, "meterName", entity.meterName);
        MapUtils.putString(params, "meterId", entity.meterId);
        MapUtils.putString(params, "meterDetailId", entity.meterDetailId);
        MapUtils.putString(params, "headId", entity.headId);
        MapUtils.putString(params, "userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        MapUtils.putString(params, "projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        MapUtils.putString(params, "ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));
        // doOnError sits before map, so it sees only errors from the request itself: HTTP error
        // statuses, timeouts, refused connections and unknown hosts. A CustomMsgException thrown
        // in map does not save the reading.
        return RetrofitManager.getService().updateMeterReading(params)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> {
                    // On network failure keep the reading locally
                    if (e instanceof HttpException
                            || e instanceof SocketTimeoutException
                            || e instanceof ConnectException
                            || e instanceof UnknownHostException) {
                        // This stored copy is what getMeterList later restores into thisReading.
                        RoomSubmitDao dao = new RoomSubmitDao();
                        dao.insertOrUpdate(dao.toSubmitEntity(entity));
                        // The error arrives off the main thread, so the message is posted to it;
                        // the error still goes on to onFailure.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> mView.showMessage("暂存成功"));
                    }
                })
                .map(response -> {
                    // A null response becomes a CustomMsgException with a fixed retry message, and
                    // an unsuccessful one carries the server's message instead.
                    if (response == null) {
                        throw new CustomMsgException("抄表出错了,请稍后重试");
                    }
                    else if (!response.isSuccess()) {
                        throw new CustomMsgException(response.getMsg());
                    }
                    else {
                        // The pending local copy is deleted only after a successful response, so
                        // later loads no longer overwrite thisReading from it.
                        RoomSubmitDao dao = new RoomSubmitDao();
                        dao.delete(dao.toSubmitEntity(entity));
                        return response;
                    }
                });
    }

    /**
     * Asks the server to generate charges for the given rooms, sent as one comma-joined string
     * built by toUrlList. The request runs on the io scheduler inside flatMap, and progress is
     * shown at subscribe and hidden in doFinally.
     */
    public void submitData(List<RoomEntity> list) {
        Observable.just(list)
                .map(MeterListPresenter::toUrlList)
                .compose(RxUtils.bindUntilDestroy(mView))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> RetrofitManager.getService()
                .meterChargeGenerate(toUrlList(list))
                .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        // On success the message is shown before afterGenerate; on failure only
                        // the message is shown.
                        mView.showMessage("生成费用成功!");
                        mView.afterGenerate();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    /**
     * Each room adds headId, an underscore, roomId and a comma, and the last comma is then cut, so
     * rooms h1/r1 and h2/r2 give h1_r1,h2_r2. A null or empty list gives an empty string.
     */
    private static String toUrlList(List<RoomEntity> list) {
        if (list == null) {
            return "";
        }
        String value = "";
        for (RoomEntity entity : list) {
            value += entity.headId + '_' + entity.roomId + ',';
        }
        return value.endsWith(",") ? value.substring(0, value.length() - 1) : value;
    }

}
