/*
 * Wraps a list of HandlerUser rows for order transfer, with a plain getter and setter for the
 * list.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

import java.util.ArrayList;

/**
 * 转单用户列表
 *
 */
public class HandlerUserListBean {
    private ArrayList<HandlerUser> rows;

    public ArrayList<HandlerUser> getRows() {
        return rows;
    }

    public void setRows(ArrayList<HandlerUser> rows) {
        this.rows = rows;
    }
}
