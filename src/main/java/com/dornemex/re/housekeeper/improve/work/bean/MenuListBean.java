/*
 * One display section: title and icon resource IDs plus the menu items listed under them.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

import java.util.List;

public class MenuListBean {

    public int titleResID;
    public int icResID;
    public List<MenuBean> data;
}
