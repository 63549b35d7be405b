// Stand-in for the unpublished okble library (com.a1anwang.okble): only the members this app calls.
package com.a1anwang.okble.client.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

/**
 * Bluetooth state and a Bluetooth LE scan over android.bluetooth.
 */
public class OKBLEScanManager {

    private final BluetoothAdapter mBluetoothAdapter;
    private ScanCallback mScanCallback;
    private boolean mScanning;

    public OKBLEScanManager(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean bluetoothIsEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Asks the adapter to turn on; it turns on later, so bluetoothIsEnable() may still be false
     * right after.
     */
    public void enableBluetooth() {
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
            return;
        }
        try {
            mBluetoothAdapter.enable();
        } catch (SecurityException e) {
            // No BLUETOOTH_ADMIN / BLUETOOTH_CONNECT permission: it stays off.
        }
    }

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * Starts a Bluetooth LE scan reporting to callback; false when Bluetooth is off or scanning
     * is not allowed. A running scan is stopped first.
     */
    public boolean startScan(ScanCallback callback) {
        stopScan();
        BluetoothLeScanner scanner = bluetoothIsEnable() ? mBluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return false;
        }
        try {
            scanner.startScan(callback);
        } catch (SecurityException | IllegalStateException e) {
            return false;
        }
        mScanCallback = callback;
        mScanning = true;
        return true;
    }

    public void stopScan() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        ScanCallback callback = mScanCallback;
        mScanCallback = null;
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException e) {
                // Bluetooth went off or the permission went away: the scan has ended anyway.
            }
        }
    }
}
