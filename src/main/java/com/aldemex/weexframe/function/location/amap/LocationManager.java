/*
 * Process-wide holder that forwards start and stop requests to the ILocationAdapter passed to
 * initialize. Until an adapter is set, both calls do nothing. The instance is built lazily through
 * the holder class.
 */
package com.aldemex.weexframe.function.location.amap;

import com.aldemex.weexframe.function.location.amap.pojo.MapLocation;

/**
 * 定位功能的管理，只适用于当前app的单一地图定位，
 * 如果app间有空间share也需要自行编写。
 * 注意，调用该类的方法里，请不要天真的以为如果获得该对象，初始化就完成了。
 */
public class LocationManager {
    private ILocationAdapter mLocAdapter;
    private volatile boolean isInit = false;

    /**
     * Loaded on the first getInstance call, so the instance is created lazily, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class HOLDER {
        static LocationManager INSTANCE = new LocationManager();
    }

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Only stores the adapter; adapters such as AMapLocationAdapter set up their client in their
     * own constructor.
     */
    public void initialize(ILocationAdapter adapter) {
        if (isInit) {
            return;
        }
        mLocAdapter = adapter;
    }

    public void startLocation(LocationListener listener) {
        if (mLocAdapter != null) {
            mLocAdapter.startLocation(listener);
        }
    }

    public void stopLocation() {
        if (mLocAdapter != null) {
            mLocAdapter.stopLocation();
        }
    }

    public void destroy() {
    }

    /**
     * With continuous updates, onSuccess is called repeatedly until stopLocation runs.
     */
    public interface LocationListener {
        /**
         * 建议在方法实现末尾调用{@link LocationManager#stopLocation()}方法以停止定位，避免不必要的功耗。
         * 需要持续定位的地方则不要删除调用。
         */
        void onSuccess(MapLocation mapLocation);

        /**
         * 建议在方法实现末尾调用{@link LocationManager#stopLocation()}方法以停止定位，避免不必要的功耗。
         * 需要持续定位的地方则不要删除调用。
         */
        void onError(String info);
    }
}
