/*
 * Wraps one download bean; InspectTypeFragment reads its ID, status, progressCount and total.
 */
package com.dornemex.re.housekeeper.improve.event;

import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;

/**
 * EventBus事件：设备巡查数据下载进度
 */
public class InspectDownloadEvent {

    public InspectDownloadBean mBean;

    public InspectDownloadEvent(InspectDownloadBean bean) {
        mBean = bean;
    }
}
