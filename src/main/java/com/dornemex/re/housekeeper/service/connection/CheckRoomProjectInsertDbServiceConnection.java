/*
 * Keeps the binder handle of a bound service and forwards two status queries to it. The system
 * sets the handle on connect and clears it on disconnect, and every method is synchronized on this
 * object so the handle cannot change partway through a query. When nothing is bound, or a remote
 * call throws, the query returns false or 0.
 */
package com.dornemex.re.housekeeper.service.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class CheckRoomProjectInsertDbServiceConnection implements ServiceConnection {
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers must
     * expect the fallback answers in both states.
     */
    private CheckRoomProjectInsertDbServiceInterface mInterface;

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        mInterface = CheckRoomProjectInsertDbServiceInterface.Stub.asInterface(service);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        mInterface = null;
    }

    public synchronized boolean hasDownloadingUrl() {
        if (mInterface != null) {
            try {
                return mInterface.hasDownloadingUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public synchronized int downloadingCount() {
        if (mInterface != null) {
            try {
                return mInterface.downloadingCount();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
