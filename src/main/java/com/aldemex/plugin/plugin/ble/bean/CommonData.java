/*
 * Holds a result with a code that defaults to 0, a message, and a data object with a single status
 * flag.
 */
package com.aldemex.plugin.plugin.ble.bean;

public class CommonData {
    public int code = 0;
    public String msg = "success";
    public class DataBean{
        public boolean status;
    }
    public DataBean data = new DataBean();
}
