/*
 * Sends one GPS position for a given id to the server. The callback runs only on a successful
 * response; unsuccessful responses and errors are only logged.
 */
package com.dornemex.re.housekeeper.utils;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.patrol.calllback.UploadGpsCallBack;

public class UploadGpsUtils {

    public static void uploadGps(double latitude, double longitude, String id, UploadGpsCallBack callBack) {
        // The user id is read only for this log line; the request itself carries id, latitude and
        // longitude.
        String userID = LoginStoreUtil.getUserId(KingdeeApp.getContext());
        LogUtils.e("userID=" + userID);
        RetrofitManager.getService().uploadGPS(id, latitude, longitude)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new SimpleObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse response) {
                        LogUtils.e("上传GPS结果 code" + response.getCode());
                        if (response.isSuccess()) {
                            LogUtils.e("上传成功！stringHttpResponse=" + response.toString());
                            // callBack must be non-null. This is the only path that reports to the
                            // caller, so failures never reach it.
                            callBack.onSussce();
                        } else {
                            LogUtils.e("上传失败！stringHttpResponse=" + response.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("上传GPS失败" + e.getMessage());
                    }
                });

    }
}
