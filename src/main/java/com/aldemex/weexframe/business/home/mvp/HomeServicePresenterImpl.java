/*
 * Drives a home/service screen: for each piece of park data (weather, banners, hot activities,
 * notices, service categories, QR payment ways) it shows what is stored locally first, then asks
 * the server, writes a good reply back to storage and tells the view to refresh. Banner, weather,
 * activity and category entries go through DataCacheUtil, keyed by user id, park id and a numeric
 * type. Notices live as rows in a DAO table and are regrouped into pages on read. The parkModule
 * and userId fields are refreshed by loadPark and checkUserInfo, and several methods read those
 * fields without refreshing them, so one of those must have run first.
 */
package com.aldemex.weexframe.business.home.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.business.home.HomeFragmentEvent;
import com.aldemex.weexframe.business.home.model.ImageAdModel;
import com.aldemex.weexframe.business.home.model.MainHotActiveListModel;
import com.aldemex.weexframe.business.home.model.NoticeBean;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;
import com.aldemex.weexframe.business.home.model.PayWayItemModel;
import com.aldemex.weexframe.business.home.model.PayWayResultModel;
import com.aldemex.weexframe.business.home.model.ServiceCategoryModel;
import com.aldemex.weexframe.business.home.model.weather.ParkWeather;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.shop.ShopActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.cache.DataCacheModel;
import com.aldemex.weexframe.cache.ParkCommConfig;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.NoticeDataModelDao;
import com.aldemex.weexframe.db.util.DataCacheUtil;
import com.aldemex.weexframe.qrcode.HomeQrcodeInfo;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Getters such as getBannerList, getActiveList, getWeather and getNoticeData hand back presenter
 * fields, so the view reads them after a refresh callback rather than receiving data in the
 * callback.
 */
public class HomeServicePresenterImpl extends ServiceContract.Presenter {
    private static final String TAG = "ServicePresenterImpl";
    private static final String KEY_PARK_ID = "parkId";

    /**
     * The selected park as of the last loadPark call; when no user id is found it keeps its
     * previous value.
     */
    private ParkModule parkModule;
    private Context context;

    /**
     * Written only by checkUserInfo; cache keys and notice rows use this field, not a fresh
     * UserHelper lookup.
     */
    private String userId;

    //home page
    private ParkWeather parkWeather;
    /**
     * Pages of notices, outer index being the page order; replaced whole on a worker thread by
     * loadShowCacheNoticeInThirdThread.
     */
    private List<List<NoticeDataModel>> noticeDataList;

    //service page
    private List<ImageAdModel> bannerList;
    /**
     * Set by refreshBanner when the list holds a video banner, in which case bannerList is left
     * empty.
     */
    private ImageAdModel videoBanner;
    private MainHotActiveListModel hotActiveListModel;

    public HomeServicePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public ServiceContract.View getView() {
        // Narrows the base presenter's view to the contract type, or returns null once no view is
        // attached; callbacks check it because responses can arrive after detach.
        return super.getView() != null ? (ServiceContract.View) super.getView() : null;
    }

    @Override
    public void onDestroy() {
        // Requests issued after this pass a null context to HttpManager and ShopActivity.
        context = null;
    }

    @Override
    public void loadPark() {
        // checkUserInfo also refreshes the userId field as a side effect, so this call keeps
        // userId in step with the park lookup.
        if (!checkUserInfo())
            return;

        parkModule = ParkHelper.getSelectPark(userId);
    }

    @Override
    public ParkModule getParkModule() {
        // Each call re-reads the selected park, so callers always get the current selection, or
        // the previous one if no user id is found.
        loadPark();
        return parkModule;
    }

    @Override
    public void loadServerData() {
        // getParkModule has already refreshed userId and parkModule; the second check stops here
        // when there is no logged-in user.
        if (getParkModule() == null)
            return;

        if (!checkUserInfo())
            return;

        getView().showLoading();
        // The cached weather is loaded synchronously before the request, so getWeather has a value
        // to show while loadWeather is in flight.
        loadWeatherCache();
        loadWeather();

        // A local lookup shadows the field; the later banner and category paths use this value,
        // while showBannerCache reads the field.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule == null) {
            return;
        }

        String parkId = parkModule.getId();
        // Item 8 of the park config gates the banner: when enabled only the cached banner is shown
        // here; when disabled the view hides the banner area.
        if (ParkCommConfig.isItemEnable(parkId, 8)) {
            this.showBannerCache();
        } else {
            if (getView() != null) {
                getView().hideBanner();
            }
        }

