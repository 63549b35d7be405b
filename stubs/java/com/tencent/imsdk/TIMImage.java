// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import android.net.Uri;

import java.io.File;

/** One stored size of a sent image. */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String source;
    private final long width;
    private final long height;
    private final long size;

    TIMImage(TIMImageType type, String uuid, String source, long width, long height, long size) {
        this.type = type;
        this.uuid = uuid;
        this.source = source;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        // Gives a file URI for the local source, where the real SDK gives the download URL of the
        // uploaded image.
        return Uri.fromFile(new File(source)).toString();
    }

    /** Writes the image to the given path. */
    public void getImage(String path, TIMCallBack callBack) {
        // Copies the local source file instead of downloading the image as the real SDK does.
        LocalImService.copyFile(source, path, callBack);
    }
}
