/*
 * Wraps Android BLE for a single Activity context. setContext must come first. Then init or
 * initBluetooth obtains the adapter and a fresh device list, and setBTUtilListener must also run
 * before scanning, because every callback calls the listener directly. Scans fill listDevice with
 * named devices, each reported once. connectLeDevice resolves an address against that list, stores
 * the caller's UUIDs in connectedMap and opens GATT. The GATT callback then discovers services,
 * binds the write and read characteristics and enables notifications. Data arrives through
 * onReceiveData, and sendData writes are confirmed through sendDataStatue.
 */
package com.aldemex.plugin.plugin.ble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.plugin.ble.bean.ConnectedBlueInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BleUtil {
    private static final String TAG = "BleUtil";
    private BluetoothAdapter mBtAdapter; // 蓝牙适配器
    /**
     * Only scanLeDevice uses this timeout; scanLeDeviceForOpenDoor keeps scanning until stopScan
     * is called.
     */
    private static final long SCAN_PERIOD = 10000;  //  10秒后停止查找搜索.
    /**
     * Must be an Activity for most paths: the scan callback calls runOnUiThread on it, and the
     * init failure paths call finish on it.
     */
    private Context mContext;
    /**
     * Entries are created only by getDeviceByAddress and are never removed; disConnGatt merely
     * nulls the entry's gatt.
     */
    private HashMap<String, ConnectedBlueInfo> connectedMap = new HashMap<>();
    /**
     * Replaced by each init call and cleared at each scan start. getDeviceByAddress can resolve
     * only addresses that were seen since the last clear.
     */
    private List<BluetoothDevice> listDevice;   // 存放搜索到的蓝牙设备

    public void setContext(Context context) {
        this.mContext = context;
    }

    // 初始化并开启蓝牙
    public void init() {
        // Same as openBluetooth: obtains the adapter and, if it is off, asks the user to enable
        // it.
        initAndOpenBluetooth();
    }

    /**
     * Called without null checks from both the scan and GATT callbacks, so it must be set before
     * scanning or connecting.
     */
    private BTUtilListener mListener;

    /**
     * 打开蓝牙
     */
    public void openBluetooth() {
        initAndOpenBluetooth();
    }

    /**
     * 蓝牙是否打开了
     */
    public boolean isOpen() {
        // Returns false until one of the init methods has stored an adapter.
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Runs the same checks as initAndOpenBluetooth but never asks to enable Bluetooth. A missing
     * LE feature, manager or adapter shows a toast and finishes the Activity. Below API 18 it
     * finishes silently, and an exception only prints and toasts.
     */
    public void initBluetooth() {
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // The LE scanning and GATT APIs used by this class need API 18 (JELLY_BEAN_MR2), so
            // older systems end the Activity.
            if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                listDevice = new ArrayList<>();
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(mContext, R.string.bluetooth_version_low, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    Logger.t(TAG).e("BluetoothManager is Null");
                    Toast.makeText(mContext, R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
                mBtAdapter = bluetoothManager.getAdapter();
                if (mBtAdapter == null) {
                    Logger.t(TAG).e("mBtAdapter is null");
                    Toast.makeText(mContext, R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
            } else {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.bluetooth_version_low, Toast.LENGTH_SHORT).show();
        }
    }

    // 初始化蓝牙
    private void initAndOpenBluetooth() {
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                listDevice = new ArrayList<>();
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(mContext, R.string.bluetooth_version_low, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    Toast.makeText(mContext, R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
                mBtAdapter = bluetoothManager.getAdapter();
                if (mBtAdapter != null) {
                    if (!mBtAdapter.isEnabled()) {
                        openBle();
                    }else{
                        Toast.makeText(mContext, R.string.bluetooth_open, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Logger.t(TAG).e("mBtAdapter is null");
                    Toast.makeText(mContext, R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    return;
                }
            } else {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.bluetooth_version_low, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With an Activity context the enable dialog's result returns to that Activity's
     * onActivityResult under request code 1101; other contexts get a plain startActivity.
     */
    private void openBle() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(enableBtIntent, 1101);
        } else {
            mContext.startActivity(enableBtIntent);
        }
    }

    /**
     * 关闭蓝牙
     */
    public void closeBluetooth() {
        // Exceptions, such as when init has not stored an adapter yet, are only printed.
        try {
            mBtAdapter.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only scanLeDeviceForOpenDoor checks and sets this; scanLeDevice does neither, and stopScan
     * clears it.
     */
    private boolean isScanning = false;

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * 蓝牙扫描
     */
    public void scanLeDeviceForOpenDoor() {
        if (isScanning) {
            Logger.t(TAG).e("正在扫描ing");
            return;
        }
        isScanning = true;
        // Clearing lets a device already reported in an earlier scan be reported again in this
        // one.
        listDevice.clear();
        mBtAdapter.startLeScan(mLeScanCallback);
        mListener.onLeScanStart();
        Logger.t(TAG).e("start");
    }

    /**
     * Schedules stopScan after SCAN_PERIOD (10000 ms) through a Handler bound to the calling
     * thread's Looper, so the calling thread needs a Looper.
     */
    public void scanLeDevice() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
                Logger.t(TAG).e("扫描结束 run: stop");
            }
        }, SCAN_PERIOD);
        listDevice.clear();
        mBtAdapter.startLeScan(mLeScanCallback);
        mListener.onLeScanStart();
        Logger.e("start");
    }

    /**
     * connectLeDevice also calls this, so onLeScanStop fires even when no scan was running.
     */
    public void stopScan() {
        try {
            isScanning = false;
            mBtAdapter.stopLeScan(mLeScanCallback);
            mListener.onLeScanStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 蓝牙扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            (device, rssi, scanRecord) -> ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unnamed devices never enter listDevice, so their addresses can never be
                    // resolved for connecting.
                    if (device.getName() == null) return;
                    if (!listDevice.contains(device)) {
                        listDevice.add(device);
                        mListener.onLeScanDevices(device, rssi);
                    }
                    Logger.e(device.getName() + "   device:" + device.toString());
                }
            });

    // 在notify所在的descriptor中写入启动通知数据。打开后才能收到数据
    private void setNotification(String address) {
        ConnectedBlueInfo info = connectedMap.get(address);
        BluetoothGattCharacteristic gattCharacteristic;
        if (info.readCharacter == null) {
            gattCharacteristic = info.writeCharacter;
        } else {
            gattCharacteristic = info.readCharacter;
        }
        connectedMap.get(address).gatt.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(
                UUID.fromString(info.descriptorUUID));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connectedMap.get(address).gatt.writeDescriptor(descriptor);
    }

    /**
     * BluetoothGatt.connect asks to reconnect rather than reading state, so true means a reconnect
     * was started. An unknown address or a null gatt throws internally and yields false.
     */
    public boolean isConnect(String address) {
        try {
            return connectedMap.get(address).gatt.connect();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws NullPointerException for an address that has no entry in connectedMap.
     */
    public BluetoothGatt getGatt(String address) {
        return connectedMap.get(address).gatt;
    }

    /**
     * uuid1 names the write characteristic, uuid2 an optional read/notify characteristic and uuid3
     * the notification descriptor, as matched in onServicesDiscovered. Scanning stops before
     * connecting, and failures are only printed.
     */
    public void connectLeDevice(String address, String uuid1, String uuid2, String uuid3) {
        try {
            stopScan();
            ConnectedBlueInfo device = getDeviceByAddress(address);
            device.characterUUID1 = uuid1;
            device.characterUUID2 = uuid2;
            device.descriptorUUID = uuid3;
            checkConnGatt(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently does nothing when no write characteristic was matched. The outcome arrives later
     * through onCharacteristicWrite and sendDataStatue, while an unknown address only toasts.
     */
    public void sendData(String address, byte[] content) {
        try {
            ConnectedBlueInfo info = connectedMap.get(address);
            if (info.writeCharacter != null) {
                info.writeCharacter.setValue(content);
                connectedMap.get(address).gatt.writeCharacteristic(info.writeCharacter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.bluetooth_disconnection, Toast.LENGTH_SHORT).show();
        }
    }

    // 未建立连接时新建GATT连接，否则重连并重新发现服务
    private void checkConnGatt(String address) {
        ConnectedBlueInfo info = getDeviceByAddress(address);
        try {
            if (info.gatt == null) {
                info.gatt = info.device.connectGatt(mContext, false, mGattCallback);
                mListener.onConnecting(info.device);
            } else {
                info.gatt.connect();
                info.gatt.discoverServices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing releases the GATT client, and nulling it makes the next checkConnGatt open a new
     * connection with connectGatt.
     */
    public void disConnGatt(String address) {
        try {
            BluetoothGatt gatt = connectedMap.get(address).gatt;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                connectedMap.get(address).gatt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached entry once it has a device. Otherwise it creates or reuses the entry,
     * takes the last matching device from listDevice and stores the entry even if no device
     * matched. For example, connecting before the device is scanned stores a null device, and the
     * next call after a scan finds it fills the device in.
     */
    private ConnectedBlueInfo getDeviceByAddress(String deviceAddress) {
        ConnectedBlueInfo info = connectedMap.get(deviceAddress);
        if (info == null || info.device == null) {
            if (info == null) {
                info = new ConnectedBlueInfo();
            }
            info.address = deviceAddress;
            for (BluetoothDevice device : listDevice) {
                if (deviceAddress.equals(device.getAddress())) {
                    info.device = device;
                }
            }
            connectedMap.put(deviceAddress, info);
        }
        return info;
    }

    // 各种回调，有数据返回，连接状态改变返回等
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.e("onConnectionStateChange");
            // Requires the entry that connectLeDevice created for this address, and refreshes its
            // gatt with the one the stack reports.
            connectedMap.get(gatt.getDevice().getAddress()).gatt = gatt;
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    Logger.e("STATE_CONNECTED");
                    mListener.onConnected(gatt.getDevice());
                    // Connecting starts discovery, which leads to onServicesDiscovered binding the
                    // characteristics.
                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    mListener.onConnecting(gatt.getDevice());
                    Logger.e("STATE_CONNECTING");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    mListener.onDisConnected(gatt.getDevice());
                    // A remote drop also closes and clears the gatt, so a later connectLeDevice
                    // goes through connectGatt again.
                    disConnGatt(gatt.getDevice().getAddress());
                    Logger.e("STATE_DISCONNECTED");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    mListener.onDisConnecting(gatt.getDevice());
                    Logger.e("STATE_DISCONNECTING");
                    break;
            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.d(TAG, "onServicesDiscovered");
            ConnectedBlueInfo info = getDeviceByAddress(gatt.getDevice().getAddress());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = gatt.getServices();
                String address = info.address;
                for (int i = 0; i < gattServices.size(); i++) {
                    BluetoothGattService service = gattServices.get(i);
                    Logger.e("ServiceName:" + service.getUuid());
                    List<BluetoothGattCharacteristic> Characters = service.getCharacteristics();
                    for (int j = 0; j < Characters.size(); j++) {
                        String characterName = Characters.get(j).getUuid().toString();
                        Logger.e("---CharacterName:" + characterName);
                        if (characterName.equalsIgnoreCase(info.characterUUID1)) {
                            connectedMap.get(address).writeCharacter = Characters.get(j);
                            if (TextUtils.isEmpty(info.characterUUID2)) {
                                setNotification(address);
                                // This break leaves only this service's characteristic loop, and
                                // the remaining services are still examined.
                                break;
                            } else {
                                continue;
                            }
                        } else if (characterName.equalsIgnoreCase(info.characterUUID2)) {
                            connectedMap.get(address).readCharacter = Characters.get(j);
                            setNotification(address);
                        }
                    }
                }
            }
            super.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.e("onCharacteristicRead");
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mListener.onReceiveData(gatt.getDevice().getAddress(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mListener.sendDataStatue(true);
                Logger.e("onCharacteristicWrite SUCCESS ");
            } else {
                mListener.sendDataStatue(false);
                Logger.e("onCharacteristicWrite FAIL ");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.e("onCharacteristicChanged");
            mListener.onReceiveData(gatt.getDevice().getAddress(), characteristic.getValue());
            super.onCharacteristicChanged(gatt, characteristic);
        }
    };

    public void setBTUtilListener(BTUtilListener listener) {
        this.mListener = listener;
    }

    /**
     * Scan events arrive on the UI thread from mLeScanCallback. Connection, data and write-result
     * events come straight from mGattCallback.
     */
    public interface BTUtilListener {
        void onLeScanStart();

        void onLeScanStop();

        void onConnected(BluetoothDevice device);

        void onConnecting(BluetoothDevice device);

        void onDisConnecting(BluetoothDevice device);

        void onDisConnected(BluetoothDevice device);

        void onLeScanDevices(BluetoothDevice device, int rssi);

        void onReceiveData(String address, byte[] content);

        void sendDataStatue(boolean isSucc);
    }
}
