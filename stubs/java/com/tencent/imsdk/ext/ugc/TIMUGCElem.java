// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

/** A short video with its cover, recorded in the app. */
public class TIMUGCElem extends TIMElem {
    private String videoPath = "";
    private String coverPath = "";
    private TIMUGCVideo video;
    private TIMUGCCover cover;
    private String fileId = "";

    @Override
    public TIMElemType getType() {
        return TIMElemType.UGC;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath == null ? "" : videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath == null ? "" : coverPath;
    }

    public TIMUGCVideo getVideo() {
        return video;
    }

    public void setVideo(TIMUGCVideo video) {
        this.video = video;
    }

    public TIMUGCCover getCover() {
        return cover;
    }

    public void setCover(TIMUGCCover cover) {
        this.cover = cover;
    }

    /** The id the service stored the video under; empty before sending. */
    public String getFileId() {
        return fileId;
    }

    @Override
    protected void prepare(String msgId) {
        fileId = msgId + "_ugc";
        if (video != null) {
            video.store(videoPath);
        }
        if (cover != null) {
            cover.store(coverPath);
        }
    }
}
