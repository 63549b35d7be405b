/*
 * Receives location fixes for UploadGpsService and keeps only GPS-sourced fixes with real
 * coordinates. It uploads each one against the service's current task id when one is set, and
 * stores the latest longitude and latitude.
 */
package com.dornemex.re.housekeeper.service;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.UploadGpsUtils;

class UploadGpsLocationListener extends BDAbstractLocationListener {

    /**
     * Shared with the service: the listener reads its taskId and task list.
     */
    final UploadGpsService service;

    UploadGpsLocationListener(UploadGpsService service) {
        this.service = service;

    }

    @Override
    public void onReceiveLocation(BDLocation bDLocation) {
        // Network or cached fixes are ignored; only the GPS location type passes.
        if (bDLocation != null && bDLocation.getLocType() == BDLocation.TypeGpsLocation) {
            double latitude = bDLocation.getLatitude();
            double longitude = bDLocation.getLongitude();

            // Double.MIN_VALUE is treated as no coordinate.
            if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                LogUtils.e("收到定位的经纬度==》方向："

                        + bDLocation.getDirection() + ",纬度："

                        + bDLocation.getLatitude() + "，经度："

                        + bDLocation.getLongitude() + ",时间："

                        + bDLocation.getTime() + ",描述："
                        + bDLocation.getLocationDescribe() + ",地址："
                        + bDLocation.getAddrStr() + ",精度：" + bDLocation.getRadius()
                );            // 上传GPS信息
                // With no task matched yet nothing is uploaded, though the position is still
                // stored below. The callback re-runs task matching on the service's list, so
                // taskId can move to a later task window.
                if (!TextUtils.isEmpty(service.taskId))
                    UploadGpsUtils.uploadGps(
                            bDLocation.getLongitude(),

                            bDLocation.getLatitude(),
                            service.taskId, () -> service.parseTaskId(service.list));

                // 存储经度、纬度信息
                LoginStoreUtil.saveCurrentLongitude(String.valueOf(longitude));
                LoginStoreUtil.saveCurrentLatitude(String.valueOf(latitude));

            }
        }
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType,
                                       String diagnosticMessage) {
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        // Only logs; it changes no state.
        LogUtils.d("locType:" + locType + ",diagnosticType:" + diagnosticType + ",diagnosticMessage:" + diagnosticMessage);
    }

}
