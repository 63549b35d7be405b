/*
 * Menu response split into six category lists. The presenter caches this whole object and builds
 * display sections from every list except timeline.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜单
 **/
public class WorkMenuBean implements Serializable {

    public ArrayList<MenuBean> service; //到家服务
    public ArrayList<MenuBean> engineer; //工程服务
    public ArrayList<MenuBean> security; //安防服务
    public ArrayList<MenuBean> reportcenter; //报表中心
    public ArrayList<MenuBean> timeline; //时间轴
    public ArrayList<MenuBean> business; //业务管理
}
