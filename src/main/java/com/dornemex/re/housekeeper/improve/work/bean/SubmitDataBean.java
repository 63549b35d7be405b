/*
 * Pending inspection and maintenance task counts, and whether each kind is uploading.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

public class SubmitDataBean {

    public int inspectionCount;
    public int maintenanceCount;
    public boolean isInsUploading;
    public boolean isMainUploading;
}
