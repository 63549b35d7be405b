// Stand-in for the unpublished Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

/**
 * Receives each location the LocationClient delivers.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
