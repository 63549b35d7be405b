// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String videoPath = "";
    private String snapshotPath = "";
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath == null ? "" : videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath == null ? "" : snapshotPath;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    protected void prepare(String msgId) {
        if (video != null) {
            // The uuid here is built from the message id; the SDK takes it from the server after
            // upload.
            video.store(msgId + "_video", videoPath);
        }
        if (snapshot != null) {
            snapshot.store(msgId + "_snapshot", snapshotPath);
        }
    }
}
