/*
 * Switches the user's selected park through a chain of asynchronous requests and reports the
 * outcome to an OnSelectParkListener. selectPark posts the park code to fetch the park's basic
 * info and the user's companies. uploadSelectParkToServer then posts the park id and a chosen
 * company id to record the choice, and only after both succeed does saveParkInfo2Database store
 * the park locally through ParkHelper. It then reports success on the main thread and posts an
 * event. Any failed step calls onSwitchFail and stops the chain. getCurrentParkInfo separately
 * refetches the locally selected park's info without storing it.
 */
package com.aldemex.weexframe.business.system.park;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.ThreadUtils;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.system.park.module.CompanyModule;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.system.park.module.ReceiveServerParkModule;
import com.aldemex.weexframe.business.system.park.module.ReceiveServerUserParkData;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择小区帮助类
 */
public class SelectParkHelper {

    /**
     * 选择小区
     *
     * @param parkCode 小区编码
     */
    public static void selectPark(final String parkCode, final OnSelectParkListener listener) {

        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("parkCode", parkCode);
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://appioc.example/platformservice/parkBaseInfo/getSimpleParkInfoByCode", parameterMap, ReceiveServerUserParkData.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        // A successful response whose body is null takes the else branch and
                        // reports getResMessage.
                        if (response.isSuccess() && response.getBody() != null) {
                            ReceiveServerUserParkData parkInfo = (ReceiveServerUserParkData) response.getBody();
                            // A body whose parkBaseInfo is null is reported as a failure, because
                            // uploadSelectParkToServer reads parkInfo.getId() without a check.
                            if (parkInfo.getParkBaseInfo() == null) {
                                if (listener != null) {
                                    listener.onSwitchFail(YCResourcesUtil.getStringFromRes(R.string.switch_park_fail));
                                }
                                return;
                            }
                            // The company list is passed along only so findSelectCompanyId can
                            // choose the company id for the next request.
                            uploadSelectParkToServer(parkInfo.getParkBaseInfo(), parkInfo.getUserCompany(), listener);
                        } else {
                            if (listener != null) {
                                listener.onSwitchFail(response.getResMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        // Transport errors report getErrorMessage, while a rejected response above
                        // reports getResMessage.
                        if (listener != null) {
                            listener.onSwitchFail(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 通知服务端
     */
    private static void uploadSelectParkToServer(ReceiveServerParkModule parkInfo, List<CompanyModule> companies,
                                                 OnSelectParkListener listener) {

        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("parkId", parkInfo.getId());
        // An empty string is sent when the user has no companies.
        parameterMap.put("companyId", findSelectCompanyId(companies));
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://appioc.example/userservice/userCenter/lastSelectPark",
                parameterMap, ResponseModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        if (response.isSuccess()) {
                            // The local save happens only after the server has accepted the
                            // selection, so a rejected upload leaves the stored selection
                            // unchanged.
                            saveParkInfo2Database(parkInfo, listener);
                        } else {
                            if (listener != null) {
                                listener.onSwitchFail(response.getResMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        if (listener != null) {
                            listener.onSwitchFail(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 保存
     */
    private static void saveParkInfo2Database(ReceiveServerParkModule parkInfo, OnSelectParkListener listener) {
        ParkModule parkModule = ParkHelper.changeParkServer2Use(parkInfo);
        if (parkModule == null) {
            if (listener != null) {
                listener.onSwitchFail(YCResourcesUtil.getStringFromRes(R.string.switch_park_fail));
            }
            return;
        } else {
            // Stores synchronously on the thread that delivers the HTTP callback, before success
            // is posted to the main thread.
            ParkHelper.saveSelectPark(UserHelper.getUserId(), parkModule, parkInfo.getParkPeriodList());
            if (listener != null) {
                // The success callback and the event both run on the main thread, and both are
                // posted only when a listener was supplied.
                ThreadUtils.postMainThread(() -> {
                    listener.onSwitchSuccess(parkInfo);
                    EventBus.getDefault().post(new YCEvent(30));
                });
            }
        }
        // Tracking parameters are reset after every successful save, with or without a listener;
        // the failure branch returns before reaching this.
        onSelectParkSuccess();
    }

    /**
     * 切换小区成功，重置埋点参数
     */
    public static void onSelectParkSuccess() {
        YCTrackEventHelper.getInstance().resetTrackParams();
    }

    /**
     * 判断 获取 companyId
     */
    private static String findSelectCompanyId(List<CompanyModule> companies) {
        // Returns the first company whose isCurrent() is true, else the first in the list, else an
        // empty string for a null or empty list. Example: [A, B(current), C] gives B; [A, B] with
        // neither current gives A.
        String companyId = "";
        if (companies != null && companies.size() > 0) {
            CompanyModule company = companies.get(0);
            for (CompanyModule item : companies) {
                if (item.isCurrent()) {
                    company = item;
                    break;
                }
            }
            companyId = company.getCompanyId();
        }
        return companyId;
    }

    /**
     * 根据当前小区获取小区信息
     */
    public static void getCurrentParkInfo(OnSelectParkListener listener) {
        // With no listener there is nobody to report to, so no request is made.
        if (listener == null) return;

        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule == null) {
            // When no park is stored locally for the user, this fails with switch_park_null and
            // sends no request.
            listener.onSwitchFail(YCResourcesUtil.getStringFromRes(R.string.switch_park_null));
            return;
        }

        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("parkCode", parkModule.getCode());
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://appioc.example/platformservice/parkBaseInfo/getSimpleParkInfoByCode",
                parameterMap,
                ReceiveServerUserParkData.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        if (response.isSuccess() && response.getBody() != null) {
                            ReceiveServerUserParkData parkInfo = (ReceiveServerUserParkData) response.getBody();
                            // Hands the fresh park info straight to the listener; unlike
                            // selectPark, nothing is uploaded or saved locally.
                            listener.onSwitchSuccess(parkInfo.getParkBaseInfo());
                        } else {
                            listener.onSwitchFail(response.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        listener.onSwitchFail(response.getResMessage());
                    }
                });
    }

    /**
     * onSwitchSuccess from the selectPark chain arrives on the main thread; the other calls run on
     * whichever thread HttpManager uses for its callbacks.
     */
    public interface OnSelectParkListener {
        void onSwitchFail(String message);

        void onSwitchSuccess(ReceiveServerParkModule parkModule);
    }
}
