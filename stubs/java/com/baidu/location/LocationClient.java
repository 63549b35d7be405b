// Stand-in for the unpublished Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Delivers locations to its listeners on the main thread: once on start(), on each
 * requestLocation() while started, and every scanSpan ms (when 1000 or more) until stop(). Each
 * location is the device's last known fix from Android's LocationManager, in the option's
 * coordinate system; without one (or without permission) a TypeCriteriaException location is
 * delivered. No addresses are looked up.
 */
public class LocationClient {

    private static final int DIAGNOSTIC_NO_LOCATION = 4;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> mAbstractListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliverRunnable = this::deliverLocation;
    private final Runnable mPeriodicRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            deliverLocation();
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mAbstractListeners.contains(listener)) {
            mAbstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mAbstractListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mPeriodicRunnable);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mPeriodicRunnable);
        mHandler.removeCallbacks(mDeliverRunnable);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Asks for one more location now; 0 when it was asked, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(mDeliverRunnable);
        return 0;
    }

    private void deliverLocation() {
        BDLocation location = currentLocation();
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(mAbstractListeners)) {
            listener.onReceiveLocation(location);
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                listener.onLocDiagnosticMessage(location.getLocType(), DIAGNOSTIC_NO_LOCATION,
                        "无法获取有效定位依据，请检查定位权限和定位服务是否开启");
            }
        }
    }

    private BDLocation currentLocation() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0, -1,
                    formatTime(System.currentTimeMillis()), new Address(null), null);
        }
        double[] coordinate = CoordinateConverter.fromWgs84(mOption.coorType, fix.getLatitude(), fix.getLongitude());
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, coordinate[0], coordinate[1], fix.hasAccuracy() ? fix.getAccuracy() : 0,
                fix.hasBearing() ? fix.getBearing() : -1, formatTime(fix.getTime()), new Address(null), null);
    }

    /**
     * The last known fix of the first provider that has one, GPS first when the option asks for
     * GPS; null without permission or fix.
     */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        if (mOption.openGps && mOption.priority == LocationClientOption.GpsFirst) {
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else {
            providers.add(LocationManager.NETWORK_PROVIDER);
            if (mOption.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
        }
        providers.add(LocationManager.PASSIVE_PROVIDER);
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: try the next one.
            }
        }
        return null;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
