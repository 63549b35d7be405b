// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.ugc;

import android.net.Uri;

import java.io.File;

public class TIMUGCCover {
    private String type = "";
    private long width;
    private long height;
    private String source = "";

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    /** Where the service keeps the sent cover; empty before sending. */
    public String getUrl() {
        return source.isEmpty() ? "" : Uri.fromFile(new File(source)).toString();
    }

    void store(String source) {
        this.source = source == null ? "" : source;
    }
}
