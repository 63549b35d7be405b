/*
 * Runs the bluetooth module against Robolectric's shadow Bluetooth adapter. init reports the
 * adapter state and asks for Bluetooth to be turned on when it is off, and isOpen follows the
 * adapter. A device reported during a scan can be connected by the address the page received,
 * after the scan stops. DataUtils turns hex text into bytes and back. Module answers arrive as
 * CommonData, whose code is compared with BleStatus codes.
 */
package com.aldemex.plugin.plugin.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.plugin.ble.bean.BleStatus;
import com.aldemex.plugin.plugin.ble.bean.CommonData;
import com.aldemex.plugin.plugin.ble.utils.DataUtils;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * bluetooth.init / isOpen on Robolectric's Bluetooth adapter, and the hex conversions sendData and
 * receiveData rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothModuleTest {

    private WXSDKInstance instance;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("bluetooth", BluetoothModule.class);
        Application application = RuntimeEnvironment.getApplication();
        // BLE support is declared on the shadow package manager so the module's feature check
        // finds it.
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /**
     * Calls a method that takes only a callback and asserts exactly one answer, so a method that
     * answers twice or never fails here; returns that answer's code.
     */
    private int call(String method) throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("bluetooth", method, callback);
        assertEquals(1, callback.results.size());
        return ((CommonData) callback.last()).code;
    }

    @Test
    public void initAsksToTurnBluetoothOnAndIsOpenFollowsTheAdapter() throws Exception {
        // Adapter off and no location permission granted: init must answer status_off and start
        // ACTION_REQUEST_ENABLE for a result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        assertEquals(BleStatus.status_off.code, call("init"));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        // Turning the adapter on afterwards changes the isOpen answer without another init, so
        // isOpen reads the adapter on each call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(BleStatus.status_on.code, call("isOpen"));
    }

    @Test
    public void initWithLocationPermissionAlreadyGrantedAnswersTheAdapterState() throws Exception {
        // Both location permissions are granted, so init answers with the adapter state, here
        // status_on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        assertEquals(BleStatus.status_on.code, call("init"));
    }

    @Test
    public void aDeviceFoundByTheStoppedScanCanBeConnected() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        JSCallbackRecorder found = new JSCallbackRecorder();
        // found collects the scan's answers; each one carries a data array of devices.
        instance.callModuleMethod("bluetooth", "scan", found);
        BluetoothDevice lock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(lock).setName("door");
        // The shadow holds the single LE scan callback the module registered; calling onLeScan
        // with rssi -60 and an empty scan record delivers the named device as if the radio had
        // seen it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(lock, -60, new byte[0]);
        // The address is read from the page's answer rather than from the device object, so the
        // test shows that the answer carries an address connect accepts.
        String address = ((JSONObject) found.last()).getJSONArray("data").getJSONObject(0).getString("address");
        instance.callModuleMethod("bluetooth", "stopScan", new JSCallbackRecorder());

        JSCallbackRecorder connected = new JSCallbackRecorder();
        instance.callModuleMethod("bluetooth", "connect", "{\"address\":\"" + address + "\"}", connected);
        // A successful GATT connection is simulated on the device's shadow, and connect must then
        // have answered exactly once.
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(1, connected.results.size());
    }

    @Test
    public void hexStringsAndBytesConvertBothWays() {
        // Hex digits are read in either case, and "FF" becomes the byte -1 (0xFF).
        assertArrayEquals(new byte[]{0x0A, 0x1B, (byte) 0xFF, 0x00}, DataUtils.getHexBytes("0a1BFF00"));
        // The space between byte pairs is skipped, so "12 34" gives two bytes.
        assertArrayEquals(new byte[]{0x12, 0x34}, DataUtils.getHexBytes("12 34"));
        // Odd length: "12" gives 0x12, and the lone "3" becomes its own byte 0x03 rather than
        // 0x30.
        assertArrayEquals(new byte[]{0x12, 0x03}, DataUtils.getHexBytes("123"));
        // Output is upper case with two digits per byte, so a leading zero is kept, as in "0A" and
        // "00".
        assertEquals("0A1BFF00", DataUtils.bytesToHexString(new byte[]{0x0A, 0x1B, (byte) 0xFF, 0x00}));
        // null gives an empty string, not an exception.
        assertEquals("", DataUtils.bytesToHexString(null));
    }

    @Test(expected = NumberFormatException.class)
    public void nonHexContentIsRefused() {
        // A non-hex digit throws NumberFormatException instead of being skipped.
        DataUtils.getHexBytes("0G");
    }
}
