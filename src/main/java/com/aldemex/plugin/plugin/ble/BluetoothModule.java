/*
 * Exposes Bluetooth LE operations to Weex JavaScript, delegating the radio work to BleUtil. The
 * scan, connect, disconnect, send and receive methods store their JSCallback in a SparseArray
 * under a fixed code, replacing any earlier callback with that code. Later results arrive in
 * btUtilListener, which looks up the callback for the event's code and invokes it with keep-alive,
 * so one callback can receive many results. Scanning first passes a location-permission check on
 * Android 6.0 and later, then an adapter-enabled check, and the devices it finds are kept for
 * connect to search by address. bleUtil is created by init or the first scan request; the other
 * methods call it inside try blocks that print any failure.
 */
package com.aldemex.plugin.plugin.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.permission.PermissionManager;
import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.plugin.ble.bean.BleStatus;
import com.aldemex.plugin.plugin.ble.bean.BluetoothDeviceListInfo;
import com.aldemex.plugin.plugin.ble.bean.CommonData;
import com.aldemex.plugin.plugin.ble.bean.ReceiveData;
import com.aldemex.plugin.plugin.ble.utils.BleUtil;
import com.aldemex.plugin.plugin.ble.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 蓝牙
 */

public class BluetoothModule extends WXModule {

