/*
 * Enumerates Bluetooth adapter states, each pairing a numeric code from 1000 to 1005 with a
 * Chinese display message held in public fields.
 */
package com.aldemex.plugin.plugin.ble.bean;

public enum BleStatus {
    status_off(1000, "蓝牙处于关闭状态"),
    status_on(1001, "蓝牙处于开启状态"),
    status_unknown(1002, "未知状态"),
    status_resetting(1003, "蓝牙处于重置状态"),
    status_un_support(1004, "当前系统蓝牙不支持"),
    status_un_auth(1005, "蓝牙未授权 ");

    BleStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;
    public String msg;

}
