/*
 * Contract for a location backend: initialize once, then call startLocation with a listener,
 * stopLocation to end updates and destroy to release the backend.
 */
package com.aldemex.weexframe.function.location.amap;

import android.content.Context;

public interface ILocationAdapter {

    /**
     * 注意，只需调用一次。
     *
     * @param context 上下文
     */
    void initialize(Context context);

    /**
     * 注意，调用该方法前必须先调用 {@link #initialize(Context context)}方法。
     */
    void startLocation(LocationManager.LocationListener listener);

    /**
     * 必须调用该方法，以确保传感器停止使用。
     */
    void stopLocation();

    /**
     * 定位变化监听
     */
    void setLocChangeListener(LocationManager.LocationListener listener);

    void destroy();

    interface Listener {
        void onChanged();
    }
}
