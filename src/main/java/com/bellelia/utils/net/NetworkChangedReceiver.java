/*
 * A single process-wide receiver that passes connectivity broadcasts on to registered listeners.
 * The system receiver is registered on the application context when the first listener is added
 * and unregistered when the last one is removed, so it is live only while something listens. mType
 * holds the last network type seen, set at registration and on each broadcast, and listeners are
 * told only when it changes: onDisconnected for NETWORK_NO, onConnected with the type otherwise.
 */
package com.bellelia.utils.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashSet;
import java.util.Set;

public class NetworkChangedReceiver extends BroadcastReceiver {

    private Set<NetUtils.OnNetworkStatusChangedListener> mListeners = new HashSet<>();
    private NetworkType mType;

    public static NetworkChangedReceiver getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final NetworkChangedReceiver INSTANCE = new NetworkChangedReceiver();
    }

    @SuppressLint("MissingPermission")
    public void registerListener(Context context,NetUtils.OnNetworkStatusChangedListener listener) {
        if (listener == null || context == null) return;
        Context applicationContext = context.getApplicationContext();

        int preSize = mListeners.size();
        mListeners.add(listener);
        // Adding a listener already in the set leaves the size unchanged, so the receiver is never
        // registered twice.
        if (preSize == 0 && mListeners.size() == 1) {
            mType = NetUtils.getNetworkType(applicationContext);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            applicationContext.registerReceiver(getInstance(), intentFilter);
        }
    }

    public void unregisterListener(Context context,NetUtils.OnNetworkStatusChangedListener listener) {
        if (listener == null || context == null) return;
        Context applicationContext = context.getApplicationContext();

        int preSize = mListeners.size();
        mListeners.remove(listener);
        // Removing an unknown listener changes nothing, so unregisterReceiver runs only on the
        // real transition to an empty set.
        if (preSize == 1 && mListeners.size() == 0) {
            applicationContext.unregisterReceiver(getInstance());
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType networkType = NetUtils.getNetworkType(context);
            // mType was taken at registration, so the sticky broadcast delivered right after
            // registering usually reports the same type and is dropped.
            if (mType == networkType) {
                return;
            }
            mType = networkType;
            if (networkType == NetworkType.NETWORK_NO) {
                for (NetUtils.OnNetworkStatusChangedListener listener : mListeners) {
                    listener.onDisconnected();
                }
            } else {
                for (NetUtils.OnNetworkStatusChangedListener listener : mListeners) {
                    listener.onConnected(networkType);
                }
            }
        }
    }
}
