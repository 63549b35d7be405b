// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

public class TIMVideo {
    private String type = "";
    private long duration;
    private String uuid = "";
    private String source = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    /** Writes the video to the given path. */
    public void getVideo(String path, TIMCallBack callBack) {
        // Copies a local file; the SDK downloads the video from the server.
        LocalImService.copyFile(source, path, callBack);
    }

    void store(String uuid, String source) {
        this.uuid = uuid;
        this.source = source;
    }
}
