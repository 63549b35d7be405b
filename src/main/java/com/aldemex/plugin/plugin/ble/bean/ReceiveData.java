/*
 * Holds a result with a code that defaults to 1 and a message, plus the address and content of
 * received data.
 */
package com.aldemex.plugin.plugin.ble.bean;

public class ReceiveData {
    public int code = 1;
    public String msg = "success";

    public class DataBean{
        public String address;
        public String content;
    }

    public DataBean data = new DataBean();
}
