/*
 * Helpers that act on a BluetoothAdapter supplied by the caller. They switch Bluetooth on and ask
 * for discoverability, restart device discovery, and copy bonded devices into a list the caller
 * owns. Devices found by discovery arrive through system broadcasts that the caller must handle.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Set;

public class BlueToothUtil {
    public void openBlueTooth(final Activity activity, BluetoothAdapter mBluetoothAdapter){
        // A null adapter means the device has no Bluetooth; the method warns and stops.
        if (mBluetoothAdapter == null) {
            Toast.makeText(activity, "当前设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() returns before the radio is actually on.
            mBluetoothAdapter.enable();
        }
        // The discoverability request is only shown when the adapter is not already connectable
        // and discoverable.
        if(mBluetoothAdapter.getScanMode()!= mBluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE){
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // A duration of 0 asks for discoverability with no time limit.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
            activity.startActivity(discoverableIntent);
        }
    }

    //搜索设备
    public void searchDevices(final Activity activity, BluetoothAdapter mBluetoothAdapter){
        // Cancelling first makes startDiscovery begin a fresh scan rather than join one already
        // running.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        } ;
        mBluetoothAdapter.startDiscovery();
    }

    //添加已配对设备
    public void addBoundedDevices(BluetoothAdapter mBluetoothAdapter, ArrayList<BluetoothDevice>
            mDataDevices) {
        // Discovery is stopped before the bonded devices are read.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        Set<BluetoothDevice> device = getBoundedDevices(mBluetoothAdapter);
        // Null means there are no bonded devices. The list is not cleared first, so calling again
        // adds the same devices a second time.
        if (device != null) {
            for (BluetoothDevice devices : device) {
                mDataDevices.add(devices);
            }
        }
    }

    //获取已配对设备
    public Set<BluetoothDevice> getBoundedDevices(BluetoothAdapter mBluetoothAdapter) {
        Set<BluetoothDevice> device = mBluetoothAdapter.getBondedDevices();
        // An empty bonded set is returned as null rather than as an empty set.
        if (device.size() > 0) {
            return device;
        }
        return null;
    }
}