        // Item 9 gates the service category area in the same way, showing only cached categories
        // here.
        if (ParkCommConfig.isItemEnable(parkId, 9)) {
            this.loadServiceCategoryCache();
        } else {
            if (getView() != null) {
                getView().hideServiceCategory();
            }
        }

    }

    @Override
    public void loadServiceBanner() {
        Map<String, String> params = new HashMap();
        // Reads the parkModule field directly, so loadPark or getParkModule must have set it
        // before this call.
        params.put(KEY_PARK_ID, parkModule.getId());
        params.put("type", "banner");
        params.put("position", "top");
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.park.example/cmsservice/cmsAd/adList",
                params,
                ImageAdModel.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // requestBannerBack does the caching and the view refresh; this callback
                        // only ends the loading state, in both success and error.
                        requestBannerBack(responseModel);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadServerActiveData() {
        if (getParkModule() == null)
            return;

        if (!checkUserInfo())
            return;

        //加载缓存活动
        showActiveCache();

        String url = "https://api.park.example/cmsservice/activityInfo/list/hotV2";
        Map<String, String> params = new HashMap();
        params.put(KEY_PARK_ID, parkModule.getId());
        HttpManager.RequestAsyncManager.requestPostMap(context, url, params, MainHotActiveListModel.class,
                new BasePresenter<ServiceContract.View>.BaseHttpCallback() {
                    @Override
                    protected void onServerError(ResponseModel responseModel) {
                        super.onServerError(responseModel);
                        // A server-side error drops any cached activities from memory, so
                        // getActiveList returns null until the next load.
                        hotActiveListModel = null;
                    }

                    @Override
                    public void onServerSuccess(ResponseModel responseModel) {
                        super.onServerSuccess(responseModel);
                        hotActiveListModel = (MainHotActiveListModel) responseModel.getBody();

                        //更新到缓存
                        DataCacheModel dataCache = new DataCacheModel();
                        dataCache.setParkId(parkModule.getId());
                        dataCache.setUserId(userId);
                        dataCache.setType(6);
                        // A null model is stored as an empty string, which showActiveCache treats
                        // as no cache on the next run.
                        dataCache.setData(hotActiveListModel == null ? "" : JSON.toJSONString(hotActiveListModel));
                        DataCacheUtil.insertOrUpdate(dataCache);

                        if (getView() != null) {
                            getView().refreshActive();
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        super.onError(responseModel);
                        if (getView() != null) {
                            getView().refreshActive();
                        }
                    }
                });
    }

    @Override
    public void loadWeather() {
        // Needs the parkModule field already set; the request sends the park code, not the park id
        // used by the other requests.
        if (parkModule == null) {
            return;
        }

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("parkCode", parkModule.getCode());
        HttpManager.RequestAsyncManager.requestPostMap(this.context,
                "https://api.park.example/platformservice/weather/queryEnvironment",
                bodyMap,
                ParkWeather.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        requestParkWeatherBack(responseModel);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });

    }

    @Override
    public void getNoticeList(boolean loadDbCache) {
        if (parkModule == null) {
            return;
        }

        // With loadDbCache true the stored notices are shown on a worker thread at once, in
        // parallel with the network request below.
        if (loadDbCache) {
            //第三线程，加载数据库缓存
            YCThreadManager.getInstance().execute(new YCRunnable() {
                @Override
                public void run() {
                    loadShowCacheNoticeInThirdThread();
                }
            });
        }

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("parkId", parkModule.getId());
        HttpManager.RequestAsyncManager.requestPostMap(this.context,
                "https://api.park.example/cmsservice/cmsAnnounce/getAnnounceInfoToApp",
                bodyMap,
                null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(final ResponseModel responseModel) {
                        //第三线程，保存数据到数据库
                        YCThreadManager.getInstance().execute(new YCRunnable() {
                            @Override
                            public void run() {
                                saveResponseNoticeData2DB(responseModel);
                                loadShowCacheNoticeInThirdThread();
                            }
                        });
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                    }
                });

    }

    @Override
    public ParkWeather getWeather() {
        return parkWeather;
    }

    @Override
    public List<List<NoticeDataModel>> getNoticeData() {
        return noticeDataList;
    }

    @Override
    public void toActiveDetail(Activity activity, String activeModel) {
        // Both navigation handlers ignore taps that FastClickUtil reports as too quick, so a
        // double tap opens one page.
        if (!FastClickUtil.isFastClick()) {
            YCWeexJump.toWeexPage(activity, YCWeexJump.getActiveWeexUrl(activeModel));
        }
    }

    @Override
    public void toNoticeDetail(Activity activity, NoticeDataModel noticeDataModel) {
        if (!FastClickUtil.isFastClick()) {
            // Only the first open writes to the database; the stored isRead flag is later copied
            // onto fresh server data by saveNoticeData2Database, so the read state survives a
            // refresh.
            if (noticeDataModel.getIsRead() == 0) {
                noticeDataModel.setIsRead(1);
                updateNotice2Database(noticeDataModel);
            }
            YCTrackEventHelper.getInstance().event(activity.getApplicationContext(), "Open_Notice", "首页");
            YCWeexJump.toWeexPage(activity, YCWeexJump.getNoticeWeexUrl(String.valueOf(noticeDataModel.getConId())));
        }
    }

    @Override
    public List<ImageAdModel> getBannerList() {
        return bannerList;
    }

    @Override
    public MainHotActiveListModel getActiveList() {
        return hotActiveListModel;
    }

    @Override
    public void clickBanner(Activity activity, ImageAdModel bannerModel) {
        if (activity == null) {
            Logger.t(TAG).e("点击Banner，activity为空");
            return;
        }
        // The banner tap is tracked before the jump type is checked, so taps on banners with no
        // jump type are still counted.
        YCTrackEventHelper.getInstance().event(activity.getApplicationContext(), "Home_Banner");

        if (TextUtils.isEmpty(bannerModel.getJumpType())) {
            return;
        }

        // Unknown jump types fall through with no action; "service" opens only when the banner
        // reports the service as enabled.
        switch (bannerModel.getJumpType()) {
            case "activity":
                toActiveDetail(activity, bannerModel.getJumpValue());
                YCTrackEventHelper.getInstance().event(activity.getApplicationContext(), "Open_Active", "首页Banner");
                break;
            case "service":
                if(bannerModel.isServiceEnable())
                    ServiceAppUtil.openRouteServiceDetailPage(activity,bannerModel.getJumpValue(),"","");
                break;
            case "goods":
            case "shop":
                if (!TextUtils.isEmpty(bannerModel.getJumpValue())) {
                    // Opens the shop with the presenter's context rather than the tapped activity.
                    ShopActivity.newInstance(context, bannerModel.getJumpValue());
                }
                break;
            case "url":
                // A null jump value is passed as an empty string rather than null.
                WebViewActivity.newInstance(activity, "", bannerModel.getJumpValue() == null ? "" : bannerModel.getJumpValue(), "", "", "", "");
                break;
        }
    }

    @Override
    public void clickMoreActive(Activity activity) {
        if (activity == null) {
            Logger.t(TAG).e("点击更多活动，activity为空");
            return;
        }

        YCTrackEventHelper.getInstance().event(activity.getApplicationContext(), "Home_Active_More");
        //跳转到列表
        YCWeexJump.toWeexPage(activity, "views/discover/activtityList.js");
    }

    private void requestBannerBack(ResponseModel response){
        // A failed or missing response leaves both the stored banners and the view as they are.
        if (response == null || !response.isSuccess()){
            return;
        }

        List<ImageAdModel> bannerList = (List<ImageAdModel>) response.getBody();

        // Only a non-null list is written as cache type 1, the type showBannerCache reads; a null
        // body still reaches refreshBanner and clears the view.
        if (bannerList != null) {
            DataCacheModel dataCache = new DataCacheModel();
            dataCache.setParkId(parkModule.getId());
            dataCache.setUserId(userId);
            dataCache.setType(1);
            dataCache.setData(JSON.toJSONString(bannerList));
            DataCacheUtil.insertOrUpdate(dataCache);
        }

        refreshBanner(bannerList);
    }

    private void requestParkWeatherBack(ResponseModel response) {
        // A null response or body sets parkWeather to null, and the cache row below is then
        // overwritten with an empty string.
        if (response != null && response.getBody() != null) {
            parkWeather = (ParkWeather) response.getBody();
        } else {
            parkWeather = null;
        }

        DataCacheModel dbOb = new DataCacheModel();
        dbOb.setParkId(parkModule.getId());
        // Weather is stored under an empty user id, the same id loadWeatherCache reads with, so
        // the entry is shared per park rather than per user.
        dbOb.setUserId("");
        dbOb.setType(3);
        if (parkWeather == null || TextUtils.isEmpty(parkWeather.getDisplay())) {
            dbOb.setData("");
        } else {
            // Only the display text is cached, so a weather object rebuilt from the cache carries
            // display text alone, while a fresh one also gets the park code.
            parkWeather.setParkCode(parkModule.getCode());
            dbOb.setData(parkWeather.getDisplay());
        }
        DataCacheUtil.insertOrUpdate(dbOb);
        if (getView() != null) {
            getView().refreshWeather();
        }

    }

    /**
     * Parses the raw response text itself, since the request passes no model class. Only ret "0"
     * counts as data and is saved; on a parse error or any other ret the stored notices are kept.
     */
    private void saveResponseNoticeData2DB(ResponseModel responseModel) {
        Log.d("ResponseModel", "responseModel  = " + responseModel);
        List<List<NoticeDataModel>> responeWholeList = null;

        if (responseModel != null && !TextUtils.isEmpty(responseModel.getResponseContent())) {
            try {
                JSONObject resposeJson = JSONObject.parseObject(responseModel.getResponseContent());
                NoticeBean bean = JSON.toJavaObject(resposeJson, NoticeBean.class);
                String ret = bean.getRet();
                // A parsed ret of "0" is the only case that writes to the database; an empty or
                // different ret leaves stored notices unchanged.
                if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                    responeWholeList = bean.getData();
                    // The userId and parkModule fields are read on the worker thread at the moment
                    // this runs, not when the request was sent.
                    saveNoticeData2Database(userId, parkModule.getId(), responeWholeList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadWeatherCache() {
        if (parkModule == null) {
            return;
        }

        // Cache type 3 with an empty user id, matching the key written by requestParkWeatherBack.
        DataCacheModel dbWeather = DataCacheUtil.queryDataCache("", parkModule.getId(), 3);
        // An empty stored string means the last fetch had no display text, so it is treated as no
        // weather.
        if (dbWeather != null && !TextUtils.isEmpty(dbWeather.getData())) {
            parkWeather = new ParkWeather();
            parkWeather.setDisplay(dbWeather.getData());
        } else {
            parkWeather = null;
        }
    }

    private void showBannerCache() {

        if (parkModule == null) {
            return;
        }

        // Cache type 1 under the current user and park; an empty but non-null string still goes on
        // to the JSON parse.
        DataCacheModel dbWeather = DataCacheUtil.queryDataCache(userId, parkModule.getId(), 1);
        if (dbWeather == null || dbWeather.getData() == null) {
            return;
        }
        List<ImageAdModel> datas = JSON.parseArray(dbWeather.getData(), ImageAdModel.class);

        refreshBanner(datas);

    }

    /**
     * Synchronized because both the cached path and the network callback call this, and it clears
     * and refills the shared bannerList. Example: input [imageA, imageB, videoV, imageC] ends with
     * videoBanner V, an empty bannerList and refreshVideoBanner(V); input [imageA, imageB] gives
     * bannerList [A, B] and refreshBanner().
     */
    private synchronized void refreshBanner(List<ImageAdModel> data){
        // The list object is reused across refreshes, so a list returned earlier by getBannerList
        // sees these changes.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        } else {
            bannerList.clear();
        }

        videoBanner = null;

        if (data != null) {
            for (ImageAdModel bean : data) {
                if (bean.isVideoBanner()) {
                    videoBanner = bean;
                    // The first video banner wins: images gathered before it are dropped and later
                    // entries are not read.
                    bannerList.clear();
                    break;
                } else {
                    bannerList.add(bean);
                }
            }
        }

        if (getView() != null) {
            if (videoBanner != null) {
                getView().refreshVideoBanner(videoBanner);
            } else {
                getView().refreshBanner();
            }
        }
    }

    private void showActiveCache() {

        if (parkModule == null) {
            return;
        }

        // Cache type 6, the same type loadServerActiveData writes after a server success.
        DataCacheModel dbWeather = DataCacheUtil.queryDataCache(userId, parkModule.getId(), 6);
        if (dbWeather == null || TextUtils.isEmpty(dbWeather.getData())) {
            return;
        }

        hotActiveListModel = JSON.parseObject(dbWeather.getData(), MainHotActiveListModel.class);

        if (getView() != null) {
            getView().refreshActive();
        }
    }

    private boolean checkUserInfo() {
        // Stores the current user id in the field before testing it, so callers see the refreshed
        // id even when this returns false.
        userId = UserHelper.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        return true;
    }

    /**
     * Replaces all notice rows for this user and park with the server pages while keeping each
     * notice's read flag. Example: pages [[a, b], [c]] store a and b with pageNum 0 and c with
     * pageNum 1.
     */
    private void saveNoticeData2Database(String userId, String parkId, List<List<NoticeDataModel>> noticeData) {
        // An empty user or park id writes nothing, so the old rows stay.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(parkId)) {
            return;
        }

        List<NoticeDataModel> waitSaveList = new ArrayList<>();

        //补充网络数据
        if (noticeData != null) {
            for (int i = 0; i < noticeData.size(); i++) {
                List<NoticeDataModel> pageList = noticeData.get(i);
                for (NoticeDataModel bean : pageList) {
                    if (bean == null) {
                        continue;
                    }

                    bean.setPageNum(i);
                    bean.setUserId(userId);
                    bean.setParkId(parkId);
                    waitSaveList.add(bean);
                }
            }
        }


        //更新是否已读
        List<NoticeDataModel> cacheNoticeData = getCacheDatabaseNotice(userId, parkId);
        if (cacheNoticeData != null && cacheNoticeData.size() > 0) {
            for (NoticeDataModel bean : waitSaveList) {

                if (bean == null) {
                    continue;
                }

                for (int i = 0; i < cacheNoticeData.size(); i++) {
                    NoticeDataModel beanCache = cacheNoticeData.get(i);
                    // A matched cached row is removed, so it can match at most one incoming
                    // notice; a notice with no match keeps the read flag the server sent.
                    if (bean.isEquals(beanCache)) {
                        bean.setIsRead(beanCache.getIsRead());

                        //找到相同数据，移除掉，加快性能
                        cacheNoticeData.remove(i);
                        break;
                    }
                }
            }


            //删除老数据
            DaoManager.getInstance().getDaoSession().getNoticeDataModelDao().queryBuilder()
                    .where(NoticeDataModelDao.Properties.UserId.eq(userId), NoticeDataModelDao.Properties.ParkId.eq(parkId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        //插入数据库
        if (waitSaveList.size() > 0) {
            DaoManager.getInstance().getDaoSession().getNoticeDataModelDao().insertInTx(waitSaveList);
        }
    }

    /**
     * Rebuilds pages from flat rows by pageNum. SparseArray keeps keys sorted, so pages come out
     * in ascending pageNum order. Example: rows with pageNum 1, 0, 1 become [[row2], [row1,
     * row3]]; gaps in page numbers close up, so pages 0 and 2 make a two-page list.
     */
    private List<List<NoticeDataModel>> getLocalNoticeDataList(String userId, String parkId) {
        List<NoticeDataModel> dataList = getCacheDatabaseNotice(userId, parkId);

        List<List<NoticeDataModel>> noticeList;
        SparseArray<List<NoticeDataModel>> tempList = new SparseArray<List<NoticeDataModel>>(5);
        if (dataList != null) {
            for (NoticeDataModel bean : dataList) {
                if (bean == null) {
                    continue;
                }

                List<NoticeDataModel> page = tempList.get(bean.getPageNum());
                if (page == null) {
                    page = new ArrayList<NoticeDataModel>(3);
                    tempList.put(bean.getPageNum(), page);
                }

                page.add(bean);
            }

            noticeList = new ArrayList<List<NoticeDataModel>>(tempList.size());
            for (int i = 0; i < tempList.size(); i++) {
                List<NoticeDataModel> page = tempList.valueAt(i);
                noticeList.add(page);
            }

        } else {
            // With no rows the result is an empty list, never null, so getNoticeData returns
            // non-null once a load has run.
            noticeList = new ArrayList<List<NoticeDataModel>>(0);
        }
        return noticeList;
    }

    private List<NoticeDataModel> getCacheDatabaseNotice(String userId, String parkId) {
        // Rows are filtered by the same user and park pair used when they were saved.
        return DaoManager.getInstance().getDaoSession().getNoticeDataModelDao().queryBuilder()
                .where(NoticeDataModelDao.Properties.UserId.eq(userId), NoticeDataModelDao.Properties.ParkId.eq(parkId))
                .list();
    }

    private void updateNotice2Database(NoticeDataModel noticeData) {
        if (noticeData == null) {
            return;
        }

        // Updates the existing row by its key, which is why the model passed in must be one loaded
        // from or inserted into the DAO.
        DaoManager.getInstance().getDaoSession().getNoticeDataModelDao().update(noticeData);
    }

    /**
     * Runs on a worker thread, not the UI thread. It replaces noticeDataList with a fresh list,
     * then posts HomeFragmentEvent.ACTION_REFRESH_NOTICE_FRAME so the view reloads through getNoticeData. It reads
     * parkModule with no null check, so parkModule must not be null when it runs.
     */
    private void loadShowCacheNoticeInThirdThread() {
        // The list is built fully before it is assigned, so a reader of getNoticeData sees either
        // the old list or the new one, never a list half built.
        noticeDataList = getLocalNoticeDataList(userId, parkModule.getId());

        //发送消息，更新数据
        EventBus.getDefault().post(new HomeFragmentEvent(HomeFragmentEvent.ACTION_REFRESH_NOTICE_FRAME));
    }

    private void loadServiceCategoryCache() {

        // Looks the park up again rather than reading the field, so this works even when loadPark
        // has not run.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule == null) {
            return;
        }

        // Cache type 7 under an empty user id, the key written by cacheServiceCategory and
        // clearParkServiceCategoryCache.
        DataCacheModel dbOb = DataCacheUtil.queryDataCache("", parkModule.getId(), 7);
        if (dbOb == null || TextUtils.isEmpty(dbOb.getData())) {
            return;
        }

        List<ServiceCategoryModel> categoryData = JSON.parseArray(dbOb.getData(), ServiceCategoryModel.class);
        refreshServiceCategory(categoryData);
    }

    @Override
    public void loadServiceCategory() {
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule == null) {
            return;
        }
        // Captured as a final so the reply is cached under the park that was asked for, even if
        // the selection changes before it arrives.
        final String parkId = parkModule.getId();

        Map<String, String> params = new HashMap();
        params.put(KEY_PARK_ID, parkId);
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.park.example/appservice/categoryInfo/index/getCategoryList",
                params,
                ServiceCategoryModel.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                    // A failed reply or a network error leaves the cached categories on screen;
                    // only a successful reply with a null body clears the cache and hides the
                    // area.
                    if(response.isSuccess()){
                        if (response.getBody() != null) {
                            List<ServiceCategoryModel> categoryList = (List<ServiceCategoryModel>) response.getBody();
                            cacheServiceCategory(parkId, categoryList);
                            refreshServiceCategory(categoryList);
                        } else {
                            clearParkServiceCategoryCache(parkId);
                            if (getView() != null) {
                                getView().hideServiceCategory();
                            }
                        }
                    }
                    }
                    @Override
                    public void onError(ResponseModel responseModel) {
                    }
                });
    }

    private void cacheServiceCategory(String parkId, List<ServiceCategoryModel> categoryList) {
        // A null or empty list is stored as the cleared entry, so loadServiceCategoryCache later
        // shows nothing rather than an empty list.
        if (categoryList == null || categoryList.size() <= 0) {
            //清空
            clearParkServiceCategoryCache(parkId);
        } else {
            DataCacheModel dbOb = new DataCacheModel();
            dbOb.setParkId(parkId);
            dbOb.setUserId("");
            dbOb.setType(7);
            dbOb.setData(JSON.toJSONString(categoryList));
            DataCacheUtil.insertOrUpdate(dbOb);
        }
    }

    private void refreshServiceCategory(List<ServiceCategoryModel> categoryList) {
        ServiceContract.View view = getView();
        if (view == null) {
            return;
        }

        view.refreshServiceCategory(categoryList);
    }

    @Override
    public void clearParkServiceCategoryCache(String parkId) {
        DataCacheModel dbOb = new DataCacheModel();
        dbOb.setParkId(parkId);
        dbOb.setUserId("");
        dbOb.setType(7);
        // Clearing writes an empty string instead of deleting the row; loadServiceCategoryCache
        // treats empty data as no cache.
        dbOb.setData("");
        DataCacheUtil.insertOrUpdate(dbOb);
    }

    @Override
    public void queryQRCodePaymentWay() {
        // Refreshes the park first; without a park id no request is sent and the view's QR state
        // is left as it is.
        this.loadPark();
        if (parkModule == null || TextUtils.isEmpty(parkModule.getId())) {
            return;
        }

        final String parkId = parkModule.getId();

        String url = "https://api.park.example/payservice/pkcard/queryQRCodePaymentWay";

        Map<String, String> params = new ArrayMap<>();
        params.put(KEY_PARK_ID, parkId);
        HttpManager.RequestAsyncManager.requestPostMap(this.context, url, params, PayWayResultModel.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        // The pay way is shown only when the reply is a success, has a body, and
                        // isShowPaymentWay is true; every other outcome, network errors included,
                        // hides it.
                        if(response.isSuccess()){
                            if (response.getBody() != null) {
                                PayWayResultModel payModel = (PayWayResultModel) response.getBody();
                                if (payModel.isShowPaymentWay()) {
                                    PayWayItemModel payWayItemModel = payModel.getSelectPayWay();
                                    //展示二维码
                                    if (getView() != null) {
                                        getView().showQrCodePayWay(payWayItemModel);
                                    }
                                } else {
                                    //隐藏二维码
                                    if (getView() != null) {
                                        getView().hideQrCodePayWay();
                                    }
                                }
                            } else {
                                //隐藏二维码
                                if (getView() != null) {
                                    getView().hideQrCodePayWay();
                                }
                            }
                        }
                        else{
                            //隐藏二维码
                            if (getView() != null) {
                                getView().hideQrCodePayWay();
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        if (getView() != null) {
                            getView().hideQrCodePayWay();
                        }
                    }
                });
    }

    @Override
    public void getQrCodePayWayList() {
        this.loadPark();
        if (parkModule == null || TextUtils.isEmpty(parkModule.getId())) {
            return;
        }
        // Starts the view's loading state; each callback path ends it through
        // requestQrPayWayListEnd, but a null view at this point would not be checked.
        getView().requestQrPayWayListStart();

        final String parkId = parkModule.getId();

        // Uses the same query as queryQRCodePaymentWay, but shows the full list of payment ways
        // instead of the selected one.
        String url = "https://api.park.example/payservice/pkcard/queryQRCodePaymentWay";

        Map<String, String> params = new ArrayMap<>();
        params.put(KEY_PARK_ID, parkId);
        HttpManager.RequestAsyncManager.requestPostMap(this.context, url, params, PayWayResultModel.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        if(getView() != null){
                            // Loading ends before the reply is examined, so it ends even when
                            // nothing is shown next.
                            getView().requestQrPayWayListEnd();
                        }
                        if(response.isSuccess()){
                            if (response.getBody() != null) {
                                PayWayResultModel payModel = (PayWayResultModel) response.getBody();
                                // A null or empty list shows nothing and no error tip.
                                if (payModel.getPaymentWays() != null && payModel.getPaymentWays().size() > 0 && getView() != null) {
                                    getView().showQrPayWayList(payModel.getPaymentWays());
                                }
                            }
                        }
                        else{
                            if (getView() != null) {
                                getView().showServerErrorTip(response.getResMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        if(getView() != null){
                            getView().requestQrPayWayListEnd();
                            getView().showNetErrorTip(responseModel);
                        }
                    }
                });
    }

    @Override
    public void updateSelectPayWay(final PayWayItemModel payWayItemModel) {
        this.loadPark();
        if (parkModule == null || TextUtils.isEmpty(parkModule.getId())) {
            return;
        }

        final String parkId = parkModule.getId();

        String url = "https://api.park.example/payservice/pkcard/updateQRCodePaymentWay";

        Map<String, String> params = new ArrayMap<>();
        params.put(KEY_PARK_ID, parkId);
        // The chosen item's id goes to the server along with the park id.
        params.put("id", payWayItemModel.getId());
        HttpManager.RequestAsyncManager.requestPostMap(this.context, url, params, HomeQrcodeInfo.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                    if(response.isSuccess()){
                        // The instanceof test covers a null or unexpected body; then nothing is
                        // passed to the view, and failures and errors are likewise silent.
                        if (response.getBody() instanceof HomeQrcodeInfo) {
                            HomeQrcodeInfo qrcodeInfo = (HomeQrcodeInfo) response.getBody();
                            if (getView() != null) {
                                // The item the caller selected is passed back with the server's QR
                                // info, so the view can match the result to the choice.
                                getView().updatePayWaySuccess(payWayItemModel, qrcodeInfo);
                            }
                        }
                    }
                    }
                    @Override
                    public void onError(ResponseModel responseModel) {
                    }
                });
    }
}
