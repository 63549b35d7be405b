/*
 * Describes one report category by id, content text and alert text, and passes it between Android
 * components as a Parcelable. The three strings are written and read in the order id, content,
 * alert. writeToParcel, readFromParcel and the protected Parcel constructor must all keep that
 * order, because Parcel reads strings back by position.
 */
package com.aldemex.weexframe.business.message.model.report;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportType implements Parcelable {


    private String reportId;
    private String reportContent;
    private String reportAlert;

    public ReportType(String reportId, String reportContent, String reportAlert) {
        this.reportId = reportId;
        this.reportContent = reportContent;
        this.reportAlert = reportAlert;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String getReportAlert() {
        return reportAlert;
    }

    public void setReportAlert(String reportAlert) {
        this.reportAlert = reportAlert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any change to this order needs the same change in both readers, or the id, content and
        // alert values come back swapped.
        dest.writeString(this.reportId);
        dest.writeString(this.reportContent);
        dest.writeString(this.reportAlert);
    }

    /**
     * Overwrites all three fields of an existing instance from the Parcel, using the same order as
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {

        this.reportId = source.readString();
        this.reportContent = source.readString();
        this.reportAlert = source.readString();
    }

    /**
     * Leaves all three fields null, for callers that fill them through setters afterwards.
     */
    public ReportType() {
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ReportType> CREATOR = new Creator<ReportType>() {
        @Override
        public ReportType createFromParcel(Parcel source) {
            return new ReportType(source);
        }

        @Override
        public ReportType[] newArray(int size) {
            return new ReportType[size];
        }
    };

    protected ReportType(Parcel in) {
        this.reportId = in.readString();
        this.reportContent = in.readString();
        this.reportAlert = in.readString();
    }
}
