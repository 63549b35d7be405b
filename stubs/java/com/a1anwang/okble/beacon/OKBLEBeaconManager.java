// Stand-in for the unpublished okble library (com.a1anwang.okble): only the members this app calls.
package com.a1anwang.okble.beacon;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a1anwang.okble.client.scan.OKBLEScanManager;

/**
 * Scans for iBeacons over Bluetooth LE and reports each advertisement heard, on the main thread.
 */
public class OKBLEBeaconManager {

    private static final int APPLE_COMPANY_ID = 0x004C;

    private final OKBLEScanManager mScanManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OKBLEBeaconScanCallback mBeaconScanCallback;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            if (record == null) {
                return;
            }
            OKBLEBeacon beacon = OKBLEBeacon.parse(record.getManufacturerSpecificData(APPLE_COMPANY_ID),
                    result.getDevice() == null ? null : result.getDevice().getAddress(), result.getRssi());
            if (beacon != null) {
                mHandler.post(() -> {
                    if (mBeaconScanCallback != null) {
                        mBeaconScanCallback.onScanBeacon(beacon);
                    }
                });
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            mScanManager.stopScan();
        }
    };

    public OKBLEBeaconManager(Context context) {
        mScanManager = new OKBLEScanManager(context);
    }

    public void setBeaconScanCallback(OKBLEBeaconScanCallback callback) {
        mBeaconScanCallback = callback;
    }

    /**
     * Starts scanning; nothing happens while Bluetooth is off.
     */
    public void startScanBeacon() {
        mScanManager.startScan(mScanCallback);
    }

    public void stopScan() {
        mScanManager.stopScan();
    }

    public boolean isScanning() {
        return mScanManager.isScanning();
    }

    public interface OKBLEBeaconScanCallback {
        void onScanBeacon(OKBLEBeacon beacon);
    }
}
