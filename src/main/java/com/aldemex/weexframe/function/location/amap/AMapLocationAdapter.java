/*
 * Adapts the AMap location client to the app's LocationManager.LocationListener. The constructor
 * creates the client once, applies getDefaultOption and attaches locationListener. Each
 * startLocation stores the outer listener, rewrites the long-lived mLocOption via resetOption,
 * applies it and starts updates. Every client callback becomes a MapLocation passed to onSuccess,
 * or to onError when the client hands back null. destroy releases the client and option.
 */
package com.aldemex.weexframe.function.location.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.aldemex.weexframe.function.location.amap.pojo.MapLocation;

public class AMapLocationAdapter implements ILocationAdapter {

    private static final String TAG = "GaoDeLocAdapter";
    private AMapLocationClient mLocClient = null;
    private AMapLocationClientOption mLocOption;
    /**
     * Guards initialize so that a repeated call keeps the existing client.
     */
    private boolean mIsInit = false;
    private LocationManager.LocationListener mOuterListener;

    public AMapLocationAdapter(Context context) {
        // Created here but applied to the client only by startLocation; initialize uses a separate
        // option from getDefaultOption.
        mLocOption = new AMapLocationClientOption();
        initialize(context);
    }

    @Override
    public void initialize(Context context) {
        if (!mIsInit) {
            mLocClient = new AMapLocationClient(context);

            AMapLocationClientOption option = getDefaultOption();

            mLocClient.setLocationOption(option);

            // The field initializer for locationListener runs before the constructor body, so the
            // listener is already non-null here.
            mLocClient.setLocationListener(locationListener);

            mIsInit = true;
        }
    }

    @Override
    public void startLocation(LocationManager.LocationListener listener) {
        setLocChangeListener(listener);
        // mLocOption sets no location mode or wifi scan flag, so after this call those take the
        // option object's defaults rather than the values from getDefaultOption.
        resetOption();
        mLocClient.setLocationOption(mLocOption);
        // Continuous mode with a 2000 ms interval keeps onLocationChanged firing until
        // stopLocation.
        mLocClient.startLocation();
    }

    private void resetOption() {
        mLocOption.setNeedAddress(true);

        //该方法默认为false
        mLocOption.setGpsFirst(false);

        //设置是否开启缓存
        //如果设置为true，那就是定点在变动的情况下 会依然使用上一次的反向地理解析结果
        mLocOption.setLocationCacheEnable(true);

        //设置仅定位一次。
        //默认为false
        mLocOption.setOnceLocation(false);

        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        //默认为false
        mLocOption.setOnceLocationLatest(false);

        //关闭传感器信息
        mLocOption.setSensorEnable(false);

        // 设置定位间隔,单位毫秒
        mLocOption.setInterval(2000);

        //设置网络请求的超时时间 30秒
        mLocOption.setHttpTimeOut(30000);
    }

    @Override
    public void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stopLocation();
        }

    }

    @Override
    public void setLocChangeListener(LocationManager.LocationListener listener) {
        // Replaces any previous listener; only the latest one receives results.
        this.mOuterListener = listener;
    }

    @Override
    public void destroy() {
        if (mLocClient != null) {
            mLocClient.onDestroy();
            mLocClient = null;
            // Both are nulled after the client is released; stopLocation then becomes a no-op.
            mLocOption = null;
        }
    }

    /**
     * Copies the client result field by field into the app's MapLocation, mapping the street
     * number to number.
     */
    private MapLocation getAMapLocationResult(AMapLocation loc) {
        MapLocation locResult = new MapLocation();
        locResult.setLatitude(loc.getLatitude());
        locResult.setLongitude(loc.getLongitude());
        locResult.setAltitude(loc.getAltitude());
        locResult.setAddress(loc.getAddress());
        locResult.setAccuracy(loc.getAccuracy());
        locResult.setCountry(loc.getCountry());
        locResult.setProvince(loc.getProvince());
        locResult.setCity(loc.getCity());
        locResult.setDistrict(loc.getDistrict());
        locResult.setStreet(loc.getStreet());
        locResult.setNumber(loc.getStreetNum());
        locResult.setPOIName(loc.getPoiName());
        locResult.setAOIName(loc.getAoiName());
        locResult.setCityCode(loc.getCityCode());
        locResult.setAdCode(loc.getAdCode());
        locResult.setFloor(loc.getFloor());
        locResult.setBuildingId(loc.getBuildingId());
        return locResult;
    }

    /**
     * A non-null result is always converted and sent to onSuccess; only a null result goes to
     * onError. With no outer listener set, updates are dropped.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (mOuterListener != null) {
                    MapLocation location = getAMapLocationResult(aMapLocation);
                    mOuterListener.onSuccess(location);
                }
            } else {
                if (mOuterListener != null) {
                    mOuterListener.onError("定位失败，loc is null");
                }

            }
        }
    };

    /**
     * Builds the option applied at initialize: high accuracy mode, 2000 ms continuous updates, 30
     * s network timeout, with address lookup, wifi scan and cache on and sensors off.
     * setLocationProtocol is static, so it sets the protocol for every client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();

        // 设置定位模式为 高精度模式
        // 可选的模式有3种
        // Battery_Saving低功率模式，
        // Hight_Accuracy高精度模式，就会启动GPS定位，定位结果包含地址信息
        // Device_Sensors仅设备(Gps)模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否优先返回GPS定位结果
        mOption.setGpsFirst(false);

        // 设置网络请求超时时间 30秒
        mOption.setHttpTimeOut(30000);

        // 设置定位间隔(毫秒)
        mOption.setInterval(2000);

        // 设置是否返回地址信息
        mOption.setNeedAddress(true);

        // 设置是否只定位一次
        mOption.setOnceLocation(false);

        // 设置是否等待WIFI列表刷新
        mOption.setOnceLocationLatest(false);

        // 指定定位使用的网络协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        // 设置是否开启传感器
        // 设置关闭后sdk不会打开相应的传感器, 设置会传感器更省电, 但会缺少根据传感器融合出来的定位数据
        mOption.setSensorEnable(false);

        // 设置是否开启wifi扫描
        mOption.setWifiScan(true);

        // 设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }
}
