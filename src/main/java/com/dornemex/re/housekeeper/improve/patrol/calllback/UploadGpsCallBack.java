/*
 * Callback with a single no-argument method, onSussce, which carries no result data.
 */
package com.dornemex.re.housekeeper.improve.patrol.calllback;

public interface UploadGpsCallBack {
    void onSussce();
}
