/*
 * Tracks the download of one plan for offline inspection and can be passed between components as a
 * Parcelable. The parcel constructor reads ID, status, errMsg, index, progressCount, total and
 * month in the order writeToParcel writes them; the disposable is not written.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.disposables.Disposable;

/**
 * 巡检任务离线使用
 */
public class InspectDownloadBean implements Parcelable {
    public String ID; //计划ID
    public int status; //下载状态
    public String errMsg; //下载失败错误信息
    public int index = 1;
    public int progressCount;
    public int total;
    /**
     * Transient and never written to the parcel, so a recreated copy has a null disposable and
     * cannot cancel the running work.
     */
    public transient Disposable disposiable;
    public int month = 1;

    public InspectDownloadBean() {
    }

    /**
     * Reading replaces the defaults of 1 for index and month with the parceled values.
     */
    protected InspectDownloadBean(Parcel in) {
        ID = in.readString();
        status = in.readInt();
        errMsg = in.readString();
        index = in.readInt();
        progressCount = in.readInt();
        total = in.readInt();
        month = in.readInt();
    }

    public static final Creator<InspectDownloadBean> CREATOR = new Creator<InspectDownloadBean>() {
        @Override
        public InspectDownloadBean createFromParcel(Parcel in) {
            return new InspectDownloadBean(in);
        }

        @Override
        public InspectDownloadBean[] newArray(int size) {
            return new InspectDownloadBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeInt(status);
        dest.writeString(errMsg);
        dest.writeInt(index);
        dest.writeInt(progressCount);
        dest.writeInt(total);
        dest.writeInt(month);
    }
}
