/*
 * Holds the per-device state that BleUtil keeps in a map keyed by address. This is the resolved
 * device, its open GATT, the three UUID strings the caller chose, and the characteristics that
 * service discovery matched to those UUIDs.
 */
package com.aldemex.plugin.plugin.ble.bean;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class ConnectedBlueInfo {
    public String address;
    public BluetoothDevice device;
    public String characterUUID1 = "";
    public String characterUUID2 = "";
    public String descriptorUUID = "";
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacter;
    public BluetoothGattCharacteristic readCharacter;
    public BluetoothGattCharacteristic desCharacter;
}
