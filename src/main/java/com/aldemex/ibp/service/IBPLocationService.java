/*
 * Android Service that runs AMap location updates and rebroadcasts successful fixes inside the
 * app. startLocationService and stopLocationService start and stop it. onCreate builds the
 * AMapLocationClient and registers a LocalBroadcastManager receiver, and every onStartCommand
 * applies the options and starts locating. While the service runs, ACTION_START_LOCATION restarts
 * updates and ACTION_STOP_LOCATION pauses them without ending the service. Each fix with error
 * code 0 goes out as a local ACTION_LOCATION_CHANGE broadcast with LATITUDE, LONGITUDE and CITY
 * extras. onDestroy unregisters the receiver before destroying the client.
 */
package com.aldemex.ibp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class IBPLocationService extends Service {
    /**
     * Created in onCreate and set back to null in onDestroy; startLocation checks it for null
     * before use.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Created on the first fix and kept for the service's lifetime to hold the last latitude and
     * longitude.
     */
    private LocationInfo locationInfo;


    public static void startLocationService(Context ctx) {
        if (ctx != null) {
            Intent service = new Intent(ctx, IBPLocationService.class);
            ctx.startService(service);
        }
    }

    public static void stopLocationService(Context ctx) {
        if (ctx != null) {
            Intent service = new Intent(ctx, IBPLocationService.class);
            ctx.stopService(service);
        }
    }

    @Override
    public void onCreate() {
        init();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_START_LOCATION");
        filter.addAction("ACTION_STOP_LOCATION");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call, so repeated starts re-apply the same options to the
        // same client.
        startLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void init() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(new LocationListener());
    }

    private void startLocation() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mOption.setNeedAddress(true);
        // Asks for a new fix every 5000 milliseconds.
        mOption.setInterval(5000);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    private void stopLocation() {
        //停止定位后，本地定位服务并不会被销毁
        mLocationClient.stopLocation();
    }

    private void destroyLocation() {
        mLocationClient.onDestroy();
        mLocationClient = null;
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no later broadcast can reach stopLocation after
        // destroyLocation has set the client to null.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        destroyLocation();
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_START_LOCATION".equals(intent.getAction())) {
                stopLocation();//先停止再重新开始
                startLocation();
            } else if ("ACTION_STOP_LOCATION".equals(intent.getAction())) {
                stopLocation();
            }
        }
    };

    private class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
            //定位回调。实时更新/回调都是在这里实现的。
            if (locationInfo == null) {
                locationInfo = new LocationInfo();
            }
            // setLocation always returns true, so only a non-zero error code suppresses the
            // broadcast; an unchanged position is still broadcast.
            if (aMapLocation.getErrorCode() != 0 || !locationInfo.setLocation(aMapLocation)) {
                return;
            }

            Intent intent = new Intent("ACTION_LOCATION_CHANGE");
            intent.putExtra("LATITUDE", locationInfo.latitude);
            intent.putExtra("LONGITUDE", locationInfo.longitude);
            intent.putExtra("CITY",aMapLocation.getCity());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Holds the last reported coordinates; the enclosing service's listener reads its fields
     * directly.
     */
    public static class LocationInfo {
        private double latitude;
        private double longitude;

        public boolean setLocation(AMapLocation aMapLocation) {
            if (latitude != aMapLocation.getLatitude() || longitude != aMapLocation.getLongitude()) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
            }
            return true;
        }
    }
}
