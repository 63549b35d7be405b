// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** Told when the logged-in user's local conversations are loaded and may be read again. */
public interface TIMRefreshListener {
    void onRefresh();
}
