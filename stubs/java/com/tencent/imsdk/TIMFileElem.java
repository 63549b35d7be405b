// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import java.io.File;

public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    public long getFileSize() {
        return new File(path).length();
    }

    /** Writes the file to the given path. */
    public void getToFile(String path, TIMCallBack callBack) {
        // Copies the local source file, where the real SDK downloads the file from the server.
        LocalImService.copyFile(this.path, path, callBack);
    }
}
