/*
 * Mutable record for one update package, stored through the DAO and passed between components as a
 * Parcelable. It holds the package's remote and local locations, download progress and status,
 * version and checksum data, plus integer codes that are read through the is* helpers, which
 * compare them against MCCUpateConstant. MccUpdateTools reads downloadStatus, isPatch, localPath
 * and widgetInstallPath to choose how to install. It then sets isInstall, and on a failed patch
 * also downloadStatus, before saving the record back.
 */
package com.aldemex.plugin.update.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldemex.plugin.update.util.MCCUpateConstant;

public class MccUpdateLocalInfo implements Parcelable {

    private String remotePath;
    private String localPath;
    private String widgetInstallPath;//小部件安装路径
    private long fileSize;
    private long fileDownloadSize;
    private String updateContent;
    private String newVersion;
    private String preVersion;
    private String md5;

    /**
     * Compared against MCCUpateConstant status values. install only does work when this equals
     * FILE_STATUS_DOWNLOAD_OVER, and it sets FILE_STATUS_DOWNLOAD_FAIL when unzipping a patch
     * fails.
     */
    private int downloadStatus;
    private int pkgType;//升级包类型：2---补丁包
    private int updateType;//0=完全强制升级,1=提示升级,可忽略,2=静默升级
    private int installType;//安装类型：0---下次启动时安装,1---立即安装
    private int downloadNetType;//网络类型 0:无限制， 1:Wifi，2：4G

    /**
     * Starts false for a new record. Once it is true, install only reports completion and returns
     * early.
     */
    private boolean isInstall = false;

    public MccUpdateLocalInfo() {
    }

    /**
     * Parcel values are read by position, so the order here must match writeToParcel exactly. A
     * new field has to be added at the same position in both methods.
     */
    protected MccUpdateLocalInfo(Parcel in) {
        this.remotePath = in.readString();
        this.localPath = in.readString();
        this.widgetInstallPath = in.readString();
        this.fileSize = in.readLong();
        this.fileDownloadSize = in.readLong();
        this.downloadStatus = in.readInt();
        this.updateContent = in.readString();
        this.newVersion = in.readString();
        this.preVersion = in.readString();
        this.isInstall = in.readByte() != 0;
        this.pkgType = in.readInt();
        this.md5 = in.readString();
        this.updateType = in.readInt();
        this.installType = in.readInt();
        this.downloadNetType = in.readInt();
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDownloadSize() {
        return fileDownloadSize;
    }

    public void setFileDownloadSize(long fileDownloadSize) {
        this.fileDownloadSize = fileDownloadSize;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setIsInstall(boolean install) {
        isInstall = install;
    }

    public int getPkgType() {
        return pkgType;
    }

    public void setPkgType(int pkgType) {
        this.pkgType = pkgType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public int getDownloadNetType() {
        return downloadNetType;
    }

    public void setDownloadNetType(int downloadNetType) {
        this.downloadNetType = downloadNetType;
    }

    public String getWidgetInstallPath() {
        return widgetInstallPath;
    }

    public void setWidgetInstallPath(String widgetInstallPath) {
        this.widgetInstallPath = widgetInstallPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getPreVersion() {
        return preVersion;
    }

    public void setPreVersion(String preVersion) {
        this.preVersion = preVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Each of these helpers tests a single constant. An updateType that matches none of the three
     * update constants makes all three helpers return false, and installType and downloadNetType
     * behave the same way.
     */
    public boolean isForceUpdate(){
        return getUpdateType() == MCCUpateConstant.UPDATE_TYPE_FORCE;
    }

    public boolean isNotifyUpdate(){
        return MCCUpateConstant.UPDATE_TYPE_NOTIFY == getUpdateType();
    }

    public boolean isSilenceUpdate(){
        return MCCUpateConstant.UPDATE_TYPE_SILENCE == getUpdateType();
    }

    public boolean isInstallNextStart(){
        return getInstallType() == MCCUpateConstant.INSTALL_TYPE_NEXT_START;
    }

    public boolean isInstallNow(){
        return MCCUpateConstant.INSTALL_TYPE_NOW == getInstallType();
    }

    public boolean isUpdateWifi(){
        return MCCUpateConstant.DOWNLOAD_NET_ONLY_WIFI == getDownloadNetType();
    }

    public boolean isUpdate4G(){
        return MCCUpateConstant.DOWNLOAD_NET_ONLY_4G == getDownloadNetType();
    }

    public boolean isUpdateUnlimited(){
        return getDownloadNetType() == MCCUpateConstant.DOWNLOAD_NET_ALL;
    }

    /**
     * A patch is recognised when pkgType equals UPGRADE_PACKAGE_TYPE_WEEX. MccUpdateTools unzips
     * such packages into widgetInstallPath instead of calling the native installer.
     */
    public boolean isPatch(){
        return MCCUpateConstant.UPGRADE_PACKAGE_TYPE_WEEX == getPkgType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remotePath);
        dest.writeString(this.localPath);
        dest.writeString(this.widgetInstallPath);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.fileDownloadSize);
        dest.writeInt(this.downloadStatus);
        dest.writeString(this.updateContent);
        dest.writeString(this.newVersion);
        dest.writeString(this.preVersion);
        // The boolean is written as one byte, and the Parcel constructor reads any nonzero byte
        // back as true.
        dest.writeByte(this.isInstall ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pkgType);
        dest.writeString(this.md5);
        dest.writeInt(this.updateType);
        dest.writeInt(this.installType);
        dest.writeInt(this.downloadNetType);
    }

    public static final Parcelable.Creator<MccUpdateLocalInfo> CREATOR = new Parcelable.Creator<MccUpdateLocalInfo>() {
        @Override
        public MccUpdateLocalInfo createFromParcel(Parcel source) {
            return new MccUpdateLocalInfo(source);
        }

        @Override
        public MccUpdateLocalInfo[] newArray(int size) {
            return new MccUpdateLocalInfo[size];
        }
    };
}
