// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Writes the recording to the given path. */
    public void getSoundToFile(String path, TIMCallBack callBack) {
        // Copies a local file; the SDK downloads the recording from the server.
        LocalImService.copyFile(this.path, path, callBack);
    }
}
