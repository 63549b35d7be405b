// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.ugc;

import android.net.Uri;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMCallBack;

import java.io.File;

public class TIMUGCVideo {
    private String type = "";
    private long duration;
    private String source = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Where the service keeps the sent video; empty before sending. */
    public String getUrl() {
        return source.isEmpty() ? "" : Uri.fromFile(new File(source)).toString();
    }

    /** Writes the video to the given path. */
    public void getVideo(String path, TIMCallBack callBack) {
        LocalImService.copyFile(source, path, callBack);
    }

    void store(String source) {
        this.source = source == null ? "" : source;
    }
}
