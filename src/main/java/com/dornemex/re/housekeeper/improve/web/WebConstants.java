/*
 * Message codes that MyHandler in TargetDetailActivityV10 dispatches on.
 */
package com.dornemex.re.housekeeper.improve.web;

public interface WebConstants {
    int MSG_GET_LOCATION = 1001; // 获取位置
    int MSG_SET_PIC_PATH = 1002; // 设置图片路径
    int MSG_SET_BACK_STATUS = 1003; // 设置前端状态
}