    /**
     * Keys into jsCallbackSparseArray, one for each kind of asynchronous result.
     */
    private static final int CODE_SCAN = 100;
    private static final int CODE_CONNECT = 200;
    private static final int CODE_DISCONNECT = 300;
    private static final int CODE_RECEIVE_DATA = 400;
    private static final int CODE_SEND_DATA = 500;
    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult to resume
     * scanning.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int CODE_PERMISSION = 101;
    //蓝牙工具类
    private BleUtil bleUtil;
    /**
     * Devices from the latest scan, emptied when a new scan starts; connect only connects to
     * addresses found in this list.
     */
    private List<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
    private List<BluetoothDeviceListInfo.DataBean> dataBeans = new ArrayList<>();
    //回调数组
    private SparseArray<JSCallback> jsCallbackSparseArray=new SparseArray<>();
    /**
     * The callback is stored before any check, so a second call during a running scan replaces the
     * first caller, which then gets no more devices. bleUtil is created lazily here if init has
     * not run.
     */
    @JSMethod
    public void getPeripheralBluetooth(JSCallback jsCallback) {
        jsCallbackSparseArray.put(CODE_SCAN,jsCallback);
        if(bleUtil==null){
            bleUtil=new BleUtil();
            bleUtil.setContext(mWXSDKInstance.getContext());
            bleUtil.setBTUtilListener(btUtilListener);
        }
        if(bleUtil.isScanning()){
            Toast.makeText(mWXSDKInstance.getContext(),R.string.bluetooth_scanning,Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan itself starts from requestPermission, or later from the permission or activity
        // result callbacks.
        requestPermission();
    }
    @JSMethod
    public void bluetoothStopScan(JSCallback callback){
        stopScan(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the enable-Bluetooth prompt
        if(requestCode == 1101){
            // Only RESULT_OK continues into startScan; on a refusal the stored scan callback
            // receives nothing and a toast is shown.
            if(resultCode == Activity.RESULT_OK){
                startScan();
            }else{
                Toast.makeText(mWXSDKInstance.getContext(),R.string.bluetooth_need_open,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Below Android 6.0 permissions are granted at install, so scanning starts at once. Otherwise,
     * a missing location permission triggers a request and the scan resumes in
     * onRequestPermissionsResult.
     */
    private void requestPermission(){
        //注意权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.LOCATION_PERMISSIONS)){

                // The Weex context is cast to Activity here, so this path needs the module to run
                // inside an Activity.
                PermissionManager.getInstance().requestDevicesPermissions((Activity)mWXSDKInstance.getContext(),
                        PermissionManager.LOCATION_PERMISSIONS,PERMISSION_REQUEST_COARSE_LOCATION);
            }else{
                startScan();
            }
        }else{
            startScan();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == PERMISSION_REQUEST_COARSE_LOCATION){
            // Only the first grant result is checked; an empty result array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                Toast.makeText(mWXSDKInstance.getContext(),R.string.bluetooth_need_position_permission,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Always creates a new BleUtil, replacing one made by an earlier scan, and answers with
     * status_on or status_off, or with status_unknown if any step throws.
     */
    @JSMethod
    public void init(JSCallback callback) {
        CommonData commonData = new CommonData();
        try {
            //1-初始化
            bleUtil = new BleUtil();
            bleUtil.setContext(mWXSDKInstance.getContext());
            //2-设置监听
            bleUtil.setBTUtilListener(btUtilListener);
            //注意权限（已有定位权限时会开始扫描，所以放在 bleUtil 创建之后）
            requestPermission();
            //3-初始化并判断打开状态
            bleUtil.init();
            // With a null callback the initialisation still runs; only the reply is skipped.
            if(callback!=null){
                //返回结果
                if (bleUtil.isOpen()) {
                    commonData.code = BleStatus.status_on.code;
                    commonData.msg = BleStatus.status_on.msg;
                } else {
                    commonData.code = BleStatus.status_off.code;
                    commonData.msg = BleStatus.status_off.msg;
                }
                callback.invoke(commonData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(callback!=null){
                commonData.code=BleStatus.status_unknown.code;
                commonData.msg=BleStatus.status_unknown.msg;
                callback.invoke(commonData);
            }
        }
    }

    @JSMethod
    public void isOpen(JSCallback callback){
        if(callback!=null) {
            try {
                CommonData commonData = new CommonData();
                if (bleUtil.isOpen()) {
                    commonData.code = BleStatus.status_on.code;
                    commonData.msg = BleStatus.status_on.msg;
                } else {
                    commonData.code = BleStatus.status_off.code;
                    commonData.msg = BleStatus.status_off.msg;
                }
                callback.invoke(commonData);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
    @JSMethod
    public void openBluetooth(JSCallback callback){
        try {
            bleUtil.openBluetooth();
            if(callback!=null) {
                callback.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JSMethod
    public void closeBluetooth(JSCallback callback){
        try {
            bleUtil.closeBluetooth();
            if(callback!=null) {
                callback.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void scan(JSCallback callback) {
        getPeripheralBluetooth(callback);
    }

    @JSMethod
    public void stopScan(JSCallback callback) {
        try{
            bleUtil.stopScan();
            if (callback != null) {
                JSONObject res=new JSONObject();
                res.put("code",0);
                res.put("msg","Stop scan is success");
                callback.invoke(res);
            }

        } catch (Exception e) {
            if (callback != null) {
                JSONObject res=new JSONObject();
                res.put("code",-1);
                res.put("msg","Stop scan is failed."+e.getMessage());
                callback.invoke(res);
            }
            e.printStackTrace();
        }
    }
    @JSMethod
    public void isConnect(String params, JSCallback callback){
        try{
            JSONObject jsonObject = JSONObject.parseObject(params);
            String address = jsonObject.getString("address");
            CommonData commonData = new CommonData();
            commonData.data.status = bleUtil.isConnect(address);
            //返回结果
            if(callback!=null){
                callback.invoke(commonData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JSMethod
    public void connect(String params, JSCallback callback) {
        try {
            //{"address":"","characterUUID1":"","characterUUID2":"","descriptorUUID":""}
            JSONObject jsonObject = JSONObject.parseObject(params);
            String address = jsonObject.getString("address");
            String characterUUID1 = jsonObject.getString("characterUUID1");
            String characterUUID2 = jsonObject.getString("characterUUID2");
            String descriptorUUID = jsonObject.getString("descriptorUUID");
            //遍历扫描到的蓝牙设备，找到这个设备
            for (BluetoothDevice bluetoothDevice : bluetoothDeviceArrayList) {
                //如果地址对应，连接
                if (bluetoothDevice.getAddress().equals(address)) {
                    //1-连接
                    bleUtil.connectLeDevice(address,characterUUID1,characterUUID2,descriptorUUID);
                    break;
                }
            }
            //2-连接状态需要监听连接回调，在蓝牙监听中回调
            jsCallbackSparseArray.put(CODE_CONNECT, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void disConnect(String params, JSCallback callback) {
        try{
            JSONObject jsonObject = JSONObject.parseObject(params);
            String address = jsonObject.getString("address");
            //断开连接
            bleUtil.disConnGatt(address);
            jsCallbackSparseArray.put(CODE_DISCONNECT, callback);
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }
    @JSMethod
    public void sendData(String params, JSCallback callback) {
        try{
            JSONObject jsonObject = JSONObject.parseObject(params);
            String address = jsonObject.getString("address");
            String content = jsonObject.getString("content");
            bleUtil.sendData(address,DataUtils.getHexBytes(content));//传入参数为byte数组
            // 返回结果
            jsCallbackSparseArray.put(CODE_SEND_DATA,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JSMethod
    public void receiveData(JSCallback callback) {
        try{
            jsCallbackSparseArray.put(CODE_RECEIVE_DATA,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Bridges BleUtil events to the stored JavaScript callbacks; the scan-start, scan-stop and
     * connecting events send nothing.
     */
    private BleUtil.BTUtilListener btUtilListener = new BleUtil.BTUtilListener() {
        @Override
        public void onLeScanStart() {

        }

        @Override
        public void onLeScanStop() {
            // 保留扫描到的设备供连接使用，下次扫描开始时再清空
        }

        @Override
        public void onLeScanDevices(BluetoothDevice device, int rssi) {
            bluetoothDeviceArrayList.add(device);
            dataBeans.add(new BluetoothDeviceListInfo.DataBean(device.getName(), device.getAddress(), rssi, device.getType()));
            //返回结果
            JSONObject res=new JSONObject();
            // Each found device is sent on its own as a one-element data array with name, address
            // and rssi.
            res.put("code", 0);
            res.put("msg", "Success");
            JSONArray data=new JSONArray();
            JSONObject object=new JSONObject();
            object.put("name",device.getName());
            object.put("address",device.getAddress());
            object.put("rssi",rssi);
            data.add(object);
            res.put("data",data);
            if(jsCallbackSparseArray==null) {
                return;
            }
            JSCallback jsCallback = jsCallbackSparseArray.get(CODE_SCAN);
            if (jsCallback != null){
                // Keep-alive lets the same scan callback be invoked once for every device found.
                jsCallback.invokeAndKeepAlive(res);
            }

        }

        @Override
        public void onConnecting(BluetoothDevice device) {

        }

        @Override
        public void onConnected(BluetoothDevice device) {
            // A null payload reaches JavaScript as the text "back is null!", which callbackObject
            // substitutes.
            callbackObject(CODE_CONNECT,null);
        }

        @Override
        public void onDisConnected(BluetoothDevice device) {
            callbackObject(CODE_DISCONNECT,null);
        }

        @Override
        public void onDisConnecting(BluetoothDevice device) {
            callbackObject(CODE_DISCONNECT,null);
        }

        @Override
        public void onReceiveData(String address, byte[] data) {
            ReceiveData receiveData = new ReceiveData();
            receiveData.data.address=address;
            // The raw bytes are turned into a hex string before being sent to JavaScript.
            receiveData.data.content= DataUtils.bytesToHexString(data);

            callbackObject(CODE_RECEIVE_DATA,receiveData);
        }

        @Override
        public void sendDataStatue(boolean success) {
            // Sent as a plain true or false to the callback stored by sendData.
            callbackObject(CODE_SEND_DATA,success);
        }

    };

    /**
     * Runs only after the permission checks pass. If the adapter is off, it asks for it to be
     * opened and returns without scanning; the scan resumes only when onActivityResult later
     * receives request code 1101 with RESULT_OK.
     */
    private void startScan(){
        if(bleUtil.isScanning()){
            Toast.makeText(mWXSDKInstance.getContext(),R.string.bluetooth_scanning,Toast.LENGTH_SHORT).show();
            return;
        }
        bleUtil.initBluetooth();
        if (!bleUtil.isOpen()) {
            bleUtil.openBluetooth();
            return;
        }
        if(jsCallbackSparseArray != null) {

            // 清空蓝牙设备集合
            bluetoothDeviceArrayList.clear();
            dataBeans.clear();
            // The device list was emptied first, so connect only sees devices reported by this
            // scan.
            bleUtil.scanLeDeviceForOpenDoor();
        }
    }

    /**
     * Looks up the callback stored for the given code and invokes it with keep-alive; when no
     * callback is stored for that code, the event is only logged.
     */
    private void callbackObject(int code,Object object) {
        Logger.i("marvin_upload","res:"+object);
        if(jsCallbackSparseArray == null) {
            return;
        }
        JSCallback jsCallback = jsCallbackSparseArray.get(code);
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(object == null?"back is null!":object);
        }
    }
}
