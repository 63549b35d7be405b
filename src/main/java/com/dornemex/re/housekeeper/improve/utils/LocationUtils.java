/*
 * Wraps a location client in one shared instance whose start and stop follow an Android lifecycle.
 * Each init call unregisters and stops the previous client and builds a new one on the application
 * context. It registers either the given listener or a default LocListener, applies fixed options,
 * and adds this instance as a lifecycle observer. ON_START then starts the client and ON_STOP
 * stops it. The default listener writes each fix into UserManager's static longitude and latitude.
 * The synchronized blocks serialize start, stop and release on this instance.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.utils.LogUtils;

/**
 * One shared instance. Each init stops and replaces the earlier client.
 */
public class LocationUtils implements LifecycleObserver {
    private LocationClient mLocClient;
    private LocListener mLocListener;

    /**
     * Holder is a lazy holder, so INSTANCE is created once on first use under the JVM's
     * class-initialization lock.
     */
    public static LocationUtils getInstance() {
        return LocationUtils.Holder.INSTANCE;
    }

    static class Holder {
        final static LocationUtils INSTANCE = new LocationUtils();
    }

    public void init(Fragment context, LocListener listener) {
        // An unattached fragment, whose getContext is null, skips everything, and the previous
        // client stays as it was. If the fragment is already started when the observer is added,
        // the lifecycle delivers ON_START at once and the new client starts.
        if (context.getContext() != null) {
            releaseClient();
            mLocClient = new LocationClient(context.getContext().getApplicationContext());
            initialization(listener);
            context.getLifecycle().addObserver(this);
        }
    }

    public void init(Context context, LocListener listener) {
        releaseClient();
        mLocClient = new LocationClient(context.getApplicationContext());
        initialization(listener);
        // The observer is added only for a LifecycleOwner. For a plain Context, the caller must
        // call onStart itself to begin updates.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private void releaseClient() {
        // The old listener is unregistered before the client is stopped. The fields are then
        // overwritten by init.
        synchronized (this) {
            if (mLocClient != null) {
                if (mLocListener != null) {
                    mLocClient.unRegisterLocationListener(mLocListener);
                }
                if (mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            }
        }
    }

    private void initialization(LocListener listener) {
        // A null listener gets the default LocListener, which stores coordinates in UserManager.
        // The listener is registered before the options are set.
        if (listener != null) {
            mLocListener = listener;
        } else {
            mLocListener = new LocListener();
        }
        mLocClient.registerLocationListener(mLocListener);
        setLocationOption();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        synchronized (this) {
            // A client that is already started is left alone. Repeated ON_START events from
            // several owners therefore do not restart it.
            if (mLocClient != null && !mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }

    //“如果”你在 Activity 中调用 start() 方法，
    // 则必须在 onStop() 中调用 Client 的 stop() 方法，以便释放相关资源；
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        synchronized (this) {
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only the listener is unregistered here. Stopping is left to ON_STOP, which a lifecycle
        // delivers before ON_DESTROY.
        if (mLocClient != null && mLocListener != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
        }
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // Requests GPS, GCJ-02 coordinates, high-accuracy mode with GPS first, address and
        // location description, and a fix every 3000 ms.
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        option.setScanSpan(3000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setPriority(LocationClientOption.GpsFirst);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
    }

    /***
     * 百度定位监听
     */
    public static class LocListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is only logged and leaves UserManager's last coordinates in place.
            // Exceptions while reading the fix are caught and logged.
            if (location == null) {
                LogUtils.d("没有定位信息");
            } else {
                try {
                    UserManager.mLongitude = location.getLongitude();
                    UserManager.mLatitude = location.getLatitude();
                    location.getFloor();
                } catch (Exception e) {
                    LogUtils.e("定位失败", e);
                }
            }
        }
    }
}
