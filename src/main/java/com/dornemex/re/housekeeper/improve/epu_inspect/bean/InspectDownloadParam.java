/*
 * Download query of plan date and equipment type ID, Serializable so it can be put in a Bundle.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import java.io.Serializable;

public class InspectDownloadParam implements Serializable {
    //计划时间
    public String downloadDate;
    //设备分类ID
    public String equTypeID;
}
