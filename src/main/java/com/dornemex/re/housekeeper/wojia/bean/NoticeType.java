package com.dornemex.re.housekeeper.wojia.bean;

/**
 * 首页通知的分类
 */
public class NoticeType {
    /** 报事报修工单 */
    public static final int TYPE_REPAIR = 1;
}
