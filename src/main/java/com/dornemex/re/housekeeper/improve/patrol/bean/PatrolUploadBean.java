/*
 * Carries the list of points to upload as one String in updatePointList.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 上传提交点位摄影
 */

public class PatrolUploadBean {
    public String updatePointList;
}
