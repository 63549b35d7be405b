/*
 * Declares the contract between the home service screen and its presenter. View lists the refresh,
 * show and hide callbacks the screen exposes, covering weather, banners, activities, service
 * categories, park cards and QR-code pay ways. Presenter, an abstract BasePresenter subclass,
 * declares the loading, getter, navigation and pay-way operations.
 */
package com.aldemex.weexframe.business.home.mvp;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.aldemex.weexframe.business.home.model.ImageAdModel;
import com.aldemex.weexframe.business.home.model.MainHotActiveListModel;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;
import com.aldemex.weexframe.business.home.model.PayWayItemModel;
import com.aldemex.weexframe.business.home.model.ServiceCategoryModel;
import com.aldemex.weexframe.business.home.model.weather.ParkWeather;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.qrcode.HomeQrcodeInfo;

import java.util.List;

public interface ServiceContract {
    interface View extends BaseView {
        void refreshWeather();

        void refreshBanner();

        void refreshActive();

        /**
         * Unlike refreshBanner, this callback receives its ad model as an argument.
         */
        void refreshVideoBanner(ImageAdModel modelVedioAd);

        void hideBanner();

        void refreshServiceCategory(List<ServiceCategoryModel> serviceCategoryList);

        void beginLoadParkCardData();

        void hideQrCodePayWay();

        void requestQrPayWayListStart();

        void requestQrPayWayListEnd();

        void showQrPayWayList(List<PayWayItemModel> fullPayWays);

        void showQrCodePayWay(@Nullable PayWayItemModel selectPayWay);

        /**
         * Delivers both the chosen pay way and the QR-code info that goes with it.
         */
        void updatePayWaySuccess(PayWayItemModel payModel, HomeQrcodeInfo qrcodeInfo);

        void hideServiceCategory();
    }

    /**
     * Declared as an abstract class rather than an interface because it extends BasePresenter.
     */
    abstract class Presenter extends BasePresenter {
        public abstract MainHotActiveListModel getActiveList();

        public abstract List<ImageAdModel> getBannerList();

        @Deprecated
        public abstract void loadWeather();

        public abstract ParkWeather getWeather();

        public abstract void getNoticeList(boolean isShowDialog);

        public abstract void loadServiceCategory();

        public abstract void loadServiceBanner();

        public abstract void loadServerData();

        public abstract void loadServerActiveData();

        /**
         * Notices come grouped as a list of lists rather than as one flat list.
         */
        public abstract List<List<NoticeDataModel>> getNoticeData();

        public abstract void toNoticeDetail(Activity activity, NoticeDataModel item);

        public abstract void toActiveDetail(Activity activity, String id);

        //点击头部广告
        public abstract void clickBanner(Activity activity, ImageAdModel bannerItem);

        public abstract void clickMoreActive(Activity activity);

        public abstract void loadPark();

        public abstract void getQrCodePayWayList();

        public abstract void updateSelectPayWay(PayWayItemModel payModel);

        public abstract void queryQRCodePaymentWay();

        public abstract ParkModule getParkModule();

        /**
         * Takes a park id, so only that one park's category cache is targeted.
         */
        public abstract void clearParkServiceCategoryCache(String parkId);
    }
}
