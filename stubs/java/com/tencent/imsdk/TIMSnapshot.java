// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** The first frame of a sent video. */
public class TIMSnapshot {
    private String type = "";
    private long width;
    private long height;
    private String uuid = "";
    private String source = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    /** Writes the frame to the given path. */
    public void getImage(String path, TIMCallBack callBack) {
        // Copies a local file here; the SDK downloads the image from the server.
        LocalImService.copyFile(source, path, callBack);
    }

    void store(String uuid, String source) {
        this.uuid = uuid;
        this.source = source;
    }
}
