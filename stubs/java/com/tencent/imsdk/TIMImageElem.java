// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

/** An image: the local path before sending; afterwards the original, large and thumb entries. */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level = 1;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    /** 0 sends the original picture, 1 a compressed one. */
    public void setLevel(int level) {
        // The level is stored but never read, so no image is compressed here, unlike in the real
        // SDK.
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    protected void prepare(String msgId) {
        // The service keeps the sent file itself; every entry refers to it with its real size.
        imageList.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        long size = new File(path).length();
        for (TIMImageType type : TIMImageType.values()) {
            imageList.add(new TIMImage(type, msgId + "_" + type.name().toLowerCase(), path,
                    Math.max(options.outWidth, 0), Math.max(options.outHeight, 0), size));
        }
    }
}
