/*
 * Holds a device list result: a code that defaults to 1, a message that defaults to "success", and
 * a list of device entries. Each entry carries a name, an address, RSSI, Type and jl. The
 * overloaded constructors fill progressively more of these fields and leave the rest at null or
 * zero.
 */
package com.aldemex.plugin.plugin.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListInfo {
    public int code = 1;
    public String msg = "success";

    /**
     * Starts as an empty list, so callers can add entries without creating the list first.
     */
    public List<DataBean> data = new ArrayList<>();

    /**
     * Being static, entries can be built without an outer instance, unlike the inner DataBean
     * classes in CommonData and ReceiveData.
     */
    public static class DataBean {
        public String name;
        public String address;
        public int RSSI;
        public int Type;
        public String jl;
        public DataBean() {
            super();
        }

        public DataBean(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public DataBean(String name, String address, int rssi) {
            this.name = name;
            this.address = address;
            RSSI = rssi;
        }

        public DataBean(String name, String address, int rssi, int type) {
            this.name = name;
            this.address = address;
            RSSI = rssi;
            Type = type;
        }

        public DataBean(String name, String address, int rssi, int type, String jl) {
            this.name = name;
            this.address = address;
            RSSI = rssi;
            Type = type;
            this.jl = jl;
        }
    }
}
